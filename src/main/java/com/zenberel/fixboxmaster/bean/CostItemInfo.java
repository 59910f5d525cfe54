/*
 * Response holding a single CostItem as result; CostItemInfos holds an array instead.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

public class CostItemInfo extends BaseInfo{
    @SerializedName("result")
    public CostItem result;
}
