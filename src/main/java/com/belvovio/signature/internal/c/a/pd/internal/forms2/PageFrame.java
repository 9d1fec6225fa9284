/*
 * Holds a boolean flag, an integer value and a list of strings on top of the positioned field
 * options. The flag and value each live in a one-element array: getters return a fresh array, so
 * changing it does not touch the stored value. Setters copy only element 0 of the array passed in.
 * The string list passes through GenericList conversion in both directions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.forms2;

import com.belvovio.signature.internal.c.a.pd.Rectangle;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.List;

public class PageFrame extends PositionedFieldOptions {
    private final Boolean[] flags = new Boolean[1];
    private GenericList<String> stringItems;
    private final Integer[] values = new Integer[1];

    public PageFrame(int i, Rectangle rectangle) {
        super(i, rectangle);
    }

    public final Boolean[] getFlags() {
        return new Boolean[]{this.flags[0]};
    }

    /**
     * Reads only flags[0], so the argument must have at least one element.
     */
    public final void setFlags(Boolean[] flags) {
        this.flags[0] = flags[0];
    }

    public final List<String> getStringList() {
        return GenericList.toJava(getStringItems());
    }

    public GenericList<String> getStringItems() {
        return this.stringItems;
    }

    public final void setStringList(List<String> list) {
        setStringItems(GenericList.fromJava(list));
    }

    void setStringItems(GenericList<String> stringItems) {
        this.stringItems = stringItems;
    }

    public final Integer[] getValues() {
        return new Integer[]{this.values[0]};
    }

    /**
     * As with setFlags, only values[0] is read and the caller's array is not kept.
     */
    public final void setValues(Integer[] values) {
        this.values[0] = values[0];
    }
}
