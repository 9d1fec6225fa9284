/*
 * Mutable holder for a start, an end, a length and an enabled flag. The setters accept any int,
 * and none of them checks or derives one value from another, so length is not kept equal to end
 * minus start.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing;

public class CounterState {
    /**
     * Start Value
     */
    private int start = 0;
    /**
     * End Value
     */
    private int end = 0;
    /**
     * Length
     */
    private int length = 0;
    /**
     * Enabled Flag
     */
    private boolean enabled = true;

    public final int getEnd() {
        return end;
    }

    public final void setEnd(int value) {
        end = value;
    }

    public final int getLength() {
        return length;
    }

    public final void setLength(int value) {
        length = value;
    }

    public final int getStart() {
        return start;
    }

    public final void setStart(int value) {
        start = value;
    }

    /**
     * Defaults to true, so a new instance counts as enabled until setEnabled(false) is called.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }
}
