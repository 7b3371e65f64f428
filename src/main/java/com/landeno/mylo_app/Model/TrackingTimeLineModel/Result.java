/*
 * Gson-mapped result pairing one Location with a list of TrackingTimeline entries, read from the
 * "location" and "trackingTimeline" keys. Both getters route their field through
 * MethodClass.defaultWhenNull. The location getter builds a new Location on every call, and the
 * list getter builds a new empty ArrayList on every call.
 */
package com.landeno.mylo_app.Model.TrackingTimeLineModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

import java.util.ArrayList;
import java.util.List;

public class Result {
    @SerializedName("location")
    @Expose
    private Location location;
    /**
     * Starts as an empty list, but setTrackingTimeline can replace it with null.
     */
    @SerializedName("trackingTimeline")
    @Expose
    private List<TrackingTimeline> trackingTimeline = new ArrayList<>();

    public Location getLocation() {
        return MethodClass.defaultWhenNull(location, new Location());
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * The fallback list is never saved into the field, so adding to it would not change this
     * object when the field is null.
     */
    public List<TrackingTimeline> getTrackingTimeline() {
        return MethodClass.defaultWhenNull(trackingTimeline, new ArrayList<>());
    }

    public void setTrackingTimeline(List<TrackingTimeline> trackingTimeline) {
        this.trackingTimeline = trackingTimeline;
    }
}
