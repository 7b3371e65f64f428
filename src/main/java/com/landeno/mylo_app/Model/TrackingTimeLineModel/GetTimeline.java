/*
 * One entry of a day's activity as Gson reads it. The type code is kept as a raw string, and the
 * description comes in separate English and Arabic fields, so choosing one by language is left to
 * whoever shows it.
 */
package com.landeno.mylo_app.Model.TrackingTimeLineModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One action of the caller: its type code, the post it touched and its description in both languages.
 */
public class GetTimeline {

    /**
     * Boxed, so a missing timeline_id reads as null rather than zero.
     */
    @SerializedName("timeline_id")
    @Expose
    private Integer timelineId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("post_date")
    @Expose
    private String postDate;
    @SerializedName("description_eng")
    @Expose
    private String descriptionEng;
    @SerializedName("description_ara")
    @Expose
    private String descriptionAra;

    public Integer getTimelineId() {
        return timelineId;
    }

    public String getType() {
        return type;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getDescriptionEng() {
        return descriptionEng;
    }

    public String getDescriptionAra() {
        return descriptionAra;
    }
}
