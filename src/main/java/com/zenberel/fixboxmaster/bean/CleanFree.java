/*
 * Empty Serializable type with no fields, so any JSON read into it keeps no data.
 */
package com.zenberel.fixboxmaster.bean;

import java.io.Serializable;

public class CleanFree implements Serializable{
}
