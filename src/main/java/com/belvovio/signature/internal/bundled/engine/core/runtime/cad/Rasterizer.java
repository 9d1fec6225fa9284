/*
 * Converts a region of a bitmap into packed 32-bit ARGB ints, choosing a decoder by the bitmap's
 * pixel format code. The whole bitmap is locked once, and a palette table is built first for
 * formats with the 0x10000 bit. Each case then walks the region row by row, from the locked bytes
 * into the caller's array. A finally block releases the lock, so it is given back even when a
 * decoder throws.
 */
package com.belvovio.signature.internal.bundled.engine.core.runtime.cad;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.bundled.engine.core.runtime.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.memory.ArrayAccess;
import com.belvovio.signature.internal.bundled.engine.core.runtime.pixels.BitmapData;

public class Rasterizer
{
	/**
	 * Converts the pixels of the given area into 32-bit ARGB values.
	 */
	public static void rasterize(RasterBitmap pixels, int[] data, Rectangle2 interest)
	{
		int bitmapY1;
		int bitmapY2;
		// The full bitmap is locked, not just the region, so every source offset below uses
		// absolute coordinates as y * stride + x * bytesPerPixel.
		BitmapData pixelData = pixels.lockPixels(new IntRectangle(0, 0, pixels.getWidth7(), pixels.getHeight7()).copy(), 1, pixels.getPixelFormat());
		// This stays null unless the format has the 0x10000 bit. The three palette cases (196865,
		// 198659, 197634) all carry that bit and index into this table.
		int[] rgbPalette = null;
		// indexed formats carry a palette
		if ((pixels.getPixelFormat() & 0x10000) == 65536)
		{
			ArgbColor[] palette = pixels.getPalette().getEntries();
			rgbPalette = new int[palette.length];
			for (int i = 0; i < palette.length; i++)
			{
				rgbPalette[i] = palette[i].getArgbInt();
			}
		}
		try
		{
			int scanLineOffset;
			int dstIndex;
			int color;
			int srcIndex;
			// Output is row-major, with rows interest.getWidth() long and the origin at the
			// region's top-left, so data needs width * height entries. For example, a 4x3 region
			// at (10,5) writes indices 0 to 11.
			int[] dstData = data;
			// A format code that matches no case writes nothing, but the lock is still released.
			switch (pixels.getPixelFormat())
			{
				// Two bytes per pixel, holding 5-bit red, green and blue fields at shifts 10, 5
				// and 0. Bit 15 is ignored and alpha is forced to 0xFF.
				case 135173:
					for (bitmapY1 = interest.getTop(); bitmapY1 < interest.getBottom(); ++bitmapY1)
					{
						scanLineOffset = (bitmapY1 - interest.getTop()) * interest.getWidth();
						srcIndex = bitmapY1 * pixelData.getStride();
						dstIndex = scanLineOffset;
						for (int bitmapX = interest.getLeft(); bitmapX < interest.getRight(); ++bitmapX)
						{
							color = ArrayAccess.readShort(pixelData.getPixelData(), srcIndex + bitmapX * 2);
							// The factor is 255/31, so a field of 31 gives 255.0 and a field of 16
							// gives about 131.6, before the 0.5 offset and channel rounding.
							dstData[dstIndex++] = (0xFF000000) | ((TypeUtils.roundToChannel((double)(color >> 10 & 0x1F) * 8.225806451612902 + 0.5)) << 16) | ((TypeUtils.roundToChannel((double)(color >> 5 & 0x1F) * 8.225806451612902 + 0.5)) << 8) | (TypeUtils.roundToChannel((double)(color & 0x1F) * 8.225806451612902 + 0.5));
						}
					}
					break;
				// The layout is the same but with 5-6-5 fields at shifts 11, 5 and 0. The 6-bit
				// green is scaled by 255/63, so 63 maps to 255.
				case 135174:
					for (bitmapY1 = interest.getTop(); bitmapY1 < interest.getBottom(); ++bitmapY1)
					{
						scanLineOffset = (bitmapY1 - interest.getTop()) * interest.getWidth();
						srcIndex = bitmapY1 * pixelData.getStride();
						dstIndex = scanLineOffset;
						for (int bitmapX = interest.getLeft(); bitmapX < interest.getRight(); ++bitmapX)
						{
							color = ArrayAccess.readShort(pixelData.getPixelData(), srcIndex + bitmapX * 2);
							dstData[dstIndex++] = (0xFF000000) | ((TypeUtils.roundToChannel((double)(color >> 11 & 0x1F) * 8.225806451612902 + 0.5)) << 16) | ((TypeUtils.roundToChannel((double)(color >> 5 & 0x3F) * 4.047619047619048 + 0.5)) << 8) | (TypeUtils.roundToChannel((double)(color & 0x1F) * 8.225806451612902 + 0.5));
						}
					}
					break;
				case 137224:
				{
					// Three bytes per pixel are read with a 4-byte readInt. When the stride is a
					// multiple of three and the region reaches the bitmap's bottom-right corner,
					// that read on the very last pixel could extend one byte beyond the pixel
					// data. In that case the final row is kept out of the main loop and handled
					// below.
					boolean isLastLineDamaged = ((pixelData.getStride() % 3) == 0);
					int bottom = interest.getBottom();
					if (isLastLineDamaged && (bottom == pixels.getHeight7()) && (interest.getRight() == pixels.getWidth7()))
					{
						isLastLineDamaged = true;
						--bottom;
					}
					else
					{
						isLastLineDamaged = false;
					}
					bitmapY1 = interest.getTop();
					bitmapY2 = bottom;
					for (int bitmapY = bitmapY1; bitmapY < bitmapY2; ++bitmapY)
					{
						scanLineOffset = (bitmapY - interest.getTop()) * interest.getWidth();
						srcIndex = bitmapY * pixelData.getStride();
						dstIndex = scanLineOffset;
						for (int bitmapX = interest.getLeft(); bitmapX < interest.getRight(); ++bitmapX)
						{
							// The fourth byte read belongs to the next pixel, so the mask keeps
							// only this pixel's three bytes.
							color = ArrayAccess.readInt(pixelData.getPixelData(), srcIndex + bitmapX * 3);
							dstData[dstIndex++] = (0xFF000000) | (color & 0xFFFFFF);
						}
					}
					if (isLastLineDamaged)
					{
						scanLineOffset = (bottom - interest.getTop()) * interest.getWidth();
						srcIndex = bottom * pixelData.getStride();
						dstIndex = scanLineOffset;
						for (int bitmapX = interest.getLeft(); bitmapX < interest.getRight() - 1; ++bitmapX)
						{
							color = ArrayAccess.readInt(pixelData.getPixelData(), srcIndex + bitmapX * 3);
							dstData[dstIndex++] = (0xFF000000) | (color & 0xFFFFFF);
						}
						// the last pixel is read byte by byte so that no read goes past the end of the data
						int i = (interest.getRight() - 1) * 3;
						// Byte +2 becomes red, +1 green and +0 blue. Each is masked with 0xFF so
						// that a byte above 127 is not sign-extended into the other channels.
						dstData[dstIndex] = (0xFF000000) | ((ArrayAccess.readByte(pixelData.getPixelData(), srcIndex + i + 2) & 0xFF) << 16) | ((ArrayAccess.readByte(pixelData.getPixelData(), srcIndex + i + 1) & 0xFF) << 8) | (ArrayAccess.readByte(pixelData.getPixelData(), srcIndex + i) & 0xFF);
					}
					break;
				}
				// Four bytes per pixel. The low 24 bits are kept and the fourth byte is replaced
				// by opaque alpha.
				case 139273:
					for (int bitmapY = interest.getTop(); bitmapY < interest.getBottom(); ++bitmapY)
					{
						scanLineOffset = (bitmapY - interest.getTop()) * interest.getWidth();
						srcIndex = bitmapY * pixelData.getStride();
						dstIndex = scanLineOffset;
						for (int bitmapX = interest.getLeft(); bitmapX < interest.getRight(); ++bitmapX)
						{
							color = ArrayAccess.readInt(pixelData.getPixelData(), srcIndex + bitmapX * 4);
							dstData[dstIndex++] = (0xFF000000) | (color & 0xFFFFFF);
						}
					}
					break;
				case 196865:
				{
					// One bit per pixel, most significant bit first within each byte. The position
					// is tracked as a byte index plus a bit index, read from a 32-bit word loaded
					// at a word boundary. For left = 10 and right = 20, the word starts at byte 0,
					// the start is byte 1 bit 5 and the end is byte 2 bit 3. Bits 5..0 of byte 1
					// and bits 7..4 of byte 2 give the ten pixels.
					int srcFirstPixelIndex = interest.getLeft() / 32 * 4;
					int startByteIndex = interest.getLeft() / 8;
					int startBitIndex = 7 - (interest.getLeft() % 8);
					int endByteIndex = interest.getRight() / 8;
					int endBitIndex = 7 - (interest.getRight() % 8);
					for (int bitmapY = interest.getTop(); bitmapY < interest.getBottom(); ++bitmapY)
					{
						int rowOffset = bitmapY * pixelData.getStride();
						int srcShiftBits = ArrayAccess.readInt(pixelData.getPixelData(), srcFirstPixelIndex + rowOffset);
						int byteIndex = startByteIndex;
						int byteBitIndex = startBitIndex;
						int byteShift = byteIndex % 4 * 8;
						dstIndex = (bitmapY - interest.getTop()) * interest.getWidth();
						while (byteIndex != endByteIndex || byteBitIndex != endBitIndex)
						{
							// The loop stops at the exclusive end position derived from right, not
							// after a pixel count. byteShift picks the byte within the word, and
							// the chosen bit is a palette index of 0 or 1.
							dstData[dstIndex++] = (rgbPalette[((srcShiftBits >> (byteShift + byteBitIndex)) & 1)]);
							if (--byteBitIndex < 0)
							{
								byteBitIndex = 7;
								++byteIndex;
								byteShift = byteIndex % 4 * 8;
								// a new 32-bit word starts every fourth byte
								if (byteShift == 0 && (byteBitIndex != endBitIndex || byteIndex != endByteIndex))
								{
									// The load is skipped when the new position is already the
									// end, so no word past the last needed byte is loaded. For
									// example, right = 32 ends at byte 4 bit 7, exactly where this
									// reload would occur.
									srcShiftBits = ArrayAccess.readInt(pixelData.getPixelData(), byteIndex + rowOffset);
								}
							}
						}
					}
					break;
				}
				case 198659:
					for (int bitmapY = interest.getTop(); bitmapY < interest.getBottom(); ++bitmapY)
					{
						scanLineOffset = (bitmapY - interest.getTop()) * interest.getWidth();
						srcIndex = bitmapY * pixelData.getStride();
						dstIndex = scanLineOffset;
						for (int bitmapX = interest.getLeft(); bitmapX < interest.getRight(); ++bitmapX)
						{
							// One byte per pixel, used as a palette index. The 0xFF mask turns a
							// signed byte such as -56 back into index 200.
							byte index = ArrayAccess.readByte(pixelData.getPixelData(), srcIndex + bitmapX);
							dstData[dstIndex++] = (rgbPalette[index & 0xFF]);
						}
					}
					break;
				case 197634:
				{
					// Four bits per pixel, high nibble first, tracked as a byte index plus a shift
					// of 4 or 0. For left = 3 and right = 6, the start is byte 1 shift 0 and the
					// end is byte 3 shift 4. Pixel 3 comes from the low nibble of byte 1, and
					// pixels 4 and 5 come from byte 2.
					int srcFirstPixelIndex = interest.getLeft() / 8 * 4;
					int startByteIndex = interest.getLeft() / 2;
					int startNibbleShift = 4 - (interest.getLeft() % 2) * 4;
					int endByteIndex = interest.getRight() / 2;
					int endNibbleShift = 4 - (interest.getRight() % 2) * 4;
					for (int bitmapY = interest.getTop(); bitmapY < interest.getBottom(); ++bitmapY)
					{
						int rowOffset = bitmapY * pixelData.getStride();
						int srcShiftBits = ArrayAccess.readInt(pixelData.getPixelData(), srcFirstPixelIndex + rowOffset);
						int byteIndex = startByteIndex;
						int nibbleBitsShift = startNibbleShift;
						int byteShift = byteIndex % 4 * 8;
						dstIndex = (bitmapY - interest.getTop()) * interest.getWidth();
						while (byteIndex != endByteIndex || nibbleBitsShift != endNibbleShift)
						{
							dstData[dstIndex++] = (rgbPalette[((srcShiftBits >> (byteShift + nibbleBitsShift)) & 0xF)]);
							nibbleBitsShift -= 4;
							if (nibbleBitsShift < 0)
							{
								nibbleBitsShift = 4;
								++byteIndex;
								byteShift = byteIndex % 4 * 8;
								// a new 32-bit word starts every fourth byte
								if (byteShift == 0 && (nibbleBitsShift != endNibbleShift || byteIndex != endByteIndex))
								{
									// This uses the same end guard as the 1-bit case: no word is
									// loaded once the end position has been reached.
									srcShiftBits = ArrayAccess.readInt(pixelData.getPixelData(), byteIndex + rowOffset);
								}
							}
						}
					}
					break;
				}
				case 397319:
					for (int bitmapY = interest.getTop(); bitmapY < interest.getBottom(); ++bitmapY)
					{
						scanLineOffset = (bitmapY - interest.getTop()) * interest.getWidth();
						srcIndex = bitmapY * pixelData.getStride();
						dstIndex = scanLineOffset;
						for (int bitmapX = interest.getLeft(); bitmapX < interest.getRight(); ++bitmapX)
						{
							color = ArrayAccess.readShort(pixelData.getPixelData(), srcIndex + bitmapX * 2);
							// The fields are the same as in the first 5-bit case, but bit 15 sets
							// alpha. A clear bit gives fully transparent and a set bit gives 0xFF.
							int alpha = (color & 0x8000) == 0 ? 0 : 0xFF000000;
							dstData[dstIndex++] = (alpha) | ((TypeUtils.roundToChannel((double)(color >> 10 & 0x1F) * 8.225806451612902 + 0.5)) << 16) | ((TypeUtils.roundToChannel((double)(color >> 5 & 0x1F) * 8.225806451612902 + 0.5)) << 8) | (TypeUtils.roundToChannel((double)(color & 0x1F) * 8.225806451612902 + 0.5));
						}
					}
					break;
				// Both codes store four bytes per pixel, which are copied through unchanged, alpha
				// included.
				case 925707:
				case 2498570:
					for (int bitmapY = interest.getTop(); bitmapY < interest.getBottom(); ++bitmapY)
					{
						scanLineOffset = (bitmapY - interest.getTop()) * interest.getWidth();
						srcIndex = bitmapY * pixelData.getStride();
						dstIndex = scanLineOffset;
						for (int bitmapX = interest.getLeft(); bitmapX < interest.getRight(); ++bitmapX)
						{
							dstData[dstIndex++] = (ArrayAccess.readInt(pixelData.getPixelData(), srcIndex + bitmapX * 4));
						}
					}
					break;
				case 1052676:
					for (int bitmapY = interest.getTop(); bitmapY < interest.getBottom(); ++bitmapY)
					{
						scanLineOffset = (bitmapY - interest.getTop()) * interest.getWidth();
						srcIndex = bitmapY * pixelData.getStride();
						dstIndex = scanLineOffset;
						for (int bitmapX = interest.getLeft(); bitmapX < interest.getRight(); ++bitmapX)
						{
							// One 16-bit gray value per pixel, read unsigned and divided by 257,
							// so 65535 maps to 255. For example, 0x8080 (32896) gives 128.0, which
							// is written to red, green and blue alike.
							short value = ArrayAccess.readShort(pixelData.getPixelData(), srcIndex + bitmapX * 2);
							int argbValue = TypeUtils.roundToChannel((double)(value & 0xFFFF & 0xFFFFFFFFL) / (double)257 + 0.5);
							dstData[dstIndex++] = (0xFF000000) | (argbValue << 16) | (argbValue << 8) | argbValue;
						}
					}
					break;
				case 1060876:
					for (int bitmapY = interest.getTop(); bitmapY < interest.getBottom(); ++bitmapY)
					{
						scanLineOffset = (bitmapY - interest.getTop()) * interest.getWidth();
						srcIndex = bitmapY * pixelData.getStride();
						dstIndex = scanLineOffset;
						for (int bitmapX = interest.getLeft(); bitmapX < interest.getRight(); ++bitmapX)
						{
							// Six bytes per pixel as three 16-bit channels: offset 4 is red, 2 is
							// green and 0 is blue. Each is reduced to 8 bits by dividing by 257,
							// and alpha is forced opaque.
							short value1 = ArrayAccess.readShort(pixelData.getPixelData(), srcIndex + bitmapX * 6 + 4);
							short value2 = ArrayAccess.readShort(pixelData.getPixelData(), srcIndex + bitmapX * 6 + 2);
							short value3 = ArrayAccess.readShort(pixelData.getPixelData(), srcIndex + bitmapX * 6);
							int argbValue1 = TypeUtils.roundToChannel((double)(value1 & 0xFFFF) / (double)257 + 0.5);
							int argbValue2 = TypeUtils.roundToChannel((double)(value2 & 0xFFFF) / (double)257 + 0.5);
							int argbValue3 = TypeUtils.roundToChannel((double)(value3 & 0xFFFF) / (double)257 + 0.5);
							dstData[dstIndex++] = (0xFF000000) | (argbValue1 << 16) | (argbValue2 << 8) | argbValue3;
						}
					}
					break;
				case 1851406:
				case 3424269:
					for (int bitmapY = interest.getTop(); bitmapY < interest.getBottom(); ++bitmapY)
					{
						scanLineOffset = (bitmapY - interest.getTop()) * interest.getWidth();
						srcIndex = bitmapY * pixelData.getStride();
						dstIndex = scanLineOffset;
						for (int bitmapX = interest.getLeft(); bitmapX < interest.getRight(); ++bitmapX)
						{
							// Eight bytes per pixel as four 16-bit channels, with alpha at offset
							// 6 and red, green and blue at 4, 2 and 0. Here alpha comes from the
							// data.
							int alpha = TypeUtils.roundToChannel((double)(ArrayAccess.readShort(pixelData.getPixelData(), srcIndex + bitmapX * 8 + 6) & 0xFFFF) / (double)257 + 0.5);
							int red = TypeUtils.roundToChannel((double)(ArrayAccess.readShort(pixelData.getPixelData(), srcIndex + bitmapX * 8 + 4) & 0xFFFF) / (double)257 + 0.5);
							int green = TypeUtils.roundToChannel((double)(ArrayAccess.readShort(pixelData.getPixelData(), srcIndex + bitmapX * 8 + 2) & 0xFFFF) / (double)257 + 0.5);
							int blue = TypeUtils.roundToChannel((double)(ArrayAccess.readShort(pixelData.getPixelData(), srcIndex + bitmapX * 8) & 0xFFFF) / (double)257 + 0.5);
							dstData[dstIndex++] = ((alpha << 24) | (red << 16) | (green << 8) | blue);
						}
					}
					break;
			}
		}
		finally
		{
			pixels.unlockPixels(pixelData);
		}
	}
}
