package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerGroupIndex;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdWriter;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/** 
 Image resource block in the form of a plain short array.
 Resource Id is specified in constructor.
*/
public final class ShortArrayRecord extends ImageResourceBlock
{ 
	public ShortArrayRecord()
	{
		// The resource id is fixed at 1026 for every instance.
		this.setResourceId((short)1026);
	}

	/** 
	 Gets the size of the data.
	 
	 @return The size of data in bytes excluding any padding.
	*/
	@Override
	public int getDataSize()
	{
		if (this.getValues() != null)
		{
			return this.getValues().length * 2;
		}
		else
		{
			// With null values, sizing installs one zero short, so writeData writes 2 bytes.
			// writeData does not check for null, so it relies on getDataSize having run first in
			// that case.
			this.values = new short[1];
			return 2;
		}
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

	private short[] values;

	/** 
	 Gets the data.
	*/
	public short[] getValues()
	{
		return values;
	}

	public void setValues(short[] values)
	{
		this.values = values;
	}

	/** 
	 Applies the loaded group ids to the existing layers.
	*/
	public void applyToPalette()
	{
		final PsdWriter context = this.getContext();
		// Without a context this method does nothing.
		if (context != null)
		{
			final PsdLayer[] layers = context.getLayers();
			final short[] values = getValues();
			for (int i = 0; i < layers.length; i++)
			{
				// Layers beyond the end of the array get group id 0, and surplus values are
				// ignored. The values array must not be null.
				final short value = i < values.length ? values[i] : 0;
				final PsdLayer layer = layers[i];
				context.getResources().setGroupId(layer, value);
			}
		}
	}

	/** 
	 Loads data from layers.
	*/
	public void loadFromPalette()
	{
		final PsdWriter context = this.getContext();
		if (context != null)
		{
			final PsdLayer[] layers = context.getLayers();
			// The array is replaced to match the layer count, discarding any earlier values.
			this.values = new short[layers.length];
			final LayerGroupIndex resources = context.getResources();
			for (int i = 0; i < layers.length; i++)
			{
				final PsdLayer layer = layers[i];
				this.values[i] = 
					resources.getGroupId(layer);
			}
		}
	}

	/** 
	 Writes record body.
	 
	 @param outStream The container into which new record's fields will be
	 written.
	*/
	@Override
	protected void writeData(StreamContainer outStream)
	{
		final short[] values = getValues();
		for (short value : values)
		{
			outStream.write(BitConverter2.shortToBytes(value));
		}
	}
}
