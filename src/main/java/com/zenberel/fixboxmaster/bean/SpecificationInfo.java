/*
 * Response listing Specification entries; result wraps totalCount and the array.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 跟品牌获取型号列表
 */
public class SpecificationInfo extends BaseInfo {

    @SerializedName("result")
    public PartResult result;

    /**
     * Distinct from the PartResult classes in BrandInfo and PartInfo.
     */
    public class PartResult {

        @SerializedName("totalCount")
        public int totalCount;

        @SerializedName("lists")
        public Specification[] lists;
    }
}
