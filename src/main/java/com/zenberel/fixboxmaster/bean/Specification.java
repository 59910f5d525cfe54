/*
 * One specification entry read from JSON, listed by SpecificationInfo.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Specification implements Serializable{

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    /**
     * applianceId is a String, while id and brandId are ints.
     */
    @SerializedName("applianceId")
    public String applianceId;

    @SerializedName("brandId")
    public int brandId;

    @SerializedName("specification")
    public String specification;
}
