/*
 * Holds a mutable text value and a boolean flag for formatting calls, with copy support. copy,
 * clone and Clone each build a new instance through copyTo, while CloneTo fills an existing one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.conversion;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class TextState2 extends BaseObject {
    private boolean flag;
    private String text;

    /**
     * Delegates to left.equals, so left must be non-null; a null right simply gives false.
     */
    public static boolean valueEquals(TextState2 left, TextState2 right) {
        return left.equals(right);
    }

    public boolean getFlag() {
        return flag;
    }
    public void setFlag(boolean value) {
        flag = value;
    }

    public String getText() {
        return text;
    }
    public void setText(String value) {
        text = value;
    }

    /**
     * Overwrites both fields of dest, which must be non-null; copy relies on it to fill each new
     * instance.
     */
    public void copyTo(TextState2 dest) {
        dest.text = text;
        dest.flag = flag;
    }

    public TextState2 copy() {
        TextState2 state = new TextState2();
        copyTo(state);
        return state;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameAs(TextState2 b) {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof TextState2)) {
            return false;
        }
        return sameAs((TextState2)obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object dest) {
        copyTo((TextState2)dest);
    }
}
