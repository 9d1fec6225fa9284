package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BooleanHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStringCodec;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.core.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

/** Color in CMYK space. */
@Metadata
public class CmykColor extends TypedBase
{
	/**
	 * Separates the no-argument instance from a color built from a packed value. new CmykColor()
	 * and new CmykColor(0) have the same packed bits but are not equal.
	 */
	private boolean hasValue;
	private long packed;

	private static final CmykColor EMPTY = new CmykColor();

	public CmykColor()
	{
	}

	/**
	 * The packed value is not validated. Getters read C from bits 24-31, M from 16-23, Y from 8-15
	 * and K from 0-7; higher bits are ignored.
	 */
	public CmykColor(long value)
	{
		this.packed = value;
		this.hasValue = true;
	}

	/** Gets the Cyan component.
	 @return Byte. */
	public byte getCyan()
	{
		// Returns a signed byte, so a component of 200 reads as -56; mask with 0xff to get 0-255.
		return (byte)((packed >> 24) & 0xff);
	}

	/** Gets the Magenta component.
	 @return Byte. */
	public byte getMagenta()
	{
		return (byte)((packed >> 16) & 0xff);
	}

	/** Gets the Yellow component.
	 @return Byte. */
	public byte getYellow()
	{
		return (byte)((packed >> 8) & 0xff);
	}

	/** Gets the Black component.
	 @return Byte. */
	public byte getBlack()
	{
		return (byte)((packed >> 0) & 0xff);
	}

	/**
	 * Each component must be 0-255 or ArgumentOutOfRangeException2 is thrown. For example,
	 * of(1,2,3,4) packs to 0x01020304.
	 */
	public static CmykColor of(int c, int m, int y, int k)
	{
		checkRange(c, "cyan");
		checkRange(m, "magenta");
		checkRange(y, "yellow");
		checkRange(k, "black");
		return new CmykColor(pack(c, m, y, k));
	}

	public int hashCode()
	{
		// Includes hasValue, matching equals, which also tells an empty color from a zero-valued
		// one.
		return ByteStringCodec.hash(packed) ^ BooleanHelper.toInt(hasValue);
	}

	private static void checkRange(int component, String name)
	{
		if (component < 0 || component > 255)
			throw new ArgumentOutOfRangeException2(name);
	}

	private static long pack(int c, int m, int y, int k)
	{
		// c<<24 is a negative int when c is 128 or more. The mask keeps the unsigned value: c=255
		// gives 0xFF000000L = 4278190080.
		return (long)((c << 24 | m << 16 | y << 8 | k << 0)&0xffffffffL);
	}


	/// <summary>
	/// Copies to.
	/// </summary>
	/// <param name="obj">The object.</param>
	public void copyTo(CmykColor obj){
		// Copies both fields so the copy compares equal to the original.
		obj.hasValue = this.hasValue;
		obj.packed = this.packed;
	}

	/// <summary>
	/// Deeps the copy.
	/// </summary>
	/// <returns>CmykColor.</returns>
	public CmykColor deepCopy(){
		CmykColor obj = new CmykColor();
		copyTo(obj);
		return obj;
	}

	/// <summary>
	/// Clones this instance.
	/// </summary>
	/// <returns>Object.</returns>
	public Object clone(){
		return deepCopy();
	}

	/// <summary>
	/// Equalses the specified object.
	/// </summary>
	/// <param name="obj">The object.</param>
	/// <returns><c>true</c> if equal, <c>false</c> otherwise.</returns>
	private boolean equals(CmykColor obj){
		return obj.hasValue == this.hasValue 
			&& obj.packed == this.packed;
	}

	/// <summary>
	/// Determines whether the specified <see cref="Object" /> is equal to this instance.
	/// </summary>
	/// <param name="obj">The object to compare with the current object.</param>
	/// <returns><b>true</b> if the specified <see cref="Object" /> is equal to this instance; otherwise, <b>false</b>.</returns>
	public boolean equals(Object obj){
		assert obj != null;
		if (ObjectUtil.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectUtil.referenceEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof CmykColor))
		{
			return false;
		}

		return equals((CmykColor) obj);
	}





	/// <summary>
	/// Clones this instance.
	/// </summary>
	/// <returns>System.Object.</returns>
	public Object Clone(){
		return deepCopy();
	}

	/// <summary>
	/// Clones to.
	/// </summary>
	/// <param name="obj">The object.</param>
	public void CloneTo(Object obj){
		copyTo((CmykColor)obj);
	}


}
