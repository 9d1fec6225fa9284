/*
 * Extended atom with id 385 and the flag cleared, carrying the given 32-bit value.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeAtomRecord extends ExtendedAtomRecord
{
    public ShapeAtomRecord(long value)
    {
        super(385, false, value);
    }
}
