/*
 * Enumerates three recognition modes, each with a fixed integer code; fromValue maps a code back
 * to its constant and fromName looks one up by its exact constant name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.docconvert;

public enum ConversionMode {
    TextBox(0),
    Flow(1),
    EnhancedFlow(2);

    public static ConversionMode[] getAllModes() {
        return values().clone();
    }

    public static ConversionMode fromName(String name) {
        return ConversionMode.valueOf(ConversionMode.class, name);
    }

    private ConversionMode(int value) {
        this.value = value;
    }

    private final int value;

    public int getValue() {
        return value;
    }

    public static ConversionMode fromValue(int value) {
        for (ConversionMode v : values()) {
            if (v.getValue() == value) {
                return v;
            }
        }
        // A code outside 0..2, such as 5, ends here with an exception rather than a null result.
        throw new IllegalArgumentException("No ConversionMode with value " + value);
    }
}
