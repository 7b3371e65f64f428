/*
 * Top-level response wrapper holding a jsonrpc string, a Result and a Userdata from the same
 * package. The jsonrpc getter returns its field as is. The result and userdata getters instead
 * hand the field and a freshly built instance to MethodClass.defaultWhenNull, without ever storing
 * that instance back into the field.
 */
package com.landeno.mylo_app.Model.CheckLocationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

public class CheckLocationMain {

    @SerializedName("jsonrpc")
    @Expose
    private String jsonrpc;
    @SerializedName("result")
    @Expose
    private Result result;
    @SerializedName("userdata")
    @Expose
    private Userdata userdata;

    public String getJsonrpc() {
        return jsonrpc;
    }

    public void setJsonrpc(String jsonrpc) {
        this.jsonrpc = jsonrpc;
    }

    public Result getResult() {
        // Java evaluates both arguments first, so a new Result is constructed on every call, even
        // when the field is already set.
        return MethodClass.defaultWhenNull(result, new Result());
    }

    /**
     * Stores the reference as given, including null; the getter deals with that case.
     */
    public void setResult(Result result) {
        this.result = result;
    }

    public Userdata getUserdata() {
        return MethodClass.defaultWhenNull(userdata, new Userdata());
    }

    public void setUserdata(Userdata userdata) {
        this.userdata = userdata;
    }

}
