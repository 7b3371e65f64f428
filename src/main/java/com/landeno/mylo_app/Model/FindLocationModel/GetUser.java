/*
 * Owner of a found location as Gson reads it from the answer's get_user object; the totals stay
 * strings and are handed back unparsed. Being Serializable lets it travel inside a serialized
 * Location, so any field added here must be Serializable too, or writing the whole answer throws
 * NotSerializableException.
 */
package com.landeno.mylo_app.Model.FindLocationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The owner of a found location, with totals and address pictures.
 */
public class GetUser implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profile_picture")
    @Expose
    private String profilePicture;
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
     * Starts empty, since Gson builds the object through its no-arg constructor and leaves this
     * list alone when the key is missing.
     */
    @SerializedName("user_to_image")
    @Expose
    private List<UserToImage> userToImage = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getProfilePicture() {
        return profilePicture;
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

    public List<UserToImage> getUserToImage() {
        return MethodClass.defaultWhenNull(userToImage, new ArrayList<>());
    }
}
