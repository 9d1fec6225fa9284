/*
 * Lists window states, each with an integer code that its constructor records in a static
 * code-to-state map.
 */
package com.belvovio.signature.internal.c.a.s.internal.core;

import java.util.HashMap;

public enum WindowState {
    Hidden(1), Maximized(3), Minimized(2), Normal(0);

    private int value = 0;

    private static HashMap<Integer, WindowState> mappings;

    /**
     * Enum constants are built before static initializers run, so the map has to be created here
     * on first use.
     */
    private static synchronized HashMap<Integer, WindowState> getMappings() {
        if (mappings == null) {
            mappings = new HashMap<Integer, WindowState>();
        }
        return mappings;
    }

    WindowState(int value) {
        this.value = value;
        getMappings().put(value, this);
    }
}
