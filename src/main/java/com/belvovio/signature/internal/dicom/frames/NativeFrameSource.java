/*
 * Locates and decodes native pixel-data frames, each at an offset followed by an eight-byte tag
 * and length header. readFrameTable builds the offsets from an offset table when its length is
 * non-zero, otherwise by walking frames one after another. It then shrinks the frame count to the
 * number it found. readFrame decodes a frame straight from the shared stream with the registry
 * loader for file format 8, and loadRegion serves rectangles of the decoded image as ARGB pixels
 * or, in raw mode, as raw data.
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
import com.belvovio.signature.internal.c.a.i.internal.pixels.RectangleTiler;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageLoadCache;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.c.a.i.internal.loadoptions.ExtendedLoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.ColorModelException;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.sizing.ISizeEstimator;
import com.belvovio.signature.internal.bundled.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;
import java.util.Iterator;

// Native (Pixel data, image/s)
public class NativeFrameSource extends DicomFrameSource
{
	/**
	 * Set by the caller through setRawMode. It decides which loadRegion overload the inherited
	 * public loadRegion calls and which loader argument must be non-null.
	 */
	private boolean rawMode;

	public NativeFrameSource(DicomImageInfo info)
	{
		super(info);
	}

	@Override
	public boolean usesRawData()
	{
		return rawMode;
	}

	public final void setRawMode(boolean value)
	{
		rawMode = value;
	}

	@Override
	public void readFrameTable(Stream stream /*Readable*/)
	{
		stream.setPosition(0);
		seekRelative(imageInfo.getOffset() + 4, stream);

		int frameCount = imageInfo.getNumberOfFrames() == 0 ? 1 : imageInfo.getNumberOfFrames();
		// Same bound as the encapsulated reader: zero declared frames means one, and more than one
		// needs four bytes per frame left in the stream.
		if (frameCount < 0 || (frameCount > 1 && frameCount > (stream.getLength() - stream.getPosition()) / 4))
		{
			throw new ArgumentOutOfRangeException("Number of frames is out of range.");
		}

		frames = new Frame[frameCount];
		// start is taken before readLength advances the stream, so it is the position just after
		// the length field. next is the end of the table and equals start when the table is empty.
		long start = stream.getPosition() + 4;
		long next = start + readLength(stream);

		if (frames.length == 1)
		{
			Frame frame = new Frame();
			frame.setOffset(next);
			frames[0] = frame;
			return;
		}

		int i = 0;
		// An empty table means the first frame begins right after it.
		if (next == start)
		{
			Frame frame = new Frame();
			frame.setOffset(next);
			frames[i++] = frame;

			// No frame table: walk the frames one after another.
			while (i < frames.length && stream.getPosition() < stream.getLength())
			{
				// Skip the previous frame's tag, read its length and move past it: a frame at 300
				// with length 1000 gives the next frame at 1308. The walk stops once the stream is
				// exhausted.
				seekTo(frames[i - 1].getOffset() + 4, stream); // 4 = attribute length
				int length = readLength(stream);
				next = stream.getPosition() + length;
				if (length < 0)
				{
					throw new ArgumentOutOfRangeException("Frame offset is out of range.");
				}

				long pageOffset = next;
				frame = new Frame();
				frame.setOffset(pageOffset);
				frames[i] = frame;

				i++;
			}
		}
		else
		{
			while (stream.getPosition() < next && stream.getPosition() < stream.getLength())
			{
				// Frame Item Length + (sequence start - item[0])
				long pageOffset = readLength(stream) + next;
				// Table entries are relative to next, the end of the table.
				Frame frame = new Frame();
				frame.setOffset(pageOffset);
				if (i >= frames.length)
				{
					throw new ArgumentOutOfRangeException("Page index is out of range.");
				}
				frames[i++] = frame;
			}
		}

		// When fewer frames were located than declared, the array and the image info count shrink
		// to the number found, but never below one. With 5 declared and 3 found, both become 3.
		if (i < imageInfo.getNumberOfFrames())
		{
			int count = Math.max(1, i);
			frames = Arrays.copyOf(frames, count);
			imageInfo.setNumberOfFrames(count);

			// Keep at least one frame item.
			if (frames[0] == null)
			{
				// Reached only when no entry was read at all, so the single remaining frame starts
				// at next.
				Frame frame = new Frame();
				frame.setOffset(next);
				frames[0] = frame;
			}
		}
	}

	@Override
	protected void loadRegion(Rectangle bounds, int frame, IPartialArgb32PixelLoader loader)
	{
		RasterImage image = TypeHelper.as(frames[frame].getValue(),RasterImage.class);
		// Only an image decoded by readFrame with file format 8 can be served; otherwise
		// DataMismatchError is thrown.
		if (image != null && image.getFileFormat() == 8L)
		{
			RasterImageLoadCache cache = RasterImageLoadCache.getInstance();
			int key = cache.hashCode() ^ image.hashCode();
			cache.addReference(image, key);

			// The loader must also implement ISizeEstimator; one pixel's estimate sizes the
			// granted region that bounds is tiled against.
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
		RasterImage image = TypeHelper.as(frames[frame].getValue(), RasterImage.class);
		if (image != null && image.getFileFormat() == 8L)
		{
			// Bytes per pixel round up from the raw format's bits, so 12 bits give 2 and 24 give
			// 3; this value sizes the processor region.
			int bytesPerPixel = TypeHelper.castToInt(Math.ceil(image.getRawDataSettings().getPixelDataFormat().getBitsPerPixel() / 8.0));
			Rectangle region = getContext().acquireProcessor(bytesPerPixel, bounds, this);
			try
			{
				Iterator<Rectangle> iterator = RectangleTiler.tileRectangle(bounds, region).iterator();
				while (iterator.hasNext())
				{
					Rectangle tile = iterator.next();

					// Each tile is read with the image's own raw data settings; unlike the ARGB
					// path, this does not go through the load cache.
					image.loadRawData(tile, image.getRawDataSettings(), loader);
				}
			}
			finally
			{
				getContext().releaseProcessor(this);
			}
		}
		else
		{
			throw new DataMismatchError("The data decoder is missing.");
		}
	}

	@Override
	protected void readFrame(Stream stream /*Readable*/, int index, LoadOptions options)
	{
		Frame f = frames[index];

		// Absolute seek past the tag and length at the frame offset; the decoder reads from this
		// position.
		seekTo(f.getOffset() + 4 + 4, stream);

		IImageLoader loader = ImageLoadersRegistry.getFirstSupportedDescriptorByFileFormat(8L).createInstance();
		if (TypeHelper.is(loader, PixelLoaderSource.class))
		{
			((PixelLoaderSource)loader).setContext(getContext());
		}

		// The shared stream is wrapped directly rather than copied, so decoding reads from the
		// position set above.
		final StreamContainer bmp = new StreamContainer(stream);

		RasterImage image = null;

		try
		{
			ExtendedLoadOptions options2 = new ExtendedLoadOptions();
			// The first attempt uses flagged extended options.
			options2.setFlagged(true);
			image = TypeHelper.as(loader.load(bmp, options2), RasterImage.class);
		}
		catch (ColorModelException e)
		{
			// retry with an offset chosen by the photometric interpretation
			ExtendedLoadOptions bmpOptions = new ExtendedLoadOptions();
			// On a color model error, the load is retried with an offset chosen from the
			// photometric interpretation: RGB uses 4, MONOCHROME2 uses 0, YBR_PARTIAL_420 uses 1,
			// and any other value keeps a new ExtendedLoadOptions' defaults.
			String pi = imageInfo.getPhotoInterpretation();

			if (pi.equals("RGB"))
			{
				bmpOptions.setOffset(4);
			}
			else if (pi.equals("MONOCHROME2"))
			{
				bmpOptions.setOffset(0);
			}
			else if (pi.equals("YBR_PARTIAL_420"))
			{
				bmpOptions.setOffset(1);
			}

			image = TypeHelper.as(loader.load(bmp, bmpOptions), RasterImage.class);
		}
		finally
		{
			// The slot is updated only when an attempt produced an image. If the retry also
			// throws, the exception propagates and the slot keeps its old value.
			if (image != null)
			{
				image.setBufferSettings(getContext(), false);

				frames[index].setValue(image);
			}
		}
	}
}
