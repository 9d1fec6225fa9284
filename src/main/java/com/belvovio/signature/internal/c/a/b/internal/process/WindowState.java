/*
 * Enumerates window display states with integer codes (Normal 0, Hidden 1, Minimized 2, Maximized
 * 3) and maps codes back to constants through a lookup map that each constructor fills. getLookup
 * creates the map lazily because the constants are constructed before other static initializers
 * run. fromValue(3) gives Maximized, and an unknown code gives null.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

import java.util.HashMap;

public enum WindowState {
    Hidden(1),
    Maximized(3),
    Minimized(2),
    Normal(0);

    private int value;
    private static HashMap<Integer, WindowState> byValue;

    public static WindowState[] getValues() {
        return values().clone();
    }

    public static WindowState fromName(String name) {
        return Enum.valueOf(WindowState.class, name);
    }

    private static synchronized HashMap<Integer, WindowState> getLookup() {
        if (byValue == null) {
            byValue = new HashMap<Integer, WindowState>();
        }
        return byValue;
    }

    private WindowState(int value) {
        this.value = value;
        getLookup().put(value, this);
    }

    public int getValue() {
        return value;
    }

    public static WindowState fromValue(int value) {
        return getLookup().get(value);
    }
}
