/*
 * Base class for readers that locate and decode the frames of DICOM pixel data. create picks a
 * subclass from the transfer syntax kind. readFrameTable fills the frames array with each frame's
 * stream offset. loadFrame then decodes one frame into its Frame slot, and loadRegion streams a
 * rectangle of a decoded frame to a caller's loader. The calls must come in that order for a given
 * frame. The MemoryScope context is passed on to the loaders the subclasses create, and static
 * helpers read four-byte lengths, seek with range checks and copy bytes between streams.
 */
package com.belvovio.signature.internal.dicom.frames;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.bundled.graphics.imaging.fileformats.dicom.DicomImage;
import com.belvovio.signature.internal.bundled.graphics.imaging.fileformats.dicom.DicomImageInfo;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.array.BitConverter;
import com.belvovio.signature.internal.c.a.i.internal.dicom3.TransferSyntax;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public abstract class DicomFrameSource extends DisposableObject implements PixelLoaderSource
{
	/**
	 * Set by the caller through setContext. Subclasses use it to acquire and release a processor
	 * region in loadRegion and pass it on to decoders in readFrame, so it must be set before
	 * either runs.
	 */
	private MemoryScope context;

	protected final DicomImageInfo imageInfo;
	/**
	 * Allocated by readFrameTable with one slot per frame. Each slot holds that frame's offset
	 * and, after loadFrame, its decoded value.
	 */
	protected Frame[] frames;

	protected DicomFrameSource(DicomImageInfo imageInfo)
	{
		this.imageInfo = imageInfo;
	}

	/**
	 * With false, the public loadRegion always uses the ARGB pixel loader and rawDataLoader may be
	 * null; subclasses can override this.
	 */
	public boolean usesRawData() { return false; }

	@Override
	public final MemoryScope getContext()
	{
		return context;
	}

	@Override
	public final void setContext(MemoryScope value)
	{
		context = value;
	}

	protected final int getPixelStride()
	{
		// Bytes per pixel from whole bytes per sample times samples. For example, 16 bits with 3
		// samples gives 2 * 3 = 6, and 12 bits rounds down to 1 byte per sample.
		return  ((imageInfo.getBitsAllocated() >> 3) * imageInfo.getSamplesPerPixel());
	}

	public static DicomFrameSource create(DicomImageInfo info)
	{
		TransferSyntax ts = info.getTransferSyntax();
		// Kinds 0 to 3 map to the raw, native, encapsulated and RLE readers; any other kind throws
		// NotSupportedException naming the syntax.
		switch (ts.getKind())
		{
			case 0 :
				return new RawFrameSource(info);
			case 1 :
				return new NativeFrameSource(info);
			case 2 :
				return new EncapsulatedFrameSource(info);
			case 3 :
				return new RleFrameSource(info);
		}
		throw new NotSupportedException(StringFormatter.format("This format:'{0}', is not supported", new Object[]{ts.getName()}));
	}

	public final void loadRegion(Rectangle bounds, int frame, IPartialArgb32PixelLoader pixelLoader, IPartialRawDataLoader rawDataLoader)
	{
		// Only the loader matching usesRawData is checked for null and used; the other argument is
		// ignored.
		if (usesRawData()) {
            if (rawDataLoader == null) {
                throw new ArgumentNullException("rawDataLoader");
            }
            loadRegion(bounds, frame, rawDataLoader);
        } else {
            if (pixelLoader == null) {
                throw new ArgumentNullException("pixelLoader");
            }
            loadRegion(bounds, frame, pixelLoader);
        }
	}

	protected abstract void loadRegion(Rectangle bounds, int frame, IPartialArgb32PixelLoader loader);

	protected abstract void loadRegion(Rectangle bounds, int frame, IPartialRawDataLoader loader);

	public final void disposeFrame(int index)
	{
		// The frame's decoded contents are released, but the slot and its offset stay, so
		// loadFrame can decode the same index again.
		Frame toDispose = frames[index];
		if (toDispose != null)
		{
			toDispose.dispose();
		}
	}

	public final void loadFrame(DicomImage image, Stream stream, int index, LoadOptions options)
	{
		// readFrame must leave a Frame in this slot, so readFrameTable has to have run first. A
		// decoded Image is tagged with the owning DicomImage.
		readFrame(stream, index, options);
		Object value = frames[index].getValue();
		if (value instanceof Image)
		{
			((Image) value).setTag(image);
		}
	}

	protected abstract void readFrame(Stream stream, int index, LoadOptions options);

	public abstract void readFrameTable(Stream stream);

	@Override
	protected void releaseManagedResources()
	{
		// frames is still null if readFrameTable never ran, and slots can be null when a table
		// walk stopped early.
		if (frames != null)
		{
			for (Frame frame : frames)
			{
				if (frame != null)
				{
					frame.dispose();
				}
			}
		}
		super.releaseManagedResources();
	}

	protected static int readLength(Stream stream)
	{
		// Reads four bytes at the current position and converts them with BitConverter; the stream
		// advances by the bytes read.
		byte[] buffer = new byte[4];
		stream.read(buffer, 0, buffer.length);
		return BitConverter.toInt32(buffer, 0);
	}

	protected static void seekRelative(long offset, Stream stream)
	{
		// A zero offset returns without the range check that seekTo performs.
		if (offset == 0)
		{
			return;
		}

		seekTo(stream.getPosition() + offset, stream);
	}

	protected static void seekTo(long value, Stream stream)
	{
		// Position equal to the stream length is allowed; anything outside 0..length throws
		// OverflowException.
		if (value < 0 || value > stream.getLength())
		{
			throw new OverflowException("The stream position is out of range.");
		}

		if (stream.getPosition() != value)
		{
			stream.setPosition(value);
		}
	}

	protected static void copyBytes(Stream source, StreamContainer target, long count)
	{
		long bufferSize = 8192;

		// The end is clamped to the stream length, so a count past the end copies only the bytes
		// that remain.
		long end = Math.min(source.getPosition() + count, source.getLength());
		byte[] buffer = new byte[((int) bufferSize)];
		while (source.getPosition() < end)
		{
			bufferSize = (source.getPosition() + bufferSize < count) ? bufferSize : end - source.getPosition();
			if (bufferSize != buffer.length)
			{
				buffer = new byte[((int) bufferSize)];
			}

			source.read(buffer, 0, buffer.length);
			target.write(buffer, 0, buffer.length);
		}
	}
}
