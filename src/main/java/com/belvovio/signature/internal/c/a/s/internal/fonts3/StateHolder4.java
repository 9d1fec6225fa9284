/*
 * Holds one replaceable ExtensionBase reference, starting with a fresh ExtensionBase, so getState
 * returns non-null until setState is given null.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class StateHolder4 {
    private ExtensionBase state;

    public StateHolder4() {
        setState(new ExtensionBase());
    }

    public final ExtensionBase getState() {
        return state;
    }

    public final void setState(ExtensionBase value) {
        state = value;
    }
}
