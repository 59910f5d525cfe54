/*
 * Serializable message record, with MessageInfo and MessageResult wrappers for lists of messages.
 */
package com.zenberel.fixboxmaster.bean;

import java.io.Serializable;

public class Message implements Serializable {

    public int isRead;

    public int rid;

    public int id;

    public String body;

    public String sentTime;

    public int msgId;

    public int userId;

    public int sentType;

    public int msgType;

    public String title;

    public String subTitle;

    public String icon;

    public class MessageInfo extends BaseInfo {

        public MessageResult result;
    }

    /**
     * Has both its own total and the totalCount inherited from BaseResult; each is filled only
     * from its own JSON key.
     */
    public class MessageResult extends BaseResult {

        public int total;

        public Message[] list;
    }
}
