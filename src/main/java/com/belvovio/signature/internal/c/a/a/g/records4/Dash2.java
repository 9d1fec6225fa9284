/*
 * Primitive holding three ints, on, off and phase, stored without range checks; as a Primitive it
 * can be the primitive of a Fill2.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Dash2 extends Primitive {
    private int on;
    private int off;
    private int phase;

    public int getOn() {
        return on;
    }

    public void setOn(int value) {
        on = value;
    }

    public int getOff() {
        return off;
    }

    public void setOff(int value) {
        off = value;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int value) {
        phase = value;
    }
}
