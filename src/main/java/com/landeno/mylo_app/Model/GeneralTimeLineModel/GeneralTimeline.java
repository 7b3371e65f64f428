/*
 * One post as Gson reads it from a timeline answer. Plain fields are handed back as read, while
 * the poster and each of the caller's marks go through MethodClass.defaultWhenNull with a fresh
 * empty object. NiceThingsModel.GetTimeline and TimelineComment reuse these fields, since Gson
 * also maps fields a class inherits.
 */
package com.landeno.mylo_app.Model.GeneralTimeLineModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

/**
 * One post: its content, its poster, its totals and the caller's own marks on it.
 */
public class GeneralTimeline {

    /**
     * Boxed, so it is null when the key is missing; unboxing it into an int then throws
     * NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("content_type")
    @Expose
    private String contentType;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * The totals arrive and stay as strings; nothing in this class turns them into numbers.
     */
    @SerializedName("total_coins")
    @Expose
    private String totalCoins;
    @SerializedName("total_hearts")
    @Expose
    private String totalHearts;
    @SerializedName("total_comments")
    @Expose
    private String totalComments;
    @SerializedName("total_favourites")
    @Expose
    private String totalFavourites;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("is_own")
    @Expose
    private IsOwn isOwn;
    @SerializedName("is_heart")
    @Expose
    private IsHeart isHeart;
    @SerializedName("is_favourite")
    @Expose
    private IsFavourite isFavourite;

    public Integer getId() {
        return id;
    }

    public String getContentType() {
        return contentType;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getLocation() {
        return location;
    }

    public String getCreatedAt() {
        return createdAt;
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

    public String getTotalFavourites() {
        return totalFavourites;
    }

    /**
     * Each of these four getters builds its default object on every call, even when the field is
     * set, because Java evaluates arguments before the call.
     */
    public User getUser() {
        return MethodClass.defaultWhenNull(user, new User());
    }

    public IsOwn getIsOwn() {
        return MethodClass.defaultWhenNull(isOwn, new IsOwn());
    }

    public IsHeart getIsHeart() {
        return MethodClass.defaultWhenNull(isHeart, new IsHeart());
    }

    public IsFavourite getIsFavourite() {
        return MethodClass.defaultWhenNull(isFavourite, new IsFavourite());
    }
}
