/*
 * Maps six priority names to fixed int values and keeps a value-to-constant map, so fromValue can
 * turn an int back into its constant and returns null for an unlisted value such as 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.process;

import java.util.HashMap;

public enum ProcessPriority {
    AboveNormal(32768),
    BelowNormal(16384),
    High(128),
    Idle(64),
    Normal(32),
    RealTime(256);

    private int priority;
    private static HashMap<Integer, ProcessPriority> lookup;

    public static ProcessPriority[] copyValues() {
        return values().clone();
    }

    public static ProcessPriority parse(String value) {
        return Enum.valueOf(ProcessPriority.class, value);
    }

    /**
     * Created lazily because each constant's constructor adds itself before any static field
     * initializer would run; an initializer on lookup would replace the filled map afterwards.
     */
    private static synchronized HashMap<Integer, ProcessPriority> getLookup() {
        if (lookup == null)
            lookup = new HashMap<Integer, ProcessPriority>();
        return lookup;
    }

    ProcessPriority(int value) {
        this.priority = value;
        getLookup().put(value, this);
    }

    public int getValue() {
        return this.priority;
    }

    public static ProcessPriority fromValue(int value) {
        ProcessPriority enumType = getLookup().get(value);
        return enumType;
    }
}
