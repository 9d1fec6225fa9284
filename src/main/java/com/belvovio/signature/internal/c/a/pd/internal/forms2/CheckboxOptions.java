/*
 * Describes a new checkbox to place at a page index and rectangle. Its optional checked state and
 * box style each sit in a one-element array, where a null element means not set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.forms2;

import com.belvovio.signature.internal.c.a.pd.BoxStyle;
import com.belvovio.signature.internal.c.a.pd.Rectangle;

public class CheckboxOptions extends PositionedFieldOptions {

    public CheckboxOptions(int pageIndex, Rectangle rectangle) {
        super(pageIndex, rectangle);
    }

    private Boolean[] checked = new Boolean[1];

    /**
     * Returns a new holder that carries a copy of the stored reference, so writing to the result
     * does not change this object.
     */
    public final Boolean[] getChecked() {
        Boolean[] tempVar = new Boolean[1];
        tempVar[0] = checked[0];
        return tempVar;
    }

    /**
     * Only element 0 is copied in, and a null there clears the setting.
     */
    public final void setChecked(Boolean[] value) {
        checked[0] = value[0];
    }

    private BoxStyle[] style = new BoxStyle[1];

    public final BoxStyle[] getStyle() {
        BoxStyle[] tempVar = new BoxStyle[1];
        tempVar[0] = style[0];
        return tempVar;
    }

    public final void setStyle(BoxStyle[] styles) {
        style[0] = styles[0];
    }

}
