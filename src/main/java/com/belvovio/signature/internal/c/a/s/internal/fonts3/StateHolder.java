/*
 * Holds a replaceable KernPairCollection; the constructor creates one, so getState starts
 * non-null.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class StateHolder {
    private KernPairCollection state;

    public StateHolder() {
        setState(new KernPairCollection());
    }

    public final KernPairCollection getState() {
        return state;
    }

    public final void setState(KernPairCollection value) {
        state = value;
    }
}
