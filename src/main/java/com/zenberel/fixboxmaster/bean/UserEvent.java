/*
 * Event that carries a SkillList and no other data.
 */
package com.zenberel.fixboxmaster.bean;

public class UserEvent {

    public SkillList skillList;
}
