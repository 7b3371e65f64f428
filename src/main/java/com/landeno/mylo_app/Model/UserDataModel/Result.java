/*
 * Wraps one Userdata from the "userdata" key. Its getter passes that field and a newly built
 * Userdata to MethodClass.defaultWhenNull.
 */
package com.landeno.mylo_app.Model.UserDataModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

public class Result {

    @SerializedName("userdata")
    @Expose
    private Userdata userdata;

    public Userdata getUserdata() {
        return MethodClass.defaultWhenNull(userdata, new Userdata());
    }

    public void setUserdata(Userdata userdata) {
        this.userdata = userdata;
    }

}
