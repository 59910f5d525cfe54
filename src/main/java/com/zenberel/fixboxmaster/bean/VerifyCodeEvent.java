/*
 * Event with a single public String field; no validation happens here.
 */
package com.zenberel.fixboxmaster.bean;

public class VerifyCodeEvent {

    /**
     * 需填入的验证码
     */
    public String code;
}
