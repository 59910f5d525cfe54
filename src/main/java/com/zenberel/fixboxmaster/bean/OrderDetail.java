/*
 * Response whose result is one full Order rather than a list.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDetail extends BaseInfo {

    @SerializedName("result")
    public Order result;
}
