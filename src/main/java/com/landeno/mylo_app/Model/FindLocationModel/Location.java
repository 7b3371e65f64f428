/*
 * Found location as Gson reads it: text fields, coordinates and the owner under get_user. The
 * coordinates come back as strings, so anything that needs numbers must parse them.
 */
package com.landeno.mylo_app.Model.FindLocationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

import java.io.Serializable;

/**
 * A found location and its owner.
 */
public class Location implements Serializable {

    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("get_user")
    @Expose
    private GetUser getUser;

    public String getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getAbout() {
        return about;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Passes the field and a new GetUser to MethodClass.defaultWhenNull; the new object is built
     * on every call, even when an owner is present, because Java evaluates arguments before the
     * call.
     */
    public GetUser getGetUser() {
        return MethodClass.defaultWhenNull(getUser, new GetUser());
    }
}
