/*
 * One comment as Gson reads it from a post's get_comment list; text and timestamp are returned as
 * read, and the writer reuses the timeline's User type.
 */
package com.landeno.mylo_app.Model.TimeLineCommentModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Model.GeneralTimeLineModel.User;

/**
 * One comment on a post.
 */
public class GetComment {

    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("user")
    @Expose
    private User user;

    public String getComment() {
        return comment;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * A new User is built on every call, even when one is set.
     */
    public User getUser() {
        return MethodClass.defaultWhenNull(user, new User());
    }
}
