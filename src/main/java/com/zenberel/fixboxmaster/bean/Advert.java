/*
 * Gson model of one advert; the nested AdvertInfo and AdvertResult wrap an array of Advert under
 * BaseInfo's success and msg.
 */
package com.zenberel.fixboxmaster.bean;

import com.google.gson.annotations.SerializedName;

public class Advert {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("pic")
    public String pic;

    @SerializedName("desc")
    public String desc;

    @SerializedName("type")
    public int type;

    @SerializedName("target")
    public String target;

    public class AdvertInfo extends BaseInfo {
        public AdvertResult result;
    }

    /**
     * These fields carry no annotation, so their JSON keys follow Gson's naming policy, by default
     * the field names.
     */
    public class AdvertResult {
        public int totalCount;
        public Advert[] advertList;
    }
}
