package com.belvovio.signature.internal.c.a.a.g.values;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 Base class for elements of a given kind.
 */
public abstract class Element2 {
    private short svalueKind;

    /**
     Creates an instance of the given kind.
     */
    protected Element2(short kind) {
        this.svalueKind = kind;
    }

    /**
     Gets the string representation of assigned value.

     @return String representation of this value.
     */
    public abstract String getDisplay();

    /**
     Gets the element kind.

     @return Element kind.
     */
    public short getTypeCode() {
        return svalueKind;
    }

    /**
     Returns the display string of this instance.

     @return The display string.
     */
    @Override
    public String toString() {
        return getDisplay();
    }

    /**
     Determines whether the specified value is equal to the current
     value.

     @param other
     The value to compare with the current value.

     @return If specified other value is the same as the current value;
     otherwise, false.
     */
    @Override
    public boolean equals(Object other) {
        // matchesElement returns false when it receives null.
        return matchesElement(TypeUtils.castTo(other, Element2.class));
    }

    /**
     Serves as a hash function for a particular type.

     @return A hash code for the current Object.
     */
    @Override
    public int hashCode() {
        // All elements of one kind share this hash. This agrees with matchesElement, which matches
        // on kind alone.
        return svalueKind;
    }

    /**
     Determines whether the specified element has the same kind as the
     current element.

     @param other
     The element to compare with the current element.

     @return True if the other element is this one or has the same kind;
     otherwise, false.
     */
    protected boolean matchesElement(Element2 other) {
        // Null is never equal to an element.
        if (ObjectUtil.referenceEquals(null, other))
            return false;
        if (ObjectUtil.referenceEquals(this, other))
            return true;
        // Only the kind is compared, so distinct elements of the same kind are equal unless a
        // subclass overrides equals.
        return this.svalueKind == other.svalueKind;
    }

}
