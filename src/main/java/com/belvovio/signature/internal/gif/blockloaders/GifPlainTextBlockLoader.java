/*
 * Recognises a GIF plain text extension by introducer 33 and label 1, reads its fixed 15-byte
 * header, which must have a block size of 12, and collects the text sub-blocks that follow. The
 * text stays as raw bytes in the GifPlainTextRenderingBlock, whereas the comment loader decodes
 * its data into a string.
 */
package com.belvovio.signature.internal.gif.blockloaders;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.GifImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.IGifBlock;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks.GifPlainTextRenderingBlock;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifCodecFactory;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifStreamHelper;
import com.belvovio.signature.internal.c.a.i.internal.streams.ByteStreamHandler;

public class GifPlainTextBlockLoader extends GifBlockLoader {
	@Override
	public boolean canLoad(StreamContainer streamContainer) {
		if (streamContainer == null) {
			throw new ArgumentNullException("streamContainer");
		}

		boolean canLoad = false;
		byte[] desc = new byte[2];
		// canLoad moves the stream past the two bytes it reads; fewer than two bytes left means it
		// cannot load.
		if (streamContainer.read(desc) == desc.length) {
			canLoad = ((desc[0] & 0xFF) == 33)
					&& ((desc[1] & 0xFF) == 1);
		}

		return canLoad;
	}

	@Override
	public IGifBlock load(StreamContainer streamContainer,
			IColorPalette globalPalette) {
		// Layout: introducer, label and size 12; then left, top, width and height as unsigned
		// 16-bit values at offsets 3, 5, 7 and 9; then cell width, cell height, foreground index
		// and background index at offsets 11 to 14.
		byte[] buf = GifStreamHelper.readBytes(streamContainer, 15);
		if ((buf[0] & 0xFF) != 33) {
			throw new GifImageException("Extension introducer is unexpected for plain text extension block.");
		}

		if ((buf[1] & 0xFF) != 1) {
			throw new GifImageException("Extension label is unexpected for plain text extension block.");
		}

		if ((buf[2] & 0xFF) != 12) {
			throw new GifImageException("Extension block size is unexpected for plain text extension block.");
		}

		int left = BitConverter2.toUInt16(buf, 3);
		int top = BitConverter2.toUInt16(buf, 5);
		int width = BitConverter2.toUInt16(buf, 7);
		int height = BitConverter2.toUInt16(buf, 9);
		byte cellWidth = buf[11];
		byte cellHeight = buf[12];
		byte foregroundIndex = buf[13];
		byte backgroundIndex = buf[14];

		// Codec type 0 reads the data sub-blocks that start right after the 15-byte header.
		ByteStreamHandler reader = GifCodecFactory.createCodec(0);
		byte[] textBuf = reader.toBytes(streamContainer);
		return new GifPlainTextRenderingBlock(left, top, width, height, cellWidth, cellHeight, foregroundIndex,
				backgroundIndex, textBuf);
	}
}
