package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.errors3.WrappedException;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pixels2.RasterImage2;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Holds the JFIF APP0 fields: density units, X and Y density, version, and an optional
 * uncompressed RGB thumbnail.
 */
public final class JfifHeader
{
	/**
	 * The five signature bytes, including the terminating zero, that follow the segment length.
	 */
	static final byte[] JFIF_SIGNATURE = new byte[] { (byte)0x4A, (byte)0x46, (byte)0x49, (byte)0x46, (byte)0x00 };

	private RasterImage2 thumbnail;
	private short version = 0x0102;
	private byte densityUnits;
	private short xDensity;
	private short yDensity;

	/** 
	 Initializes a new instance of the JfifHeader class.
	*/
	public JfifHeader()
	{
		this.thumbnail = null;
	}

	public final byte getDensityUnits()
	{
		return this.densityUnits;
	}
	public final void setDensityUnits(byte value)
	{
		this.densityUnits = value;
	}

	public final RasterImage2 getThumbnail()
	{
		return this.thumbnail;
	}
	public final void setThumbnail(RasterImage2 value)
	{
		// Any previous thumbnail that is disposable is released before the new value is checked;
		// passing null just clears the thumbnail.
		IDisposable disposable = TypeHelper.safeCast(this.thumbnail, IDisposable.class) ;
		if (disposable != null)
			disposable.dispose();

		RasterImage2 image = value;
		if (image != null)
		{
			// Thumbnail width and height are each stored in a single byte.
			if (image.getHeight() > 255 || image.getWidth()> 255)
				throw new WrappedException("Thumbnail width or height cannot be over 255 pixels.");

			// The 16-bit segment length counts 16 fixed bytes plus 3 bytes per pixel, so at most
			// (65535 - 16) / 3 = 21839 pixels fit. An 85x85 thumbnail (7225 pixels) passes; a
			// 150x150 one (22500 pixels) fails.
			if (image.getWidth()* image.getHeight() * 3 + 16 > 65535)
				throw new WrappedException("Thumbnail data cannot be over 21839 pixels. Please, consider smaller thumbnail image.");
		}

		this.thumbnail = value;
	}

	public final void setVersion(short value)
	{
		this.version = value;
	}

	public final short getXDensity()
	{
		return this.xDensity;
	}
	public final void setXDensity(short value)
	{
		this.xDensity = value;
	}

	public final short getYDensity()
	{
		return this.yDensity;
	}
	public final void setYDensity(short value)
	{
		this.yDensity = value;
	}

	/** 
	 Reads the specified segment.
	 
	 @param reader The stream reader.
	 @return The JFIF header, or null if the segment is not a JFIF segment.
	*/
	public static JfifHeader read(BufferedStreamReader reader)
	{
		int segmentLength;
		{
			int[] segmentLength_out = new int[] { 0 };
			// The segment length includes its own two bytes. It is only used to skip a JFXX
			// segment.
			reader.readUInt16(segmentLength_out);
			segmentLength = segmentLength_out[0];
		}
        byte[] buffer = new byte[5];
		reader.readBytes(buffer, 0, 5);
		Encoding2 encoding = Encoding2.getInstance();
		String signature = encoding.getString(buffer, 0, buffer.length);
		JfifHeader header = null;
		// Fields are read in the order write emits them: version, units, X and Y density,
		// thumbnail width and height, then the pixels.
		if (StringHelper.areEqual(signature, "JFIF\u0000"))
		{
			header = new JfifHeader();
			int versionMajor;
			{
				int[] versionMajor_out = new int[] { 0 };
				// Major and minor version are read together as one 16-bit value, e.g. 0x0102 for
				// 1.02.
				reader.readUInt16(versionMajor_out);
				versionMajor = versionMajor_out[0];
			}
			int xDensity;
			{
				int[] density_out = new int[] { 0 };
				reader.readUInt8(density_out);
				header.densityUnits = (byte) density_out[0];
			}
			{
				int[] xDensity_out = new int[] { 0 };
				reader.readUInt16(xDensity_out);
				xDensity = xDensity_out[0];
			}
			int yDensity;
			{
				int[] yDensity_out = new int[] { 0 };
				reader.readUInt16(yDensity_out);
				yDensity = yDensity_out[0];
			}
			header.xDensity = (short) xDensity;
			header.yDensity = (short) yDensity;
			int thumbWidth;
			{
				int[] thumbWidth_out = new int[] { 0 };
				reader.readUInt8(thumbWidth_out);
				thumbWidth = thumbWidth_out[0];
			}
			int thumbHeight;
			{
				int[] thumbHeight_out = new int[] { 0 };
				reader.readUInt8(thumbHeight_out);
				thumbHeight = thumbHeight_out[0];
			}
			// A zero width or height means no pixel data follows.
			if (thumbHeight != 0 && thumbWidth != 0)
			{
				int thumb_data_size = thumbHeight * thumbWidth;
				int[] props = new int[thumb_data_size];
				for (int i = 0; i < thumb_data_size; i++)
				{
					int r;
					{
						int[] r_out = new int[] { 0 };
						reader.readUInt8(r_out);
						r = r_out[0];
					}
					int g;
					{
						int[] g_out = new int[] { 0 };
						reader.readUInt8(g_out);
						g = g_out[0];
					}
					int b;
					{
						int[] b_out = new int[] { 0 };
						reader.readUInt8(b_out);
						b = b_out[0];
					}
					// Packs one RGB triple as 0xRRGGBB; r=1, g=2, b=3 gives 0x010203.
					props[i] = (r << 16) + (g << 8) + b;
				}
				// The field is assigned directly, so the size checks in setThumbnail do not run on
				// read.
				header.thumbnail = new ThumbnailImage(thumbWidth, thumbHeight);
				header.thumbnail.setPixels(new Rectangle2(0, 0, thumbWidth, thumbHeight), props);
			}
			header.version = (short) versionMajor;
		}
		else if (StringHelper.areEqual(signature, "JFXX\u0000"))
		{
			reader.skip(segmentLength - 7);
		}
		// Null for any signature other than JFIF, including JFXX.
		return header;
	}

