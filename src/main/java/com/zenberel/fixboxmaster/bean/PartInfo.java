/*
 * Part list response: result wraps totalCount and a Part array in a nested PartResult.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

public class PartInfo extends BaseInfo {

    @SerializedName("result")
    public PartResult result;

    /**
     * Not the same class as BrandInfo.PartResult or SpecificationInfo.PartResult.
     */
    public class PartResult {

        @SerializedName("totalCount")
        public int totalCount;

        @SerializedName("lists")
        public Part[] lists;
    }
}
