package com.belvovio.signature.internal.c.a.pd.internal.data;

/**
 * Contains the high and low values to represent a byte.
 * @internal
 */
public final class NibblePair extends FlagsBase
{
	private int value;
	private int high;
	private int low;

	public int getValue()
	{
		return this.value;
	}

	public void setValue(int value)
	{
		this.value = value;
		// Splits the low byte into nibbles, e.g. 0xA7 gives high 10 and low 7. Bits above the low
		// byte stay in value but appear in neither nibble.
		this.high = (value >> 4) & 0xF;
		this.low = value & 0xF;
	}

	/// The low value of a byte.
	public int getLow()
	{
		return this.low;
	}

	public void setLow(int low)
	{
		this.low = low;

		// Keeps the high nibble and drops bits above the low byte before merging, e.g. value 0xA7
		// with setLow(3) becomes 0xA3.
		this.value &= 0xF0;
		this.value |= low & 0xFF;
	}

	/// The high value of a byte.
	public int getHigh()
	{
		return this.high;
	}

	public void setHigh(int high)
	{
		this.high = high;
		// Keeps only the low nibble before merging, e.g. value 0xA3 with setHigh(5) becomes 0x53.
		this.value &= 0x0F;
		this.value |= (high << 4) & 0xFF;
	}
}
