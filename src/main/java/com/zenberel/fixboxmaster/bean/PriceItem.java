/*
 * List row with a type tag, a section title and a CostItem; its ITEM and SECTION values match
 * PinedListType.
 */
package com.zenberel.fixboxmaster.bean;

public class PriceItem {

    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public int type;

    public String sectionTitle;

    public CostItem costItem;
}
