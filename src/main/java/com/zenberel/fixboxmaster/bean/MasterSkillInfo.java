/*
 * Response whose result is an array of MasterSkill groups.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

public class MasterSkillInfo extends BaseInfo {

    @SerializedName("result")
    public MasterSkill[] result;
}
