/*
 * Flag record that exposes bits 14 and 15 of its flags and holds a size and one CoreRectangle
 * palette.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.thirdparty.components.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.CoreRectangle;

public class PaletteFlags extends AbstractFlagRecord
{
	private int size;

	private CoreRectangle palette = new CoreRectangle();

	public PaletteFlags(Register h)
	{
		super(h);
	}

	public final boolean isFlag15()
	{
		return this.isBitSet(15);
	}

	public final void setFlag15(boolean value)
	{
		this.setBit(15, value);
	}

	public final boolean isFlag14()
	{
		return this.isBitSet(14);
	}

	public final void setFlag14(boolean value)
	{
		this.setBit(14, value);
	}

	public final int getSize()
	{
		return size;
	}

	public final void setSize(int value)
	{
		size = value;
	}

	public final CoreRectangle getPalette()
	{
		return palette;
	}

	/**
	 * Fills the existing palette with value.copyTo instead of storing the reference, so getPalette
	 * keeps returning the same object across calls.
	 */
	public final void setPalette(CoreRectangle value)
	{
		value.copyTo(palette);
	}
}
