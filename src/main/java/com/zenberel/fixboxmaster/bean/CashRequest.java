package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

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
     * CashRequestInfo does not extend BaseInfo, so success and msg are not mapped at that level.
     */
    public class CashRequestInfo {

        @SerializedName("result")
        public CashRequestResult result;
    }

    public class CashRequestResult extends BaseResult {

        /**
         * cashRequestList reads the JSON key withorders.
         */
        @SerializedName("withorders")
        public CashRequest[] cashRequestList;
    }
}
