package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * Extracts metadata from a TIFF image.
 */
public class TiffHeader
{
	/**
	 * These constants make up the per-type size thresholds in the value-or-offset test below.
	 */
	private static final int ONE = 1;
	private static final int FOUR = 4;

	/**
	 * IFD and value offsets are added to this position, so a header embedded inside a larger
	 * stream still resolves correctly.
	 */
	private final long headerOffset;
	private long imageWidth;
	private long imageHeight;
	private double xResolution;
	private double yResolution;
	/**
	 * This default matches no supported photometric check, so an image without that tag is
	 * reported as unsupported.
	 */
	private int photometric = 0x7FFF;
	private int resolutionUnit = 2;
	private int compression = 1;
	private int planarConfig = 1;
	private int inkSet = 1;
	private int predictor = 1;
	private int extraSamples = 4;
	/**
	 * A one-element default keeps bitsPerSample[0] readable when the tag is absent.
	 */
	private int[] bitsPerSample = new int[1];

	/**
	 * Reads metadata from a TIFF image contained in a byte array.
	 * 
	 * @param blob
	 *            A byte array containing a complete TIFF image.
	 */
	public TiffHeader(byte[] blob)
	{
		this(new BinaryReader(new MemoryStream2(blob)));
	}

	/**
	 * Reads metadata from a TIFF image stream.
	 * 
	 * @param reader
	 *            A binary stream at the beginning of header of the TIFF image.
	 */
	public TiffHeader(BinaryReader reader)
	{
		this.headerOffset = reader.getStream().getPosition();
		readIfd(reader);
	}

