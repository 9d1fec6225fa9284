/*
 * Decodes a stream by reading values from a StateReader until it returns -1 and writing each one
 * to the output. If the reader throws, the filter instead loads the input as an image and writes
 * its pixels row by row, without the row padding. For pixel format 8207 every byte is inverted,
 * and for 3-byte pixels the first and third bytes are swapped. getType reports 8, which is
 * FilterName.DCT_DECODE, and decodeStream always throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dct;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.Filter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.state.StateReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DctFilter implements Filter
{
	private static final Logger logger = DebugLog.getLogger(DctFilter.class.getName());

	public DctFilter()
	{

	}

	@Override
	public int getType()
	{
		return 8;
	}

	@Override
	public void decode(Stream input, Stream output, int index, Object... params)
	{
		// Both streams are rewound, so decoding starts at the first input byte and overwrites the
		// output from its start.
		input.seek(0, 0);
		output.seek(0, 0);

		try
		{
			StateReader reader = new StateReader(input);

			reader.initialize();
			int b;
			do
			{
				b = reader.readNext();
				// -1 ends the loop; any other value is written as its low eight bits.
				if (b != -1)
					output.writeByte((byte) b);
			} while (b != -1);
		}
		catch (Exception e)
		{
			// Any failure of the state reader falls back to loading the input as an image and
			// writing its raw pixel bytes. Output is emptied first and input is rewound.
			logger.log(Level.INFO, "Exception occur", e);
			output.seek(0, 0);
			output.setLength(0);
			input.seek(0, 0);

			Bitmap2 bitmap = null;
			try
			{
				bitmap = TypeConverter.convert(ImageBase.loadFromStream(input), Bitmap2.class);
				BitmapLock data = bitmap.lockBits(new Rectangle3(0, 0, bitmap.getWidth29(), bitmap.getHeight27()), 3, bitmap.getPixelFormat());
				// Bytes per pixel are taken from the row stride by integer division: a stride of
				// 32 and a width of 10 give 3.
				int pixelOffset = data.getDataOffset() / data.getWidth();
				NativeHandle handle = data.getPixels();
				// The buffer holds every row including its padding, so its size is stride times
				// height rather than width times height.
				int size = data.getDataOffset() * bitmap.getHeight27();
				byte[] rawData = new byte[size];
				Marshal.copyFromPointer(handle, rawData, 0, size);

				byte[] result = new byte[data.getHeight() * data.getWidth() * pixelOffset];

				for (int y = 0; y < bitmap.getHeight27(); y++)
				{
					// Each row is copied from offset y*stride to y*width*pixelOffset, which drops
					// the padding. With stride 32, width 10 and 3 bytes per pixel, row 2 moves 30
					// bytes from offset 64 to offset 60.
					ArrayHelper.copy(ArrayHelper.wrap(rawData), y * data.getDataOffset(), ArrayHelper.wrap(result), y * data.getWidth() * pixelOffset, data.getWidth() * pixelOffset);
				}
				// invert samples for pixel format 8207
				if (bitmap.getPixelFormat() == 8207)
				{
					for (int i = 0; i < result.length; i++)
					{
						int val = result[i] & 0xFF;
						byte newVal = (byte) (255 - val);
						result[i] = newVal;
					}
				}
				if (pixelOffset == 3)
				{
					// Swaps the first and third byte of each 3-byte pixel and leaves the middle
					// byte in place.
					for (int i = 0; i < data.getHeight() * data.getWidth(); i++)
					{
						byte blue = result[i * 3];
						result[i * 3] = result[i * 3 + 2];
						result[i * 3 + 2] = blue;
					}
				}

				output.write(result, 0, result.length);

				bitmap.dispose();
			}
			catch (ArgumentException3 ex)
			{
				// Only ArgumentException3 is swallowed here; any other failure in the image path
				// reaches the caller.
				logger.log(Level.INFO, "Exception occur", ex);
			}
		}
	}

	@Override
	public Stream decodeStream(Stream input, int index, Object... params)
	{
		// Callers must use decode, because this filter cannot produce a result stream.
		throw new NotSupportedException3();
	}

	@Override
	public boolean isInPlace()
	{
		return false;
	}
}
