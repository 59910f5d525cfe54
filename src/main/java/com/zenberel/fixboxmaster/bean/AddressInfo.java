/*
 * Gson response model for an address list: BaseInfo supplies success and msg, and result holds a
 * count and an array of Address entries.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressInfo extends BaseInfo{

    @SerializedName("result")
    public AddressResult result;

    public class AddressResult {
        /**
         * totalCount is a String here, unlike the int counts declared in BaseResult and the other
         * result classes.
         */
        @SerializedName("totalCount")
        public String totalCount;
        @SerializedName("addressList")
        public Address[] addressList;
    }

    /**
     * Serializable, so it can go through Java serialization; Order also uses this type for its
     * addressCard field.
     */
    public class Address implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("userId")
        public int  userId;
        @SerializedName("address1")
        public String address1;
        @SerializedName("address2")
        public String  address2;
        @SerializedName("latitude")
        public double latitude;
        @SerializedName("longitude")
        public double  longitude;
        @SerializedName("nickName")
        public String nickName;
        /**
         * Reads the JSON key "gander" into gender; the annotation, not the field name, decides
         * which key is read.
         */
        @SerializedName("gander")
        public boolean gender;
        /**
         * The "contact" key is stored as phoneNumber.
         */
        @SerializedName("contact")
        public String phoneNumber;
        @SerializedName("tag")
        public String tag;
    }
}
