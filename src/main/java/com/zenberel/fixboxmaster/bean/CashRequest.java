/*
 * One cash request record from JSON; CashRequestInfo and CashRequestResult wrap an array of them,
 * with totalCount inherited from BaseResult.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Extends BaseInfo, so each record also has success and msg fields, filled if its JSON object
 * contains those keys.
 */
public class CashRequest extends BaseInfo{

    @SerializedName("title")
    public String title;

    @SerializedName("createDate")
    public String createDate;

    @SerializedName("totalPrice")
    public String totalPrice;

    @SerializedName("applyDate")
    public String applyDate;

    @SerializedName("balanceAmount")
    public String balanceAmount;

    /**
     * CashRequestInfo extends BaseInfo, so success and msg are mapped at that level.
     */
    public class CashRequestInfo extends BaseInfo {

        @SerializedName("result")
        public CashRequestResult result;
    }

    public class CashRequestResult extends BaseResult {

        /**
         * The "withorders" key fills cashRequestList.
         */
        @SerializedName("withorders")
        public CashRequest[] cashRequestList;
    }
}
