/*
 * Holds a thumbnail as 32-bit ARGB pixels and writes it as a record with type code 1036. When
 * format is 0 the image goes out as raw color planes; otherwise it goes out as JPEG data.
 * beforeWrite checks pixel count, plane count and bit depth, and writeBody then emits the
 * writeHeader fields followed by the image bytes. encodeImage produces a fresh JPEG on every call
 * unless cached mode has stored one in cachedData, which onNormalMode clears.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BaseRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.BufferPool;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ImageFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.mathutil.MathHelper2;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.JpegOptions2;

public class ThumbnailResource extends BaseRecord {

	private int format;

	private int width;
	private int height;

	private short bitsPerPixel;
	private short planes;

	private int[] pixels;
	private JpegOptions2 colorSpace = new JpegOptions2();

	/**
	 * Non-null only between onCachedMode, when format is 1, and onNormalMode. While it is null,
	 * encodeImage runs the encoder on every call.
	 */
	private byte[] cachedData;
	/**
	 * Bytes that getDataSize reserves for the fields writeHeader emits ahead of the image data.
	 */
	private final static int headerSize = 28;

	public ThumbnailResource()
	{
		this.bitsPerPixel = 24;
		this.planes = 1;

		this.setFlags((short)1036);
	}

	public JpegOptions2 getColorSpace() {
		return this.colorSpace;
	}

	public void setColorSpace(JpegOptions2 colorSpace) {
		this.colorSpace = colorSpace;
	}

	public int getFormat() {
		return this.format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public int getWidth() {
		return this.width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return this.height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getRowSize()
	{
		// Rounds each row up to a multiple of 4 bytes. A width of 10 at 24 bits gives (240 + 31) /
		// 32 * 4 = 32 bytes rather than 30.
		return (this.width * this.bitsPerPixel + 31) / 32 * 4;
	}

	public int getImageSize()
	{
		return this.getRowSize() * this.height * this.planes;
	}

	public int getStoredSize()
	{
		// For any format other than 0 this calls encodeImage, which is a full JPEG encode unless
		// cachedData is set.
		return (this.format == 0) ? this.getImageSize() : this.encodeImage().length;
	}

	public short getBitsPerPixel() {
		return this.bitsPerPixel;
	}

	public void setBitsPerPixel(short bitsPerPixel) {
		this.bitsPerPixel = bitsPerPixel;
	}

	public short getPlanes() {
		return this.planes;
	}

	public void setPlanes(short planes) {
		this.planes = planes;
	}

	public int[] getPixels() {
		return this.pixels;
	}

	public void setPixels(int[] pixels) {
		this.pixels = pixels;
	}

	public Color2[] getPixelColors()
	{
		return ColorConversion.toColors(this.pixels);
	}

	public void setPixelColors(Color2[] value)
	{
		this.pixels = ColorConversion.toArgb(value);
	}

	@Override
	public int getDataSize()
	{
		// The encoded length is measured only when format is exactly 1. Other values count three
		// bytes per pixel without row padding, so a 10 by 4 thumbnail gives 28 + 120 = 148.
		int size = headerSize;

		if (this.format == 1)
		{
			byte[] compressedData = this.encodeImage();
			size += compressedData.length;
		}
		else
		{
			size += this.width * this.height * 3;
		}

		return size;
	}

	@Override
	public int getBodyLength()
	{
		return 5;
	}

	@Override
	public void beforeWrite()
	{
		// A null pixel array counts as zero pixels, so a 0 by 0 thumbnail passes, while 10 by 4
		// needs exactly 40 pixels.
		final int pixelCount = this.pixels == null ? 0 : this.pixels.length;

		if (this.width * this.height != pixelCount)
		{
			throw new ImageFormatException("The multiplication of width and height properties should correspond to the thumbnail data size.", this);
		}

		if (this.planes != 1)
		{
			throw new ImageFormatException("Only single plane is supported.", this);
		}

		if (this.bitsPerPixel != 24)
		{
			throw new ImageFormatException("Only 24 bits per pixel is supported.", this);
		}
	}

	@Override
	protected void writeBody(DataWriter writer)
	{
		// Format 0 writes uncompressed planes in red, green, blue order, and every other format
		// value takes the JPEG branch.
		if (this.format == 0)
		{
			// headers
			this.writeHeader(writer);

			// split pixels into separate color planes
			final int bufferBandSize = this.width * this.height * 3;
			BitReader buffer = BufferPool.rent(bufferBandSize);
			try {
				// When the pooled buffer is exactly the requested size, red byte i goes to i,
				// green to i plus the pixel count and blue to i plus twice the pixel count. The
				// buffer is then written in one call.
				if (buffer.getSize() == bufferBandSize)
				{
					// fill out all planes in a single run
					int planeLen = this.pixels.length;
					int offsetB = planeLen * 2;
					for (int i = 0; i < this.pixels.length; i++)
					{
						int pixel = this.pixels[i];
						byte r = (byte) ((pixel >> 16) & 255);
						byte g = (byte) ((pixel >> 8) & 255);
						byte b = (byte) (pixel & 255);

						buffer.setByte(i, r);
						buffer.setByte(i + planeLen, g);
						buffer.setByte(i + offsetB, b);
					}

					buffer.writeTo(writer.getBaseStream());
				}
				else
				{
					// fill out pixels plane-by-plane; the buffer position carries over between planes
					int s = 0;
					// Chunked path: s keeps the fill position across all three planes, and the
					// buffer is flushed whenever it fills. For 5 pixels and a 4-byte buffer, the
					// flushes are 4, 4 and 4 bytes, then 3 bytes below.
					for (int i = 0, left = this.pixels.length; left > 0; )
					{
						int scan = MathHelper2.min(left, (buffer.getSize() - s));
						left -= scan;
						while (scan-- > 0)
						{
							byte r = (byte) (this.pixels[i++] >> 16 & 255);
							buffer.setByte(s++, r);
						}

						if (s == buffer.getSize())
						{
							buffer.writeTo(writer.getBaseStream());
							s = 0;
						}
					}
					for (int i = 0, left = this.pixels.length; left > 0; )
					{
						int scan = MathHelper2.min(left, (buffer.getSize() - s));
						left -= scan;
						while (scan-- > 0)
						{
							byte g = (byte) (this.pixels[i++] >> 8 & 255);
							buffer.setByte(s++, g);
						}

						if (s == buffer.getSize())
						{
							buffer.writeTo(writer.getBaseStream());
							s = 0;
						}
					}
					for (int i = 0, left = this.pixels.length; left > 0; )
					{
						int scan = MathHelper2.min(left, (buffer.getSize() - s));
						left -= scan;
						while (scan-- > 0)
						{
							byte b = (byte) (this.pixels[i++] & 255);
							buffer.setByte(s++, b);
						}

						if (s == buffer.getSize())
						{
							buffer.writeTo(writer.getBaseStream());
							s = 0;
						}
					}

					buffer.writeTo(writer.getBaseStream(), 0, s);
				}
			}
			finally {
				// Released in finally so the buffer goes back to the pool even if a write throws.
				BufferPool.release(buffer);
			}
		}
		else
		{
			// do::Compress
			byte[] compressedData = this.encodeImage();

			// headers
			this.writeHeader(writer);

			// do::Write
			writer.write(compressedData);
		}
	}

	@Override
	protected void onCachedMode()
	{
		if (this.format == 1)
		{
			// Encoding once here lets getDataSize, getStoredSize and writeBody share one result
			// instead of each running the encoder.
			this.cachedData = this.encodeImage();
		}

		super.onCachedMode();
	}

	@Override
	protected void onNormalMode()
	{
		this.cachedData = null;

		super.onNormalMode();
	}

	protected void writeHeader(DataWriter writer)
	{
		writer.write(ByteConverter.toBytes(this.format));
		writer.write(ByteConverter.toBytes(this.width));
		writer.write(ByteConverter.toBytes(this.height));
		writer.write(ByteConverter.toBytes(this.getRowSize()));
		writer.write(ByteConverter.toBytes(this.getImageSize()));
		// The stored size is the padded raw size for format 0 and the JPEG length otherwise, so
		// this line can trigger an encode.
		writer.write(ByteConverter.toBytes(this.getStoredSize()));
		writer.write(ByteConverter.toBytes(this.bitsPerPixel));
		writer.write(ByteConverter.toBytes(this.planes));
	}

	private byte[] encodeImage()
	{
		// A fresh encode is returned but not kept, because only onCachedMode fills cachedData.
		byte[] data = this.cachedData;
		if (data == null)
		{
			// do::Save
			MemoryStream2 output = new MemoryStream2();
			try {
				JpegImage2 jpg = new JpegImage2(this.colorSpace, this.width, this.height);
				try {
					jpg.setPreserveSource(true);
					jpg.saveArgb32Pixels(jpg.getBounds(), this.pixels);
					jpg.save(output);
				}
				finally {
					jpg.close();
				}

				data = output.toArray();
			}
			finally {
				output.dispose();
			}
		}

		return data;
	}
}
