/*
 * Converts an encoded image into a record: a 20-byte header, then rows of 3-byte pixels, bottom
 * row first, with each row zero-padded to a multiple of 4 bytes. writeImage must run before write,
 * because it fills the inherited data buffer and, for large images, the block list. Small images
 * go wholly into data. Larger ones keep only the header in data and spread the pixel bytes over
 * blocks, which write emits as further records.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.SystemColors2;
import com.belvovio.signature.internal.drawing.ByteConverter;
import com.belvovio.signature.internal.drawing.io.ByteStream;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.drawing.collections.ListUtil;

class BitmapImageWriter extends RecordBase
{
	/**
	 * Null until a large image is written; write uses null to pick the single-record form.
	 */
	private java.util.ArrayList blocks;

	BitmapImageWriter()
	{
		setRecordType(0xE9);
	}

	/**
	 * Puts the length at offset 4 and the first two bytes of ByteConverter's output for width and
	 * height at offsets 12 and 14; the other set bytes are fixed.
	 */
	static byte[] buildHeader(int length_, int width, int height)
	{
		byte[] data = new byte[20];

		data[0] = 9;
		data[2] = 1;

		System.arraycopy(ByteConverter.toBytes(length_), 0, data, 4, 4);
		data[8] = 12;
		System.arraycopy(ByteConverter.toBytes(width), 0, data, 12, 2);
		System.arraycopy(ByteConverter.toBytes(height), 0, data, 14, 2);
		data[16] = 1;
		data[18] = 24;
		return data;
	}

	void writeImage(byte[] imageBytes) throws Exception 
	{
		ByteStream stream = new ByteStream(imageBytes);
		try 
		{
			int width = 0;
			int height = 0;
			int pitch = 0;

			boolean small = false;

			Bitmap2 bitmap = new Bitmap2(ImageLoader.load(stream));

			width = bitmap.getWidth();
			height = bitmap.getHeight();

			// Each row is 3 bytes per pixel rounded up to a multiple of 4. Width 10 gives 30
			// bytes, pitch 2 and a 32-byte row; height 5 makes 160, plus 12 is 172, so the small
			// path uses a 180-byte buffer.
			int imageLength = 3 * (width & 0xFFFF);
			pitch = 0;

			if ((pitch = (imageLength % 4)) != 0) 
			{
				pitch = (4 - pitch);
				imageLength += pitch;
			}

			imageLength *= (height & 0xFFFF);
			imageLength += 12;
			// Images of at least this length are written as a header followed by continuation blocks
			int maxRecordLength = 8212;

			if (imageLength < maxRecordLength) 
			{
				small = true;
				data = new byte[imageLength + 8];
				setDataLength((short)data.length);
				System.arraycopy(buildHeader(imageLength, width, height), 0, data, 0, 20);
			}
			else
			{
				data = buildHeader(imageLength, width, height);
				setDataSize(20);
			}

			Color c;
			int index = 20;

			if (small) 
			{
				for (int y = (height & 0x0000FFFF) - 1; y >= 0; --y) 
				{
					for (int x = 0; x < (width & 0x0000FFFF); x++) 
					{
						c = bitmap.getPixel(x, y);

						// Only fully transparent black (ARGB 0) is changed, to white; alpha is
						// otherwise ignored on this path.
						if (c.toArgb() == 0) 
						{
							c = Color.getWhite();
						}

						data[index++] = SystemColors2.getBlue(c);
						data[index++] = SystemColors2.getGreen(c);
						data[index++] = SystemColors2.getRed(c);
					}

					if (pitch != 0) 
					{
						for (int x = 0; x < pitch; x++) 
						{
							data[index++] = 0;
						}
					}
				}
			}
			else
			{
				blocks = new java.util.ArrayList();

				// The first block holds 8212 - 12 = 8200 bytes; tc counts the pixel bytes not yet
				// in a full block, and each later block is sized to the lesser of tc and 8212.
				byte[] b = new byte[maxRecordLength - 12];
				int argb;
				int a, r, g, bb;
				double alpha;
				int tc = imageLength - 12;
				int ind = 0;

				for (int y = (height & 0x0000FFFF) - 1; y >= 0; --y) 
				{
					for (int x = 0; x < (width & 0x0000FFFF); x++) 
					{
						c = bitmap.getPixel(x, y);

						argb = c.toArgb();
						a = (argb >> 24) & 255;
						r = (argb >> 16) & 255;
						g = (argb >> 8) & 255;
						bb = argb & 255;

						// Partly transparent pixels are blended toward white: with a = 128 and red
						// 0, alpha is about 0.498 and red becomes 127, while a = 0 gives white.
						if (a != 255) 
						{
							alpha = (255 - a) / 255.0F;
							r += (int)((255 - r) * alpha);
							g += (int)((255 - g) * alpha);
							bb += (int)((255 - bb) * alpha);
						}

						b[ind++] = (byte)bb;

						if (ind == b.length) 
						{
							ListUtil.add(blocks, b);
							tc -= b.length;
							b = new byte[tc > maxRecordLength ? maxRecordLength : tc];
							ind = 0;
						}

						b[ind++] = (byte)g;

						if (ind == b.length) 
						{
							ListUtil.add(blocks, b);
							tc -= b.length;
							b = new byte[tc > maxRecordLength ? maxRecordLength : tc];
							ind = 0;
						}

						b[ind++] = (byte)r;

						if (ind == b.length) 
						{
							ListUtil.add(blocks, b);
							tc -= b.length;
							b = new byte[tc > maxRecordLength ? maxRecordLength : tc];
							ind = 0;
						}
					}

					if (pitch != 0) 
					{
						for (int x = 0; x < pitch; x++) 
						{
							b[ind++] = 0;

							if (ind == b.length) 
							{
								ListUtil.add(blocks, b);
								tc -= b.length;
								b = new byte[tc > maxRecordLength ? maxRecordLength : tc];
								ind = 0;
							}
						}
					}
				}

				bitmap.release();
				ListUtil.add(blocks, b);
			}
		}

		finally {
			if (stream != null)
				stream.close();
		}
	}

	@Override
	void write(DataWriter writer) throws Exception 
	{
		byte[] block;

		writer.writeShort(getRecordType());

		if (blocks == null) 
		{
			writer.writeShort(getDataLength());
			writer.writeBytes(data);
		}
		else
		{
			// The first record's length covers the header in data plus the first block; each
			// further block gets type 60 and its own length.
			block = ((byte[])blocks.get(0));
			writer.writeShort((short)(getDataLength() + block.length));
			writer.writeBytes(data);
			writer.writeBytes(block);

			for (int i = 1; i < blocks.size(); i++) 
			{
				writer.writeShort((short)60);
				block = ((byte[])blocks.get(i));
				writer.writeShort((short)block.length);
				writer.writeBytes(block);
			}
		}
	}
}
