package com.belvovio.signature.internal.c.a.b;

/**
 * This enumerator contains options of ErrorLevel for
 * using in QR codes.
 */
public enum QRErrorLevel
{   
    /// Recover 7% of data
    LEVEL_L(0), 
    /// Recover 15% of data
    LEVEL_M(1), 
    /// Recover 25% of data
    LEVEL_Q(2), 
    /// Recover 30% of data
    LEVEL_H(3);

    /**
     * Codes 0 to 3 rise with the recovery share, from LEVEL_L at 0 to LEVEL_H at 3.
     */
    private final int value;

    QRErrorLevel(int value)
    {
        this.value = value;
    }

    /**
     * Returns Integer value of QRErrorLevel enumerator
     */
    public int getValue()
    {
        return value;
    }
}
