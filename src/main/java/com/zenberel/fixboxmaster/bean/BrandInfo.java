/*
 * Brand list response: result wraps a count and a Brand array.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 品牌列表
 */
public class BrandInfo extends BaseInfo {
    @SerializedName("result")
    public PartResult result;

    /**
     * A separate class from the PartResult types in PartInfo and SpecificationInfo despite the
     * shared name; only the element type differs.
     */
    public class PartResult {

        @SerializedName("totalCount")
        public int totalCount;

        @SerializedName("lists")
        public Brand[] lists;
    }
}
