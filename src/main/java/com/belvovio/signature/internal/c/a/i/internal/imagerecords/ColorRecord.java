package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.photoshopresources.ColorSpaceLoader;

/** 
 Describes a color.
 Resource ID is specified in the constructor.
*/
public final class ColorRecord extends ImageResourceBlock
{ 
	/**
	 Creates a new record.
	*/
	public ColorRecord()
	{
		this.setResourceId((short)1010);
		// The default is color space 0 with white.
		mode2 = 0;
		this.setColor(Color.getWhite());
	}

	/** 
	 Gets the size of the data.
	 
	 @return The size of data in bytes excluding any padding.
	*/
	@Override
	public int getDataSize()
	{
		return 2 + 8; // mode2 (2 bytes) + color (8 bytes)
	}

	private final Color color = new Color();

	/** 
	 Encoded color.
	*/
	public Color getColor()
	{
		// This returns the live internal instance, so mutating it changes what is written.
		return color;
	}

	public void setColor(Color value)
	{
		// The argument is copied into the held color, so later changes to the argument do not
		// affect the record.
		value.CloneTo(color);
	}

	/** 
	 Gets the store mode for the current record.
	 
	 @return The stores mode.
	*/
	@Override
	public int getDataPadding()
	{
		return 5;
	}

	private int mode2;
	
	/**
	 Gets the color space used to encode the color.
	*/
	public int getMode2()
	{
		return mode2;
	}

	public void setMode2(int mode2)
	{
		this.mode2 = mode2;
	}

	/** 
	 Writes record body.
	 
	 @param outStream The container into which new record's fields will be
	 written.
	*/
	@Override
	protected void writeData(StreamContainer outStream)
	{
		// Only the low 16 bits of mode2 are written, while encode receives the full value.
		outStream.write(BitConverter2.intToShortBytes(mode2 & 0xffff));
		outStream.write(ColorSpaceLoader.encode(mode2, this.color));
	}
}
