/*
 * Gson model of a user profile with location, work, bank and earnings fields; UserInfo wraps it
 * under the "result" key beside BaseInfo's success and msg.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

public class User {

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

    @SerializedName("idCardNo")
    public String idCardNo;

    /**
     * "canTakeBalance" fills cash, as in LoginInfo.
     */
    @SerializedName("canTakeBalance")
    public double cash;

    @SerializedName("balance")
    public double balance;

    /**
     * Reads the key "fristName" into firstName; the annotation, not the field name, decides the
     * key.
     */
    @SerializedName("fristName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    /**
     * orderCount comes from "orderDoneNumber", the name CashInfo uses for its own field.
     */
    @SerializedName("orderDoneNumber")
    public int orderCount;

    @SerializedName("media")
    public Media media;

    @SerializedName("workStartYear")
    public int workStartYear;

    @SerializedName("bankCardNo")
    public String bankCardNo;

    @SerializedName("bankPlace")
    public String bankPlace;

    @SerializedName("jobId")
    public String jobId;

    @SerializedName("bornPlace")
    public String bornPlace;

    @SerializedName("rate")
    public int rate;

    /**
     * todayBalance and totalBalance have no annotation, so their keys follow Gson's naming policy,
     * by default these field names; if absent they stay 0.
     */
    public double todayBalance;

    public double totalBalance;

    public class UserInfo extends BaseInfo {

        @SerializedName("result")
        public User user;
    }
}
