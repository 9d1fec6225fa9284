/*
 * Window display states with fixed int codes (Normal 0, Hidden 1, Minimized 2, Maximized 3);
 * fromValue maps a code back to its constant.
 */
package com.belvovio.signature.internal.runtime;

import java.util.HashMap;

public enum WindowState {

    Hidden(1),
    Maximized(3),
    Minimized(2),
    Normal(0);

    private int value;
    private static HashMap<Integer, WindowState> valueMap;

    /**
     * Created on first call because enum constructors run before static initializers, and each
     * constructor registers its constant here.
     */
    private static synchronized HashMap<Integer, WindowState> getValueMap() {
        if (valueMap == null) {
            valueMap = new HashMap<Integer, WindowState>();
        }
        return valueMap;
    }

    private WindowState(int value) {
        this.value = value;
        getValueMap().put(value, this);
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for any code outside 0 to 3.
     */
    public static WindowState fromValue(int value) {
        return getValueMap().get(value);
    }

}
