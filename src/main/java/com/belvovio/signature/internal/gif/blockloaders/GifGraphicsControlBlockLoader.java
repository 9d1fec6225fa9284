/*
 * Recognises and reads the fixed 8-byte GIF graphics control extension: introducer 33, label 249,
 * block size 4, a settings byte, a 16-bit delay, a transparent color index and a zero terminator.
 * All of these are checked before a GifGraphicsControlBlock is built.
 */
package com.belvovio.signature.internal.gif.blockloaders;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.GifImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.IGifBlock;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks.GifGraphicsControlBlock;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifStreamHelper;

public class GifGraphicsControlBlockLoader extends GifBlockLoader {
	@Override
	public boolean canLoad(StreamContainer streamContainer) {
		if (streamContainer == null) {
			throw new ArgumentNullException("streamContainer");
		}

		boolean canLoad = false;
		byte[] desc = new byte[2];
		// canLoad moves the stream past the two bytes it reads and compares them unsigned, so the
		// 0xFF mask is needed to match 249.
		if (streamContainer.read(desc) == desc.length) {
			canLoad = ((desc[0] & 0xFF) == 33)
					&& ((desc[1] & 0xFF) == 249);
		}

		return canLoad;
	}

	@Override
	public IGifBlock load(StreamContainer streamContainer,
			IColorPalette globalPalette) {
		// The whole block, terminator included, has a fixed length, so no sub-block reader is
		// needed, and the stream ends up just past the block.
		byte[] data = GifStreamHelper.readBytes(streamContainer, 8);
		if ((data[0] & 0xFF) != 33) {
			throw new GifImageException("Extension introducer is unexpected for graphics control block.");
		}

		if ((data[1] & 0xFF) != 249) {
			throw new GifImageException("Extension label is unexpected for graphics control block.");
		}

		if ((data[2] & 0xFF) != 4) {
			throw new GifImageException("Extension block size is unexpected for graphics control block.");
		}

		if ((data[7] & 0xFF) != 0) {
			throw new GifImageException("Extension block terminator value is unexpected for graphics control block.");
		}

		byte settings = data[3];
		// The delay sits at offsets 4 and 5 and is read as an unsigned 16-bit value; the settings
		// and the index are kept as raw bytes.
		int delay = BitConverter2.toUInt16(data, 4);
		byte transparentColorIndex = data[6];
		return new GifGraphicsControlBlock(settings, delay, transparentColorIndex);

	}
}
