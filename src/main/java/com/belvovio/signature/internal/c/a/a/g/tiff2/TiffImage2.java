package com.belvovio.signature.internal.c.a.a.g.tiff2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.codec.FrameDecoder;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.vendor.lib.base.core.exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.lib.base.core.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.lib.base.core.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.PixelRenderer;
import com.belvovio.signature.internal.vendor.lib.base.core.imaging.RegionSet;
import com.belvovio.signature.internal.vendor.lib.base.core.streams.SeekableStream;
import com.belvovio.signature.internal.vendor.lib.base.core.streams.SeekableStreamFactory;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.util.Iterator;

/**
 * A multi-frame TIFF whose rendering is delegated to the active frame. The frames are owned by
 * this image and disposed with it.
 */
public final class TiffImage2 extends PixelRenderer
{

	/// <summary>
	/// List of all frames
	/// </summary>
	private final ItemList2<TiffFrame2> frames = new ItemList2<TiffFrame2>();

	/// <summary>
	/// TIFF byte order
	/// </summary>
	private int byteOrder = 18761;

	/// <summary>
	/// Active frame
	/// </summary>
	private TiffFrame2 activeFrame;

	/// <summary>
	/// Create a new TIFF image from data
	/// </summary>
	/// <param name="frames">Frames to load</param>
	public TiffImage2(TiffFrame2[] frames)
	{
		// Validate input
		if (frames == null)
		{
			throw new ArgumentNullException("frames");
		}

		// Save data and apply settings
		if (frames.length > 0)
		{
			// Frames must have this image as parent before one can become active, so setFrames
			// runs first.
			setFrames(frames);
			setActiveFrame(frames[0]);
			// The image takes the byte order of the first frame. With an empty array 18761 stays,
			// no frame is active, and getWidth and getHeight throw until one is selected.
			byteOrder = getActiveFrame().getOptions().getByteOrder();
		}

		// Create frame access
		setDecoder(new ActiveFrameAccess(this));
	}

	/// <summary>
	/// Gets byte order
	/// </summary>
	public int getByteOrder()
	{
		ensureNotDisposed();
		return byteOrder;
	}

	/// <summary>
	/// Gets active frame
	/// </summary>
	public TiffFrame2 getActiveFrame()
	{
		ensureNotDisposed();
		if (activeFrame == null)
		{
			throw new InvalidOperationException("TiffImageException: There is no active frame selected.");
		}
		return activeFrame;
	}

	public void setActiveFrame(TiffFrame2 value)
	{
		ensureNotDisposed();
		// Null is accepted and clears the selection. A frame with another parent, or with no
		// parent, is rejected.
		if (value != null && value.getParent() != this)
		{
			throw new InvalidOperationException("TiffImageException: The active frame cannot be set as it belongs to another image.");
		}

		activeFrame = value;
	}

	/// <summary>
	/// Gets TIFF frames
	/// </summary>
	public TiffFrame2[] getFrames()
	{
		ensureNotDisposed();
        // A new array is returned on each call, so changing it does not change the image's frame
        // list.
        TiffFrame2[] items = new TiffFrame2[frames.size()];
		frames.copyToTArray(items, 0);
		return items;
	}

	/// <summary>
	/// Gets TIFF height
	/// </summary>
	@Override
	public int getHeight()
	{
		ensureNotDisposed();
		return getActiveFrame().getHeight();
	}

	/// <summary>
	/// Gets TIFF width
	/// </summary>
	@Override
	public int getWidth()
	{
		ensureNotDisposed();
		return getActiveFrame().getWidth();
	}

	/// <summary>
	/// Gets whether this image is cached
	/// </summary>
	/// <returns>The image cached</returns>
	@Override
	public final boolean isCached()
	{
		// Starts true, so an image with no frames counts as cached. The loop stops at the first
		// frame that is not cached.
		boolean cached = true;
        TiffFrame2[] f = getFrames();

		for (int i = 0; i < f.length; i++)
		{
			cached = f[i].isCached();
			if (!cached)
			{
				break;
			}
		}
		return cached;
	}

	/// <summary>
	/// Reset image
	/// </summary>
	@Override
	public final void reset()
	{
        TiffFrame2[] f = getFrames();
		for (int i = 0; i < f.length; i++)
		{
			f[i].reset();
		}
	}

