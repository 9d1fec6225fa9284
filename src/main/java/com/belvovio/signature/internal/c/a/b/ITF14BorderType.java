/*
 * Lists the border styles for an ITF-14 barcode, each tied to a fixed integer code from 0 to 4
 * that getValue returns.
 */
package com.belvovio.signature.internal.c.a.b;

public enum ITF14BorderType
{

    NONE(0), 
    FRAME(1), 
    BAR(2), 
    FRAME_OUT(3), 
    BAR_OUT(4);
    private final int value;

    ITF14BorderType(int value)
    {
        this.value = value;
    }
    
    /**
     * Returns int value of ITF14BorderType enum
     */

    public int getValue()
    {
        return value;
    }
}
