/*
 * Flag record that exposes bit 14 and the low byte of its flags through inherited helpers, and
 * holds a size, a count and two CoreRectangle palettes.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.thirdparty.components.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.CoreRectangle;

public class DualPaletteRecord extends AbstractFlagRecord
{
	private int size;

	/**
	 * Created eagerly and never reassigned, so it is never null; setPalette fills this object with
	 * copyTo and getPalette returns it, so callers share one instance.
	 */
	private CoreRectangle palette = new CoreRectangle();

	private CoreRectangle altPalette = new CoreRectangle();

	private int count;

	public DualPaletteRecord(Register h)
	{
		super(h);
	}

	public final boolean isFlag14()
	{
		return this.isBitSet(14);
	}

	public final void setFlag14(boolean value)
	{
		this.setBit(14, value);
	}

	public final byte getLowByte3()
	{
		return this.getLowByteValue();
	}

	public final void setLowByte3(byte value)
	{
		this.setLowByteValue(value);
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

	public final void setPalette(CoreRectangle value)
	{
		value.copyTo(palette);
	}

	/**
	 * Uses the same in-place copy as setPalette, so a null value throws before altPalette changes.
	 */
	public final void setAltPalette(CoreRectangle value)
	{
		value.copyTo(altPalette);
	}

	public final CoreRectangle getAltPalette()
	{
		return altPalette;
	}

	public final int getCount()
	{
		return count;
	}

	public final void setCount(int value)
	{
		count = value;
	}
}
