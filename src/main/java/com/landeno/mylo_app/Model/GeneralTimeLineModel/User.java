/*
 * Poster's name and picture as Gson reads them, shared by timeline posts and by comments, which
 * both hand out a new empty User through MethodClass.defaultWhenNull.
 */
package com.landeno.mylo_app.Model.GeneralTimeLineModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The poster of a post or comment.
 */
public class User {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profile_picture")
    @Expose
    private String profilePicture;

    public String getName() {
        return name;
    }

    public String getProfilePicture() {
        return profilePicture;
    }
}
