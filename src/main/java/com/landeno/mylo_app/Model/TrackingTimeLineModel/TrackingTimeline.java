/*
 * One day of the caller's activity: a date string and its entries, which Gson fills from
 * get_timeline.
 */
package com.landeno.mylo_app.Model.TrackingTimeLineModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller's actions of one day.
 */
public class TrackingTimeline {

    @SerializedName("post_date")
    @Expose
    private String postDate;
    /**
     * Empty by default, so a day without get_timeline still has a list, as Gson keeps initialized
     * fields when keys are absent.
     */
    @SerializedName("get_timeline")
    @Expose
    private List<GetTimeline> getTimeline = new ArrayList<>();

    public String getPostDate() {
        return postDate;
    }

    public List<GetTimeline> getGetTimeline() {
        return MethodClass.defaultWhenNull(getTimeline, new ArrayList<>());
    }
}
