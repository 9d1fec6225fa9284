/*
 * Locates, reads and writes a device independent bitmap whose header, colour table and pixel bits
 * sit at offsets inside an enclosing record. When reading, an instance checks that each region
 * fits within recordSize, seeks to the header, picks a core or info header by its size field, then
 * seeks to the bits. When writing, computeLayout runs first to populate the dib and derive
 * offsets; writeBitmap then uses them to emit distances, header, colours and bits in that order.
 */
package com.belvovio.signature.internal.wmf.io;

import com.belvovio.signature.internal.core.api.imaging.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfBitmapBaseHeader;
import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfBitmapCoreHeader;
import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfBitmapInfoHeader;
import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.api.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.core.api.imaging.internal.diagnostics.Debug;
import com.belvovio.signature.internal.wmf.internal.io.WmfDibStreams;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Reads and writes a device independent bitmap stored at offsets inside a record.
 */
public class DibRecord
{
	/**
	 * Absolute stream position of the record start; headerOffset and bitsOffset are added to it to
	 * form seek targets.
	 */
	private final long baseOffset;
	/**
	 * Record length in bytes. readBitmap measures the remainder against baseOffset + recordSize,
	 * and checkRange rejects regions that end past it.
	 */
	private final int recordSize;
	private final int headerOffset;
	/**
	 * Byte count from headerOffset that spans the header and the colour table together;
	 * readBitmapData subtracts the header bytes from it to get the table length.
	 */
	private final int colorsSize;
	private final int bitsOffset;
	private final int bitsSize;
	/**
	 * Controls how the colour table length is rounded down: 0 to a multiple of 4, 1 to an even
	 * count, and any other value reads no colour bytes.
	 */
	private final int padMode;

	public DibRecord(long baseOffset, int recordSize, int headerOffset, int colorsSize, int bitsOffset, int bitsSize, int padMode)
	{
		this.baseOffset = baseOffset;
		this.recordSize = recordSize;
		this.headerOffset = headerOffset;
		this.colorsSize = colorsSize;
		this.bitsOffset = bitsOffset;
		this.bitsSize = bitsSize;
		this.padMode = padMode;
	}

	/**
	 * Returns null when the record has no colour region, after skipping to the record end. It also
	 * returns null when the stream already sits exactly at the end.
	 */
	public WmfDeviceIndependentBitmap readBitmap(BinaryReader reader)
	{
		// Bytes left in the record from the current position; for example, baseOffset 100,
		// recordSize 60 and position 130 give 30.
		int remainder = (int)(baseOffset + recordSize - reader.getStream().getPosition());
		if (remainder > 0)
		{
			if (colorsSize > 0)
				return readBitmapData(reader);
			// Skips the unread remainder relative to the current position (origin 1), so the next
			// read starts at the record end.
			reader.getStream().seek(remainder, 1);
		}
		else if (remainder < 0)
			throw new EmfException("Read more bytes than the object size.");
		return null;
	}

	/**
	 * Computes the offsets and sizes used to write the bitmap; the results are
	 * returned through the one-element arrays.
	 */
	public static void computeLayout(int startOffset, WmfDeviceIndependentBitmap dib, int[] headerOffset, int[] headerSize, int[] bitsOffset, int[] bitsSize)
	{
		// A null bitmap yields zero offsets and sizes, consistent with writeBitmap, which writes
		// nothing for null.
		if (dib == null)
		{
			headerOffset[0] = 0;
			headerSize[0] = 0;
			bitsOffset[0] = 0;
			bitsSize[0] = 0;
		}
		else
		{
			// Header, colour data and pixel bytes must be populated before their sizes are taken.
			// They are parsed from the stream form or from the cached image, and the temporary
			// stream is disposed even if parsing throws.
			if (dib.getCachedImage() == null)
			{
				Stream stream = WmfDibStreams.toStream(dib);
				try
				{
					WmfDibStreams.readBitmap(dib, stream);
				}
				finally
				{
					stream.dispose();
				}
			}
			else
				WmfDibStreams.parseCachedImage(dib);

			// The header starts at startOffset plus DataArrayCodec.padding for a step of 4. The
			// bits start after header and colours with the same padding applied; a 40-byte header
			// with 1024 colour bytes gives headerSize 1064.
			headerOffset[0] = startOffset + DataArrayCodec.padding(startOffset, 4);
			headerSize[0] = dib.getHeader().getHeaderSize();
			if (dib.getColorsData() != null)
				headerSize[0] += dib.getColorsData().length;

			bitsOffset[0] = headerOffset[0] + headerSize[0] + DataArrayCodec.padding(headerOffset[0] + headerSize[0], 4);
			bitsSize[0] = dib.getAData().length;
		}
	}

