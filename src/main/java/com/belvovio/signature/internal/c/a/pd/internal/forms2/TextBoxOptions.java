/*
 * Describes a new text box to place at a page index and rectangle, with optional multiline,
 * spell-check, comb and maximum-length settings that FormFieldFactory copies onto the created
 * field. Each setting sits in a one-element array whose null element means not set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.forms2;

import com.belvovio.signature.internal.c.a.pd.Rectangle;

public class TextBoxOptions extends PositionedFieldOptions {

    private Boolean[] multiline = new Boolean[1];
    private Boolean[] spellCheck = new Boolean[1];
    private final Boolean[] forceCombs = new Boolean[1];
    private final Integer[] maxLen = new Integer[1];

    public TextBoxOptions(int pageIndex, Rectangle rectangle) {
        super(pageIndex, rectangle);
    }

    /**
     * Like every getter here, this returns a new holder with the stored reference, so callers
     * cannot change the stored value through it.
     */
    public final Boolean[] getMultiline() {
        Boolean[] tempVar = new Boolean[1];
        tempVar[0] = multiline[0];
        return tempVar;
    }

    /**
     * Only element 0 of the argument is read, and a null there clears the setting.
     */
    public final void setMultiline(Boolean[] value) {
        multiline[0] = value[0];
    }

    public final Boolean[] getSpellCheck() {
        Boolean[] tempVar = new Boolean[1];
        tempVar[0] = spellCheck[0];
        return tempVar;
    }

    public final void setSpellCheck(Boolean[] value) {
        spellCheck[0] = value[0];
    }

    public final Boolean[] getForceCombs() {
        Boolean[] tempVar = new Boolean[1];
        tempVar[0] = forceCombs[0];
        return tempVar;
    }

    public final void setForceCombs(Boolean[] value) {
        forceCombs[0] = value[0];
    }

    public final Integer[] getMaxLen() {
        Integer[] tempVar = new Integer[1];
        tempVar[0] = maxLen[0];
        return tempVar;
    }

    public final void setMaxLen(Integer[] values) {
        maxLen[0] = values[0];
    }

}
