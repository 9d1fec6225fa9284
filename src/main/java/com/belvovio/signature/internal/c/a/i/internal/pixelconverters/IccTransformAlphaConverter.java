/*
 * Converts CMYK pixels to three color bytes through an ICC converter, for interleaved or planar
 * sources, while leaving any further destination bytes per pixel untouched. Each of the four
 * source values is inverted, scaled to 0..1 and passed to the cached IccColorConverter. The three
 * results are multiplied by 255 and stored, in reverse order when the destination pixel format
 * code is 1. Pixel steps in the interleaved source and in the destination come from the formats'
 * channel counts.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.colormanagement.icc.IccColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class IccTransformAlphaConverter extends IccPixelConverterBase
{

	public IccTransformAlphaConverter()
	{
	}

	@Override protected void convertLine(byte[] operand1, int operand2, int operand3, int operand4, int operand5, byte[] operand6, int operand7, int operand8)
	{

		float[] iccValues = new float[4];
		float[] convValues = new float[3];

		// A source pixel spans channelCount bytes and only the first four are read, so any bytes
		// after the fourth are skipped.
		int channelCount = srcFormat.getChannelsCount();
		int destChannelCount = destFormat.getChannelsCount();

		// operand2 and operand7 are the source and destination start offsets; operand4 is pixels
		// per row, operand5 the row count and operand8 the destination row stride.
		int startX = operand2;
		int rowOffset = operand7;
		boolean reverseChannelOrder = (destFormat.getPixelFormat()
				== 1);

		IccColorConverter imagingColorConverter = getCachedConverter();

		for (int line = 0; line < operand5; line++)
		{
			int offsetX = startX;
			int rowOffset2 = rowOffset;

			// Each value is inverted and scaled, so a stored 0 becomes 1.0 and a stored 255
			// becomes 0.0.
			for (int column = 0; column < operand4; column++)
			{
				// CMYK converted to RGB format
				iccValues[0] = (255 - (operand1[offsetX] & 0xFF)) / 255F; //C
				iccValues[1] = (255 - (operand1[offsetX + 1] & 0xFF)) / 255F; //M
				iccValues[2] = (255 - (operand1[offsetX + 2] & 0xFF)) / 255F; //Y
				iccValues[3] = (255 - (operand1[offsetX + 3] & 0xFF)) / 255F; //K

				imagingColorConverter.convert(iccValues, convValues);

				if (reverseChannelOrder)
				{
					// reversed order for BGR image
					operand6[rowOffset2] =TypeHelper.toByte(convValues[2] * 255);
					operand6[rowOffset2 + 1] =TypeHelper.toByte(convValues[1] * 255);
					operand6[rowOffset2 + 2] =TypeHelper.toByte(convValues[0] * 255);

				}
				else
				{
					operand6[rowOffset2] =TypeHelper.toByte(convValues[0] * 255);
					operand6[rowOffset2 + 1] =TypeHelper.toByte(convValues[1] * 255);
					operand6[rowOffset2 + 2] =TypeHelper.toByte(convValues[2] * 255);
				}

				offsetX += channelCount;
				// The destination advances by its full channel count, so bytes after the third
				// keep their old values.
				rowOffset2 += destChannelCount;
			}

			startX += srcLineSize;
			rowOffset += operand8;
		}
	}

	@Override protected void convertPlanarLine(Rectangle operand1, byte[][] operand2, int operand3,
							   int operand4, int operand5, int operand6, byte[] operand7, int operand8,
							   int operand9, int operand10)
	{

		int iccValuesCount = 4;
		int convValuesCount = 3;
		float[] iccValues = new float[iccValuesCount];
		float[] convValues = new float[convValuesCount];

		// Here rowOffset indexes the source planes, starting at operand3 plus the rectangle's top
		// row times operand10, and startX is the destination offset: the reverse of their roles in
		// convertLine.
		int rowOffset = operand3 + operand1.getTop() * operand10;
		int startX = operand8;

		boolean reverseChannelOrder = (destFormat.getPixelFormat()
				== 1);
		int rectRight = operand1.getRight();
		int destChannelCount = destFormat.getChannelsCount();

		IccColorConverter imagingColorConverter = getCachedConverter();

		// operand6 is the row count and operand9 the destination row stride.
		for (int line = 0; line < operand6; line++)
		{
			// As in convertLine, the output steps by destChannelCount bytes per pixel.
			int rowOffset2 = startX;

			for (int column = operand1.getLeft(); column < rectRight; column++)
			{
				// All four planes share this index.
				int offsetX = rowOffset + column;

				// CMYK converted to RGB format
				iccValues[0] = (255 - (operand2[0][offsetX] & 0xFF)) / 255F; //C
				iccValues[1] = (255 - (operand2[1][offsetX] & 0xFF)) / 255F; //M
				iccValues[2] = (255 - (operand2[2][offsetX] & 0xFF)) / 255F; //Y
				iccValues[3] = (255 - (operand2[3][offsetX] & 0xFF)) / 255F; //K

				imagingColorConverter.convert(iccValues, convValues);

				if (reverseChannelOrder)
				{
					// reversed order for BGR image
					operand7[rowOffset2++] = TypeHelper
							.toByte(convValues[2] * 255);
					operand7[rowOffset2++] = TypeHelper
							.toByte(convValues[1] * 255);
					operand7[rowOffset2++] = TypeHelper
							.toByte(convValues[0] * 255);

				}
				else
				{
					operand7[rowOffset2++] = TypeHelper
							.toByte(convValues[0] * 255);
					operand7[rowOffset2++] = TypeHelper
							.toByte(convValues[1] * 255);
					operand7[rowOffset2++] = TypeHelper
							.toByte(convValues[2] * 255);
				}
				// Any destination bytes past the three written, such as alpha, are left as they were.
				rowOffset2 += destChannelCount - 3;
			}
			rowOffset += operand10;
			startX += operand9;
		}
	}
}
