package com.belvovio.signature.internal.c.a.b;

/**
 * This enumerator contains options of encode mode.
 */
public enum QREncodeMode
{
    AUTO(0), 

    BYTES(1), 
    UTF_8_BOM(2), 
    UTF_16_BEBOM(3), 
    ECI_ENCODING(4), 
    EXTENDED_CODETEXT(5);

    /**
     * Codes 0 to 5 follow declaration order, so they equal ordinal().
     */
    private final int value;

    QREncodeMode(int value)
    {
        this.value = value;
    }

    /**
     * Returns int value of QREncodeMode enum
     */
    public int getValue()
    {
        return value;
    }
}
