/*
 * Gson-mapped record of one about-us entry, holding the about-us, mission and vision texts in both
 * an _eng and an _ara variant, plus an image string and two timestamps. Each field is bound to its
 * snake_case JSON key by @SerializedName, and the getters and setters pass values through
 * unchanged. Unlike the sibling Result models, no getter here substitutes a default, so a key
 * missing from the JSON comes back as null.
 */
package com.landeno.mylo_app.Model.AboutUsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * Boxed Integer rather than int, so an absent id stays null instead of becoming zero.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The snake_case key "about_us_eng" fills the camelCase field; renaming the field is safe, but
     * changing the key string breaks the mapping.
     */
    @SerializedName("about_us_eng")
    @Expose
    private String aboutUsEng;
    @SerializedName("our_mission_eng")
    @Expose
    private String ourMissionEng;
    @SerializedName("our_vision_eng")
    @Expose
    private String ourVisionEng;
    @SerializedName("about_us_ara")
    @Expose
    private String aboutUsAra;
    @SerializedName("our_mission_ara")
    @Expose
    private String ourMissionAra;
    @SerializedName("our_vision_ara")
    @Expose
    private String ourVisionAra;
    /**
     * Holds the raw string from the JSON; nothing here turns it into a full URL.
     */
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Timestamps stay as unparsed strings, so any date handling is up to the caller.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * Can return null when the response had no id.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAboutUsEng() {
        return aboutUsEng;
    }

    public void setAboutUsEng(String aboutUsEng) {
        this.aboutUsEng = aboutUsEng;
    }

    public String getOurMissionEng() {
        return ourMissionEng;
    }

    public void setOurMissionEng(String ourMissionEng) {
        this.ourMissionEng = ourMissionEng;
    }

    public String getOurVisionEng() {
        return ourVisionEng;
    }

    public void setOurVisionEng(String ourVisionEng) {
        this.ourVisionEng = ourVisionEng;
    }

    public String getAboutUsAra() {
        return aboutUsAra;
    }

    public void setAboutUsAra(String aboutUsAra) {
        this.aboutUsAra = aboutUsAra;
    }

    public String getOurMissionAra() {
        return ourMissionAra;
    }

    public void setOurMissionAra(String ourMissionAra) {
        this.ourMissionAra = ourMissionAra;
    }

    public String getOurVisionAra() {
        return ourVisionAra;
    }

    public void setOurVisionAra(String ourVisionAra) {
        this.ourVisionAra = ourVisionAra;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
