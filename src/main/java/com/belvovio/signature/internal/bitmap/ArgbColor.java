/*
 * Packs one color into a single 32-bit int: alpha in bits 24-31, red in 16-23, green in 8-15 and
 * blue in 0-7. The constructors and static from* helpers build that int from separate channels,
 * masking each to its low 8 bits first. The channel getters and setters shift and mask the same
 * field. Copying, cloning, equality and the DrawingColor conversions all work on that one field.
 */
package com.belvovio.signature.internal.bitmap;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.drawing4.DrawingColor;

public class ArgbColor extends CloneBase
{
	/**
	 * Public and mutable, and every accessor works on it directly, so a change made through one
	 * reference is seen by all holders of the instance.
	 */
	public int argb;

	public ArgbColor()
	{ }

	/// <summary>
	/// Represents a white color.
	/// </summary>
	public static ArgbColor white()
	{
		return new ArgbColor(0xffffffff);
	}

	/// <summary>
	/// Represents a black color.
	/// </summary>
	public static ArgbColor black()
	{
		return new ArgbColor(0xff000000);
	}

	/// <summary>
	/// Represents a transparent white color.
	/// </summary>
	public static ArgbColor transparentWhite()
	{
		return new ArgbColor(0x00ffffff);
	}

	/// <summary>
	/// Converts a color represented as a 32-bit ARGB value to a <see cref="DrawingColor"/>. 
	/// </summary>
	public final DrawingColor getColor()
	{
		return DrawingColor.fromArgbInt(this.argb);
	}

	/// <summary>
	/// Converts a <see cref="DrawingColor"/> to a 32-bit ARGB value.
	/// </summary>
	/// <param name="value">A <see cref="DrawingColor"/>.</param>
	public final void setColor(DrawingColor value)
	{
		this.argb = value.getArgbInt();
	}

	/**
	 * Returns a signed byte, so channel values 128-255 come back negative; mask with 0xff to get
	 * 0-255, as getGrayscale does.
	 */
	public final byte getAlpha()
	{
		return (byte)(this.argb >>> 24);
	}

	public final void setAlpha(byte a)
	{
		// The 0xff mask on the byte keeps a negative value from sign-extending over the RGB bits
		// when it is shifted into place.
		this.argb = (this.argb & 0x00ffffff) | ((((int)a)&0xff) << 24);
	}

	public final byte getRed()
	{
		return (byte)(this.argb >>> 16);
	}

	// the XOR clears the channel before the new value is put in
	public final void setRed(byte value)
	{
		this.argb = ((this.argb & 0x00ff0000)^this.argb) | ((((int)value)&0xff) << 16);
	}

	public final byte getGreen()
	{
		return (byte)(this.argb >>> 8);
	}

	public final void setGreen(byte value)
	{
		this.argb = ((this.argb & 0x0000ff00)^this.argb) | ((((int)value)&0xff) << 8);
	}

	public final byte getBlue()
	{
		return (byte)this.argb;
	}

	public final void setBlue(byte value)
	{
		this.argb = ((this.argb & 0x000000ff)^this.argb) | (((int)value)&0xff);
	}

	/**
	 * Averages r, g and b, then blends toward white by alpha. Example: avg 90 and alpha 128 give
	 * (255-90)*128/255 = 82 (integer division), so the result is 255-82 = 173. Alpha 0 always
	 * gives 255, and alpha 255 gives the plain average.
	 */
	public final byte getGrayscale()
	{
		return (byte)((255 - ((255 - (((this.argb >>> 16)&0xff) + ((this.argb >>> 8)&0xff) + (this.argb&0xff)) / 3) * ((this.argb >>> 24)&0xff) / 255))&0xff);
	}

	/**
	 * Each int argument is cut to its low 8 bits, so 300 becomes 44. Example: fromRgb(0x12, 0x34,
	 * 0x56) yields 0xff123456, with alpha fixed at opaque.
	 */
	public static int fromRgb(int r, int g, int b)
	{
		return (int)(0xff000000 | (((int)r)&0xFF) << 16 | (((int)g)&0xFF) << 8 | ((int)b)&0xFF);
	}

	public static int fromArgb(int a, int r, int g, int b)
	{
		return (int)((((int)a)&0xFF) << 24 | (((int)r)&0xFF) << 16 | (((int)g)&0xFF) << 8 | ((int)b)&0xFF);
	}

	/**
	 * The 0xff mask turns a negative byte such as (byte)-1 into channel value 255 rather than
	 * spreading its sign bits.
	 */
	public static int fromRgb(byte r, byte g, byte b)
	{
		return (int)(0xff000000 | (((int)r)&0xFF) << 16 | (((int)g)&0xFF) << 8 | ((int)b)&0xFF);
	}

	public static int fromArgb(byte a, byte r, byte g, byte b)
	{
		return (int)((((int)a)&0xFF) << 24 | (((int)r)&0xFF) << 16 | (((int)g)&0xFF) << 8 | ((int)b)&0xFF);
	}

	public ArgbColor(int c)
	{
		this.argb = c;
	}

	public ArgbColor(byte a, byte r, byte g, byte b)
	{
		this.argb = (((int)a)&0xff)<<24 | (((int)r)&0xff) << 16 | (((int)g)&0xff) << 8 | ((int)b)&0xff;
	}

	public ArgbColor(byte r, byte g, byte b)
	{
		this.argb = (int)((0xff) << 24 | (((int)r)&0xff) << 16 | (((int)g)&0xff) << 8 | ((int)b)&0xff);
	}

	public ArgbColor(int a, int r, int g, int b)
	{
		this.argb = (((int)a)&0xff)<<24 | (((int)r)&0xff) << 16 | (((int)g)&0xff) << 8 | ((int)b)&0xff;
	}

	public ArgbColor(int r, int g, int b)
	{
		this.argb = (int)((0xff) << 24 | (((int)r)&0xff) << 16 | (((int)g)&0xff) << 8 | ((int)b)&0xff);
	}

	public ArgbColor(DrawingColor c)
	{
		this.argb = c.getArgbInt();
	}

	@Override
	public int hashCode()
	{
		return Int32.getValue(this.argb);
	}

	public void copyTo(ArgbColor retval)
	{
		retval.argb = this.argb;
	}

	/**
	 * The new instance shares nothing with this one but the int value.
	 */
	public ArgbColor copy()
	{
		ArgbColor retval = new ArgbColor();
		copyTo(retval);
		return retval;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	/**
	 * a must be non-null; a null b simply yields false.
	 */
	public static boolean areEqual(ArgbColor a, ArgbColor b)
	{
		return (a.equals(b));
	}

	@Override
	public boolean equals(Object obj)
	{
		// Only the packed int is compared, so two instances are equal exactly when all four
		// channels match; null or any other type gives false.
		boolean retval = false;
		if (obj instanceof ArgbColor)
		{
			retval = (this.argb == ((ArgbColor)obj).argb);
		}
		else
		{
			retval = false;
		}
		return retval;
	}

	//
	// CloneBase
	//
	@Override public Object Clone()
	{
		return this.copy();
	}

	@Override public void CloneTo(Object obj)
	{
		this.copyTo((ArgbColor)obj);
	}
}
