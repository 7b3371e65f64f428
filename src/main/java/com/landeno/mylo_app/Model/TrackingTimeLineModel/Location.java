package com.landeno.mylo_app.Model.TrackingTimeLineModel;

/**
 * The caller's saved location; no screen reads it yet.
 */
public class Location {
}
