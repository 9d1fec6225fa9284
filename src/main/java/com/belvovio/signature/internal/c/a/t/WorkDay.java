package com.belvovio.signature.internal.c.a.t;

public class WorkDay {
    private int dayType;
    private boolean dayWorking;

    /**
     * Gets Day Type
     */
    public final int getDayType() {
        return this.dayType;
    }

    /**
     * Sets Day Type
     *
     * @param value Day Type
     */
    public final void setDayType(int value) {
        this.dayType = value;
    }

    /**
     * Gets boolean value if day is working
     */
    public final boolean getDayWorking() {
        return this.dayWorking;
    }

    /**
     * Sets boolean value if day is working
     *
     * @param value Day working
     */
    public final void setDayWorking(boolean value) {
        this.dayWorking = value;
    }
}
