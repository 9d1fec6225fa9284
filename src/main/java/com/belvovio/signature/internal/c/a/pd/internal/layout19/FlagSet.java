/*
 * Holds three boolean switches for fill, bounds and color, each with its own getter and setter. A
 * new instance starts with all three set to true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout19;

public class FlagSet {
    private boolean fillFlag;
    private boolean boundsFlag;
    private boolean colorFlag;

    public FlagSet() {
        this.reset();
    }

    public boolean getFillFlag() {
        return this.fillFlag;
    }

    public void setFillFlag(boolean fillFlag) {
        this.fillFlag = fillFlag;
    }

    public boolean getBoundsFlag() {
        return this.boundsFlag;
    }

    public void setBoundsFlag(boolean boundsFlag) {
        this.boundsFlag = boundsFlag;
    }

    public boolean getColorFlag() {
        return this.colorFlag;
    }

    public void setColorFlag(boolean colorFlag) {
        this.colorFlag = colorFlag;
    }

    /**
     * Sets all three switches back to true. The constructor calls this to get its starting state.
     */
    public void reset() {
        this.boundsFlag = true;
        this.colorFlag = true;
        this.fillFlag = true;
    }
}
