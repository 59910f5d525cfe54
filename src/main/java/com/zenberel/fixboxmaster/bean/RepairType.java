/*
 * Serializable pair of a title and an int price.
 */
package com.zenberel.fixboxmaster.bean;

import java.io.Serializable;

public class RepairType implements Serializable{

    public String title;

    public int price;
}
