package com.landeno.mylo_app.Model.CheckLocationModel;

/**
 * Nothing reads this part of the answer yet.
 */
public class Userdata {
}
