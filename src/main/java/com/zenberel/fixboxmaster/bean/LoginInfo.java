/*
 * Login response: BaseInfo's success and msg plus a LoginInfoResult with account, token, bank and
 * balance fields read by Gson.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

public class LoginInfo extends BaseInfo {

    @SerializedName("result")
    public LoginInfoResult result;

    public class LoginInfoResult {

        @SerializedName("id")
        public int id;

        @SerializedName("phoneNumber")
        public String phoneNumber;

        @SerializedName("accessToken")
        public String accessToken;

        @SerializedName("level")
        public int level;

        @SerializedName("userName")
        public String userName;

        @SerializedName("workState")
        public int workState;

        /**
         * The JSON key "canTakeBalance" lands in cash, the same mapping User uses.
         */
        @SerializedName("canTakeBalance")
        public double cash;

        @SerializedName("bankCardNo")
        public String bankCardNo;

        @SerializedName("bankPlace")
        public String bankPlace;

        @SerializedName("idCardNo")
        public String idCardNo;

        @SerializedName("balance")
        public double balance;

        /**
         * Prints only id, phoneNumber, level and accessToken, in that order; workState, userName,
         * bank, card and balance fields are left out.
         */
        @Override
        public String toString() {
            return "LoginInfoResult{" +
                    "id=" + id +
                    ", phoneNumber='" + phoneNumber + '\'' +
                    ", level=" + level +
                    ", accessToken='" + accessToken + '\'' +
                    '}';
        }
    }
}
