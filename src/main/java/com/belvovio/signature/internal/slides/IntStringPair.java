/*
 * Value object that holds a number and a text, and is compared, hashed and copied by both fields
 * together.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class IntStringPair extends CloneableBase {
    private int number;

    public final int getNumber() {
        return number;
    }

    private String text;

    public final String getText() {
        return text;
    }

    /**
     * The default pair has number 0 and no text.
     */
    public IntStringPair() {
        number = 0;
        text = null;
    }

    public IntStringPair(int n, String txt) {
        number = n;
        text = txt;
    }

    /**
     * Overwrites both fields of the given pair; the text reference is shared rather than copied.
     */
    public void copyTo(IntStringPair sn) {
        sn.number = number;
        sn.text = text;
    }

    /**
     * Every clone path goes through here. clone and Clone each return a fresh copy, while CloneTo
     * fills an existing IntStringPair and throws ClassCastException for any other type.
     */
    public IntStringPair duplicate() {
        IntStringPair sn = new IntStringPair();
        copyTo(sn);
        return sn;
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    private boolean isSameAs(IntStringPair sn) {
        return sn.number == number &&
                ObjectUtils.safeEquals(sn.text, text);
    }

    @Override
    public Object Clone() {
        return (IntStringPair) duplicate();
    }

    @Override
    public void CloneTo(Object obj) {
        copyTo((IntStringPair) obj);
    }

    /**
     * Uses the same two fields that equals compares, so equal pairs produce equal hashes.
     */
    @Override
    public int hashCode() {
        return HashCodes.combine(number, text);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;

        if (ObjectUtils.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof IntStringPair))
            return false;

        return isSameAs((IntStringPair) obj);
    }
}
