/*
 * Reads just enough of a JPEG, GIF, PNG or BMP stream to learn its format, size and bit depth,
 * plus resolution and interlacing where present, without decoding pixels. readHeader rewinds the
 * stream, resets the fields and picks a per-format reader from the first two bytes. It passes the
 * stream on already past those bytes. Each reader returns false on a short read or unexpected
 * data, and true once it has filled the fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ImageInfoReader 
{

	/**
	 * Indexed by format: JPEG 0, GIF 1, PNG 2, BMP 3, the values the readers assign.
	 */
	private static final String[] formatNames = new String[]{"JPEG", "GIF", "PNG", "BMP"};
	private static final String[] mimeTypes = new String[]{"image/jpeg", "image/gif", "image/png", "image/bmp"};

	public final int getFormat()
	{
		return format;
	} 
	private int format;

	private int width;

	private int height;
	private int bitsPerPixel;
	private int frameIndex = -1;
	private boolean interlaced;
	private boolean readComments = true;

	private List<String> comments;
	private boolean readFrames;
	private int frameCount;
	private int verticalDpi;

	private int horizontalDpi;

	private com.belvovio.signature.internal.io4.Stream2 stream = null;

	public ImageInfoReader()
	{
	}

	public ImageInfoReader(com.belvovio.signature.internal.io4.Stream2 stream)
	{
		this.stream = stream;
	}

	public final boolean readHeader()
	{
		if (stream == null)
			return false;

		// -1 marks values the format did not supply; frameCount defaults to 1 for single-image
		// files.
		format = -1;
		width = -1;
		height = -1;
		bitsPerPixel = -1;
		frameCount = 1;
		verticalDpi = -1;
		horizontalDpi = -1;
		comments = null;

		stream.setPosition(0);
		try
		{
			int b1 = stream.readByte() & 0xff;
			int b2 = stream.readByte() & 0xff;

			// Magic bytes: 'GI' for GIF, 0x89 'P' for PNG, 0xFFD8 for JPEG, 'BM' for BMP; anything
			// else returns false.
			if (b1 == 0x47 && b2 == 0x49)
			{
				return readGif();
			}
			else if (b1 == 0x89 && b2 == 0x50)
			{
				return readPng();
			}
			else if (b1 == 0xff && b2 == 0xd8)
			{
				return readJpeg();
			}
			else if (b1 == 0x42 && b2 == 0x4d)
			{
				return readBmp();
			}
			else
			{
				return false;
			}
		}
		catch (IOException e)
		{
			PptHelper.ignore(e);
			return false;
		}
	}

	private boolean readBmp()
	{
		byte[] bmp_header = new byte[44];
		if (stream.read(bmp_header, 0, 44) != 44)
			return false;
		// Buffer offset n is file offset n+2, so width, height, bit count and the two
		// pixels-per-meter values come from file offsets 18, 22, 28, 38 and 42; a size below 1,
		// including a negative height, returns false.
		width = readInt32LE(bmp_header, 16);
		height = readInt32LE(bmp_header, 20);
		if (width < 1 || height < 1)
			return false;
		bitsPerPixel = readUInt16LE(bmp_header, 26);
		if (bitsPerPixel != 1 && bitsPerPixel != 4 && bitsPerPixel != 8 && bitsPerPixel != 16 && bitsPerPixel != 24 && bitsPerPixel != 32)
			return false;
		// pixels per meter to dots per inch
		int currentDpi = TypeHelper.castToInt32(readInt32LE(bmp_header, 36) * 0.0254, 14);
		// Example: 3780 pixels per meter * 0.0254 is about 96 dpi; a zero or negative result
		// leaves the dpi at -1.
		if (currentDpi > 0)
			horizontalDpi = (int)currentDpi;
		currentDpi = TypeHelper.castToInt32(readInt32LE(bmp_header, 40) * 0.0254, 14);
		if (currentDpi > 0)
			verticalDpi = (int)currentDpi;
		this.format = 3;
		return true;
	}

	private boolean readGif()
	{
		byte[] gif87Sig = new byte[] {0x46, 0x38, 0x37, 0x61};
		byte[] gif89Sig = new byte[] {0x46, 0x38, 0x39, 0x61};
		// Holds the rest of the screen header: signature tail at 0-3, width at 4, height at 6 and
		// packed flags at 8.
		byte[] gif_header = new byte[11];
		int num3;
		if (stream.read(gif_header, 0, 11) != 11)
			return false;

		if (!bytesEqual(gif_header, 0, gif89Sig, 0, 4) && !bytesEqual(gif_header, 0, gif87Sig, 0, 4))
			return false;
		format = 1;
		width = readUInt16LE(gif_header, 4);
		height = readUInt16LE(gif_header, 6);
		num3 = gif_header[8] & 0xff & 0xff;
		bitsPerPixel = (num3 >> 4 & 7) + 1;
		interlaced = (num3 & 2) != 0;
		// readFrames is false unless set elsewhere, so by default only the screen header is read
		// and frameCount stays 1.
		if (!readFrames)
			return true;

		// Skips the global colour table: 3 bytes per entry and 2^(size+1) entries, so size 7 skips
		// 768 bytes.
		if ((num3 & 0x80) != 0)
			stream.setPosition(stream.getPosition() + ((1 << (num3 & 7) + 1) * 3));
		frameCount = 0;

		while (true)
		{
			// 33 is an extension, 44 an image descriptor and 59 the trailer. Each block body is a
			// run of length-prefixed sub-blocks ended by a zero length, and -1 means end of
			// stream.
			switch (stream.readByte())
			{
			case 33:
				int blockType = stream.readByte();
				int blocklen;
				if (readComments && blockType == 254)
				{
					TextBuilder2 cmt = new TextBuilder2();

					do
					{
						blocklen = stream.readByte();
						if (blocklen == -1)
							return false;
						if (blocklen > 0)
						{
							for (int i = 0; i < blocklen; ++i)
							{
								int x = (int)stream.readByte();
								if (x == -1)
									return false;
								cmt.append((char)x);
							}
						}
					}
					while (blocklen > 0);
				}
				else
				{
					do
					{
						blocklen = stream.readByte();
						if (blocklen > 0)
							stream.setPosition(stream.getPosition() + blocklen);
						else if (blocklen == -1)
							return false;
					}
					while (blocklen > 0);
				}
				break;
			case 44:
				if (stream.read(gif_header, 0, 9) != 9)
					return false;
				num3 = gif_header[8] & 0xff & 0xff;
				int xbpp = (num3 & 7) + 1;
				if (xbpp > bitsPerPixel)
					bitsPerPixel = xbpp;
				if ((num3 & 0x80) != 0)
					stream.setPosition(stream.getPosition() + ((1 << xbpp) * 3));
				// Skips the LZW minimum code size byte that comes before the image data
				// sub-blocks.
				stream.setPosition(stream.getPosition() + 1);

				do
				{
					blocklen = stream.readByte();
					if (blocklen > 0)
						stream.setPosition(stream.getPosition() + blocklen);
					else if (blocklen == -1)
						return false;
				}
				while (blocklen > 0);

				frameCount++;
				break;
			case 59:
				return true;
			default:
				return false;
			}
		}
	}

	private boolean readJpeg()
	{
		byte[] jpeg_header = new byte[12];

		// readHeader already consumed the SOI marker, so each pass reads a 2-byte marker and then
		// a 2-byte length that counts itself.
		while (stream.read(jpeg_header, 0, 4) == 4)
		{
			int segment = readUInt16BE(jpeg_header, 0);
			int blocklen = readUInt16BE(jpeg_header, 2);
			if ((segment & 0xff00) != 0xff00)
				return false;

			// APP0: the 12 bytes hold the 'JFIF\0' id, then the version, the density unit at 7,
			// and X and Y density at 8 and 10. Unit 1 means dots per inch; unit 2 means dots per
			// centimetre, which is scaled by 2.54, so 118 becomes about 300.
			if (segment == 0xffe0)
			{
				if (blocklen < 14 && blocklen != 8)
					return false;
				if (stream.read(jpeg_header, 0, 12) != 12)
					return false;
				if (bytesEqual(new byte[]{0x4a, 0x46, 0x49, 0x46, 0}, 0, jpeg_header, 0, 5))
				{
					if ((int)jpeg_header[7] == 0x01)
					{
						int xdensity = readUInt16BE(jpeg_header, 8);
						int ydensity = readUInt16BE(jpeg_header, 10);

						horizontalDpi = xdensity;
						verticalDpi = ydensity;
					}
					else if ((int)jpeg_header[7] == 0x02)
					{
						int xdensity = readUInt16BE(jpeg_header, 8);
						int ydensity = readUInt16BE(jpeg_header, 10);
						horizontalDpi = TypeHelper.castToInt32(xdensity * 2.54f, 13);
						verticalDpi = TypeHelper.castToInt32(ydensity * 2.54f, 13);
					}
				}
				// 14 is the 2 length bytes plus the 12 bytes already read.
				stream.setPosition(stream.getPosition() + (blocklen - 14));
			}
			else
			{
				// Comment segment: the body after the length is decoded as ISO-8859-1 and added to
				// comments.
				if (readComments && blocklen > 2 && segment == 0xfffe)
				{
					blocklen -= 2;
					byte[] image_data = new byte[blocklen];
					if (stream.read(image_data, 0, blocklen) != blocklen)
						return false;
					addComment(StringHelper.normalize(Charsets.getEncoding("iso-8859-1").getString(image_data)));
				}
				else if (segment < 0xffc0 || segment > 0xffcf || segment == 0xffc4 || segment == 0xffc8)
				{
					// Markers outside 0xFFC0-0xFFCF, and also 0xFFC4 and 0xFFC8, are skipped by
					// their length; the rest are read as frame headers.
					stream.setPosition(stream.getPosition() + (blocklen - 2));
				}
				else
				{
					if (stream.read(jpeg_header, 0, 6) != 6)
						return false;
					format = 0;
					// The frame header holds precision, height, width and component count, e.g. 8
					// bits * 3 components gives 24; markers C2, C6, CA and CE are progressive.
					bitsPerPixel = (jpeg_header[0] & 0xff & 0xff) * (jpeg_header[5] & 0xff & 0xff);
					interlaced = segment == 0xffc2 || segment == 0xffc6 || segment == 0xffca || segment == 0xffce;
					width = readUInt16BE(jpeg_header, 3);
					height = readUInt16BE(jpeg_header, 1);
					return true;
				}
			}
		}
		return false;
	}

	private boolean readPng()
	{
		byte[] png_header = new byte[27];
		byte[] pngsig = new byte[] { 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A };

		// After the two magic bytes come 6 signature bytes and the IHDR length and type. Width is
		// at 14, height at 18, bit depth at 22, colour type at 23 and interlace method at 26.
		if (stream.read(png_header, 0, 27) != 27)
			return false;

		if (!bytesEqual(png_header, 0, pngsig, 0, 6))
			return false;

		format = 2;
		width = readInt32BE(png_header, 14);
		height = readInt32BE(png_header, 18);
		bitsPerPixel = png_header[22] & 0xff & 0xff;
		int maskBits = png_header[23] & 0xff & 0xff;
		// Colour types 2 and 6 triple the per-channel depth, e.g. 8 becomes 24.
		if (maskBits == 2 || maskBits == 6)
			bitsPerPixel *= 3;

		interlaced = (png_header[26] & 0xff & 0xff) != 0;
		return true;
	}

	private void addComment(String cmt)
	{
		if (comments == null)
			comments = new List<String>();

		comments.addItem(cmt);
	}

	private boolean bytesEqual(byte[] data1, int offset1, byte[] data2, int offset2, int length)
	{
		while (length-- > 0)
		{
			if ((data1[offset1++] & 0xff) != (data2[offset2++] & 0xff))
				return false;
		}
		return true;
	}

	private int readInt32BE(byte[] buffer, int index)
	{
		return (((buffer[index] & 0xff & 0xff) << 24) | ((buffer[index + 1] & 0xff & 0xff) << 16) | ((buffer[index + 2] & 0xff & 0xff) << 8) | (buffer[index + 3] & 0xff & 0xff));
	}

	private int readInt32LE(byte[] buffer, int index)
	{
		return (((buffer[index + 3] & 0xff & 0xff) << 24) | ((buffer[index + 2] & 0xff & 0xff) << 16) | ((buffer[index + 1] & 0xff & 0xff) << 8) | (buffer[index] & 0xff & 0xff));
	}

	private int readUInt16BE(byte[] buffer, int index)
	{
		return (((buffer[index] & 0xff & 0xff) << 8) | (buffer[index + 1] & 0xff & 0xff));
	}

	private int readUInt16LE(byte[] buffer, int index)
	{
		return ((buffer[index] & 0xff & 0xff) | ((buffer[index + 1] & 0xff & 0xff) << 8));
	}

}
