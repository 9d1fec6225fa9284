/*
 * Pairs four window states with the int codes 0 to 3 and keeps a value-to-constant map, so
 * fromValue maps a code back to its constant and returns null for any other code, such as 4.
 */
package com.belvovio.signature.internal.c.a.pd.internal.process;

import java.util.HashMap;

public enum WindowState {
    Hidden(1),
    Maximized(3),
    Minimized(2),
    Normal(0);

    private int value;
    private static HashMap<Integer, WindowState> lookup;

    public static WindowState[] copyValues() {
        return values().clone();
    }

    public static WindowState parse(String value) {
        return Enum.valueOf(WindowState.class, value);
    }

    /**
     * Created lazily because the constructors register themselves before any static field
     * initializer would run.
     */
    private static synchronized HashMap<Integer, WindowState> getLookup() {
        if (lookup == null)
            lookup = new HashMap<Integer, WindowState>();
        return lookup;
    }

    WindowState(int value) {
        this.value = value;
        getLookup().put(value, this);
    }

    public int getValue() {
        return this.value;
    }

    public static WindowState fromValue(int value) {
        WindowState enumType = getLookup().get(value);
        return enumType;
    }
}
