/*
 * Response whose result is the field-less CleanFree, so only success and msg carry data.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

public class CleanFreeInfo extends BaseInfo {

    @SerializedName("result")
    public CleanFree result;
}
