package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Specifies the type of raster operation
*/
public final class RasterOperation extends Enum
{

	/**
	 Copies the source rectangle directly to the destination rectangle.
	*/
	public static final int SrcCopy = 0xCC0020;

	/**
	 Combines the colors of the source and destination rectangles by using the Boolean OR operator.
	*/
	public static final int SrcPaint = 0xEE0086;

	/**
	 Combines the colors of the source and destination rectangles by using the Boolean AND operator.
	*/
	public static final int SrcAnd = 0x8800C6;

	/**
	 Combines the colors of the source and destination rectangles by using the Boolean exclusive OR operator.
	*/
	public static final int SrcInvert = 0x660046;

	/**
	 Combines the inverted colors of the destination rectangle with the colors of the source rectangle by using the Boolean AND operator.
	*/
	public static final int SrcErase = 0x440328;

	/**
	 Copies the inverted source rectangle to the destination.
	*/
	public static final int NotSrcCopy = 0x330008;

	/**
	 Copies the source rectangle to the destination, where the source and destination colors are inverted.
	*/
	public static final int NotSrcErase = 0x1100A6;

	/**
	 Merges the colors of the source rectangle with the specified pattern by using the Boolean AND operator.
	*/
	public static final int MergeCopy = 0xC000CA;

	/**
	 Merges the colors of the source rectangle with the brush currently selected in dest, by using the Boolean OR operator.
	*/
	public static final int MergePaint = 0xBB0226;

	/**
	 Copies the specified pattern into the destination.
	*/
	public static final int PatCopy = 0xF00021;

	/**
	 Combines the colors of the specified pattern with the colors of the inverted source rectangle by using the Boolean OR operator.
	*/
	public static final int PatPaint = 0xFB0A09;

	/**
	 Combines the colors of the specified pattern with the colors of current destination rectangle by using the Boolean exclusive OR.
	*/
	public static final int PatInvert = 0x5A0049;

	/**
	 Reverses the colors of the destination.
	*/
	public static final int DstInvert = 0x550009;

	/**
	 Fills the destination rectangle using the color associated with index 0 in the physical palette.
	*/
	public static final int Blackness = 0x000042;

	/**
	 Fills the destination rectangle using the color associated with index 1 in the physical palette.
	*/
	public static final int Whiteness = 0xFF0062;

	/**
	 Prevents the bitmap from being mirrored.
	*/
	public static final int NoMirrorBitmap = 0x80000000;

	/**
	 Includes any windows that are layered on top of your window in the resulting image.
	*/
	public static final int CaptureBlt = 0x40000000;

	/**
	 * NoMirrorBitmap and CaptureBlt use bits 31 and 30, above the low 24 bits the other codes
	 * occupy, so they can be OR-ed onto one of them.
	 */
	public static final int Nop = 0x00AA0029;

	static
	{
		// Values are added as decimal literals rather than through the constants above, so
		// changing a constant means changing its literal here too. Each literal equals its hex
		// constant; for example, 13369376 is 0xCC0020.
		Values values = new Values();
		values.addValue("SrcCopy", 13369376);
		values.addValue("SrcPaint", 15597702);
		values.addValue("SrcAnd", 8913094);
		values.addValue("SrcInvert", 6684742);
		values.addValue("SrcErase", 4457256);
		values.addValue("NotSrcCopy", 3342344);
		values.addValue("NotSrcErase", 1114278);
		values.addValue("MergeCopy", 12583114);
		values.addValue("MergePaint", 12255782);
		values.addValue("PatCopy", 15728673);
		values.addValue("PatPaint", 16452105);
		values.addValue("PatInvert", 5898313);
		values.addValue("DstInvert", 5570569);
		values.addValue("Blackness", 66);
		values.addValue("Whiteness", 16711778);
		// Integer.MIN_VALUE is the int value of 0x80000000, the top bit alone, which as an int is
		// negative.
		values.addValue("NoMirrorBitmap", Integer.MIN_VALUE);
		values.addValue("CaptureBlt", 1073741824);
		// Nop's value 11141161 (0x00AA0029) is registered under the name "D", not "Nop".
		values.addValue("D", 11141161);
		// Registration comes after every addition, so the table is complete when handed over.
		Enum.<RasterOperation>register(values);
	}

	private RasterOperation()
	{
	}

	private static final class Values extends Enum.SimpleEnum
	{
		protected Values()
		{
			super(RasterOperation.class, Integer.class);
		}

		/**
		 * Public wrapper so the outer static block can add entries after construction.
		 */
		public void addValue(String name, int value)
		{
			super.addConstant(name, value);
		}
	}

}
