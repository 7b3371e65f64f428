/*
 * One picture entry as Gson reads it; all three values are strings, including the slot number, so
 * ordering or indexing by it needs parsing. UserDataModel.UserToImage extends it unchanged.
 */
package com.landeno.mylo_app.Model.FindLocationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One captioned picture of an address; sl_no ("1".."3") is its place.
 */
public class UserToImage implements Serializable {

    @SerializedName("sl_no")
    @Expose
    private String slNo;
    @SerializedName("caption")
    @Expose
    private String caption;
    @SerializedName("image")
    @Expose
    private String image;

    public String getSlNo() {
        return slNo;
    }

    public String getCaption() {
        return caption;
    }

    public String getImage() {
        return image;
    }
}
