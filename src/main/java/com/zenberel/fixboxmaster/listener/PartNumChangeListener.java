/*
 * Declares a callback that receives a Part whose number has changed.
 */
package com.zenberel.fixboxmaster.listener;

import com.zenberel.fixboxmaster.bean.Part;

public interface PartNumChangeListener {
    void onChange(Part part);
}
