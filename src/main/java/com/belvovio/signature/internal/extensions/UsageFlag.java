/*
 * Pairs an integer flag value with a display name; instances can be copied through copy, clone,
 * Clone and CloneTo, and are compared on both fields. The int constructor fills the name through
 * describeFlag.
 */
package com.belvovio.signature.internal.extensions;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.core.shared.bridge.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

public class UsageFlag extends CloneBase {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public UsageFlag() {
    }

    public UsageFlag(int value) {

        this.value = value;
        name = UsageFlag.describeFlag(value);
    }

    /**
     * Only single-bit values from 1 to 524288, plus 16777216 and 33554432, are formatted through
     * EnumHelper against Candidate; zero, combined bits such as 3, and any other value give
     * ErrorText.empty.
     */
    public static String describeFlag(int value) {
        switch (value) {
            case 1:
            case 2:
            case 4:
            case 8:
            case 16:
            case 32:
            case 64:
            case 128:
            case 256:
            case 512:
            case 1024:
            case 2048:
            case 4096:
            case 8192:
            case 16384:
            case 32768:
            case 65536:
            case 131072:
            case 262144:
            case 524288:
            case 16777216:
            case 33554432:
                return ErrorText.format(EnumHelper.formatEnum(Candidate.class, value), new Object[0]);
            default:
                return ErrorText.empty;
        }
    }

    public void copyTo(UsageFlag destination) {
        {
            // Copies both fields directly into the target, so the name is not recomputed from the
            // value.
            destination.value = value;
            destination.name = name;
        }
    }

    public UsageFlag copy() {
        UsageFlag clone = new UsageFlag();
        copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean equalsValue(UsageFlag other) {
        return (other.value == value && ObjectTypes.areEqual(other.name, name));
    }

    @Override
    @SuppressWarnings("all")
    public boolean equals(Object obj) {
        assert obj != null;
        // Two flags are equal only when both value and name match, so the same value with a
        // different name is unequal.
        if (ObjectTypes.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectTypes.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof UsageFlag)) {
            return false;
        }

        return equalsValue((UsageFlag) obj);
    }

    public static boolean areEqual(UsageFlag left, UsageFlag right) {
        return left.equals(right);
    }

    @Override
    public int hashCode() {
        {
            // Combines the value with the name's hash; for example, value 4 with a null name gives
            // 124, consistent with equals using both fields.
            return (31 * value) + ((name != null) ? name.hashCode() : 0);
        }
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object src) {
        // The argument is the destination: this object's fields are written into it, and a
        // non-UsageFlag argument throws ClassCastException.
        copyTo((UsageFlag) src);
    }
}
