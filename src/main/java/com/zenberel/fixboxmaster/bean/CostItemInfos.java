/*
 * Response whose result is an array of CostItem, unlike CostItemInfo's single object.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

public class CostItemInfos extends BaseInfo {

    @SerializedName("result")
    public CostItem[] result;
}
