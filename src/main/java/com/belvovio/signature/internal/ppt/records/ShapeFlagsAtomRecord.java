/*
 * Bit-flag record with id 831 whose two setters each change one bit of the value.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeFlagsAtomRecord extends BitFlags
{
    public ShapeFlagsAtomRecord(long flags)
    {
        super(831, false, flags);
    }

    public ShapeFlagsAtomRecord()
    {
        super(831, false, 0);
    }

    public final void setFlagA(boolean val)
    {
        setMaskFlag(0x10000, val);
    }

    public final void setFlagB(boolean val)
    {
        setMaskFlag(1, val);
    }

    private void setMaskFlag(int flag, boolean val)
    {
        // Masking keeps the result within 32 bits; for example value 0x1 after setFlagA(true)
        // becomes 0x10001, and setFlagB(false) then gives 0x10000.
        setValue((val) ? ((getValue() | (flag & 0xFFFFFFFFL)) & 0xFFFFFFFFL) : ((getValue() & (~(flag & 0xFFFFFFFFL))) & 0xFFFFFFFFL));
    }
}
