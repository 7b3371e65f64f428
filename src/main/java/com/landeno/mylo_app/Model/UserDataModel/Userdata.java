/*
 * Signed-in user's profile as Gson reads it. Plain fields, including the totals kept as strings,
 * are returned as read; the nested location and the picture list go through
 * MethodClass.defaultWhenNull with a new empty value. The list holds UserDataModel.UserToImage,
 * which adds nothing to the FindLocationModel one, so each element is also a
 * FindLocationModel.UserToImage.
 */
package com.landeno.mylo_app.Model.UserDataModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's profile.
 */
public class Userdata {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("profile_picture")
    @Expose
    private String profilePicture;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("total_coins")
    @Expose
    private String totalCoins;
    @SerializedName("total_hearts")
    @Expose
    private String totalHearts;
    @SerializedName("total_comments")
    @Expose
    private String totalComments;
    /**
     * This is the UserDataModel Location, not the find-location or tracking class of the same
     * name.
     */
    @SerializedName("location")
    @Expose
    private Location location;
    /**
     * Empty by default, which Gson keeps when user_to_image is missing.
     */
    @SerializedName("user_to_image")
    @Expose
    private List<UserToImage> userToImage = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAbout() {
        return about;
    }

    public String getTotalCoins() {
        return totalCoins;
    }

    public String getTotalHearts() {
        return totalHearts;
    }

    public String getTotalComments() {
        return totalComments;
    }

    public Location getLocation() {
        return MethodClass.defaultWhenNull(location, new Location());
    }

    public List<UserToImage> getUserToImage() {
        return MethodClass.defaultWhenNull(userToImage, new ArrayList<>());
    }
}
