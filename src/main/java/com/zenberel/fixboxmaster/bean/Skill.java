/*
 * Skill node with id, level and parentId; SKillInfo wraps an array of them as a response.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

public class Skill {

    public int id;

    public int level;

    public int parentId;

    public String title;

    public String desc;

    public String icon;


    public class SKillInfo extends BaseInfo {

        @SerializedName("result")
        public Skill[] result;
    }
}
