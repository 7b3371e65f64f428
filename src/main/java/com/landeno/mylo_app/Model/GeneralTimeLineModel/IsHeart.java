package com.landeno.mylo_app.Model.GeneralTimeLineModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Present with an id when the caller hearted the post; an empty one (null id) when not.
 */
public class IsHeart {

    /**
     * Compare with null to tell a heart from none; unboxing null throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }
}
