/*
 * Priority levels, each tied to a fixed int code, with fromValue mapping a code back to its
 * constant.
 */
package com.belvovio.signature.internal.runtime;

import java.util.HashMap;

public enum ThreadPriority {

    AboveNormal(32768),
    BelowNormal(16384),
    High(128),
    Idle(64),
    Normal(32),
    RealTime(256);

    private int value;
    private static HashMap<Integer, ThreadPriority> valueMap;

    /**
     * Enum constructors run before static field initializers, so the map is created here on first
     * use rather than in a field initializer.
     */
    private static synchronized HashMap<Integer, ThreadPriority> getValueMap() {
        if (valueMap == null) {
            valueMap = new HashMap<Integer, ThreadPriority>();
        }
        return valueMap;
    }

    private ThreadPriority(int value) {
        this.value = value;
        getValueMap().put(value, this);
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for a code not listed, for example fromValue(1).
     */
    public static ThreadPriority fromValue(int value) {
        return getValueMap().get(value);
    }
}
