/*
 * Chooses between automatic, full QR and Micro QR symbol types, each with a fixed integer code.
 */
package com.belvovio.signature.internal.c.a.b;

/**
 * Enumeration of QR Encode Types
 */
public enum QREncodeType
{
    AUTO(0), 
    FORCE_QR(1), 
    FORCE_MICRO_QR(2);

    private final int value;

    QREncodeType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
