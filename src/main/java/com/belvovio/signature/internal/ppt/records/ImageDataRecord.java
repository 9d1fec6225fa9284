/*
 * Array-based record whose bytes feed a lazily created ElementList2. setData reloads that cache
 * whenever the bytes change, and getBytes returns the same data for BinaryDataProvider.
 */
package com.belvovio.signature.internal.ppt.records;

public class ImageDataRecord extends RecordArrayBase implements BinaryDataProvider
{
	public ImageDataRecord(int id, int length)
	{
		super(id, length);
	}

	@Override
	public byte[] getData()
	{
		return super.getData();
	}

	@Override
	protected final void setData(byte[] value)
	{
		super.setData(value);

		// No cache exists until getPictureCache is first called, so there is nothing to reload
		// before then.
		if (pictureCache != null)
		{
			pictureCache.reload();
		}
	}

	@Override
	public final byte[] getBytes()
	{
		return getData();
	}

	private ElementList2 pictureCache;

	public final ElementList2 getPictureCache()
	{
		if (pictureCache == null)
			pictureCache = new ElementList2(this);

		return pictureCache;
	}
}