	public static void writeBitmap(BinaryWriter writer, WmfDeviceIndependentBitmap dib, int headerOffset, int bitsOffset)
	{
		if (dib == null)
			return;

		// The value passed is headerOffset minus 8 minus the current position; with headerOffset
		// 40 and position 20 it is 12. It is computed before any header bytes are written.
		DataArrayCodec.writeDistance(writer, headerOffset - (8 + (int)writer.getStream().getPosition()));

		WmfBitmapInfoHeader infoHeader = TypeHelper.tryCast(dib.getHeader(), WmfBitmapInfoHeader.class);
		if (infoHeader != null)
		{
			writer.writeInt32(infoHeader.getHeaderSize()); /* biSize */
			writer.writeInt32(infoHeader.getWidth()); /* biWidth */
			writer.writeInt32(infoHeader.getHeight()); /* biHeight */
			writer.writeInt16(infoHeader.getPlanes()); /* biPlanes */
			writer.writeInt16(infoHeader.getBitCount()); /* biBitCount */
			writer.writeInt32(infoHeader.getCompression()); /* biCompression */
			// biSizeImage is written as the length of the pixel array rather than the stored image
			// size, so it matches the bits written below.
			writer.writeInt32(dib.getAData().length); /* biSizeImage */
			writer.writeInt32(infoHeader.getXPelsPerMeter()); /* XPelsPerMeter */
			writer.writeInt32(infoHeader.getYPelsPerMeter()); /* YPelsPerMeter */
			writer.writeInt32(infoHeader.getColorUsed()); /* ColorUsed */
			writer.writeInt32(infoHeader.getColorImportant()); /* ColorImportant */
		}
		else
		{
			// A header that is neither the info nor the core form is rejected with
			// ArgumentException after the first distance has already been written.
			WmfBitmapCoreHeader coreHeader = TypeHelper.tryCast(dib.getHeader(), WmfBitmapCoreHeader.class);
			if (coreHeader == null)
				throw new ArgumentException("WmfBitmapCoreHeader is null", "dib.Header");

			writer.writeInt32(coreHeader.getHeaderSize()); /* headerSize */
			writer.writeInt16(coreHeader.getWidth()); /* width */
			writer.writeInt16(coreHeader.getHeight()); /* height */
			writer.writeInt16(coreHeader.getPlanes()); /* planes */
			writer.writeInt16(coreHeader.getBitCount()); /* bitCount */
		}
		if (dib.getColorsData() != null)
			writer.writeBytes(dib.getColorsData(), 0, dib.getColorsData().length);

		// Computed after header and colours are written, so this distance depends on those bytes
		// having been emitted first.
		DataArrayCodec.writeDistance(writer, bitsOffset - (8 + (int)writer.getStream().getPosition()));
		if (dib.getAData() != null)
			writer.writeBytes(dib.getAData(), 0, dib.getAData().length);
	}

