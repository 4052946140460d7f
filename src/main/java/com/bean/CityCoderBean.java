/*
 * Holds the nested reverse-geocoding answer. The area code sits two levels down, at
 * getResult().getAddressComponent().getAdcode().
 */
package com.bean;

/** The reverse geocoder's answer: {result:{addressComponent:{adcode}}}. */
public class CityCoderBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private AddressComponentBean addressComponent;

        public AddressComponentBean getAddressComponent() {
            return addressComponent;
        }
    }

    public static class AddressComponentBean {
        private String adcode;

        public String getAdcode() {
            return adcode;
        }
    }
}
