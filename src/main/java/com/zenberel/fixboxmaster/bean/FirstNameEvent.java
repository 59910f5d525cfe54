/*
 * Plain event object carrying a first name and an int workState.
 */
package com.zenberel.fixboxmaster.bean;

public class FirstNameEvent {

    public String firstName;

    public int workState;
}