	/// <summary>
	/// Load new frames into home image
	/// </summary>
	/// <param name="frames">The new frames</param>
	public void setFrames(TiffFrame2[] frames)
	{
		// Every frame is checked before any parent is set, so a rejected array leaves all frames
		// unchanged.
		ensureNotDisposed();
		if (frames == null)
		{
			throw new ArgumentNullException("TiffImageException: Frames parameter is null");
		}

		// Check images and parents
		for (int i = 0; i < frames.length; i++)
		{
			if (frames[i] == null)
			{
				throw new ArgumentNullException("TiffImageException: Frame is null or not TiffFrame type");
			}

			// Frames already owned by this image pass the check. Frames are appended to the list
			// rather than replacing it.
			if (frames[i].getParent() != this && frames[i].getParent() != null)
			{
				throw new ArgumentException("TiffImageException: Frame belongs to other image");
			}
		}

		// Set parents on new list
        for (TiffFrame2 frame : frames)
        {
            frame.setParent(this);
        }

		// Add frames
		this.frames.addRange(SystemArray.fromArray(frames));
	}

	/// <summary>
	/// Write binary image data
	/// </summary>
	/// <param name="source">The source stream</param>
	@Override
	protected void readFrom(ColorSpace2 source)
	{
		ensureNotDisposed();

		// Write frame information
		writeFrames(SeekableStreamFactory.create(source, byteOrder));
	}

	/// <summary>
	/// Dispose resources
	/// </summary>
	@Override
	protected void onDispose()
	{
		ensureNotDisposed();

		Iterator iterator = frames.iterator();
		while (iterator.hasNext())
		{
			((TiffFrame2)iterator.next()).dispose();
		}

		// Each frame is disposed before the list and the active frame are cleared, and base
		// cleanup runs last.
		frames.clear();
		activeFrame = null;

		super.onDispose();
	}

	/// <summary>
	/// Save pixels into active frame
	/// </summary>
	/// <param name="region">Target region</param>
	/// <param name="pixels">Pixel data</param>
	@Override
	protected void onSavePixels(ColorModel3 region, int[] pixels)
	{
		ensureNotDisposed();

		// Pixel saves go only to the active frame. With none selected, getActiveFrame throws
		// InvalidOperationException.
		getActiveFrame().savePixels(region.getRegion(), pixels);
	}

	/// <summary>
	/// Active frame access
	/// </summary>
	private static class ActiveFrameAccess implements FrameDecoder
	{

		/// <summary>
		/// Owning image
		/// </summary>
		private final TiffImage2 image;

		/**
		 * Holds the image rather than a frame, so each call follows whichever frame is active at
		 * that moment.
		 */
		public ActiveFrameAccess(TiffImage2 image)
		{
			this.image = image;
		}

		/// <summary>
		/// Gets whether active frame is partial
		/// </summary>
		@Override
		public boolean isPartial()
		{
			return image.activeFrame.isPartial();
		}

		/// <summary>
		/// Supported regions
		/// </summary>
		@Override
		public RegionSet getSupportedRegions()
		{
			return image.activeFrame.getSupportedRegions();
		}

		/// <summary>
		/// Decode region from active frame
		/// </summary>
		/// <param name="region">Region to decode</param>
		/// <param name="sink">Scan receive</param>
		@Override
		public void decodeRegion(ColorModel3 region, ScanDecoder sink)
		{
			image.ensureNotDisposed();

			image.getActiveFrame().render(region.getRegion(), sink);
		}

		/// <summary>
		/// Decode tiles from active frame
		/// </summary>
		/// <param name="region">Region to decode</param>
		/// <param name="tiles">Tiles to include in output</param>
		/// <param name="sink">Target reader</param>
		@Override
		public void decodeTiles(ColorModel3 region, RegionSet tiles, MaskReader sink)
		{
			image.ensureNotDisposed();

			image.activeFrame.decodeTiles(region.getRegion(), tiles, sink);
		}
	}

	/// <summary>
	/// Write all frames
	/// </summary>
	/// <param name="stream">Target stream</param>
	private void writeFrames(SeekableStream stream)
	{
		// The header goes at offset 0 of the base stream, then the frames follow in list order.
		// Only the final frame is flagged as last.
		ensureNotDisposed();

		// Reset stream
		stream.getBaseStream().seek(0L, 0);

		// Write header
		TiffWriter.writeHeader(stream);

		// Write each frame
		for (int i = 0; i < frames.size(); i++)
		{
			TiffFrame2 frame = frames.get_Item(i);
			TiffFrame2.write(frame, stream, i == frames.size() - 1, frame.getOptions(), frame.getImageTags());
		}
	}
}
