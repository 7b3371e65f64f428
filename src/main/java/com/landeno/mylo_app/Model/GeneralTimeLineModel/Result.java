/*
 * Gson-mapped result holding the list under the "generalTimeline" key. The list starts empty, and
 * the getter passes the field together with a new empty ArrayList to MethodClass.defaultWhenNull.
 */
package com.landeno.mylo_app.Model.GeneralTimeLineModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

import java.util.ArrayList;
import java.util.List;

public class Result {

    @SerializedName("generalTimeline")
    @Expose
    private List<GeneralTimeline> generalTimeline = new ArrayList<>();

    public List<GeneralTimeline> getGeneralTimeline() {
        return MethodClass.defaultWhenNull(generalTimeline, new ArrayList<>());
    }

    /**
     * Stores the given list reference unchanged, null included.
     */
    public void setGeneralTimeline(List<GeneralTimeline> generalTimeline) {
        this.generalTimeline = generalTimeline;
    }

}
