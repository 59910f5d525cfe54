/*
 * Common response header inherited by the Info classes: an int success code and a message.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

public class BaseInfo {

    @SerializedName("success")
    public int success;

    @SerializedName("msg")
    public String msg;
}
