package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.ByteConverters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.StreamDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.results.RasterResult;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Thumbnail resource data: bounds, pixels and raw bytes.
 */
public class ThumbnailResource
{
	/**
	 * The version
	 */
	private final int version;

	/**
	 * The bits per pixel
	 */
	private final int bitsPerPixel;

	/**
	 * The bounds;
	 */
	private Rectangle2 bounds = new Rectangle2();

	/**
	 * The raw data.
	 */
	private byte[] rawData;

	/**
	 * The pixels, argb
	 */
	private int[] pixels;

	/**
	 * Default thumbnail: version 3, 24 bits per pixel, four pixels, the first opaque black and the
	 * rest opaque white. setPixelsAndBounds also builds rawData.
	 */
	public ThumbnailResource()
	{
		this.version = 3;
		this.bitsPerPixel = 24;
		Rectangle2 bounds = new Rectangle2(0, 0, 4, 1);
		int[] pixels = new int[bounds.getWidth() * bounds.getHeight()];
		pixels[0] = (int) 0xFF000000;

		pixels[1] = (int) 0xFFFFFFFF;
		pixels[2] = (int) 0xFFFFFFFF;
		pixels[3] = (int) 0xFFFFFFFF;

		this.setPixelsAndBounds(pixels, bounds);
	}

	/**
	 * Initializes a new instance of the ThumbnailResource class.
	 *
	 * @param rawData The raw data.
	 */
	public ThumbnailResource(byte[] rawData)
	{
		// Layout: version at 0, an int at 4 that is read and discarded, bounds at 8..23, bits per
		// pixel at 24, channel blocks from 28.
		this.version = ByteConverter.readInt(rawData, 0);
		ByteConverter.readInt(rawData, 4);
		
		this.bounds = ThumbnailResource.readBounds(rawData, 8);

		this.bitsPerPixel = ByteConverter.readInt(rawData, 24);

		int startPos = 28;
		// Five channel blocks are walked, but only indices 0..2 are decoded into pixels.
		int channelsCount = 5;
		final int area = ThumbnailResource.checkedArea(this.bounds);
		final byte[] channelA = new byte[area * 4];
		this.pixels = new int[area];
		for (int i = 0; i <= channelsCount - 1; i++)
		{
			int length = ByteConverter.readInt(rawData, startPos + 4);
			if (length == 0)
			{
				// skip an empty channel block
				startPos += 16 + 3 + 4 + 4 + 4;
			}
			else if (i <= channelsCount - 3)
			{
				int[] startPosByReference = new int[]{startPos};
				RasterResult<byte[], Rectangle2> channelBytes =
						ThumbnailResource.readChannel(rawData, length, startPosByReference);
				startPos = startPosByReference[0];
				final byte[] data = channelBytes.getData();
				final int channelLength = channelBytes.getBounds().getWidth() * channelBytes.getBounds().getHeight();
				// This keeps the copy below inside both channelA and the decoded data.
				if (channelLength > area || channelLength > data.length)
				{
					throw new ArgumentException2("Channel bounds exceed thumbnail bounds");
				}
				for (int j = 0; j < channelLength; j++)
				{
					// Channel i goes to byte 2 − i of each 4-byte pixel. For example, channel 0 of
					// pixel j lands at channelA[4j + 2].
					channelA[j * 4 + (2 - i)] = data[j];
				}
			}
			else
			{
				// A non-empty block that is not decoded is skipped by its prefix and length.
				startPos += 8 + length;
			}
		}

		// create array with copied all data
		startPos += 26;
		this.rawData = new byte[startPos];
		System.arraycopy(rawData, 0, this.rawData, 0, startPos);

		for (int i = 0; i < channelA.length; i++)
		{
			// opaque alpha
			if ((i % 4) == 3)
			{
				// Byte 3 of every pixel is forced to 255, so the pixels are opaque whatever the
				// input holds.
				channelA[i] = (byte) 255;
			}
		}

		ByteConverters.DEFAULT.bytesToInts(channelA, 0, this.pixels, 0, channelA.length);
	}

	/**
	 * Gets the pixels argb
	 */
	public final int[] getPixels()
	{
		return this.pixels;
	}

	/**
	 * Sets the pixels argb
	 *
	 * @param value
	 */
	public final void setPixels(int[] value)
	{
		this.pixels = value;
	}

	/**
	 * Gets the bounds
	 */
	public final Rectangle2 getBounds()
	{
		return this.bounds;
	}

	/**
	 * Gets the version.
	 */
	public final int getVersion()
	{
		return this.version;
	}

