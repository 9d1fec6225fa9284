package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/** 
 Describes the magnification for a printed image.
 Resource Id is fixed and equal to 1009.
*/
public final class ZoomRecord extends ImageResourceBlock
{ 
	/**
	 Creates a new record.
	*/
	public ZoomRecord()
	{
		this.setResourceId((short)1009);
		// The default equals the upper bound accepted by setScale.
		this.setScale(0.15);
		flags = 1;
	}

	/** 
	 Gets the size of the data.
	 
	 @return The size of data in bytes excluding any padding.
	*/
	@Override
	public int getDataSize()
	{
		// Three 16-bit fields: the scale's integer part, the scale's fraction and the flags.
		return 6;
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

	private FixedPointNumber scale;
	
	public double getScale()
	{
		return scale.toDouble();
	}

	public void setScale(double value)
	{
		// Accepts 0 to 0.15 inclusive. An out-of-range value throws and leaves the previous scale
		// in place.
		if (value < 0d || value > 0.15d)
		{
			throw new ArgumentOutOfRangeException("value", StringFormatter.concat(new String[]{"A number between 0,000 and 0,150 is required. Actual value is ", DoubleHashes.toString(value)}));
		}

		// Stored as 16.16 fixed point, so getScale is approximate. Example: 0.15 × 65536 = 9830.4,
		// so the stored fraction is near 9830.
		scale = new FixedPointNumber(value);
	}

	private int flags;

	/** 
	 Gets flags.
	*/
	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	/** 
	 Writes record body.
	 
	 @param outStream The container into which new record's fields will be
	 written.
	*/
	@Override
	protected void writeData(StreamContainer outStream)
	{
		// The integer part is always 0 here, because setScale rejects values above 0.15.
		outStream.write(BitConverter2.intToShortBytes(scale.getHigh() & 0xffff));
		outStream.write(BitConverter2.intToShortBytes(scale.getLow() & 0xffff));
		outStream.write(BitConverter2.intToShortBytes(this.flags & 0xffff));
	}
}
