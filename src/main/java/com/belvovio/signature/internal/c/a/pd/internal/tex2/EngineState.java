/*
 * Holds engine settings in static fields that every caller shares: a code, a default flag, an
 * enabled flag and a counter. A static block calls reset when the class loads, setting the code to
 * 48, the default flag to true and the counter to 0. reset leaves the enabled flag as it is.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class EngineState {
    private static int code;
    private static boolean useDefault;
    private static boolean enabled;
    private static int counter;

    static {
        reset();
    }

    static void reset() {
        code = 48;
        useDefault = true;
        counter = 0;
    }

    static int getCharLimit() {
        // Returns 256 only when the code is 0x80 and the default flag is false; every other
        // combination, including the reset state, gives 4096.
        return (code == 0x80 && !useDefault) ? 256 : 4096;
    }

    static int getCounter() {
        return counter;
    }

    static void setCounter(int value) {
        counter = value;
    }

    static int getCode() {
        return code;
    }

    static void setCode(int value) {
        code = value;
    }

    static boolean isUseDefault() {
        return useDefault;
    }

    static void setUseDefault(boolean value) {
        useDefault = value;
    }

    static boolean isEnabled() {
        return enabled;
    }

    static void setEnabled(boolean value) {
        enabled = value;
    }
}
