/*
 * Holds parser settings in static fields shared by every caller in the class loader; the static
 * initializer and reset set limit to 48, strict on and mode to 0, while enabledFlag is left alone
 * by reset and starts as false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class ParserSettings
{
    private static int limit;
    private static boolean strictFlag;
    private static boolean enabledFlag;
    private static int mode;

    static
    {
        reset();
    }

    static void reset()
    {
        limit = 48;
        strictFlag = true;
        mode = 0;
    }

    /**
     * Returns 256 only when limit is exactly 128 and strict is off; otherwise it returns 4096, so
     * the values from reset give 4096.
     */
    static int getBufferSize() { return limit == 0x80 && !strictFlag ? 0x100 : 0x1000; }

    static int getMode() { return mode; }
    static void setMode(int value) { mode = value; }

    static int getLimit() { return limit; }
    static void setLimit(int value) { limit = value; }

    static boolean isStrict() { return strictFlag; }
    static void setStrict(boolean value) { strictFlag = value; }

    static boolean isEnabled() { return enabledFlag; }
    static void setEnabled(boolean value) { enabledFlag = value; }

}
