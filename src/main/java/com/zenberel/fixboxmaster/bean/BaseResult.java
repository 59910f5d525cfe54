/*
 * Base for list results, giving subclasses such as OrderResult the totalCount key.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

public class BaseResult {

    @SerializedName("totalCount")
    public int totalCount;
}
