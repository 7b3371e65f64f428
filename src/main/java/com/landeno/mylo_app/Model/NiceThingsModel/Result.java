/*
 * Gson-mapped result holding the list of NiceThing entries under the "niceThings" key. The list
 * starts empty, and the getter passes the field and a fresh empty list to
 * MethodClass.defaultWhenNull.
 */
package com.landeno.mylo_app.Model.NiceThingsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

import java.util.ArrayList;
import java.util.List;

public class Result {
    @SerializedName("niceThings")
    @Expose
    private List<NiceThing> niceThings = new ArrayList<>();

    public List<NiceThing> getNiceThings() {
        return MethodClass.defaultWhenNull(niceThings, new ArrayList<>());
    }

    public void setNiceThings(List<NiceThing> niceThings) {
        this.niceThings = niceThings;
    }
}
