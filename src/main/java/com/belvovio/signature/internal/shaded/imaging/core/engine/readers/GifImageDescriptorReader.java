/*
 * Parses a GIF image descriptor and moves the stream past the image data without decoding pixels.
 * readBlock reads the 10-byte descriptor, an optional local color table and the LZW minimum code
 * size. It records where the data sub-blocks begin, then skips them one size byte at a time. The
 * resulting GifFrameBlock2 gets a PixelsDataDecoder holding the stream, that start offset, the
 * chosen palette and the frame size.
 */
package com.belvovio.signature.internal.shaded.imaging.core.engine.readers;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.gif.block.GifFrameBlock2;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.gif2.Block;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifHelper;
import com.belvovio.signature.internal.c.a.a.g.gif2.PixelsDataDecoder;
import com.belvovio.signature.internal.shaded.imaging.core.errors.loading.ImageLoadException;

// <summary>GIF format image descriptor reader class.</summary>
public class GifImageDescriptorReader extends GifBlockReader
{
	@Override
	public boolean canRead(StreamSlice streamContainer)
	{
		if (streamContainer == null)
		{
			throw new ArgumentNullException2("streamContainer");
		}
		// Only one byte, the 0x2C image separator, is checked here.
		return streamContainer.readByte() == 0x2C;
	}

	@Override
	public Block readBlock(StreamSlice streamContainer, Palette currentPalette)
	{

		byte[] buffer = GifHelper.readBytes(streamContainer, 10);

		if ((buffer[0] & (byte) 0xff) != 0x2C)
		{
			throw new ImageLoadException("Extension label is unexpected for image descriptor block.");
		}

		int[] imageInfoBuffer = new int[4];

		int ind = 0;
		imageInfoBuffer[ind++] = BitConverter2.readUInt16(buffer, 1); //Position x
		imageInfoBuffer[ind++] = BitConverter2.readUInt16(buffer, 3); //Position y
		imageInfoBuffer[ind++] = BitConverter2.readUInt16(buffer, 5); //Image width
		imageInfoBuffer[ind++] = BitConverter2.readUInt16(buffer, 7); //Image height

		byte packedFields = buffer[9];

		// Local palette
		Palette localPalette = null;

		int colorTableSize;

		if ((packedFields & (byte) 0xff & 0x80) != 0)
		{
			// Table size is 2 << n, where n is the low three bits: n = 0 gives 2 entries and n = 7
			// gives 256.
			colorTableSize = 2 << ((packedFields & (byte) 0xff & (byte) 0x07));

			localPalette = GifHelper.readPalette(streamContainer, colorTableSize);
		}

		// Lzw minimum code size
		byte lzwMinimumCodeSize = (byte) streamContainer.readByte();
		long streamLength = streamContainer.getLength(); // Byte length of available data in stream
		// Saved before the skip loop. It is the offset of the first sub-block size byte and is
		// handed to PixelsDataDecoder.
		long currentPosition = streamContainer.getPosition();
		long currentPos = currentPosition;
		byte byteValue = 1;
		do
		{
			// sub-block size
			int t = streamContainer.readByte();
			// A negative readByte result means end of stream, and the loop ends without having
			// seen a terminator.
			if (t < 0)
			{
				break;
			}

			byteValue = (byte) t;

			currentPos++;
			// Where the sub-block would end. Clamping it to the stream length catches truncated
			// data: with length 100, currentPos 95 and size 10, shift is 5, so only 5 bytes are
			// skipped and the loop stops.
			long supposedPos = currentPos + (byteValue & 0xff);
			long actualPos = MathHelper.min(supposedPos, streamLength);
			long shift = actualPos - currentPos;

			// Incorrect seek detected
			if ((byteValue & 0xff) != shift)
			{
				// 1: relative to the current position
				streamContainer.seek(shift, 1);
				break;
			}
			streamContainer.seek(byteValue & 0xff, 1);
			currentPos += (byteValue & 0xff); // update current position
		}
		while ((byteValue & 0xff) != 0);

		Palette palette = GifFrameBlock2.selectPalette(localPalette, currentPalette);

		// Prepare frame decoder
		GifFrameBlock2 frame = GifFrameBlock2.create(new PixelsDataDecoder(streamContainer, currentPosition, (packedFields & 0xff & (byte) 0x40) != 0, palette, imageInfoBuffer[2], imageInfoBuffer[3], lzwMinimumCodeSize & 0xff, this), imageInfoBuffer[0], imageInfoBuffer[1], imageInfoBuffer[2], imageInfoBuffer[3], localPalette, (packedFields & 0xff & (byte) 0x20) > 0, (packedFields & 0xff & (byte) 0x40) > 0, lzwMinimumCodeSize);

		frame.setStream(streamContainer);
		return frame;
	}
}
