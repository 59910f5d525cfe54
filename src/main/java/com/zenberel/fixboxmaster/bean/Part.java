/*
 * One part read from JSON, listed by PartInfo.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Part implements Serializable{

    @SerializedName("id")
    public int id;

    @SerializedName("specificationId")
    public int specificationId;

    @SerializedName("transactionId")
    public int transactionId;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("suggestPrice")
    public int suggestPrice;

    /**
     * suggestPrice and fixPrice are ints, unlike the double prices on Order.
     */
    @SerializedName("fixPrice")
    public int fixPrice;

    @SerializedName("JIQDayNum")
    public String JIQDayNum;

    /**
     * num and bSelect have no annotation; if their keys are missing from JSON they stay 0 and
     * false.
     */
    public int num;

    public boolean bSelect;
}
