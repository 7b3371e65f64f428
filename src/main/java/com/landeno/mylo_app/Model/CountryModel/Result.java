/*
 * Gson-mapped result carrying two lists, countries and phone codes. Both lists start as empty
 * ArrayLists. Their getters also pass the field and a new empty list to
 * MethodClass.defaultWhenNull.
 */
package com.landeno.mylo_app.Model.CountryModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landeno.mylo_app.Helper.MethodClass;

import java.util.ArrayList;
import java.util.List;

public class Result {

    @SerializedName("country")
    @Expose
    private List<Country> country = new ArrayList<>();
    @SerializedName("phonecode")
    @Expose
    private List<Phonecode> phonecode = new ArrayList<>();

    public List<Country> getCountry() {
        return MethodClass.defaultWhenNull(country, new ArrayList<>());
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setCountry(List<Country> country) {
        this.country = country;
    }

    public List<Phonecode> getPhonecode() {
        return MethodClass.defaultWhenNull(phonecode, new ArrayList<>());
    }

    public void setPhonecode(List<Phonecode> phonecode) {
        this.phonecode = phonecode;
    }

}
