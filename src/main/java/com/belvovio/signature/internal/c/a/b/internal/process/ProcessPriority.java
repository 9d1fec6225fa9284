/*
 * Enumerates process priority classes, each tied to an integer code, and maps codes back to
 * constants. Each constructor registers its constant in a shared lookup map. getLookup creates
 * that map on first use because enum constants are built before ordinary static field initializers
 * run. fromValue returns null for an unknown code.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

import java.util.HashMap;

public enum ProcessPriority {
    AboveNormal(32768),
    BelowNormal(16384),
    High(128),
    Idle(64),
    Normal(32),
    RealTime(256);

    private int value;
    private static HashMap<Integer, ProcessPriority> byValue;

    public static ProcessPriority[] getValues() {
        return values().clone();
    }

    public static ProcessPriority fromName(String name) {
        return Enum.valueOf(ProcessPriority.class, name);
    }

    private static synchronized HashMap<Integer, ProcessPriority> getLookup() {
        if (byValue == null) {
            byValue = new HashMap<Integer, ProcessPriority>();
        }
        return byValue;
    }

    private ProcessPriority(int value) {
        this.value = value;
        // Registering here means the map is complete once the enum class is initialized:
        // fromValue(32) returns Normal, and fromValue(0) returns null.
        getLookup().put(value, this);
    }

    public int getValue() {
        return value;
    }

    public static ProcessPriority fromValue(int value) {
        return getLookup().get(value);
    }
}
