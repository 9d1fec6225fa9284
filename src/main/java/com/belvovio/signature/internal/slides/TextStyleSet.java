/*
 * Holds a mode byte, starting at 1, and three style references (main, start and end) with plain
 * accessors; copyFrom assigns all four fields from another set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultChartPart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class TextStyleSet extends AbstractFormatBase {
    private byte mode = 1;

    
    public byte getMode() {
        return mode;
    }

    
    public void setMode(byte value) {
        mode = value;
    }

    private DefaultChartPart mainStyle;

    public DefaultChartPart getMainStyle() {
        return mainStyle;
    }

    public void setMainStyle(DefaultChartPart value) {
        mainStyle = value;
    }

    private CopyableElement startStyle;

    public CopyableElement getStartStyle() {
        return startStyle;
    }

    public void setStartStyle(CopyableElement value) {
        startStyle = value;
    }

    private CopyableElement endStyle;

    public CopyableElement getEndStyle() {
        return endStyle;
    }

    public void setEndStyle(CopyableElement value) {
        endStyle = value;
    }

    /**
     * from must not be null; the style objects are shared by reference, not duplicated, so both
     * sets then point at the same instances.
     */
    public void copyFrom(TextStyleSet from) {
        mode = from.mode;
        mainStyle = from.mainStyle;
        startStyle = from.startStyle;
        endStyle = from.endStyle;
    }
}
