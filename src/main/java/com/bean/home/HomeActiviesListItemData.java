/*
 * Entity subclass, hence Serializable, holding eight activity strings behind plain getters and
 * setters. Its fields are those of HomeActiviesDataWrapper.DataBean without START_TIME, END_TIME,
 * H_URL and ANDROID_URL; nothing here copies between the two, so a caller must call each setter.
 * Setters store what they get, null included, and nothing checks that URL or PIC_URL hold valid
 * addresses.
 */
package com.bean.home;

import com.bean.Entity;


public class HomeActiviesListItemData extends Entity {


    /**
     * Upper-case private fields, reached only through the matching getXXX and setXXX methods.
     */
    private String MAINTITLE;
    private String ACTIVITYID;
    private String SUBTITLE;
    private String PROVINCE;
    private String PIC_URL;
    private String CITY;
    /**
     * Kept apart from PIC_URL; each has its own setter.
     */
    private String URL;
    /**
     * Free text with no set of allowed values checked here.
     */
    private String TYPE;

    public void setMAINTITLE(String MAINTITLE) {
        this.MAINTITLE = MAINTITLE;
    }

    public String getMAINTITLE() {
        return MAINTITLE;
    }

    public void setACTIVITYID(String ACTIVITYID) {
        this.ACTIVITYID = ACTIVITYID;
    }

    public String getACTIVITYID() {
        return ACTIVITYID;
    }

    public void setSUBTITLE(String SUBTITLE) {
        this.SUBTITLE = SUBTITLE;
    }

    public String getSUBTITLE() {
        return SUBTITLE;
    }

    public void setPROVINCE(String PROVINCE) {
        this.PROVINCE = PROVINCE;
    }

    public String getPROVINCE() {
        return PROVINCE;
    }

    public void setPIC_URL(String PIC_URL) {
        this.PIC_URL = PIC_URL;
    }

    public String getPIC_URL() {
        return PIC_URL;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public String getCITY() {
        return CITY;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getURL() {
        return URL;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getTYPE() {
        return TYPE;
    }
}
