/*
 * Plain data holder for ad settings, saved and restored as JSON by SPManager through Gson, which
 * by default matches JSON keys to these exact field names, underscores included.
 */
package com.jalreren.telegramvpn.model.entity;

public class Ad {
    private String inter_id;
    private String native_id;
    private String banner_id;
    private String rate_id;
    /**
     * created and updated are floats, but their setters take int, which widens, so values set
     * through the setters are whole numbers.
     */
    private float created;
    private String packagename;
    private String app_id;
    private float updated;
    private String objectId;
    private String ownerId;
    /**
     * The triple-underscore name is kept as is so that Gson reads and writes a JSON key with
     * exactly that name.
     */
    private String ___class;

    public String getInter_id() {
        return inter_id;
    }

    public void setInter_id(String inter_id) {
        this.inter_id = inter_id;
    }

    public String getNative_id() {
        return native_id;
    }

    public void setNative_id(String native_id) {
        this.native_id = native_id;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getRate_id() {
        return rate_id;
    }

    public void setRate_id(String rate_id) {
        this.rate_id = rate_id;
    }

    public float getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public float getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String get___class() {
        return ___class;
    }

    public void set___class(String ___class) {
        this.___class = ___class;
    }
}
