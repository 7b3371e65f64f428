package com.landeno.mylo_app.Model.NiceThingsModel;

import com.landeno.mylo_app.Model.GeneralTimeLineModel.GeneralTimeline;

/**
 * One hearted post of a day; the same shape as a general timeline post.
 */
public class GetTimeline extends GeneralTimeline {
}
