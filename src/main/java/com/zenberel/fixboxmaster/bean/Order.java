/*
 * Gson model of an order with its prices, address, skill and media; OrderInfo and OrderResult wrap
 * an array of orders with totalCount from BaseResult, while OrderDetail holds a single one.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

public class Order {

    @SerializedName("id")
    public int id;

    @SerializedName("userId")
    public int userId;

    /**
     * Several fields take renamed keys: "title", "desc", "createDate" and "startDate" fill
     * orderTitle, orderDes, orderCreateTime and appointTime.
     */
    @SerializedName("title")
    public String orderTitle;

    @SerializedName("desc")
    public String orderDes;

    /**
     * orderId is the string under "serialId", separate from the int id above.
     */
    @SerializedName("serialId")
    public String orderId;

    @SerializedName("num")
    public int num;

    @SerializedName("status")
    public int orderStatus;

    @SerializedName("transactionId")
    public int transactionId;

    @SerializedName("skillId")
    public String skillId;

    @SerializedName("createDate")
    public String orderCreateTime;

    @SerializedName("startDate")
    public String appointTime;

    /**
     * Reads the plural key "distances".
     */
    @SerializedName("distances")
    public double distance;

    @SerializedName("payPrice")
    public double payPrice;

    @SerializedName("totalPrice")
    public double totalPrice;

    @SerializedName("medias")
    public Media[] medias;

    /**
     * Reuses the address type from AddressInfo for the "addressCard" object.
     */
    @SerializedName("addressCard")
    public AddressInfo.Address address;

    @SerializedName("skill")
    public Skill skill;

    @SerializedName("statusTip")
    public String statusTip;

    @SerializedName("statusDesc")
    public String statusDesc;

    @SerializedName("statusColor")
    public String statusColor;

    public class OrderInfo extends BaseInfo {

        @SerializedName("result")
        public OrderResult result;
    }

    public class OrderResult extends BaseResult {

        @SerializedName("orderList")
        public Order[] orderList;
    }
}
