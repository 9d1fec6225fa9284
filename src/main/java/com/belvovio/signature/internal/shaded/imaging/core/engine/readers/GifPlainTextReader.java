/*
 * Recognizes and parses GIF plain text extension blocks, with fields in the order
 * GifPlainTextExtension.writeTo writes them. canRead checks that the first two bytes read are 0x21
 * and 0x01. readBlock expects the stream at the introducer, reads the 15-byte header and requires
 * a size of 12. It then reads the text sub-blocks with the type 0 accessor from BlockFactory.
 */
package com.belvovio.signature.internal.shaded.imaging.core.engine.readers;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.gif.block.GifPlainTextExtension;
import com.belvovio.signature.internal.raster.io.StreamDataAccessor;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.gif2.Block;
import com.belvovio.signature.internal.c.a.a.g.gif2.BlockFactory;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifHelper;
import com.belvovio.signature.internal.shaded.imaging.core.errors.loading.ImageLoadException;

public class GifPlainTextReader extends GifBlockReader
{
	@Override
	public boolean canRead(StreamSlice streamContainer)
	{
		if (streamContainer == null)
		{
			throw new ArgumentNullException2("streamContainer");
		}
		boolean blockDefined = false;
		byte[] buffer = new byte[2];
		int baseStreamRead = streamContainer.read(buffer); //2 bytes
		if (baseStreamRead == buffer.length)
		{
            blockDefined = (buffer[0] & (byte) 0xff) == 0x21 && (buffer[1] & (byte) 0xff) == 0x01;
		}
		return blockDefined;
	}

	@Override
	public Block readBlock(StreamSlice streamContainer, Palette currentPalette)
	{
		// Header layout: introducer, label and size, then four 16-bit grid values at offsets 3, 5,
		// 7 and 9. Cell width and height are at 11 and 12, and the foreground and background
		// indexes at 13 and 14.
		byte[] buffer = GifHelper.readBytes(streamContainer, 15);

		if ((buffer[0] & (byte) 0xff) != 0x21)
		{
			throw new ImageLoadException("Extension introducer is unexpected for plain text extension block.");
		}
		if ((buffer[1] & (byte) 0xff) != 0x01)
		{
			throw new ImageLoadException("Extension label is unexpected for plain text extension block.");
		}
		if ((buffer[2] & (byte) 0xff) != 0x0C)
		{
			throw new ImageLoadException("Extension block size is unexpected for plain text extension block.");
		}

		int[] imageInfoBuffer = new int[4];

		int ind = 0;
		imageInfoBuffer[ind++] = BitConverter2.readUInt16(buffer, 3); //Position x
		imageInfoBuffer[ind++] = BitConverter2.readUInt16(buffer, 5); //Position y
		imageInfoBuffer[ind++] = BitConverter2.readUInt16(buffer, 7); //Grid width
		imageInfoBuffer[ind++] = BitConverter2.readUInt16(buffer, 9); //Grid height

		byte cellWidth = buffer[11];
		byte cellHeight = buffer[12];

		byte foregroundColorIndex = buffer[13];
		byte backgroundColorIndex = buffer[14];

		int type = 0;
		StreamDataAccessor reader = BlockFactory.createBlock(type);

		// The text bytes are kept raw, unlike GifCommentReader, which decodes its data as ASCII.
		byte[] data = reader.readData(streamContainer);

		// Arguments follow the constructor order left, top, width, height, which matches the order
		// the values were read from the header.
		return new GifPlainTextExtension(imageInfoBuffer[0], imageInfoBuffer[1], imageInfoBuffer[2], imageInfoBuffer[3], cellWidth, cellHeight, foregroundColorIndex,
				backgroundColorIndex, data);
	}
}
