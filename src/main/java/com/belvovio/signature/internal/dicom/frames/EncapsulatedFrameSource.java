/*
 * Locates and decodes frames whose pixel data is stored as a run of items, each with a four-byte
 * tag and a four-byte length, the first item holding an offset table. readFrameTable turns the
 * table's entries into absolute frame offsets, or walks item by item when the table is shorter
 * than the frame count. readFrame copies the bytes after a frame's item header into a cached
 * stream and decodes them with the registry loader for file format 512. loadRegion then serves
 * rectangles of that decoded image tile by tile through the shared load cache.
 */
package com.belvovio.signature.internal.dicom.frames;

import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.ImageLoadersRegistry;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.bundled.graphics.imaging.coreexceptions.DataMismatchError;
import com.belvovio.signature.internal.bundled.graphics.imaging.fileformats.dicom.DicomImageInfo;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RectangleTiler;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageLoadCache;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamCache;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.sizing.ISizeEstimator;
import com.belvovio.signature.internal.bundled.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

// Encapsulated (Compressed pixel data, image/s)
class EncapsulatedFrameSource extends DicomFrameSource
{
	public EncapsulatedFrameSource(DicomImageInfo info)
	{
		super(info);
	}

	@Override
	public void readFrameTable(Stream stream /*Readable*/)
	{
		stream.setPosition(0);
		// Absolute seek to four bytes past the image info offset, which skips the first item's
		// tag; the next four bytes are that item's length.
		seekRelative(imageInfo.getOffset() + 4, stream);


		// image
		//   (OB)
		// sequence item OB tag (#1)
		// sequence item OB tag (#1)
		// sequence item OB tag (#1)
		// etc

		int frameCount = imageInfo.getNumberOfFrames() == 0 ? 1 : imageInfo.getNumberOfFrames();
		// A declared count of zero means one frame. A count above one must fit in the remaining
		// bytes at four bytes per entry, so 10 frames need at least 40 bytes left.
		if (frameCount < 0 || (frameCount > 1 && frameCount > (stream.getLength() - stream.getPosition()) / 4))
		{
			throw new ArgumentOutOfRangeException("Number of frames is out of range.");
		}

		frames = new Frame[frameCount];
		// getPosition is evaluated before readLength moves the stream, so the +4 covers the length
		// field. At position 100 with length 8, next is 112, the end of the offset table.
		long next = stream.getPosition() + 4 + readLength(stream);

		if (frames.length == 1)
		{
			Frame frame = new Frame();
			frame.setOffset(next);
			frames[0] = frame;
			return;
		}

		int i = 0;
		// Each entry is an offset relative to the end of the table. If the table holds fewer
		// entries than the frame count, the later slots take one fragment item each.
		while (stream.getPosition() < next && stream.getPosition() < stream.getLength())
		{
			// Frame Item Length + (sequence start - item[0])
			long pageOffset = readLength(stream) + next;

			// save offset
			Frame frame = new Frame();
			// Entries are relative to next; in the example above an entry of 0 gives 112, the
			// first item after the table.
			frame.setOffset(pageOffset);

			// A table with more entries than the declared frame count is rejected instead of
			// growing the array.
			if (i >= frames.length)
			{
				throw new ArgumentOutOfRangeException("Page index is out of range.");
			}
			frames[i++] = frame;
		}

		// Frames missing from the table follow the last located frame, one fragment item each.
		long itemOffset = next;
		// When some entries were read, the walk resumes after the item at the last located offset:
		// skip its tag, read its length, and add both four-byte fields, so an item at 200 with
		// length 50 gives 258. With no entries read, the walk starts at next.
		if (i > 0 && i < frames.length)
		{
			stream.setPosition(0);
			seekRelative(frames[i - 1].getOffset() + 4, stream);
			itemOffset = stream.getPosition() + 4 + readLength(stream);
		}
		// Each remaining slot takes the next item's start. The loop stops once an item would start
		// at or past the stream end, leaving the later slots null.
		while (i < frames.length && itemOffset < stream.getLength())
		{
			Frame frame = new Frame();
			frame.setOffset(itemOffset);
			frames[i++] = frame;

			stream.setPosition(0);
			seekRelative(itemOffset + 4, stream);
			itemOffset = stream.getPosition() + 4 + readLength(stream);
		}
	}

