/*
 * Plain Serializable holder of cash and bank figures; no field has a Gson annotation, and the
 * amounts mix String and double types.
 */
package com.zenberel.fixboxmaster.bean;

import java.io.Serializable;

public class CashInfo implements Serializable {

    public int orderDoneNumber;

    public String remainCash;

    public String requestCash;

    public String receiveTime;

    public String cardNum;

    public String cardAddress;

    public String accountName;

    public double totalBalance;

    public double todayBalance;

    public String balance;

    public String cash;
}
