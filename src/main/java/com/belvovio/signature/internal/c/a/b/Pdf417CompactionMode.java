/*
 * Lists the PDF417 compaction modes with integer codes 0 to 3 and maps a code back to its
 * constant.
 */
package com.belvovio.signature.internal.c.a.b;

/**
 * PDF417 compaction modes
 */
public enum Pdf417CompactionMode
{
    AUTO(0), 
    TEXT(1), 
    NUMERIC(2), 
    BINARY(3);

    private final int value;

    Pdf417CompactionMode(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
    
    /**
     * Searches the constants one by one; an unknown code throws IllegalArgumentException with no
     * message.
     */
    public static Pdf417CompactionMode valueOf(int val)
    {
        for (Pdf417CompactionMode e : Pdf417CompactionMode.values()) {
            if (e.getValue() == val) {
                return e;
            }
        }
        throw new IllegalArgumentException();
    }
}
