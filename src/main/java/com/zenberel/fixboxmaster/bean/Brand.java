/*
 * One brand entry read from JSON, listed by BrandInfo; createDate and updateDate stay raw strings,
 * with no date parsing in this class.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Brand  implements Serializable{

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("isDelete")
    public boolean isDelete;

    @SerializedName("createDate")
    public String createDate;

    @SerializedName("updateDate")
    public String updateDate;
}
