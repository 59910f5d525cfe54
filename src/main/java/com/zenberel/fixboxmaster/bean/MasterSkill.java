/*
 * A titled group of skill names read from JSON; skills is a String array, so a missing key leaves
 * it null.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterSkill implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("skills")
    public String[] skills;
}
