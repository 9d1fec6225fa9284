/*
 * Flag record that describes an image by width, height, depth, a CoreRectangle palette and a
 * DotNetArray shape, and exposes bits 11, 13 and 14 and the low byte of its flags through
 * inherited helpers.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.CoreRectangle;

public class ImageDescriptor extends AbstractFlagRecord
{
	private int width;

	private int height;

	private CoreRectangle palette = new CoreRectangle();

	private int depth;

	private DotNetArray shape;

	public ImageDescriptor(Register h)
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

	public final byte getLowByte5()
	{
		return this.getLowByteValue();
	}

	public final void setLowByte5(byte value)
	{
		this.setLowByteValue(value);
	}

	public final boolean isFlag13()
	{
		return this.isBitSet(13);
	}

	public final void setFlag13(boolean value)
	{
		this.setBit(13, value);
	}

	public final boolean isFlag11()
	{
		return this.isBitSet(11);
	}

	public final void setFlag11(boolean value)
	{
		this.setBit(11, value);
	}

	public final int getWidth()
	{
		return width;
	}

	public final void setWidth(int value)
	{
		width = value;
	}

	public final int getHeight()
	{
		return height;
	}

	public final void setHeight(int value)
	{
		height = value;
	}

	/**
	 * Reads and writes both go through Clone, whereas DualPaletteRecord and PaletteFlags fill
	 * their held rectangle with copyTo and return that rectangle directly.
	 */
	public final CoreRectangle getPalette()
	{
		return palette.Clone();
	}

	public final void setPalette(CoreRectangle value)
	{
		palette = value.Clone();
	}

	public final int getDepth()
	{
		return depth;
	}

	public final void setDepth(int value)
	{
		depth = value;
	}

	public final DotNetArray getShape()
	{
		return shape;
	}

	/**
	 * Stores the reference as given, so the caller and this record share the array; shape stays
	 * null until this is called.
	 */
	public final void setShape(DotNetArray value)
	{
		shape = value;
	}
}