	/**
	 * Gets the raw length.
	 */
	public final int getRawLength()
	{
		return this.rawData.length;
	}

	/**
	 * Set pixels and bounds.
	 *
	 * @param pixels The pixels
	 * @param bounds The bounds
	 */
	public final void setPixelsAndBounds(int[] pixels, Rectangle2 bounds)
	{
		// The pixel count must equal the bounds area. rawData is rebuilt at once, so getRawData
		// always reflects the last call.
		if (bounds.getWidth() * bounds.getHeight() != pixels.length)
		{
			throw new ArgumentException2("Pixels array length must be equal to bounds area");
		}

		this.bounds = bounds.Clone();
		this.pixels = ArrayUtil.copyInts(pixels);
		this.serialize();
	}

	/**
	 * Gets the raw data.
	 *
	 * @return
	 */
	public final byte[] getRawData()
	{
		return this.rawData;
	}

	/**
	 * Read channel and bounds from raw data by position.
	 *
	 * @param data           The raw data.
	 * @param blockLength    Length of the block.
	 * @param currentLength The current position.
	 * @return Raster result with bounds and channel data bytes.
	 */
	private static RasterResult<byte[], Rectangle2> readChannel(
			byte[] data,
			int blockLength,
			int[] currentLength)
	{
		// A block has an 8-byte prefix (its length is the int at +4), then blockLength bytes of
		// body. The first 23 bytes of the body are a header: an int at +8, bounds at +12..+27, a
		// short at +28 and the compression flag at +30. Channel data starts at +31.
		final int bHeaderEnd = 23;
		if (blockLength < bHeaderEnd || currentLength[0] < 0
				|| (long) currentLength[0] + 8L + blockLength > data.length)
		{
			throw new ArgumentException2("Invalid thumbnail channel block length");
		}

		ByteConverter.readInt(data, currentLength[0] + 8);

		final Rectangle2 bounds = ThumbnailResource.readBounds(data, currentLength[0] + 12);
		
		ByteConverter.readShort(data, currentLength[0] + 28);
		final boolean compressed = Converter.toBoolean(Byte.valueOf(data[currentLength[0] + 30]));

		final int length = ThumbnailResource.checkedArea(bounds);
		final byte[] channelBytes = new byte[length];

		if (compressed)
		{

			// The compressed form skips width × 2 bytes before the encoded data; for width 4 that
			// is 8 bytes. Long arithmetic keeps a large width from wrapping the check.
			final long rowTableLength = (long) bounds.getWidth() * 2L;
			if (blockLength - bHeaderEnd - rowTableLength < 0)
			{
				throw new ArgumentException2("Invalid thumbnail channel block length");
			}
			final int blockLenght = blockLength - bHeaderEnd - (bounds.getWidth() * 2);

			final byte[] imgData = new byte[blockLenght];
			System.arraycopy(data, currentLength[0] + 8 + bHeaderEnd + (bounds.getWidth() * 2), imgData, 0, blockLenght);
			MemoryStream2 memoryStream = new MemoryStream2(imgData);
			ImageStream imageStream = new ImageStream(memoryStream);
			imageStream.setPosition(0L);
			StreamDecoder decoder = new StreamDecoder(imageStream, blockLenght);
			try
			{			
				// The decoder fills exactly area bytes from the remaining block bytes.
				decoder.decode(channelBytes, 0, length);
			}
			finally
			{
				decoder.close();
			}
			// Both branches advance past the 8-byte prefix and the whole body, whatever was
			// consumed.
			currentLength[0] += 8 + blockLength;
		}
		else
		{
			// Uncompressed data may be shorter than the area. Any bytes not copied stay zero.
			if (blockLength - bHeaderEnd > length)
			{
				throw new ArgumentException2("Invalid thumbnail channel block length");
			}
			System.arraycopy(data, currentLength[0] + 8 + bHeaderEnd, channelBytes, 0, blockLength - bHeaderEnd);
			currentLength[0] += 8 + blockLength;
		}

		return new RasterResult<byte[], Rectangle2>(channelBytes, bounds);
	}

	/**
	 * Split pixels to three channels of bytes R and etc
	 *
	 * @return The channels array
	 */
	private byte[][] splitChannels()
	{
		// Red, green and blue come from bits 16–23, 8–15 and 0–7; alpha is dropped. pixels must
		// not be longer than the bounds area.
		byte[][] channels = new byte[3][];
		Rectangle2 bounds = this.bounds;
		int length = bounds.getWidth() * bounds.getHeight();
		for (int i = 0; i < 3; i++)
		{
			channels[i] = new byte[length];
		}

		int[] pixels = this.getPixels();
		for (int i = 0; i < pixels.length; i++)
		{
			channels[0][i] = (byte) ((this.pixels[i] >> 16) & 0xff);
			channels[1][i] = (byte) ((this.pixels[i] >> 8) & 0xff);
			channels[2][i] = (byte) (this.pixels[i] & 0xff);
		}

		return channels;
	}

