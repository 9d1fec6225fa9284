/*
 * Recognizes and parses GIF graphic control extension blocks, the fixed 8-byte layout that
 * GifGraphicControlExtension.writeTo emits. canRead checks that the first two bytes read are 0x21
 * and 0xF9. readBlock expects the stream at the introducer and reads all 8 bytes at once. It
 * rejects any mismatch in the introducer, label, size 4 or zero terminator, then builds the
 * extension from the remaining fields.
 */
package com.belvovio.signature.internal.shaded.imaging.core.engine.readers;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.gif.block.GifGraphicControlExtension;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.gif2.Block;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifHelper;
import com.belvovio.signature.internal.shaded.imaging.core.errors.loading.ImageLoadException;

public class GifGraphicControlReader extends GifBlockReader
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
            blockDefined = (buffer[0] & (byte) 0xff) == 0x21 && (buffer[1] & 0xff) == 0xF9;
		}
		return blockDefined;
	}

	@Override
	public Block readBlock(StreamSlice streamContainer, Palette currentPalette)
	{
		byte[] buffer = GifHelper.readBytes(streamContainer, 8);

		if ((buffer[0] & (byte) 0xff) != 0x21)
		{
			throw new ImageLoadException("Extension introducer is unexpected for graphics control block.");
		}
		if ((buffer[1] & 0xff) != 0xF9)
		{
			throw new ImageLoadException("Extension label is unexpected for graphics control block.");
		}
		if ((buffer[2] & (byte) 0xff) != 4)
		{
			throw new ImageLoadException("Extension block size is unexpected for graphics control block.");
		}

		if ((buffer[7] & (byte) 0xff) != 0)
		{
			throw new ImageLoadException("Extension block terminator value is unexpected for graphics control block.");
		}

		// Offsets 3, 4-5 and 6 hold the packed fields, delay and transparent index. For example,
		// packed 0x09 means a transparent color is set and the disposal method is 2.
		byte packed = buffer[3];
		int delayTime = BitConverter2.readUInt16(buffer, 4);
		byte transparentColorIndex = buffer[6];

		return new GifGraphicControlExtension(packed, delayTime, transparentColorIndex);
	}
}
