/*
 * Mutable FontOptions implementation holding three independent boolean flags, each with a final
 * getter and setter, so subclasses cannot change how the flags are read or stored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

public class FontFlagsHolder implements FontOptions {
    /**
     * All three flags start false, so a freshly created holder reports every option as off until a
     * setter is called.
     */
    private boolean flagOne = false;
    private boolean flagTwo = false;
    private boolean flagThree = false;

    @Override
    public final boolean getFlagOne() {
        return flagOne;
    }
    @Override
    public final void setFlagOne(boolean value) {
        this.flagOne = value;
    }

    @Override
    public final boolean getFlagTwo() {
        return flagTwo;
    }
    @Override
    public final void setFlagTwo(boolean value) {
        this.flagTwo = value;
    }

    @Override
    public final boolean getFlagThree() {
        return flagThree;
    }
    @Override
    public final void setFlagThree(boolean value) {
        this.flagThree = value;
    }
}