	@Override
	protected void loadRegion(Rectangle bounds, int frame, IPartialArgb32PixelLoader loader)
	{
		// Only a frame already decoded by readFrame into a RasterImage of file format 512 can be
		// served; anything else, including a frame never read, raises DataMismatchError.
		RasterImage image = TypeHelper.as(frames[frame].getValue(), RasterImage.class);
		if (image != null && image.getFileFormat() == 512L)
		{
			RasterImageLoadCache cache = RasterImageLoadCache.getInstance();
			int key = cache.hashCode() ^ image.hashCode();
			// The image is registered with the shared load cache under a key that mixes both hash
			// codes, before pixels are requested through that cache.
			cache.addReference(image, key);

			// The loader must also implement ISizeEstimator. Its estimate for one pixel sizes the
			// region the context grants, and bounds is split into tiles based on that region.
			int bytesPerPixel = (int)((ISizeEstimator)loader).estimateSize(1);
			Rectangle region = getContext().acquireProcessor(bytesPerPixel, bounds, this);
			try
			{
				Iterator<Rectangle> iterator = RectangleTiler.tileRectangle(bounds, region).iterator();
				try
				{
					while (iterator.hasNext())
					{
						Rectangle tile = iterator.next();
						cache.loadPartialPixels(image, tile, loader);
					}
				}
				finally
				{
					if (TypeHelper.implementsType(iterator, IDisposable.class)) { ((IDisposable)iterator).dispose(); }
				}
			}
			finally
			{
				// Released in finally, so a failing tile does not leave the processor held.
				getContext().releaseProcessor(this);
			}
		}
		else
		{
			throw new DataMismatchError("The data decoder is missing.");
		}
	}

	@Override
	protected void loadRegion(Rectangle bounds, int frame, IPartialRawDataLoader loader)
	{
		// The inherited usesRawData returns false, so the public loadRegion picks the ARGB
		// overload for this reader.
		throw new NotSupportedException();
	}

	@Override
	protected void readFrame(Stream stream /*Readable*/, int index, LoadOptions options)
	{
		// Absolute seek past the item tag; the item length is then read only to step over it, and
		// the frame's bytes start after it.
		stream.setPosition(0);

		// Reading starts from the TAG.
		seekRelative(frames[index].getOffset() + 4, stream);

		// reading compressed image start
		readLength(stream);

		IImageLoader loader = ImageLoadersRegistry.getFirstSupportedDescriptorByFileFormat(512L).createInstance();
		// The decoder shares this reader's memory context.
		if (TypeHelper.is(loader, PixelLoaderSource.class))
		{
			((PixelLoaderSource)loader).setContext(getContext());
		}

		// The copy runs to eight bytes before the stream end rather than to the item length, so
		// everything after this frame's item header, except the last eight bytes, goes to the
		// decoder.
		long length = stream.getLength() - stream.getPosition() - 8;

		StreamContainer target =  StreamCache.createStream(length);
		copyBytes(stream, target, length);

		RasterImage image = (RasterImage)loader.load(target, new LoadOptions());

		// The image keeps the cached stream as its source container and buffers through the shared
		// context.
		image.setSourceContainer(target);
		image.setBufferSettings(getContext(), false);

		// Any earlier decoded value is disposed only after the new image has loaded, so a failed
		// load leaves the old value in place.
		IDisposable disposable = TypeHelper.as(frames[index].getValue(), IDisposable.class);
		if (disposable != null)
		{
			disposable.dispose();
		}

		frames[index].setValue(image);
	}
}
