package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/** 
 Image resource block holding a list of items.
*/
public final class ShapeListRecord extends ImageResourceBlock
{ 
	public ShapeListRecord()
	{
		this.setResourceId((short)1032);
	}

	private final List<ShapeListItem> items = new List<ShapeListItem>();
	
	/**
	 * Returns a new array, so changing it does not change the record; use setItems instead.
	 */
	public ShapeListItem[] getItems()
	{
		return this.items.toArray(new ShapeListItem[0]);
	}

	public void setItems(ShapeListItem[] value)
	{
		// A null argument simply leaves the list empty.
		this.items.clear();
		if (value != null)
		{
			this.items.addRange(value);
		}
	}

	public int getItemCount()
	{
		return this.items.size();
	}

	private int resolutionUnit = 1;

	public int getResolutionUnit()
	{
		return resolutionUnit;
	}

	public void setResolutionUnit(int value)
	{
		resolutionUnit = value;
	}

	private int pageWidth = 576;
	
	public int getPageWidth()
	{
		return pageWidth;
	}

	public void setPageWidth(int value)
	{
		pageWidth = value;
	}

	private int pageHeight = 576;
	
	public int getPageHeight()
	{
		return pageHeight;
	}

	public void setPageHeight(int value)
	{
		pageHeight = value;
	}

	/** 
	 Gets the size of the data.
	 
	 @return The size of data in bytes excluding any padding.
	*/
	@Override
	public int getDataSize()
	{
		// 16 bytes for the four header ints, then 5 bytes per item: an int position and an
		// orientation byte. Example: 3 items give 16 + 15 = 31.
		return 8 + 8 + this.items.size() * 5;
	}

	/** 
	 Gets the store mode for the current record.
	 
	 @return The stores mode.
	*/
	@Override
	public int getDataPadding()
	{
		return 4;
	}

	private static final int MAX_ITEM_COUNT = 16;

	/** 
	 Writes record body.
	 
	 @param outStream The container into which new record's fields will be
	 written.
	*/
	@Override
	protected void writeData(StreamContainer outStream)
	{
		outStream.write(BitConverter2.intToBytes(this.resolutionUnit));
		outStream.write(BitConverter2.intToBytes(this.pageWidth));
		outStream.write(BitConverter2.intToBytes(this.pageHeight));
		outStream.write(BitConverter2.intToBytes(this.items.size()));
		for (ShapeListItem item : this.items)
		{
			// The position is scaled by 32, so position 3 is written as 96. The int product wraps
			// for positions above Integer.MAX_VALUE / 32.
			outStream.write(BitConverter2.intToBytes(item.getPosition() * 32));
			outStream.writeByte(item.getOrientation());
		}
	}
}
