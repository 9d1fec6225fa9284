package com.belvovio.signature.internal.c.a.i.fileformats.opendocument;

/// Base class for multi-page images
public abstract class MultiPageImage extends com.belvovio.signature.internal.components.graphics.imaging.Image
{

	/// Saves every page to the stream
	@Override
	protected void saveData(com.belvovio.signature.internal.components.graphics.imaging.system.io.Stream stream)
	{
		// Pages are written one after another into the same stream, in array order.
		com.belvovio.signature.internal.components.graphics.imaging.Image[] frames = getFrames();
		for (int i = 0; i < frames.length; i++)
		{
			frames[i].save(stream);
		}
	}


	/// Gets the count of pages contained in the current image
	public abstract int getPageCount();

	public abstract com.belvovio.signature.internal.components.graphics.imaging.Image[] getFrames();

	@Override
	public boolean isCached()
	{
		com.belvovio.signature.internal.components.graphics.imaging.Image[] frames = getFrames();
		// Cache state, bit depth and size all come from the first page; a null or empty frame
		// array reports false or 0.
		return frames != null && frames.length > 0 && frames[0].isCached();
	}

	@Override
	public int getBitsPerPixel()
	{
		com.belvovio.signature.internal.components.graphics.imaging.Image[] frames = getFrames();
		return frames != null && frames.length > 0 ? frames[0].getBitsPerPixel() : 0;
	}

	@Override
	public int getHeight()
	{
		com.belvovio.signature.internal.components.graphics.imaging.Image[] frames = getFrames();
		return frames != null && frames.length > 0 ? frames[0].getHeight() : 0;
	}

	@Override
	public int getWidth()
	{
		com.belvovio.signature.internal.components.graphics.imaging.Image[] frames = getFrames();
		return frames != null && frames.length > 0 ? frames[0].getWidth() : 0;
	}

	/// Caches the data of the first page.
	@Override
	public void cacheData()
	{
		com.belvovio.signature.internal.components.graphics.imaging.Image[] frames = getFrames();
		if (frames != null && frames.length > 0)
		{
			frames[0].cacheData();
		}
	}

	/// Resizes every page to the specified dimensions.
	/// 
	/// @param newWidth New image width.
	/// @param newHeight New image height.
	/// @param interpolationType Interpolation type.
	@Override
	public void resize(int newWidth, int newHeight, int interpolationType)
	{
		int pageCount = getPageCount();
		com.belvovio.signature.internal.components.graphics.imaging.Image[] frames = getFrames();
		// The loop is bounded by getPageCount, so the frame array must hold at least that many
		// pages.
		for (int i = 0; i < pageCount; i++)
		{
			frames[i].resize(newWidth, newHeight, interpolationType);
		}
	}

}
