/*
 * Holds app-wide constants: server URLs, two integer codes, an email regex and several fixed
 * string keys. Every image location is built by appending a storage path to BASE_URL, so changing
 * BASE_URL moves all of them together. No instance is needed because every member is static and
 * final.
 */
package com.landeno.mylo_app.Helper;

public class Constants {
    public static final String BASE_URL = "https://app-backend.example/";
    /**
     * Each image URL is BASE_URL plus a folder path ending in a slash, so callers append only a
     * file name.
     */
    public static final String PROFILE_IMAGE_URL = BASE_URL + "storage/app/public/profile_picture/";
    public static final String PROFILE_THUMB_IMAGE_URL = BASE_URL + "storage/app/public/profile_picture_thumbnail/";
    public static final String GENERAL_IMAGE_URL = BASE_URL + "storage/app/images/timeline/";
    public static final String GENERAL_THUMB_IMAGE_URL = BASE_URL + "storage/app/images/timeline_thumbnail/";
    public static final String ADDRESS_IMAGE_URL = BASE_URL + "storage/app/public/address_image/";
    public static final String ADDRESS_THUMB_IMAGE_URL = BASE_URL + "storage/app/public/address_thumbnail/";
    /**
     * The two codes differ from each other, so a handler comparing against them can tell them
     * apart.
     */
    public static final int TAKE_PHOTO_CODE = 456;
    public static final int PICK_FROM_GALLERY = 654;
    public static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    public static final String ANDROID = "ANDROID";
    public static final String CODE_NAME = "CODE_NAME";
    public static final String PRODUCT_ID = "PRODUCT_ID";
    public static final String QTY = "QTY";

    //firebase
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SHARED_PREF = "ah_firebase";

    public Constants() {
    }
}
