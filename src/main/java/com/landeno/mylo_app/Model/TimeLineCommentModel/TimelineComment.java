/*
 * Extends the post with the coin mark and the comment list; Gson fills the inherited fields from
 * the same JSON object.
 */
package com.landeno.mylo_app.Model.TimeLineCommentModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Model.GeneralTimeLineModel.GeneralTimeline;
import com.landeno.mylo_app.Model.GeneralTimeLineModel.IsCoin;

import java.util.ArrayList;
import java.util.List;

/**
 * A post with the caller's coin mark and its comments.
 */
public class TimelineComment extends GeneralTimeline {

    @SerializedName("is_coin")
    @Expose
    private IsCoin isCoin;
    /**
     * Starts as an empty list, which Gson keeps when get_comment is missing, because it builds the
     * object through the implicit no-arg constructor.
     */
    @SerializedName("get_comment")
    @Expose
    private List<GetComment> getComment = new ArrayList<>();

    public IsCoin getIsCoin() {
        return MethodClass.defaultWhenNull(isCoin, new IsCoin());
    }

    public List<GetComment> getGetComment() {
        return MethodClass.defaultWhenNull(getComment, new ArrayList<>());
    }
}
