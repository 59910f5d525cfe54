/*
 * Plain pair of an int type and a skill title.
 */
package com.zenberel.fixboxmaster.bean;

public class SkillItem {

    public int type;

    public String skillTitle;
}
