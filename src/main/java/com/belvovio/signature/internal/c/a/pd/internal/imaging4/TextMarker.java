/*
 * Plain holder for a flag, a count and a label, with field-wise copying, equality and hashing.
 * equals and hashCode use the same three fields, so equal markers hash alike. Copies share the
 * label string reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

public class TextMarker extends BaseObject {

    public boolean flag;
    public int count;
    public String label;

    /**
     * Overwrites all three fields of target; the label reference is shared, not duplicated.
     */
    public void copyTo(TextMarker target) {
        target.flag = this.flag;
        target.count = this.count;
        target.label = this.label;
    }

    public TextMarker copy() {
        TextMarker marker = new TextMarker();
        copyTo(marker);
        return marker;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean fieldsEqual(TextMarker other) {
        // The label is compared through ObjectHelper.areEqual rather than by reference.
        return other.flag == this.flag && other.count == this.count && ObjectHelper.areEqual(other.label, this.label);
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof TextMarker))
            return false;
        return fieldsEqual((TextMarker) obj);
    }

    public static boolean areEqual(TextMarker left, TextMarker right) {
        return left.equals(right);
    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier mix: flag true, count 2 and a null label give 1, then 31 * 1 + 2
        // = 33, then 33 * 31 + 0 = 1023.
        int result = (this.flag ? 1 : 0);
        result = 31 * result + this.count;
        result = 31 * result + (this.label != null ? this.label.hashCode() : 0);
        return result;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((TextMarker) target);
    }
}
