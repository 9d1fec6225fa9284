/*
 * A mutable record of a flag, a number and a label, with shallow copy, clone, value equality and a
 * matching hash over those three fields.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class StateRecord extends CloneableBase {

    public boolean flag;

    public int number;

    public String label;

    public void copyTo(StateRecord destObject) {
        destObject.flag = flag;
        destObject.number = number;
        destObject.label = label;
    }

    public StateRecord copy() {
        StateRecord dest = new StateRecord();
        this.copyTo(dest);

        return dest;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean isEqualTo(StateRecord anotherObj) {
        return anotherObj.flag == this.flag
                && anotherObj.number == this.number
                && TypeUtils.valueEquals(anotherObj.label, this.label);
    }

    @Override
    public boolean equals(Object anotherObj) {
        // With assertions enabled, equals(null) throws AssertionError instead of returning false.
        assert anotherObj != null;
        if (TypeUtils.referenceEquals(null, anotherObj)) {
            return false;
        }

        if (TypeUtils.referenceEquals(this, anotherObj)) {
            return true;
        }

        if (!(anotherObj instanceof StateRecord)) {
            return false;
        }

        return isEqualTo((StateRecord) anotherObj);
    }

    public static boolean equal(StateRecord obj1, StateRecord obj2) {
        // A null obj1 throws NullPointerException.
        return obj1.equals(obj2);
    }

    @Override
    public int hashCode() {
        // Starts from 1 or 0 for the flag, then folds in number and label. For example, flag true,
        // number 5 and label null give 31*(31*1+5) = 1116.
        int result = this.flag ? 1 : 0;
        result = 31 * result + this.number;
        result = 31 * result + (this.label != null ? this.label.hashCode() : 0);
        return result;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object destObject) {
        // A destination of another type throws ClassCastException.
        copyTo((StateRecord) destObject);
    }
}
