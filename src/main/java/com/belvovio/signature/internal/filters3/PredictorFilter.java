/*
 * Reverses the PDF predictor step row by row: each row is decoded against earlier bytes in the
 * same row and the row above, then written to the target. Predictor 1 copies bytes straight
 * through, 2 selects the TIFF predictor, and 10 or more selects PNG predictors, where each row
 * starts with its own filter-type byte.
 */
package com.belvovio.signature.internal.filters3;

import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.internal.arrays.StreamUtils;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 Implements PDF predictor filter.
 
*/
public class PredictorFilter
{
	/**
	 Applies predictor filter
	 
	 @param predictor predictor code
	 @param colors number of color components
	 @param bpc bits per component
	 @param columns number of columns
	 @param src source stream
	 @param target destination stream
	 @param length number of bytes to process
	*/
	public static void applyPredictor(int predictor, int colors, int bpc, int columns, Stream2 src, Stream2 target, int length)
	{
		// Short path: no predictor function applied
		if (predictor == 1)
		{
			StreamUtils.copyStream(src, target, length);
			return;
		}

		if (colors <= 0 || bpc <= 0 || columns <= 0)
			throw new IOException(StringHelper.format("Invalid predictor parameters: Colors={0}, BitsPerComponent={1}, Columns={2}", colors, bpc, columns));

		// Row width in bytes, rounded up and computed in long so large parameters cannot overflow;
		// 3 colors at 8 bits over 100 columns gives (2400 + 7) / 8 = 300.
		long rowBytes = ((long)colors * bpc * columns + 7) / 8;
		if (rowBytes > Integer.MAX_VALUE)
			throw new IOException(StringHelper.format("Invalid predictor parameters: Colors={0}, BitsPerComponent={1}, Columns={2}", colors, bpc, columns));

		// Bytes per complete pixel, never below 1: 1 color at 1 bit gives 1, and 3 colors at 8
		// bits gives 3.
		int bpp = (int)(((long)colors * bpc + 7) / 8);
		int rlen = (int)rowBytes;

		// current and previous row buffers
		byte[] currentRow = new byte[rlen];
		// Starts zeroed, so Up, Average and Paeth treat the row above the first row as all zeros.
		byte[] previousRow = new byte[rlen];

		int predictorType = predictor;

		int nread;
		int n;
		double doubleTemp;
		while (src.getLength() - src.getPosition() > 0)
		{
			if (predictor >= 10)
			{
				byte[] refTemp1 = new byte[1];
				// A return of -1 means the stream ended before a row tag; PNG tags 0 to 4 map to
				// cases 10 to 14, and any other tag matches no case, leaving the row as read.
				int firstByte = src.readByte();
				if (firstByte == -1)
					break;
				predictorType = 10 + firstByte;
			}

			// read one row of data
			nread = 0;
			// A read may return fewer bytes than requested, so the loop repeats until the row is
			// full or the source reports nothing more.
			while(nread < rlen)
			{
				n = src.read(currentRow, nread, rlen - nread);
				if (n <= 0)
					break;
				nread += n;
			}

			// process the row according to the predictor
			switch (predictorType)
			{
				case 10:
					break;
				case 11:
					for (int i = 0; i < rlen; i++)
					{
						// Sub step: left neighbours are already decoded because the loop runs left
						// to right, and byte addition wraps modulo 256.
						byte left = (byte)(i - bpp >= 0 ? currentRow[i - bpp] : 0);
						currentRow[i] += left;
					}

					break;
				case 12:
					for (int i = 0; i < rlen; i++)
					{
						currentRow[i] += previousRow[i];
					}

					break;
				case 13:
					for (int i = 0; i < rlen; i++)
					{
						int left = i - bpp >= 0 ? currentRow[i - bpp] & 0xFF : 0;
						// Integer division already floors the mean; left 200 and up 101 give 150.
						doubleTemp = (left + (previousRow[i] & 0xFF)) / 2;
						currentRow[i] += (byte)(TypeHelper.toInt(Double.valueOf(MathUtil.floor(doubleTemp)), 14) & 0xFF);
					}

					break;
				case 14:
					for (int i = 0; i < rlen; i++)
					{
						int left = i - bpp >= 0 ? currentRow[i - bpp] & 0xFF : 0;
						int up = previousRow[i] & 0xFF;
						int upleft = i - bpp >= 0 ? previousRow[i - bpp] & 0xFF : 0;
						// Paeth example: left 10, up 20 and upper-left 15 give p 15 with distances
						// 5, 5 and 0, so upper-left is added; ties favour left, then up.
						int paeth = left + up - upleft;
						int pleft = MathUtil.abs(paeth - left);
						int pup = MathUtil.abs(paeth - up);
						int pupleft = MathUtil.abs(paeth - upleft);
						if (pleft <= pup && pleft <= pupleft)
							currentRow[i] += (byte)left;
						else
							if (pup <= pupleft)
								currentRow[i] += (byte)up;
							else
								currentRow[i] += (byte)upleft;
					}

					break;
				case 2:
					if (bpc == 16)
					{
						for (int i = 0; i < rlen; i += 2)
						{
							int value1 = ((currentRow[i] & 0xFF) << 8) + (currentRow[i + 1] & 0xFF);
							int value2 = i - bpp >= 0 ? ((currentRow[i - bpp] & 0xFF) << 8) + (currentRow[i - bpp + 1] & 0xFF) : 0;
							// Addition binds tighter than the shift, so the high byte is (value1 +
							// value2) >> 8, and any carry beyond 16 bits is dropped.
							currentRow[i] = (byte)((value1 + value2 >> 8) & 0xFF);
							currentRow[i + 1] = (byte)((value1 + value2) & 0xFF);
						}
					}
					else
						if (bpc == 8)
						{
							for (int i = 0; i < rlen; i++)
							{
								currentRow[i] += (byte)(i - bpp >= 0 ? currentRow[i - bpp] & 0xFF : 0);
							}
						}
						else
						{
							throw new IOException(StringHelper.format("TIFF-Predictor with {0} bits per component not supported", bpc));
						}

					break;
			}

			// prepare next iteration
			SystemArray.copyFastPath(SystemArray.wrap(currentRow), 0, SystemArray.wrap(previousRow), 0, rlen);
			target.write(currentRow, 0, currentRow.length);
		}

		return;
	}

}
