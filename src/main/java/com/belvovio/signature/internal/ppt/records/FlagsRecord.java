/*
 * Bit-flag word with named accessors for bits 0 to 9 and 16 to 25, each read or set individually
 * in the 32-bit value held by BitFlags. Bits 10 to 15 and 26 to 31 have no accessors here but are
 * kept by every setter, because each setter changes only its own bit. All results are masked to
 * 0xffffffff, so the stored long stays in the unsigned 32-bit range.
 */
package com.belvovio.signature.internal.ppt.records;

public class FlagsRecord extends BitFlags
{
    /**
     * Passes the given flag word through to BitFlags together with the fixed arguments 0x7f and
     * false.
     */
    public FlagsRecord(long flags)
        {
            super(0x7f, false, flags);
        }

    /**
     * Same base setup, with every flag bit starting clear.
     */
    public FlagsRecord()
        {
            super(0x7f, false, 0L);
        }

    /**
     * A bit reads true only when ANDing with its mask leaves exactly that mask. For flags
     * 0x2000001, bit 25 and bit 0 are true and the others false.
     */
    public final boolean isBit25()
    {
        return (super.getFlags() & 0x2000000L & 0xffffffffL) == 0x2000000L;
    }
    /**
     * Setting ORs the mask in and clearing ANDs with its complement. The complement of a long mask
     * has bits 32 to 63 set, so the final & 0xffffffffL removes them. For example, clearing bit 25
     * of 0x2000001 gives 0x1.
     */
    public final void setBit25(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x2000000L) & 0xffffffffL) : (super.getFlags() & ~0x2000000L & 0xffffffffL));
    }

    public final boolean isBit24()
    {
        return (super.getFlags() & 0x1000000L & 0xffffffffL) == 0x1000000L;
    }
    public final void setBit24(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x1000000L) & 0xffffffffL) : (super.getFlags() & ~0x1000000L & 0xffffffffL));
    }

    public final boolean isBit23()
    {
        return (super.getFlags() & 0x800000L & 0xffffffffL) == 0x800000L;
    }
    public final void setBit23(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x800000L) & 0xffffffffL) : (super.getFlags() & ~0x800000L & 0xffffffffL));
    }

    public final boolean isBit22()
    {
        return (super.getFlags() & 0x400000L & 0xffffffffL) == 0x400000L;
    }
    public final void setBit22(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x400000L) & 0xffffffffL) : (super.getFlags() & ~0x400000L & 0xffffffffL));
    }

    public final boolean isBit21()
    {
        return (super.getFlags() & 0x200000L & 0xffffffffL) == 0x200000L;
    }
    public final void setBit21(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x200000L) & 0xffffffffL) : (super.getFlags() & ~0x200000L & 0xffffffffL));
    }

    public final boolean isBit20()
    {
        return (super.getFlags() & 0x100000L & 0xffffffffL) == 0x100000L;
    }
    public final void setBit20(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x100000L) & 0xffffffffL) : (super.getFlags() & ~0x100000L & 0xffffffffL));
    }

    /**
     * The masks step down by powers of two: bit 19 is 0x80000 and bit 16 is 0x10000.
     */
    public final boolean isBit19()
    {
        return (super.getFlags() & 0x80000L & 0xffffffffL) == 0x80000L;
    }
    public final void setBit19(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x80000L) & 0xffffffffL) : (super.getFlags() & ~0x80000L & 0xffffffffL));
    }

    public final boolean isBit18()
    {
        return (super.getFlags() & 0x40000L & 0xffffffffL) == 0x40000L;
    }
    public final void setBit18(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x40000L) & 0xffffffffL) : (super.getFlags() & ~0x40000L & 0xffffffffL));
    }

    public final boolean isBit17()
    {
        return (super.getFlags() & 0x20000L & 0xffffffffL) == 0x20000L;
    }
    public final void setBit17(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x20000L) & 0xffffffffL) : (super.getFlags() & ~0x20000L & 0xffffffffL));
    }

    /**
     * Bit 16 is the lowest accessor in the upper group; the next accessor down is bit 9, mask
     * 0x200.
     */
    public final boolean isBit16()
    {
        return (super.getFlags() & 0x10000L & 0xffffffffL) == 0x10000L;
    }
    public final void setBit16(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x10000L) & 0xffffffffL) : (super.getFlags() & ~0x10000L & 0xffffffffL));
    }

    /**
     * From here down, each mask is half of the one before, ending at bit 0 with mask 0x1.
     */
    public final boolean isBit9()
    {
        return (super.getFlags() & 0x200L & 0xffffffffL) == 0x200L;
    }
    public final void setBit9(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x200L) & 0xffffffffL) : (super.getFlags() & ~0x200L & 0xffffffffL));
    }

    public final boolean isBit8()
    {
        return (super.getFlags() & 0x100L & 0xffffffffL) == 0x100L;
    }
    public final void setBit8(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x100L) & 0xffffffffL) : (super.getFlags() & ~0x100L & 0xffffffffL));
    }

    public final boolean isBit7()
    {
        return (super.getFlags() & 0x80L & 0xffffffffL) == 0x80L;
    }
    public final void setBit7(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x80L) & 0xffffffffL) : (super.getFlags() & ~0x80L & 0xffffffffL));
    }

    public final boolean isBit6()
    {
        return (super.getFlags() & 0x40L & 0xffffffffL) == 0x40L;
    }
    public final void setBit6(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x40L) & 0xffffffffL) : (super.getFlags() & ~0x40L & 0xffffffffL));
    }

    public final boolean isBit5()
    {
        return (super.getFlags() & 0x20L & 0xffffffffL) == 0x20L;
    }
    public final void setBit5(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x20L) & 0xffffffffL) : (super.getFlags() & ~0x20L & 0xffffffffL));
    }

    public final boolean isBit4()
    {
        return (super.getFlags() & 0x10L & 0xffffffffL) == 0x10L;
    }
    public final void setBit4(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x10L) & 0xffffffffL) : (super.getFlags() & ~0x10L & 0xffffffffL));
    }

    public final boolean isBit3()
    {
        return (super.getFlags() & 0x8L & 0xffffffffL) == 0x8L;
    }
    public final void setBit3(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x8L) & 0xffffffffL) : (super.getFlags() & ~0x8L & 0xffffffffL));
    }

    public final boolean isBit2()
    {
        return (super.getFlags() & 0x4L & 0xffffffffL) == 0x4L;
    }
    public final void setBit2(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x4L) & 0xffffffffL) : (super.getFlags() & ~0x4L & 0xffffffffL));
    }

    public final boolean isBit1()
    {
        return (super.getFlags() & 0x2L & 0xffffffffL) == 0x2L;
    }
    public final void setBit1(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x2L) & 0xffffffffL) : (super.getFlags() & ~0x2L & 0xffffffffL));
    }

    /**
     * For an odd flag word such as 0x3, this returns true.
     */
    public final boolean isBit0()
    {
        return (super.getFlags() & 0x1L & 0xffffffffL) == 0x1L;
    }
    /**
     * Setting bit 0 of 0x2000000 gives 0x2000001, and clearing it returns 0x2000000. The other
     * bits are unaffected.
     */
    public final void setBit0(boolean value)
    {
        setFlags(value ? ((super.getFlags() | 0x1L) & 0xffffffffL) : (super.getFlags() & ~0x1L & 0xffffffffL));
    }
}
