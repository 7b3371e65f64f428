/*
 * Pairs a caption with an image path, both starting as empty strings rather than null.
 */
package com.landeno.mylo_app.Helper;

public class CaptionImage {
    public String caption = "";
    public String img_path = "";
}