	/** 
	 Writes the header.
	 
	 @param header The marker header.
	 @param writer The output stream writer.
	*/
	public static void write(JfifHeader header, JpegOutputWriter writer)
	{
		// The checks are repeated here because read assigns the thumbnail without them.
		if (header.thumbnail != null)
		{
			if (header.thumbnail.getHeight() > 255 || header.thumbnail.getWidth()> 255)
				throw new WrappedException("Thumbnail width or height cannot be over 255 pixels.");

			if (header.thumbnail.getWidth()* header.thumbnail.getHeight() * 3 + 16 > 65535)
				throw new WrappedException("Thumbnail data cannot be over 21839 bytes long. Please, consider smaller thumbnail image.");
		}

		// APP0 marker.
		writer.writeByte((byte)0xFF);
		writer.writeByte((byte)0xe0);
		// 16 = 2 length + 5 signature + 2 version + 1 units + 4 density + 2 thumbnail size bytes;
		// a 10x10 thumbnail gives 16 + 300 = 316.
		int jfifLength = 16 + (header.thumbnail != null ? header.thumbnail.getWidth()* header.thumbnail.getHeight() * 3 : 0);
		writer.writeUInt16(jfifLength & 0xffff);
		writer.writeByte((byte)0x4A); // J
		writer.writeByte((byte)0x46); // F
		writer.writeByte((byte)0x49); // I
		writer.writeByte((byte)0x46); // F
		writer.writeByte((byte)0x00); // \0
		// Always written as 1.01, whatever the version field holds.
		writer.writeByte((byte)0x01); // MAJOR
		writer.writeByte((byte)0x01); // MINOR
		writer.writeByte(header.densityUnits);
		writer.writeUInt16(header.xDensity & 0xffff);
		writer.writeUInt16(header.yDensity & 0xffff);
		if (header.thumbnail != null)
		{
			writer.writeByte((byte)header.thumbnail.getWidth());
			writer.writeByte((byte)header.thumbnail.getHeight());
			int[] props = header.getThumbnail().getPixels(new Rectangle2(0, 0, header.thumbnail.getWidth(), header.thumbnail.getHeight()));
			for (int j = 0; j < props.length; j++)
			{
				// Unpacks 0xRRGGBB into the R, G, B byte order that read expects.
				writer.writeByte((byte)((props[j] >> 16) & 0xff));
				writer.writeByte((byte)((props[j] >> 8) & 0xff));
				writer.writeByte((byte)((props[j]) & 0xff));
			}
		}
		else
		{
			// Zero sizes tell read that no pixel data follows.
			writer.writeByte((byte)0 /*Thumbnail width*/);
			writer.writeByte((byte)0 /*Thumbnail height*/);
		}
	}
}