	/**
	 * Prepare raw data for save.
	 */
	private void serialize()
	{
		MemoryStream2 memoryStream = new MemoryStream2();
		ImageStream stream = new ImageStream(memoryStream, true);
		try
		{

			// This mirrors the reader. The int at offset 4 is written as 0 here and filled in
			// below.
			int startPosition = (int) stream.getPosition();
			stream.write(ByteConverter.toBytes(this.version));

			stream.write(ByteConverter.toBytes(0));

			this.writeBounds(stream);

			stream.write(ByteConverter.toBytes(this.bitsPerPixel));

			byte[][] channelBytes = this.splitChannels();

			Rectangle2 b = this.bounds;
			int byteLength = b.getWidth() * b.getHeight();
			// The 23 header bytes are an int 8 (4), bounds (16), a short 8 (2) and a compression
			// byte of 0. For a 4×1 thumbnail the block length is 27.
			int blockLength = byteLength + 10 + 13;
			for (int i = 0; i < 3; i++)
			{
				stream.write(ByteConverter.toBytes(1));
				stream.write(ByteConverter.toBytes(blockLength));
				stream.write(ByteConverter.toBytes(8));
				this.writeBounds(stream);
				stream.write(ByteConverter.toBytes((short) 8));
				stream.write(new byte[]{0});
				stream.write(channelBytes[i]);
			}

			// Two zero-filled 31-byte blocks stand for channels 3 and 4. The reader sees a length
			// of 0 and skips each one.
			byte[] last = new byte[31];
			for (int i = 0; i < 2; i++)
			{
				stream.write(last);
			}
			// These 22 bytes plus the 4 written after endPosition make the 26 trailing bytes that
			// the reader keeps.
			stream.write(new byte[22]);

			int endPosition = (int) stream.getPosition();
			// blockLen excludes the final 4 bytes. It goes into the int at offset 4, which the
			// reader discards.
			int blockLen = endPosition - startPosition;

			stream.write(new byte[4]);

			// go back and fill in the block length
			stream.setPosition(startPosition + 4L);
			stream.write(ByteConverter.toBytes(blockLen));

			this.rawData = stream.toBytes();
		}
		finally
		{
			stream.close();
		}
	}

	/**
	 * Reads four ints at the position and builds the bounds from them.
	 *
	 * @param arr      The raw data.
	 * @param position Position of the first int in the array
	 * @return Rectangle2 built from the four values
	 */
	private static Rectangle2 readBounds(byte[] arr, int position)
	{
		int top = ByteConverter.readInt(arr, position);
		int left = ByteConverter.readInt(arr, position + 4);

		int bottom = ByteConverter.readInt(arr, position + 8);
		int right = ByteConverter.readInt(arr, position + 12);
				
		// The values are stored as top, left, bottom, right. For example, 0, 0, 1, 4 gives
		// Rectangle2(0, 0, 1, 4).
		return new Rectangle2(top, left, bottom - top, right - left);
	}

	/**
	 * Gets the pixel count of the bounds, requiring non-negative sizes whose
	 * argb byte count fits in an array.
	 *
	 * @param bounds The bounds.
	 * @return The number of pixels.
	 */
	private static int checkedArea(Rectangle2 bounds)
	{
		// The × 4 check covers the argb buffer the constructor allocates. For example, 30000 ×
		// 30000 is 9.0e8 pixels, or 3.6e9 bytes, which is rejected.
		long area = (long) bounds.getWidth() * bounds.getHeight();
		if (bounds.getWidth() < 0 || bounds.getHeight() < 0 || area * 4L > Integer.MAX_VALUE)
		{
			throw new ArgumentException2("Invalid thumbnail bounds");
		}

		return (int) area;
	}

	/**
	 * Write top, left, bottom, right
	 *
	 * @param stream The stream.
	 */
	private void writeBounds(ImageStream stream)
	{
		// The order matches readBounds: top, left, bottom, right.
		Rectangle2 bounds = this.bounds;
		stream.write(ByteConverter.toBytes(bounds.getTop()));
		stream.write(ByteConverter.toBytes(bounds.getLeft()));

		stream.write(ByteConverter.toBytes(bounds.getBottom()));
		stream.write(ByteConverter.toBytes(bounds.getRight()));
	}
}
