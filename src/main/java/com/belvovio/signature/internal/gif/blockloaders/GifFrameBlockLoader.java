/*
 * Parses a GIF image descriptor and its optional local color table, then skips over the compressed
 * pixel sub-blocks without decoding them. The frame gets a GifPixelLoader that holds the same
 * StreamContainer and the position where the pixel data began, so pixel reading relies on that
 * stream after load returns.
 */
package com.belvovio.signature.internal.gif.blockloaders;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.GifImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.IGifBlock;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks.GifFrameBlock;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifStreamHelper;

public class GifFrameBlockLoader extends GifBlockLoader {
	@Override
	public boolean canLoad(StreamContainer streamContainer) {
		if (streamContainer == null) {
			throw new ArgumentNullException("streamContainer");
		}
		// A single byte, the image separator 44 (0x2C), identifies a frame, and reading it moves
		// the stream on.
		return streamContainer.readByte() == 44;
	}

	@Override
	public IGifBlock load(StreamContainer streamContainer,
			IColorPalette globalPalette) {
		// Descriptor layout: separator, then left, top, width and height as unsigned 16-bit values
		// at offsets 1, 3, 5 and 7, and the packed flags byte at offset 9.
		byte[] data = GifStreamHelper.readBytes(streamContainer, 10);

		if ((data[0] & 0xFF) != 44) {
			throw new GifImageException("Extension label is unexpected for image descriptor block.");
		}
		int x = BitConverter2.toUInt16(data, 1);
		int y = BitConverter2.toUInt16(data, 3);
		int width = BitConverter2.toUInt16(data, 5);
		int height = BitConverter2.toUInt16(data, 7);
		byte blockState = data[9];

		IColorPalette localPalette = null;
		if ((blockState & 0xFF & 0x80) != 0) {
			// Table size is 2 shifted left by the low three flag bits; for example, bits 011 give
			// 2 << 3 = 16 entries, and the largest value, 111, gives 256.
			int palSize = 2 << ((blockState & 0xFF) & 7);
			localPalette = GifStreamHelper.readPalette(streamContainer, palSize);
		}

		IColorPalette actualPalette = localPalette;
		// A frame needs at least one palette. When only the global one exists, actualPalette stays
		// null and the frame is built without a local palette.
		if ((localPalette == null) && (globalPalette == null)) {
            throw new GifImageException("GIF frame pixel processing is impossible, because it does not contain neither local color palette nor global. Tip: setup color palette first.");
		}

		// The LZW minimum code size byte comes before the sub-blocks; zeroPos is taken after it,
		// and the pixel loader starts there.
		byte lzwCodeSize = (byte) streamContainer.readByte();

		long fileLen = streamContainer.getLength();
		long zeroPos = streamContainer.getPosition();
		long oldPos = zeroPos;
		byte blockSize = (byte) 1;
		// Walks the sub-block chain by its length bytes, seeking over each payload, until a zero
		// length or the end of the stream; oldPos tracks the position for comparison with the file
		// length.
		while ((blockSize & 0xFF) != 0) {
			int b = streamContainer.readByte();
			if (b < 0) {
				// end of file
				break;
			}

			oldPos++;
			blockSize = (byte) b;

			long newPos = MathUtils.min((oldPos + (blockSize & 0xFFL)), fileLen);
			long blockDiff = newPos - oldPos;
			// If a block would run past the end, seek only to the end and stop; for example,
			// fileLen 100, oldPos 90 and length 20 give newPos 100 and a 10-byte seek.
			if ((blockSize & 0xFF) != blockDiff) {
				// incomplete block check
				streamContainer.seek(blockDiff, 1);
				break;
			}

			streamContainer.seek(blockSize & 0xFFL, 1);
			oldPos += blockSize & 0xFF;
		}

		// Flag bit 0x40 goes to both the pixel loader and the frame; bit 0x20 goes to the frame as
		// a separate boolean.
		final GifFrameBlock frame = GifFrameBlock.a(
				new GifPixelLoader(streamContainer, zeroPos,
						(blockState & 0xFF & 0x40) != 0, width, height, lzwCodeSize & 0xFF, this),
				x, y, width, height, actualPalette,
				(blockState & 0xFF & 0x20) > 0, (blockState & 0xFF & 0x40) > 0,
				lzwCodeSize);
		frame.a(streamContainer);
		return frame;
	}
}