	private void readIfd(BinaryReader reader)
	{
		// 0x4D4D selects big-endian. Every other value is read as little-endian.
		final boolean bigendian = reader.readShort() == (short) 0x4D4D;
		// If the value after the byte order mark is not 42, parsing stops and every field keeps
		// its default.
		if (((int) readInt(reader, bigendian) & 0xFFFF) != 42)
		{
			return;
		}
		long ifd = readUInt32(reader, bigendian);
		// The IFD offset is unsigned and relative to the header start, not the stream start.
		reader.getStream().setPosition(headerOffset + (long) (ifd & 0xFFFFFFFFL));
		int entries = readInt(reader, bigendian);
		long offset = reader.getStream().getPosition();

		// The entry count is treated as unsigned 16-bit, so 0xFFFF means 65535 entries, not -1.
		for (int i = 0; i < (entries & 0xFFFF); i++)
		{
			// Each entry is 12 bytes. Seeking to the saved offset resynchronises even if the
			// previous entry read fewer bytes or jumped elsewhere.
			reader.getStream().setPosition(offset);
			offset += 12;

			int tag = readInt(reader, bigendian);
			int type = readInt(reader, bigendian);
			long count = readUInt32(reader, bigendian);

			// If the data is more than 4 bytes, then the next four bytes are the offset.
			if ((((int) type & 0xFFFF) == 1 || ((int) type & 0xFFFF) == 2) && (long) (count & 0xFFFFFFFFL) > ONE * FOUR
					|| ((int) type & 0xFFFF) == 3 && (long) (count & 0xFFFFFFFFL) > ONE * 2
					|| ((int) type & 0xFFFF) == 4 && (long) (count & 0xFFFFFFFFL) > ONE * 1
					|| ((int) type & 0xFFFF) == 5)
			{
				// In this case the four value bytes hold an offset, so the reader follows it
				// before reading the value. Type 5 always takes this path.
				long val = readUInt32(reader, bigendian);
				reader.getStream().setPosition(headerOffset + (long) (val & 0xFFFFFFFFL));
			}

			switch (tag)
			{
				case 0x100:
					// Type 3 values use the short reader. All other types use the 32-bit reader.
					imageWidth = ((int) type & 0xFFFF) == 3 ? readInt(reader, bigendian) : readUInt32(reader, bigendian);
					break;
				case 0x101:
					imageHeight = ((int) type & 0xFFFF) == 3 ? readInt(reader, bigendian) : readUInt32(reader, bigendian);
					break;
				case 0x115:
					predictor = readInt(reader, bigendian);
					break;
				case 0x103:
					compression = (int) readInt(reader, bigendian) & 0xFFFF;
					break;
				case 0x106:
					photometric = (int) readInt(reader, bigendian) & 0xFFFF;
					break;
				case 0x128:
					resolutionUnit = (int) readInt(reader, bigendian) & 0xFFFF;
					break;
				case 0x11A:
					xResolution = readRational(reader, bigendian);
					break;
				case 0x11B:
					yResolution = readRational(reader, bigendian);
					break;
				case 0x14C:
					inkSet = (int) readInt(reader, bigendian) & 0xFFFF;
					break;
				case 0x14E:
					extraSamples = (int) readInt(reader, bigendian);
					break;
				case 0x11C:
					planarConfig = (int) readInt(reader, bigendian) & 0xFFFF;
					break;
				case 0x102:
					// Passes the entry count on. readIntArray may return fewer values than that.
					bitsPerSample = readIntArray(reader, bigendian, count);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Checks whether a TIFF image contained in a byte array has a header which claims that its format is TIFF.
	 * <p/>
	 * Note that this function only checks header of an image and does not guarantee that the rest of the image is valid
	 * and complete.
	 * 
	 * @param blob
	 *            An array containing a complete or partial TIFF image.
	 * @return <c>true</c> if the <paramref name="blob"/> has a valid TIFF header, <c>false</c> if not.
	 */
	public static boolean isValidHeader(byte[] blob)
	{
		// The temporary stream is disposed even if header checking throws.
		MemoryStream2 ms = new MemoryStream2(blob);
		try
		{
			return isValidHeader(ms);
		}
		finally
		{
			if (ms != null)
			{
				ms.dispose();
			}
		}
	}

	/**
	 * Checks whether a TIFF image contained in a stream has a header which claims that its format is TIFF.
	 * <p/>
	 * Note that this function only checks header of an image and does not guarantee that the rest of the image is valid
	 * and complete.
	 * 
	 * @param stream
	 *            A stream containing a complete or partial TIFF image at its cursor position.
	 * @return <c>true</c> if the <paramref name="stream"/> has a valid TIFF header, <c>false</c> if not.
	 */
	public static boolean isValidHeader(Stream stream)
	{
		// Reads two bytes and advances the caller's stream. Only the byte order mark is checked,
		// not the value 42.
		short freader = new BinaryStreamReader(stream).readInt16();
		return freader == 0x4949 || freader == 0x4D4D;
	}

	private static int readInt(BinaryReader reader, boolean bigendian)
	{
		int value = reader.readInt32();
		return !bigendian ? BitUtils.reverseUnsignedShort(value) : value;
	}

	private static long readUInt32(BinaryReader reader, boolean bigendian)
	{
		long value = reader.readLong();
		return !bigendian ? BitUtils.reverseBytes(value) : value;
	}

	private static int[] readIntArray(BinaryReader reader, boolean bigendian, long count)
	{
		final Stream stream = reader.getStream();
		// Caps the array at what the remaining bytes can supply. For example, a count of 1,000,000
		// with 12 bytes left yields 3 values.
		final long available = Math.max(0L, (stream.getLength() - stream.getPosition()) / 4);
		int[] value = new int[(int) Math.min(count & 0xFFFFFFFFL, available)];
		for (int i = 0; i < value.length; i++)
		{
			value[i] = readInt(reader, bigendian);
		}
		return value;
	}

	private static double readRational(BinaryReader reader, boolean bigendian)
	{
		final long num = readUInt32(reader, bigendian);
		final long den = readUInt32(reader, bigendian);
		// The division is done on longs before widening to double, so 7/2 gives 3.0. A zero
		// denominator yields 0.0 instead of throwing.
		return (den & 0xFFFFFFFFL) != 0L ? (num & 0xFFFFFFFFL) / (den & 0xFFFFFFFFL) : 0.0;
	}

	/**
	 * Gets the value of the width field in the header. If this field is missing or zero, 100 is returned.
	 * 
	 * @return An integer value.
	 */
	public int getWidth()
	{
		// Only the low 32 bits are used. A zero or missing width falls back to 100.
		return (imageWidth & 0xFFFFFFFFL) != 0L ? (int) (imageWidth & 0xFFFFFFFFL) : 100;
	}

	/**
	 * Gets the value of the height field in the header. If this field is missing or zero, 100 is returned.
	 * 
	 * @return An integer value.
	 */
	public int getHeight()
	{
		return (imageHeight & 0xFFFFFFFFL) != 0L ? (int) (imageHeight & 0xFFFFFFFFL) : 100;
	}

	/**
	 * Gets the value of the X resolution, computed by dividing the numerator of the rational field by its denominator.
	 * If this field is missing or invalid, then the default is zero.
	 * 
	 * @return A double value.
	 */
	public double getXResolution()
	{
		return xResolution;
	}

	/**
	 * Gets the value of the Y resolution, computed by dividing the numerator of the rational field by its denominator.
	 * If this field is missing or invalid, then the default is zero.
	 * 
	 * @return A double value.
	 */
	public double getYResolution()
	{
		return yResolution;
	}

	/**
	 * Checks whether this instance contains metadata values that are supported by this library.
	 * 
	 * @return <c>true</c> if this instance contains metadata required from a valid TIFF image in this library.
	 *         Otherwise, <c>false</c>.
	 */
	public boolean isSupported()
	{
		// Only resolution units 1, 2 and 3 are supported.
		if (resolutionUnit != 1 && resolutionUnit != 2 && resolutionUnit != 3)
		{
			// An unrecognised resolution unit rejects the image before any photometric checks run.
			return false;
		}
		// Unknown Photometric interpretations are not supported.
		return isBilevelOrGray() || isGrayOrPalette() || isRgbPalette() || isRgbSupported() || isCmykSupported();
	}

	private boolean isBilevelOrGray()
	{
		return (photometric == 0 || photometric == 1)
				&& ((bitsPerSample[0] & 0xFFFF) == 0 || (bitsPerSample[0] & 0xFFFF) == 1)
				// If the image data is compressed, it must be of any supported format.
				&& (compression == 1 || compression == 2 || compression == 3 || compression == 4 || compression == 5 || compression == 0x8005);
	}

	private boolean isGrayOrPalette()
	{
		return (photometric == 0 || photometric == 1)
				&& (((bitsPerSample[0] & 0xFFFF) == 4 || (bitsPerSample[0] & 0xFFFF) == 8 || (bitsPerSample[0] & 0xFFFF) == 16))
				// If the image data is compressed, it must be of any supported format.
				&& (compression == 1 || compression == 2 || compression == 0x8005);
	}

	private boolean isRgbPalette()
	{
		return photometric == 3
				&& (((bitsPerSample[0] & 0xFFFF) == 1 || (bitsPerSample[0] & 0xFFFF) == 4 || (bitsPerSample[0] & 0xFFFF) == 8))
				// If the image data is compressed, it must be of any supported format.
				&& (compression == 1 || compression == 5 || compression == 0x8005);
	}

	private boolean isRgbSupported()
	{
		return photometric == 2
				&& planarConfig == 1 && bitsPerSample.length == (predictor & 0xFFFF)
				// Bits per sample of all components of a pixel must be exactly the same, and either 8 or 16.
				&& isUniformBitDepth()
				// If the image data is compressed, it must be of any supported format.
				&& (compression == 1 || compression == 5 || compression == 6 || compression == 0x8005);
	}

	private boolean isCmykSupported()
	{
		return photometric == 5 && planarConfig == 1
				&& inkSet == 1 && extraSamples == 4
				// Bits per sample of all components of a pixel must be exactly the same, and either 8 or 16.
				&& bitsPerSample.length == (predictor & 0xFFFF) && isUniformBitDepth()
				// If the image data is compressed, it must be of any supported format.
				&& (compression == 1 || compression == 5 || compression == 6 || compression == 0x8005);
	}

	/**
	 * The first value must be 8 or 16, and every entry must equal the first. A single-entry array
	 * passes whenever its value is 8 or 16.
	 */
	private boolean isUniformBitDepth()
	{
		boolean result = (bitsPerSample[0] & 0xFFFF) == 8 || (bitsPerSample[0] & 0xFFFF) == 16;
		for (int i = 0; i < bitsPerSample.length; i++)
		{
			result = result && bitsPerSample[i] == bitsPerSample[0];
		}
		return result;
	}
}
