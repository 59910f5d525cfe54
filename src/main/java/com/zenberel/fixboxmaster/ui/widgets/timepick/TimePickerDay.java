/*
 * Holds a date string and its display text, both reset to empty by clear().
 */
package com.zenberel.fixboxmaster.ui.widgets.timepick;

public class TimePickerDay{
	public String date = "";
	public String display = "";
	
	public TimePickerDay(){
		clear();
	}

	public void clear(){
		date = "";
		display = "";
	}
}
