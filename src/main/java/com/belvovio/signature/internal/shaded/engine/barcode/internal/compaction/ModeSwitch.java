package com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction;

public enum ModeSwitch
{

    /**
     * Temporary switch between to a mode.
     */
    Shift,

    /**
     * Switch modes.
     */
    Latch,

    ;

    /**
     * Returns a fresh array on each call, so callers may modify it.
     */
    public static ModeSwitch[] copyValues()
    {
        return values().clone();
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for an unknown name.
     */
    public static ModeSwitch parse(String str)
    {
        return Enum.valueOf(ModeSwitch.class, str);
    }
}
