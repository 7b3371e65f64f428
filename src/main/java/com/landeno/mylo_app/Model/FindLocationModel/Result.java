/*
 * Wraps a single Location from the "location" key, and its getter routes that field through
 * MethodClass.defaultWhenNull with a new Location. It implements Serializable, so writing it out
 * with Java serialization also requires any held Location to be Serializable.
 */
package com.landeno.mylo_app.Model.FindLocationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

import java.io.Serializable;

public class Result implements Serializable {

    @SerializedName("location")
    @Expose
    private Location location;

    public Location getLocation() {
        return MethodClass.defaultWhenNull(location, new Location());
    }

    public void setLocation(Location location) {
        this.location = location;
    }

}
