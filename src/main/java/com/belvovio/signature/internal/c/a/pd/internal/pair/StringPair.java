/*
 * Holds a mutable name and value string and gives the pair value semantics: equals and hashCode
 * use both fields, and copy, clone and Clone all build a new instance through copyTo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pair;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class StringPair extends BaseObject {
    private String name;
    private String value;

    public StringPair() {
    }

    public StringPair(String name, String value) {
        this.name = name;
        this.value = value;
    }


    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * Copies the two references into dst, which must not be null; sharing them is harmless because
     * strings are immutable.
     */
    public void copyTo(StringPair dst) {
        dst.name = this.name;
        dst.value = this.value;
    }

    public StringPair copy() {
        StringPair dst = new StringPair();
        copyTo(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean matches(StringPair obj) {
        return ObjectHelper.equals(obj.name, this.name)
                && ObjectHelper.equals(obj.value, this.value);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj)) return false;
        if (ObjectHelper.referenceEquals(this, obj)) return true;
        if (!(obj instanceof StringPair)) return false;
        return matches((StringPair) obj);
    }

    /**
     * p1 must not be null; a null p2 yields false through the instanceof check in equals.
     */
    public static boolean equal(StringPair p1, StringPair p2) {
        return p1.equals(p2);
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, so ("a", null) hashes to 31 * (31 * 0 + 97) + 0 = 3007.
        int result = 0;
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 31 * result + (this.value != null ? this.value.hashCode() : 0);
        return result;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // target must be a StringPair, otherwise the cast throws ClassCastException.
        copyTo((StringPair) target);
    }
}
