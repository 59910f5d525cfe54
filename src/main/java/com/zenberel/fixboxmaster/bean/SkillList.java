/*
 * Four string lists, each filled from the JSON key named in its annotation rather than its field
 * name, so renaming a field keeps the mapping.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SkillList {

    @SerializedName("安装")
    public ArrayList<String> anzhuang;

    @SerializedName("移机")
    public ArrayList<String> yiji;

    @SerializedName("清洗")
    public ArrayList<String> qingxi;

    @SerializedName("维修")
    public ArrayList<String> weixiu;
}
