/*
 * Constants for list row kinds, ITEM 0 and SECTION 1, the same values PriceItem declares.
 */
package com.zenberel.fixboxmaster.bean;

public class PinedListType {
    public static final int ITEM = 0;
    public static final int SECTION = 1;
}
