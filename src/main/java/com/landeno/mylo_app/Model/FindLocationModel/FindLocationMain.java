package com.landeno.mylo_app.Model.FindLocationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

import java.io.Serializable;

/**
 * Whole find-location answer; Serializable, as its Result is, so a screen can hand it on whole.
 */
public class FindLocationMain implements Serializable {

    @SerializedName("result")
    @Expose
    private Result result;

    /**
     * Java evaluates the arguments first, so a new Result is built on every call, even when the
     * answer held one.
     */
    public Result getResult() {
        return MethodClass.defaultWhenNull(result, new Result());
    }
}