	/**
	 * Reads the header, optional colour table and bits at their record offsets. The stream is left
	 * just after the bits, not at the record end.
	 */
	private WmfDeviceIndependentBitmap readBitmapData(BinaryReader reader)
	{
		WmfDeviceIndependentBitmap result = null;

		// Both regions must lie inside the record before any seek. The header region is checked
		// with colorsSize because that size covers header and colours together.
		checkRange(headerOffset, colorsSize);
		checkRange(bitsOffset, bitsSize);

		long pos = baseOffset + headerOffset;
		// Origin 0 seeks to an absolute position, so the result does not depend on where the
		// caller left the stream.
		reader.getStream().seek(pos, 0);

		int dataSize;

		WmfBitmapBaseHeader header;

		int headerSize = reader.readInt32();
		// A size field of 12 selects the core header with 16-bit dimensions. Any other value is
		// read in the 40-byte info layout with 32-bit width and height.
		if (headerSize == 12)
		{
			WmfBitmapCoreHeader coreHeader = new WmfBitmapCoreHeader();
			header = coreHeader;

			coreHeader.setHeaderSize(headerSize);
			coreHeader.setWidth(reader.readInt16());
			coreHeader.setHeight(reader.readInt16());
			coreHeader.setPlanes(reader.readInt16());
			coreHeader.setBitCount(reader.readInt16());

			// Bits per row are rounded up to a 32-bit boundary, turned into bytes, then multiplied
			// by the absolute height. Width 10, 1 plane and 24 bits give 271 & ~31 = 256 bits, or
			// 32 bytes per row; height -5 then gives 160.
			dataSize = (((coreHeader.getWidth() * coreHeader.getPlanes() * coreHeader.getBitCount() + 31) & ~31) >> 3) * Math.abs(coreHeader.getHeight());
		}
		else
		{
			WmfBitmapInfoHeader infoHeader = new WmfBitmapInfoHeader();
			header = infoHeader;

			infoHeader.setHeaderSize(headerSize);
			infoHeader.setWidth(reader.readInt32());
			infoHeader.setHeight(reader.readInt32());
			infoHeader.setPlanes(reader.readInt16());
			infoHeader.setBitCount(reader.readInt16());
			infoHeader.setCompression(reader.readInt32());
			infoHeader.setImageSize(reader.readInt32());
			infoHeader.setXPelsPerMeter(reader.readInt32());
			infoHeader.setYPelsPerMeter(reader.readInt32());
			infoHeader.setColorUsed(reader.readInt32());
			infoHeader.setColorImportant(reader.readInt32());

			// Compression 0, 3 and 11 derive the size from the dimensions; any other compression
			// uses the header's image size.
			switch (infoHeader.getCompression())
			{
				// BI_RGB, BI_BITFIELDS and BI_CMYK: size follows from the dimensions
				case 0:
				case 3:
				case 11:
					dataSize = (((infoHeader.getWidth() * infoHeader.getPlanes() * infoHeader.getBitCount() + 31) & ~31) >> 3) * Math.abs(infoHeader.getHeight());
					break;

				default:
					dataSize = infoHeader.getImageSize();
					break;
			}
		}

		byte[] colors = null;

		// Colour bytes are what remains of colorsSize after the header just read; colorsSize 1064
		// with a 40-byte header leaves 1024. Three bytes or fewer leave colors null.
		int cbColors = colorsSize - (int)(reader.getStream().getPosition() - (baseOffset + headerOffset));
		if (cbColors > 3)
		{
			int l = 0;
			if (padMode == 0)
				l = cbColors & ~3;
			else if (padMode == 1)
				l = cbColors & ~1;

			// The count read is cbColors rounded down according to padMode, so with padMode 0 a
			// cbColors of 1026 reads 1024.
			colors = reader.readBytes(l);
		}

		pos = baseOffset + bitsOffset;
		reader.getStream().seek(pos, 0);
		byte[] bits = reader.readBytes(bitsSize);
		// A mismatch between bitsSize and the computed size is only reported through
		// Debug.assertTrue; the bits array still holds bitsSize bytes.
		Debug.assertTrue(bitsSize == dataSize, StringFormatter.join(new String[] { "cbBits != dataLen: ", IntParser.intToString(bitsSize), " != ", IntParser.intToString(dataSize) }));

		result = new WmfDeviceIndependentBitmap();
		result.setHeader(header);
		result.setColorsData(colors);
		result.setAData(bits);

		return result;
	}

	private void checkRange(int offset, int size)
	{
		// The sum is widened to long so that offsets near the int limit cannot wrap to a small
		// value and pass the check.
		if (offset < 0 || size < 0 || (long)offset + size > recordSize)
			throw new EmfException("Bitmap data lies outside the object.");
	}

}
