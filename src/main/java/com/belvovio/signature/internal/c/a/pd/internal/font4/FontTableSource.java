package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/// <summary>
/// Represents a source of data for a font table.
/// </summary>
public class FontTableSource extends FontDataSource
{
	//#region Interface

	/** Gets the data for a table. */
	private final byte[] data;
	
	public byte[] getData()
	{
		return data;
	}

	/**
	 * Only the two-argument constructor sets this flag; otherwise it stays false.
	 */
	private boolean owned;

	//#endregion

	/**
		Initializes a new instance of the {@code FontTableSource} class.
	*/
	public FontTableSource(byte[] data)
	{
		this.data = data;
	}

	public FontTableSource(byte[] data, boolean owned)
	{
		this.data = data;
		setOwned(owned);
	}

	@Override
	public Stream toStream()
	{
		// The stream wraps this object's array; a null array is passed through as is.
		return new MemoryStream2(getData());
	}

	@Override
	public int getLength()
	{
		// A source built with a null array reports no data and length 0.
		if (!hasData())
		{
			return 0;
		}

		return getData().length;
	}

	@Override
	public boolean hasData()
	{
		return getData() != null;
	}

	boolean isOwned()
	{
		return owned;
	}

	private void setOwned(boolean value)
	{
		owned = value;
	}
}
