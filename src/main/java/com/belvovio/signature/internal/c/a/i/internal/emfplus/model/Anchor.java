/*
 * Holds an anchor made of a start position, an end value and a reserved word; start and end are
 * stored and returned by reference with no copying.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;

public class Anchor extends ObjectBase {
    private int reserved;
    private Position2 start;
    private AnchorEnd end;

    public final int getReserved() {
        return reserved;
    }

    /**
     * Any value but 0 throws ArgumentOutOfRangeException before the field is touched, so reserved
     * stays at its default of 0.
     */
    public final void setReserved(int value) {
        if (value != 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        reserved = value;
    }

    public final Position2 getStart() {
        return start;
    }

    public final void setStart(Position2 value) {
        start = value;
    }

    public final AnchorEnd getEnd() {
        return end;
    }

    public final void setEnd(AnchorEnd value) {
        end = value;
    }
}
