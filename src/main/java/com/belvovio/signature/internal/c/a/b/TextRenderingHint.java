/*
 * Lists text rendering quality options with codes 0 to 5; getValue returns the code, which follows
 * the order the constants are declared in.
 */
package com.belvovio.signature.internal.c.a.b;

/**
 * Specifies the quality of text rendering.
 */

public enum TextRenderingHint
{
    SYSTEM_DAFAULT(0), 
    SINGLE_BIIT_PER_PIXEL_GRID_FIT(1), 
    SINGLE_BIT_PER_PIXEL(2), 
    ANTI_ALIAS_GRID_FIT(3), 
    ANTI_ALIAS(4), 
    CLEAR_TYPE_GRID_FIT(5);

    private int value;

    private TextRenderingHint(int value)
    {
        this.value = value;
    }


    public int getValue()
    {
        return value;
    }
}
