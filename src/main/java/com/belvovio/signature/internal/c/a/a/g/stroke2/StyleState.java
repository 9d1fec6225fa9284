package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

/**
 * Base style with no state of its own; subclasses carry data through copyTo.
 */
public class StyleState extends TypedBase implements Cloneable {

    public static final int defaultKind = 0;

    public void copyTo(StyleState copy) {
        // does nothing in base class
    }

    public StyleState copy() {
        // The result is always a plain StyleState, whatever the runtime type of this instance.
        StyleState temp = new StyleState();

        this.copyTo(temp);

        return temp;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    // Returns a value indicating whether this instance is equal to a specified object
    private boolean sameAs(StyleState p) {
        // With no fields, any two StyleState instances compare equal.
        return true;
    }

    // Returns a value indicating whether this instance is equal to a specified object.
    @Override
    public boolean equals(Object value) {
        if (this == value) {
            return true;
        }

        if (!(value instanceof StyleState)) {
            return false;
        }

        return this.sameAs((StyleState) value);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object Clone() {
        // Clone and clone both go through copy, so both produce the same result.
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((StyleState) target);
    }
}
