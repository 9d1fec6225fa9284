/*
 * Holds a float flag, a layout box and a count, set once in the constructor with no setters. It
 * extends CssException, so it can travel wherever that type goes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout7;

import com.belvovio.signature.internal.c.a.pd.internal.layout5.LayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

public class PlacementInfo extends CssException {

    private boolean isFloat;

    private int count;

    private LayoutBox floatBox;

    /**
     * The box and count are stored as given, with no checks for null or negative values.
     */
    public PlacementInfo(boolean isfloat, LayoutBox box, int cnt) {
        isFloat = isfloat;
        floatBox = box;
        count = cnt;
    }

    /**
     * @return the isFloat
     */
    public boolean isFloat() {
        return isFloat;
    }

    /**
     * @return the floatBox
     */
    public LayoutBox getFloatBox() {
        return floatBox;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }


}
