/*
 * One priced line item read from JSON, used by OrderPriceItem and PriceItem; price and num are
 * ints, so fractional JSON values fail to parse.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CostItem implements Serializable{

    @SerializedName("partId")
    public int partId;

    @SerializedName("num")
    public int num;

    @SerializedName("price")
    public int price;

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public int type;
}
