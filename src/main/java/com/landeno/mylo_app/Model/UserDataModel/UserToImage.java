package com.landeno.mylo_app.Model.UserDataModel;

/**
 * One captioned picture of the user's address; the same shape as a found location's.
 */
public class UserToImage extends com.landeno.mylo_app.Model.FindLocationModel.UserToImage {
}
