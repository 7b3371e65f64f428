/*
 * One dated entry with an id, a timeline_date string and the list found under the "get_timeline"
 * key. The id and date getters return their fields directly, while the list getter passes its
 * field through MethodClass.defaultWhenNull with a new empty list.
 */
package com.landeno.mylo_app.Model.NiceThingsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

import java.util.ArrayList;
import java.util.List;

public class NiceThing {
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * The date is kept as the raw JSON string, with no parsing.
     */
    @SerializedName("timeline_date")
    @Expose
    private String timelineDate;
    /**
     * The JSON key "get_timeline" maps to the field getTimeline, so its accessors come out as
     * getGetTimeline and setGetTimeline.
     */
    @SerializedName("get_timeline")
    @Expose
    private List<GetTimeline> getTimeline = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTimelineDate() {
        return timelineDate;
    }

    public void setTimelineDate(String timelineDate) {
        this.timelineDate = timelineDate;
    }

    public List<GetTimeline> getGetTimeline() {
        return MethodClass.defaultWhenNull(getTimeline, new ArrayList<>());
    }

    public void setGetTimeline(List<GetTimeline> getTimeline) {
        this.getTimeline = getTimeline;
    }


}
