package com.altaro.zuilem_c.util;

import com.renbera.utils.SharedPreferencesHelper;

public class SharedPreferUtils {

    //Key of token
    private static final String _TOKEN = "TOKEN";

    //Key of area code
    private static final String _AREA_CODE = "cityCoder";

    //Key of phone
    private static final String _PHONE = "PHONE";

    public static String getToken() {
        // Returns null when no token has been stored.
        return SharedPreferencesHelper.getString(_TOKEN, null);
    }

    public static String getAreaCode() {
        // Falls back to "340111" until getCityCoder has stored a code under the same "cityCoder"
        // key.
        return SharedPreferencesHelper.getString(_AREA_CODE, "340111");
    }

    public static void setToken(String token) {
        SharedPreferencesHelper.putString(_TOKEN, token);
    }

    public static void setPhone(String phone){
        SharedPreferencesHelper.putString(_PHONE, phone);
    }

    public static String getAddressName() {
        // Missing values come back as "", not null.
        return SharedPreferencesHelper.getString("address_name", "");
    }

    public static String getAddressAddress() {
        return SharedPreferencesHelper.getString("address_address", "");
    }



}
