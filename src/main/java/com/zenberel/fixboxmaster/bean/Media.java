/*
 * Plain media record; its unannotated fields take JSON keys from Gson's naming policy.
 */
package com.zenberel.fixboxmaster.bean;

public class Media {

    public int id;
    public int type;
    public String url;
    public String desc;
    public int duration;
    public String thumbnailUrl;
}
