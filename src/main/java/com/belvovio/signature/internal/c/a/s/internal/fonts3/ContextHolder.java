/*
 * Holds one ItemCollection2, created at construction and shared through getState.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class ContextHolder {
    private ItemCollection2 state;

    ContextHolder() {
        state = new ItemCollection2();
    }

    public final ItemCollection2 getState() {
        return state;
    }
}
