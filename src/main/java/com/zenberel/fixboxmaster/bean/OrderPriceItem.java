/*
 * Serializable price group pairing brandId and specificationId with a CostItem array.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderPriceItem implements Serializable {

    /**
     * 品牌id
     */
    @SerializedName("brandId")
    public int brandId;

    /**
     * 型号id
     */
    @SerializedName("specificationId")
    public int specificationId;

    public String title;

    @SerializedName("costitem")
    public CostItem[] costitem;

    /**
     * title and index have no annotation; when absent from JSON, index stays 0 and title stays
     * null.
     */
    public int index;
}
