/*
 * BitFlags over a 32-bit flags word, created by passing 767 and false to the base; each isBitNSet
 * tests one bit, and each setBitN sets or clears it. Bits 16, 17 and 18 pair with bits 0, 1 and 2:
 * the combined setters set the high bit of a pair before writing the low one, and the combined
 * checks read both bits.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeProtectionProperties extends BitFlags
{
	public ShapeProtectionProperties(long flags)
	{
		super(767, false,flags);
	}

	public ShapeProtectionProperties()
	{
		super(767, false, 0L);
	}

	public final boolean isBit20Set()
	{
		// Masking with 4294967295L keeps only the low 32 bits, so the test is true exactly when
		// bit 20 (value 1048576) is set.
		return (long)(((long)getFlags() & (long)1048576 & (long)4294967295L)) == (long)1048576;
	}

	public final boolean isBit18Set()
	{

		return (long) ( (long)( (long)getFlags() & (long)262144 & (long)4294967295L)) == (long)262144;
	}
	public final void setBit18(boolean value)

	{

		// Setting ORs in 262144 and clearing ANDs with its complement; in both cases the result is
		// masked back to 32 bits.
		setFlags( value ? ((long)getFlags() | (long)262144) & (long)4294967295L : (long)getFlags() & (long)~262144 & (long)4294967295L);

	}
	public final boolean isBit17Set()
	{

		return (long) ((long) ( (long)getFlags() & (long)131072 & (long)4294967295L)) == (long)131072;
	}

	public final void setBit17(boolean value)

	{

		setFlags( value ? ((long)getFlags() | (long)131072) & (long)4294967295L : (long)getFlags() & (long)~131072 & (long)4294967295L);

	}

	public final boolean isBit16Set()

	{

		return (long) ((long) ( (long)getFlags() & (long)65536 & (long)4294967295L)) == (long)65536;
	}
	public final void setBit16( boolean value)

	{

		setFlags( value ? ((long)getFlags() | (long)65536) & (long)4294967295L : (long)getFlags() & (long)~65536 & (long)4294967295L);

	}

	public final boolean isBit4Set()

	{

		return (long) ( (long)( (long)getFlags() & (long)16 & (long)4294967295L)) == (long)16;
	}
	public final boolean isBit2Set()

	{

		return (long) ( (long)( (long)getFlags() & (long)4 & (long)4294967295L)) == (long)4;
	}

	public final void setBit2(boolean value)

	{

		setFlags( value ? ((long)getFlags() | (long)4) & (long)4294967295L : (long)getFlags() & (long)~4 & (long)4294967295L);

	}

	public final boolean isBit1Set()

	{

		return (long) (  (long)( (long)getFlags() & (long)2 & (long)4294967295L)) == (long)2;
	}

	public final void setBit1(boolean value)

	{

		setFlags( value ? ((long)getFlags() | (long)2) & (long)4294967295L : (long)getFlags() & (long)~2 & (long)4294967295L);

	}
	public final boolean isBit0Set()

	{

		return (long) ((long) ( (long)getFlags() & (long)1 & (long)4294967295L)) == (long)1;
	}

	public final void setBit0(boolean value)

	{

		setFlags( value ? ((long)getFlags() | (long)1) & (long)4294967295L : (long)getFlags() & (long)~1 & (long)4294967295L);

	}

	/**
	 * True when bit 20 is clear or bit 4 is set, so only bit 20 set with bit 4 clear gives false.
	 */
	public final boolean isBit20ClearOrBit4Set()
	{
		return !isBit20Set() || isBit4Set();
	}

	public final boolean isBit18ClearOrBit2Set()
	{
		return !isBit18Set() || isBit2Set();
	}

	/**
	 * Bit 18 ends up set whatever value is passed, so after this call isBit18ClearOrBit2Set
	 * returns exactly value.
	 */
	public final void setBit2WithBit18(boolean value)
	{
		setBit18(true);
		setBit2(value);
	}
	public final boolean isBit17ClearOrBit1Set()
	{
		return !isBit17Set() || isBit1Set();
	}

	public final void setBit1WithBit17(boolean value)
	{
		setBit17(true);
		setBit1(value);
	}

	/**
	 * Unlike the other pair checks, this one needs both bits set.
	 */
	public final boolean isBit16AndBit0Set()
	{
		return isBit16Set() && isBit0Set();
	}

	public final void setBit0WithBit16(boolean value)
	{
		setBit16(true);
		setBit0(value);
	}
}
