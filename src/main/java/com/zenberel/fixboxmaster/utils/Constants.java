/*
 * Holds fixed web page addresses and support phone numbers as public static final strings, read
 * directly from the class.
 */
package com.zenberel.fixboxmaster.utils;

/**
 * Every field is a compile-time string constant, so no instance is ever needed.
 */
public class Constants {

    /**注册协议*/
    public static final String AGREEMENT_URL = "http://fixbox-company.example/jmxy.html";

    /**官网*/
    public static final String WEBSITE_URL = "http://fixbox-company.example/";

    /**客服电话*/
    public static final String COSTOM_SERVICE_NUMBER = "40000-00000";

    /**客服电话*/
    public static final String COSTOM_MASTER_NUMBER = "021-00000000";
}
