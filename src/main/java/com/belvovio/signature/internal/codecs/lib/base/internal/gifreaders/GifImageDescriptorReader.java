/*
 * Parses a GIF image descriptor into a GifFrame whose pixels are decoded later. canOpen consumes
 * one byte and checks it for the 0x2C separator. open reads the 10-byte descriptor, an optional
 * local palette and the LZW minimum code size. It then walks the image data sub-blocks only to
 * leave the stream at the end of the block. A PaletteImageLoader gets the offset where those
 * sub-blocks start, and the same stream is attached to the returned frame.
 */
package com.belvovio.signature.internal.codecs.lib.base.internal.gifreaders;

import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.gif.Handler;
import com.belvovio.signature.internal.gif.ImageStreamUtils;
import com.belvovio.signature.internal.gif.PaletteImageLoader;
import com.belvovio.signature.internal.gif.extensions.GifFrame;
import com.belvovio.signature.internal.exceptions.ImageException2;
import com.belvovio.signature.internal.codecs.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.AlternateScan;
import com.belvovio.signature.internal.codecs.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class GifImageDescriptorReader extends GifBlockReader {
    @Override
	public boolean canOpen(OffsetStream streamContainer)
	{
		if (streamContainer == null)
		{
			throw new ArgumentNullException2("streamContainer");
		}

		int identifier = streamContainer.readByte();
		return identifier == 0x2C;
	}

    @Override
	public Handler open(OffsetStream stream, IndexedPalette globalPalette)
	{
		byte[] block = ImageStreamUtils.readBytes(stream, 10);

		if (TypeHelper.castToInt32(Byte.valueOf(block[0]),6) != 0x2C)
		{
			throw new ImageException2("Extension label is unexpected for image descriptor block.");
		}

		// Bytes 1-8 give position and size as unsigned 16-bit values; byte 9 holds the packed
		// flags.
		int left = BinaryConverter.toUInt16(block, 1);
		int top = BinaryConverter.toUInt16(block, 3);
		int width = BinaryConverter.toUInt16(block, 5);
		int height = BinaryConverter.toUInt16(block, 7);
		byte flags = block[9];
		IndexedPalette palette = null;
		// Bit 0x80 marks a local palette of 2 << (flags & 7) entries; for example, low bits of 3
		// give 16 entries. Otherwise palette stays null and getActivePalette below chooses between
		// it and globalPalette.
		if ((TypeHelper.castToInt32(Byte.valueOf(flags),6) & 0x80) != 0)
		{
			palette = ImageStreamUtils.readPalette(stream, 2 << (TypeHelper.castToInt32(Byte.valueOf(flags),6) & 0x07));
		}

		byte lzwMinCodeSize = TypeHelper.castToByte(Integer.valueOf(stream.readByte()),9);
		// myOffset is where the first sub-block length byte sits, right after the code size.
		// previousIndex tracks the position by hand so that truncation can be measured against the
		// stream length.
		long maxLength = stream.getLength();
		long myOffset = stream.getPosition();
		long previousIndex = myOffset;
		byte blockSize = 1;
		// skip the image data sub-blocks, stopping at the terminator or the end of the stream
		while (TypeHelper.castToInt32(Byte.valueOf(blockSize),6) != 0)
		{
			int temp = stream.readByte();
			if (temp < 0)
			{
				break;
			}

			blockSize = TypeHelper.castToByte(Integer.valueOf(temp),9);
			++previousIndex;
			// A sub-block is clipped at the stream end. For example, previousIndex 100, blockSize
			// 50 and maxLength 120 give blockLength 20, which is not 50, so the stream seeks 20
			// and the loop stops.
			long blockEndIndex = MathUtil.min(previousIndex + TypeHelper.castToInt64(Byte.valueOf(blockSize),6), maxLength);
			long blockLength = blockEndIndex - previousIndex;
			if (TypeHelper.castToInt32(Byte.valueOf(blockSize),6) != blockLength)
			{
				stream.seek(blockLength, 1); // Current
				break;
			}

			stream.seek(TypeHelper.castToInt64(Byte.valueOf(blockSize),6), 1); // Current
			previousIndex += TypeHelper.castToInt64(blockSize,6);
		}



		// Bit 0x40 is passed to the loader as a boolean and, together with bit 0x20, also to the
		// frame; the loader scans indices from the palette that getActivePalette picks.
		PaletteImageLoader imageLoader = new PaletteImageLoader(
			stream,
			myOffset,
			(TypeHelper.castToInt32(Byte.valueOf(flags),6) & 0x40) != 0,
			new AlternateScan(GifFrame.getActivePalette(palette, globalPalette).getIndices()),
			width,
			height,
			TypeHelper.castToInt32(lzwMinCodeSize,6));

		GifFrame frame = new GifFrame(
			imageLoader,
			left,
			top,
			width,
			height,
			palette,
			(TypeHelper.castToInt32(Byte.valueOf(flags),6) & 0x20) > 0,
			(TypeHelper.castToInt32(Byte.valueOf(flags),6) & 0x40) > 0,
			lzwMinCodeSize);

		frame.attachStream(stream);
        return frame;
	}

}
