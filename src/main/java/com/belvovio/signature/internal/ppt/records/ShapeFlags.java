/*
 * BitFlags subclass constructed with 0x3bf and false. Each setter sets or clears a single bit of
 * the flag word, namely bit 17, 15, 9, 1 or 0. Every update masks the result to 32 bits, so the
 * stored value stays within the unsigned 32-bit range. The no-argument constructor starts from 0.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeFlags extends BitFlags {

    public ShapeFlags(long flags){
        super(0x3bf, false, flags);
    }

    public ShapeFlags(){
        super(0x3bf, false, 0L);
    }

    /**
     * Mask 0x20000 is bit 17: flags 0x1 with true become 0x20001, and with false 0x20001 becomes
     * 0x1.
     */
    public final void setFlagBit17(boolean value)
    {
        if (value)
        {
            setFlags((getFlags() | 0x20000L) & 0xffff_ffffL);
        }
        else
        {
            setFlags((getFlags() & ~0x20000L) & 0xffff_ffffL);
        }
    }

    /**
     * Mask 0x8000 is bit 15.
     */
    public final void setFlagBit15(boolean value)
    {
        if (value)
        {
            setFlags((getFlags() | 0x8000L) & 0xffff_ffffL);
        }
        else
        {
            setFlags((getFlags() & ~0x8000L) & 0xffff_ffffL);
        }
    }

    /**
     * Mask 0x200 is bit 9.
     */
    public final void setFlagBit9(boolean value)
    {
        if (value)
        {
            setFlags((getFlags() | 0x200L) & 0xffff_ffffL);
        }
        else
        {
            setFlags((getFlags() & ~0x200L) & 0xffff_ffffL);
        }
    }

    /**
     * Mask 0x02 is bit 1.
     */
    public final void setFlagBit1(boolean value)
    {
        if (value)
        {
            setFlags((getFlags() | 0x02L) & 0xffff_ffffL);
        }
        else
        {
            setFlags((getFlags() & ~0x02L) & 0xffff_ffffL);
        }
    }

    /**
     * Mask 0x01 is bit 0.
     */
    public final void setFlagBit0(boolean value)
    {
        if (value)
        {
            setFlags((getFlags() | 0x01L) & 0xffff_ffffL);
        }
        else
        {
            setFlags((getFlags() & ~0x01L)& 0xffff_ffffL);
        }
    }
}
