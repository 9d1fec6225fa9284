/*
 * Reads, checks, edits and writes the headers of a bitmap: a 14-byte file header followed by a DIB
 * header whose size field (12, 16, 40, 64, 108 or 124) picks how it is parsed. readImage peeks
 * that size, reads the matching number of bytes, parses them and hands both headers to validate,
 * which throws in strict mode or returns false in tolerant mode. Changing width, height, bit count
 * or data offset raises a dirty flag, and getFileSize, getImageSize and save then recompute image
 * and file size through updateImageSize before using them. save validates the current headers and
 * writes them from the start of the stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.PixelBuffers;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.StreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.BitmapTypeNames;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.bmp.BitmapInfoHeader2;
import com.belvovio.signature.internal.c.a.pd.internal.bmp.BitmapV4Header2;
import com.belvovio.signature.internal.c.a.pd.internal.bmp.BitmapV5Header2;
import com.belvovio.signature.internal.c.a.pd.internal.bmp.ImageHeader;

public class EntityData
{

	/**
	 * Final, so other code here assigns this header's fields one by one instead of replacing the
	 * object.
	 */
	private final BitmapFileHeader fileHeader = new BitmapFileHeader();
	private BitmapInfoHeader2 dibHeader;
	/**
	 * Set when a size-affecting value changes; updateImageSize clears it after recomputing image
	 * size and file size.
	 */
	private boolean dirty;

	/**
	 * Only the argument's header size is read, never its other values: null or 40 gives a default
	 * header, while 108 and 124 each get a freshly created header of the matching kind.
	 */
	public EntityData(BitmapInfoHeader2 dibHeader)
	{
		if (dibHeader != null && (dibHeader.getHeaderSize() & 4294967295L) != 40)
		{
			if ((dibHeader.getHeaderSize() & 4294967295L) == 108)
			{
				this.dibHeader = BitmapV4Header2.createExtended();
			}
			if ((dibHeader.getHeaderSize() & 4294967295L) == 124)
			{
				this.dibHeader = new BitmapV5Header2();
			}
			return;
		}
		this.dibHeader = BitmapInfoHeader2.createDefault();
	}

	public EntityData()
	{
		this.dibHeader = BitmapInfoHeader2.createDefault();
	}

	public EntityData(EntityData source)
	{
		{
			fileHeader.dataOffset = source.fileHeader.dataOffset;
			fileHeader.fileSize = source.fileHeader.fileSize;
			fileHeader.reserved1 = source.fileHeader.reserved1;
			fileHeader.reserved2 = source.fileHeader.reserved2;
			fileHeader.type = source.fileHeader.type;
			// The DIB header object is shared with source rather than duplicated, so the setters
			// below write each value back into that same object, and later edits through either
			// instance are seen by both.
			dibHeader = source.dibHeader;
			if (dibHeader == null)
			{
				dibHeader = BitmapInfoHeader2.createDefault();
			}
			dibHeader.setColorsImportant(source.dibHeader.getColorsImportant());
			dibHeader.setColorsUsed(source.dibHeader.getColorsUsed());
			dibHeader.setCompression(source.dibHeader.getCompression());
			dibHeader.setHeight(source.dibHeader.getHeight());
			dibHeader.setImageSize(source.dibHeader.getImageSize());
			dibHeader.setPlanes(source.dibHeader.getPlanes());
			dibHeader.setWidth(source.dibHeader.getWidth());
			dibHeader.setHorizontalResolution(source.dibHeader.getHorizontalResolution());
			dibHeader.setVerticalResolution(source.dibHeader.getVerticalResolution());
			dibHeader.setBitsPerPixel(source.dibHeader.getBitsPerPixel());
			dibHeader.setHeaderSize(source.dibHeader.getHeaderSize());
			dirty = source.dirty;
		}
	}

	// Checks whether the stream holds readable and valid bitmap headers.
	public static boolean isValid(DataWriter stream)
	{
		// Rewinds so the check starts at offset 0; the position is not restored afterwards and
		// stays wherever reading stopped.
		stream.seekBegin();
		return readImage(stream, true) != null;
	}

	/**
	 * In tolerant mode every failure yields null; otherwise a short read or failed check throws
	 * BitmapException. On success the stream sits after the DIB header, or after the masks when
	 * readMasks consumed them.
	 */
	private static ReadResult readImage(DataWriter stream, boolean tolerant)
	{
		ReadResult result = null;
		boolean success = true;
		BitmapFileHeader bmphdr = new BitmapFileHeader();
		{
			byte[] buf = new byte[2];
			int len = stream.read(buf);
			if (len != 2)
			{
				if (tolerant)
				{
					return null;
				}
				throw new BitmapException(
						StringUtils.format(
								"Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes",
								new Object[] { 14, len }));
			}
			// a bitmap array header precedes the file header
			if ((ByteReader.readUInt16(buf, 0) & 65535) == 16706)
			{
				// Together with the two bytes already read this passes 14 bytes, and structSize
				// records them so validate can subtract them when it computes the palette size.
				skipCoreHeader(stream);
				bmphdr.setStructSize(14);
			}
			else
			{
				// Steps back over the two peeked bytes so they are read again as the file header's
				// type field.
				stream.setPosition(stream.getPosition() - 2);
			}
			buf = new byte[14];
			len = stream.read(buf);
			if (len != 14)
			{
				if (!tolerant)
				{
					throw new BitmapException(
							StringUtils.format(
									"Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes",
									new Object[] { 14, len }));
				}
				success = false;
			}
			if (success)
			{
				// Little-endian layout of the 14-byte file header: type at 0, fileSize at 2, two
				// reserved words at 6 and 8, pixel data offset at 10.
				bmphdr.type = ByteReader.readUInt16(buf, 0);
				bmphdr.fileSize = ByteReader.readUInt32(buf, 2);
				bmphdr.reserved1 = ByteReader.readUInt16(buf, 6);
				bmphdr.reserved2 = ByteReader.readUInt16(buf, 8);
				bmphdr.dataOffset = ByteReader.readUInt32(buf, 10);
				long size;

				// Peeks the first DIB header field, its own size, then restores the position so
				// the full header is read from its start.
				long curPos = stream.getPosition();
				buf = new byte[4];
				stream.read(buf);
				size = ByteReader.readUInt32(buf, 0);
				stream.setPosition(curPos);
				switch ((int) size)
				{
					case 12:
						buf = new byte[12];
						break;

					case 16:
						buf = new byte[16];
						break;

					case 40:
						buf = new byte[40];
						break;

					case 64:
						buf = new byte[64];
						break;

					case 108:
						buf = new byte[108];
						break;

					case 124:
						buf = new byte[124];
						break;

					default:
						buf = new byte[40];
						break;
				}
				len = stream.read(buf);
				// For a size not listed in the switch, the 40-byte buffer can never return that
				// many bytes, so such headers always fail here.
				if (len != (size & 4294967295L))
				{
					if (!tolerant)
					{
						throw new BitmapException(
								StringUtils.format(
										"Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes",
										new Object[] { 40, len }));
					}
					success = false;
				}
				if (success)
				{
					BitmapInfoHeader2 dibHeader;
					switch ((int) size)
					{
						case 16:
						case 64:
							dibHeader = ImageHeader.parse(buf);
							break;

						case 12:
							dibHeader = BitmapInfoHeader2.fromBytes(buf);
							break;

						case 40:
							dibHeader = BitmapInfoHeader2.fromBytes(buf);
							// The one-element array lets readMasks hand back a replacement file
							// header, which is taken from bfhRef[0] afterwards.
							BitmapFileHeader[] bfhRef = new BitmapFileHeader[] { bmphdr };
							BitmapInfoHeader2.readMasks(dibHeader, bfhRef, stream);
							bmphdr = bfhRef[0];
							break;

						case 108:
							dibHeader = BitmapV4Header2.parseExtended(buf);
							break;

						case 124:
							dibHeader = new BitmapV5Header2(buf);
							break;

						default:
							dibHeader = BitmapInfoHeader2.fromBytes(buf);
							bfhRef = new BitmapFileHeader[] { bmphdr };
							BitmapInfoHeader2.readMasks(dibHeader, bfhRef, stream);
							bmphdr = bfhRef[0];
							break;
					}
					if (validate(bmphdr, dibHeader, tolerant))
					{
						result = new ReadResult();
						result.copyHeaderTo(bmphdr);
						result.setDib(dibHeader);
					}
				}
			}
		}
		return result;
	}

	private static boolean validate(BitmapFileHeader bmphdr, BitmapInfoHeader2 dibHeader, boolean tolerant)
	{
		// With compression 3 and a 40-byte header, the three masks checked here cause compression
		// to be reset to 0 so the data is handled as uncompressed; this changes the caller's
		// header object.
		if (dibHeader.getCompression() == 3 && dibHeader.getHeaderSize() == 40)
		{
			int[] masks = dibHeader.getMasks();
			if (masks[0] == -65536 && masks[1] == -16711936 && masks[2] == -16776961)
			{
				dibHeader.setCompression(0L);
			}
		}
		boolean result = true;
		// Headers of 12, 16 or 64 bytes count as core headers and skip the file size check below.
		boolean isCoreHeader = (dibHeader.getHeaderSize() & 4294967295L) == 12 || (dibHeader.getHeaderSize() & 4294967295L) == 64 || (dibHeader.getHeaderSize() & 4294967295L) == 16;
		if (dibHeader.getWidth() < 0)
		{
			if (!tolerant)
			{
				throw new BitmapException("The width should be positive.");

			}
			result = false;
		}
		if (result)
		{
			long expect;
			// palette bytes between the headers and the pixel data
			expect = dibHeader.getHeaderSize();
			// Space left between headers and pixels must be a non-negative multiple of 4. With
			// structSize 0, a 40-byte header and dataOffset 1078: 1078 - (14 + 0 + 40) = 1024,
			// which passes; dataOffset 56 leaves 2 and fails.
			int palSize = (int) (bmphdr.dataOffset & 4294967295L) - (int) (14 + bmphdr.getStructSize() + (expect & 4294967295L));
			if ((palSize % 4) != 0 || palSize < 0)
			{
				if (!tolerant)
				{
					throw new BitmapException(
							StringUtils.format(
									"The bitmap bits offset value is invalid. The difference is {0} bytes, and should be divisible by 4",
									new Object[] { ((bmphdr.dataOffset & 4294967295L) - 14L & 4294967295L) + 40L }));
				}
				result = false;
			}
			if (result)
			{
				// CORE bitmap headers contain no fileSize field
				// thus the check is not needed
				if (!isCoreHeader && (bmphdr.fileSize & 4294967295L) < (bmphdr.dataOffset & 4294967295L))
				{
					if (!tolerant)
					{
						throw new BitmapException(
								StringUtils.format(
										"The bitmap file size value is less than bitmap bits offset value. The read bitmap file size value is {0} bytes, read bits offset value is {1} bytes.",
										new Object[] { bmphdr.fileSize, bmphdr.dataOffset }));
					}
					result = false;
				}
				if (result)
				{
					// Accepts only the six type values listed in the error message below.
					if ((bmphdr.type & 65535) != 19778 && (bmphdr.type & 65535) != 16706 && (bmphdr.type & 65535) != 18755 && (bmphdr.type & 65535) != 20547 && (bmphdr.type & 65535) != 17225 && (bmphdr.type & 65535) != 21584)
					{
						if (!tolerant)
						{
							TextBuilder2 message = new TextBuilder2();
							message.append(StringUtils.format("The bitmap type is invalid. The read value is {0}. The supported values are: ", new Object[] { bmphdr.type }));
							message.append(StringUtils.format("Bitmap = {0} in decimal or 0x{0:X} in hex,", new Object[] { 19778 }));
							message.append(StringUtils.format("Bitmap Array = {0} in decimal or 0x{0:X} in hex,", new Object[] { 16706 }));
							message.append(StringUtils.format("Color Icon = {0} in decimal or 0x{0:X} in hex,", new Object[] { 18755 }));
							message.append(StringUtils.format("Color Pointer = {0} in decimal or 0x{0:X} in hex,", new Object[] { 20547 }));
							message.append(StringUtils.format("Icon = {0} in decimal or 0x{0:X} in hex,", new Object[] { 17225 }));
							message.append(StringUtils.format("Pointer = {0} in decimal or 0x{0:X} in hex.", new Object[] { 21584 }));
							throw new BitmapException(message.toString());
						}
						result = false;
					}
					if (result)
					{
						if (result)
						{
							// Compression 2 with 4 bits per pixel or compression 1 with 8 bits per
							// pixel marks run-length data, whose stored size cannot be predicted
							// from the stride, so the size check is skipped.
							boolean isRle = (dibHeader.getCompression() & 4294967295L) == 2 && (dibHeader.getBitsPerPixel() & 65535) == 4 || (dibHeader.getCompression() & 4294967295L) == 1 && (dibHeader.getBitsPerPixel() & 65535) == 8;
							if (!isRle)
							{
								int size = getStride(dibHeader) * MathUtils.align(dibHeader.getHeight());
								// A stored size is rejected only when it is non-zero, differs from
								// the estimate, is not a multiple of 4 and still differs after
								// rounding down to one. With an estimate of 1200: 1202 rounds down
								// to 1200 and passes, 1210 rounds to 1208 and fails, 1300 is a
								// multiple of 4 and passes.
								if ((dibHeader.getImageSize() & 4294967295L) > 0 && size != (dibHeader.getImageSize() & 4294967295L) && ((dibHeader.getImageSize() & 4294967295L) % 4 & 4294967295L) != 0 && size != ((dibHeader.getImageSize() & 4294967295L) - ((dibHeader.getImageSize() & 4294967295L) % 4 & 4294967295L) & 4294967295L & 4294967295L))
								{
									if (!tolerant)
									{
										throw new BitmapException(
												StringUtils.format(
														"The estimated and read bitmap raw data size are different. The estimated value is {0} bytes, the read value is {1} bytes.",
														new Object[] { size, dibHeader.getImageSize() }));
									}
									result = false;
								}
							}
							// Header size must be one of the six known sizes, even though the
							// error message names only 40.
							if (result)
							{
								// CORE or INFO or V4 or V5 or OS/2 16x16 or OS/2 64x64 bitmap headers
								if ((dibHeader.getHeaderSize() & 4294967295L) != 40 && (dibHeader.getHeaderSize() & 4294967295L) != 108 && (dibHeader.getHeaderSize() & 4294967295L) != 124 && (dibHeader.getHeaderSize() & 4294967295L) != 12 && (dibHeader.getHeaderSize() & 4294967295L) != 64 && (dibHeader.getHeaderSize() & 4294967295L) != 16)
								{
									if (!tolerant)
									{
										throw new BitmapException(
												StringUtils.format(
														"The bitmap header size is invalid. Expected value equal to {0} bytes but read value equal to {1} bytes.",
														new Object[] { 40, dibHeader.getHeaderSize() }));
									}
									result = false;
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	public BitmapFileHeader getFileHeader()
	{
		return fileHeader;
	}

	public BitmapInfoHeader2 getDibHeader()
	{
		return dibHeader;
	}

	public int getType()
	{
		return fileHeader.type & 65535;
	}

	public void setType(int value)
	{
		fileHeader.type = value;
	}

	/**
	 * Recomputes lazily, so the returned size matches the current width, height, bit count and
	 * data offset.
	 */
	public long getFileSize()
	{
		if (dirty)
		{
			updateImageSize();
		}
		return fileHeader.fileSize;
	}

	public long getDataOffset()
	{
		return fileHeader.dataOffset;
	}

	public void setDataOffset(long value)
	{
		fileHeader.dataOffset = value;
		dirty = true;
	}

	public int getWidth()
	{
		return dibHeader.getWidth();
	}

	public void setWidth(int value)
	{
		if (dibHeader.getWidth() != value)
		{
			dibHeader.setWidth(value);
			dirty = true;
		}
	}

	public int getHeight()
	{
		return dibHeader.getHeight();
	}

	public void setHeight(int value)
	{
		if (dibHeader.getHeight() != value)
		{
			dibHeader.setHeight(value);
			dirty = true;
		}
	}

	public int getBitCount()
	{
		return dibHeader.getBitsPerPixel();
	}

	public void setBitCount(int value)
	{
		if ((dibHeader.getBitsPerPixel() & 65535) != (value & 65535))
		{
			dibHeader.setBitsPerPixel(value);
			dirty = true;
		}
	}

	public long getCompression()
	{
		return dibHeader.getCompression() & 4294967295L;
	}

	/**
	 * Compression, resolution and color count setters leave the dirty flag unchanged, since none
	 * of them enter the size calculation.
	 */
	public void setCompression(long value)
	{
		dibHeader.setCompression(value);
	}

	public long getImageSize()
	{
		if (dirty)
		{
			updateImageSize();
		}
		return dibHeader.getImageSize();
	}

	public int getXPelsPerMeter()
	{
		return dibHeader.getHorizontalResolution();
	}

	public void setXPelsPerMeter(int value)
	{
		dibHeader.setHorizontalResolution(value);
	}

	public int getYPelsPerMeter()
	{
		return dibHeader.getVerticalResolution();
	}

	public void setYPelsPerMeter(int value)
	{
		dibHeader.setVerticalResolution(value);
	}

	public long getClrUsed()
	{
		return dibHeader.getColorsUsed();
	}

	public void setClrUsed(long value)
	{
		dibHeader.setColorsUsed(value);
	}

	public long getClrImportant()
	{
		return dibHeader.getColorsImportant();
	}

	public void setClrImportant(long value)
	{
		dibHeader.setColorsImportant(value);
	}

	public int getStrideValue()
	{
		return getStride(dibHeader);
	}

	private static int getStride(BitmapInfoHeader2 dibHeader)
	{
		// Row bytes rounded up to a multiple of 4. For width 10 at 24 bits: (240 + 31) / 32 = 8
		// words, giving 32 bytes per row.
		return (4 * ((dibHeader.getWidth() * (dibHeader.getBitsPerPixel() & 65535) + 31) / 32));
	}

	private static void skipCoreHeader(DataWriter stream)
	{
		stream.setPosition(stream.getPosition() + 12);
	}

	public PixelDataFormat2 getPixelFormat()
	{
		PixelDataFormat2 fmt;
		switch (getBitCount())
		{
			case 1:
				fmt = PixelDataFormat2.getRgbIndexed1Bpp();
				break;

			case 2:
				fmt = PixelDataFormat2.getRgbIndexed2Bpp();
				break;

			case 4:
				fmt = PixelDataFormat2.getRgbIndexed4Bpp();
				break;

			case 8:
				fmt = PixelDataFormat2.getRgbIndexed8Bpp();
				break;

			case 16:
				// 16-bit data is reported as 565 only when the masks match exactly; any other
				// 16-bit header is treated as 555.
				fmt = hasRgb565Masks() ? PixelDataFormat2.getRgb16Bpp565() : PixelDataFormat2.getRgb16Bpp555();
				break;

			case 24:
				fmt = PixelDataFormat2.getRgb24Bpp();
				break;

			case 32:
				fmt = PixelDataFormat2.getRgb32Bpp();
				break;

			default:
				throw new NotSupportedException(StringUtils.join(new String[] { "The ", BitmapTypeNames.getName(getBitCount()), " is not supported." }));
		}
		return fmt;
	}

	public boolean isRle()
	{
		// Same run-length rule as in validate, read through the public getters.
		return (getCompression() == 2 && (getBitCount() & 65535) == 4 || getCompression() == 1 && (getBitCount() & 65535) == 8);
	}

	public final boolean isCompressed()
	{
		return PixelBuffers.isCompressed(getCompression());
	}

	public void setDefaults()
	{
		if (dibHeader == null)
		{
			dibHeader = BitmapInfoHeader2.createDefault();
		}
		// Offset 54 is the 14-byte file header plus a 40-byte DIB header, with no palette in
		// between.
		setType(19778);
		fileHeader.dataOffset = 54L;
		dibHeader.setWidth(0);
		dibHeader.setHeight(0);
		dibHeader.setBitsPerPixel(32);
		setCompression(0L);
		dibHeader.setHorizontalResolution(0);
		dibHeader.setVerticalResolution(0);
		dibHeader.setColorsImportant(0);
		dibHeader.setColorsUsed(0);
		dibHeader.setPlanes(1);
		// These resolution calls replace the zero values set a few lines above.
		dibHeader.setHorizontalResolution(TypeHelper.toInt(MathUtils.convertDpi(3779.527559055118)));
		dibHeader.setVerticalResolution(TypeHelper.toInt(MathUtils.convertDpi(3779.527559055118)));
		// Recomputes image and file size from the zero width and height and clears the dirty flag.
		updateImageSize();
	}

	public void load(DataWriter stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}
		stream.setPosition(0);
		// Strict mode means invalid input throws instead of returning null; the parsed DIB header
		// then replaces the current one.
		ReadResult read = readImage(stream, false);
		if (read != null)
		{
			read.getHeader().copyFrom(fileHeader);
			dibHeader = read.getDib();
		}
	}

	public void save(DataWriter stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}
		if (dirty)
		{
			updateImageSize();
		}
		// Strict validation throws before anything is written, so invalid headers never reach the
		// stream; it may still reset compression on dibHeader as validate does.
		validate(fileHeader.copy(), dibHeader, false);
		// Locking the stream's sync root keeps the seek and all header writes together against
		// other users of the same stream.
		synchronized (stream.getSyncRoot())
		{
			stream.setPosition(0);
			StreamWriter writer = new StreamWriter(stream);
			writer.write(fileHeader.type);
			writer.write(fileHeader.fileSize);
			writer.write(fileHeader.reserved1);
			writer.write(fileHeader.reserved2);
			writer.write(fileHeader.dataOffset);
			BitmapInfoHeader2.writeHeader(stream, dibHeader);
		}
	}

	public boolean hasRgb565Masks()
	{
		// Masks are checked only for compression 3 or 6; a V4 header supplies them through its
		// mask getters, while other headers supply the masks array in red, green, blue order.
		if ((dibHeader.getCompression() & 4294967295L) == 3 || (dibHeader.getCompression() & 4294967295L) == 6)
		{
			int redMask;
			int greenMask;
			int blueMask;
			BitmapV4Header2 v4header = TypeHelper.tryCast(dibHeader, BitmapV4Header2.class);
			if (v4header != null)
			{
				redMask = v4header.getRedMask();
				greenMask = v4header.getGreenMask();
				blueMask = v4header.getBlueMask();
			}
			else
			{
				int[] masks = dibHeader.getMasks();
				redMask = masks[0];
				greenMask = masks[1];
				blueMask = masks[2];
			}
			return redMask == 0xF800 && greenMask == 0x07E0 && blueMask == 0x001F;
		}
		return false;
	}

	private void updateImageSize()
	{
		// Image size is the stride times the height, passed through MathUtils.align; the file size
		// adds the data offset, kept to 32 bits. An aligned size of 320 with offset 54 gives a
		// file size of 374.
		int imageSize = MathUtils.align(getStrideValue() * getHeight());
		fileHeader.fileSize = (imageSize & 4294967295L) + (getDataOffset() & 4294967295L) & 4294967295L;
		dibHeader.setImageSize(imageSize & 4294967295L);
		dirty = false;
	}

	/**
	 * Holds the file header and parsed DIB header that readImage returns together when validation
	 * passes.
	 */
	private static class ReadResult
	{
		private final BitmapFileHeader header = new BitmapFileHeader();
		private BitmapInfoHeader2 dib;

		public BitmapFileHeader getHeader()
		{
			return header;
		}

		public void copyHeaderTo(BitmapFileHeader target)
		{
			target.copyFrom(header);

		}
		public BitmapInfoHeader2 getDib()
		{
			return dib;
		}

		public void setDib(BitmapInfoHeader2 dib)
		{
			this.dib = dib;
		}
	}}
