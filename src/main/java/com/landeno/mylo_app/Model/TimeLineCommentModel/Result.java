/*
 * Wraps one TimelineComment from the "timelineComment" key. Its getter passes that field and a
 * newly constructed TimelineComment to MethodClass.defaultWhenNull, and the field itself is never
 * reassigned by the getter.
 */
package com.landeno.mylo_app.Model.TimeLineCommentModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

public class Result {

    @SerializedName("timelineComment")
    @Expose
    private TimelineComment timelineComment;

    public TimelineComment getTimelineComment() {
        return MethodClass.defaultWhenNull(timelineComment, new TimelineComment());
    }

    public void setTimelineComment(TimelineComment timelineComment) {
        this.timelineComment = timelineComment;
    }

}
