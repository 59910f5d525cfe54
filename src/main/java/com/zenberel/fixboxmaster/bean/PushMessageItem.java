/*
 * Holds a push message's target type and target id, both as strings.
 */
package com.zenberel.fixboxmaster.bean;

public class PushMessageItem {

    /**
     * 消息目标类型
     */
    public String targetType;

    /**
     * 消息目标ID
     */
    public String targetId;

}
