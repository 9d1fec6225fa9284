package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/** 
 Image resource block in the form of a name-value table.
 Resource Id is specified in constructor.
*/
public final class StringPairTable extends ImageResourceBlock
{ 
	/**
	 Creates a record with specified Id.
	*/
	public StringPairTable()
	{
		this.setResourceId((short)1054);
	}

	/** 
	 Gets number of names and values elements.
	*/
	private int count;
	
	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	/** 
	 Gets identifiers of the names.
	*/
	private int[] keys;
	
	public int[] getKeys()
	{
		return keys;
	}

	public void setKeys(int[] keys)
	{
		this.keys = keys;
	}

	/** 
	 Gets identifiers of the values.
	*/
	private int[] values;
	
	public int[] getValues()
	{
		return values;
	}

	public void setValues(int[] values)
	{
		this.values = values;
	}

	/** 
	 Gets the names.
	*/
	private String[] names;
	
	public String[] getNames()
	{
		return names;
	}

	public void setNames(String[] names)
	{
		this.names = names;
	}

	/** 
	 Gets the row size.
	 
	 @return The size of data in bytes excluding any padding.
	*/
	@Override
	public int getDataSize()
	{
		// The loops run to count, not to the array lengths. Keys, values and names must each hold
		// at least count elements, or sizing and writing throw ArrayIndexOutOfBoundsException.
		int n = count;
		final String[] names = getNames();
		// 4 bytes for the count, then 8 bytes per entry for key and value, plus the name's string
		// size. Example: count 2 with name sizes 10 and 14 gives 4 + 16 + 10 + 14 = 44.
		int result = 4;
		for (int i = 0; i < n; i++)
		{
			result += 8; //(key + value)
			result += PsdStreamUtils.unicodeStringSize(names[i]);
		}

		return result;
	}

	/** 
	 Gets padding of data.
	 
	 @return Padding.
	*/
	@Override
	public int getDataPadding()
	{
		return 6;
	}

	@Override
	protected void writeData(StreamContainer outStream)
	{
		final int N = this.count;
		// The count is written before the entries, matching the leading 4 bytes in getDataSize.
		outStream.write(BitConverter2.intToBytes(N));
		final int[] keys = this.getKeys();
		final int[] values = this.getValues();
		final String[] names = this.getNames();
		for (int i = 0; i < N; i++)
		{
			outStream.write(BitConverter2.intToBytes(keys[i]));
			outStream.write(BitConverter2.intToBytes(values[i]));
			PsdStreamUtils.writeUnicodeString(outStream, names[i]);
		}
	}
}
