package com.landeno.mylo_app.Model.CountryModel;

/**
 * Nothing reads this part of the answer yet.
 */
public class Phonecode {
}
