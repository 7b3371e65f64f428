package com.landeno.mylo_app.Model.TrackingTimeLineModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

/**
 * Whole JSON-RPC answer; a missing result reads as an empty one.
 */
public class TrackingTimeLineMain {

    @SerializedName("result")
    @Expose
    private Result result;

    /**
     * A new Result is built on every call, so keep the returned one rather than calling again.
     */
    public Result getResult() {
        return MethodClass.defaultWhenNull(result, new Result());
    }
}
