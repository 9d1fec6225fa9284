/*
 * Holds an element's owner, its start and end indexes and a value, all set at construction, plus a
 * text field that only this package can set afterwards. The package-private constructor means
 * instances are created only by code in this package.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.arrayutil.Empty;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.ElementOwner;

public class ElementInfo extends Empty {

    private ElementOwner owner;
    private int startIndex;
    private int endIndex;
    private Object value;

    private String text;

    /**
     * No check is made that start is at most end; both indexes are stored as given.
     */
    ElementInfo(ElementOwner owner, int start, int end, Object value) {
        this.owner = owner;
        startIndex = start;
        endIndex = end;
        this.value = value;

    }


    public ElementOwner getOwner() {
        return owner;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null until setText is called.
     */
    public String getText() {
        return text;
    }

    void setText(String value) {
        text = value;
    }


}
