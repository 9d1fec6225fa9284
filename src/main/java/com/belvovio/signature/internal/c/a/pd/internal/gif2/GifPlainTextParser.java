/*
 * Recognizes and decodes a GIF plain text extension block. matches reports whether the next two
 * bytes are the extension introducer and the label 1, and gives false on a short read. read takes
 * a fixed header whose length comes from GifPlainTextExtension.BLOCK_SIZE and checks its
 * introducer, label and size byte. It then unpacks the grid geometry, the cell size and two color
 * indexes, and collects the text sub-blocks into a GifPlainTextExtension.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif2;

import com.belvovio.signature.internal.c.a.pd.internal.gifext.GifPlainTextExtension;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.ImageStreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Implementaion of the plain text extension parser.
 */
public class GifPlainTextParser extends GifBlockParser {
	@Override
	public boolean matches(BoundedStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        boolean result = false;

        byte[] bytes = new byte[2];
        if (streamContainer.readBytes(bytes) == bytes.length) {
			result = TypeConverter.convert(bytes[0], 6) == 
					TypeConverter.convert((byte) 33, 6) &&
                    TypeConverter.convert(bytes[1], 6) == 
                    TypeConverter.convert((byte) 1, 6);
        }

		return result;
	}

	@Override
	public GifBlock read(BoundedStream streamContainer, ColorPalette reservedPalette) {
        // Fixed-size header of the plain text extension block
        byte[] bytes = ImageStreamHelper.readBytes(streamContainer, TypeConverter.convert(GifPlainTextExtension.BLOCK_SIZE, 6));

		if (TypeConverter.convert(bytes[0], 6) !=
                TypeConverter.convert((byte) 33, 6)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageDataException(
                    "Extension introducer is unexpected for plain text extension block.");
        }

		if (TypeConverter.convert(bytes[1], 6) !=
                TypeConverter.convert((byte) 1, 6)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageDataException(
                    "Extension label is unexpected for plain text extension block.");
        }

		// The size byte must be 12, the count of bytes at offsets 3 to 14; with the 3 leading
		// bytes the header is 15 bytes, so BLOCK_SIZE must be at least 15 for the reads at offsets
		// 13 and 14.
		if (TypeConverter.convert(bytes[2], 6) !=
                TypeConverter.convert((byte) 12, 6)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageDataException(
                    "Extension block size is unexpected for plain text extension block.");
        }

        // Four unsigned 16-bit values follow in pairs: left at offsets 3-4, top at 5-6, width at
        // 7-8 and height at 9-10.
        int textGridLeft = BitConverter.toUInt16(bytes, 3);
        int textGridTop = BitConverter.toUInt16(bytes, 5);
        int textGridWidth = BitConverter.toUInt16(bytes, 7);
        int textGridHeight = BitConverter.toUInt16(bytes, 9);
        // The single bytes at offsets 11 to 14 are kept as raw byte values: cell width, cell
        // height, then the foreground and background color indexes.
        byte characterCellWidth = bytes[11];
        byte characterCellHeight = bytes[12];
        byte textForegroundColorIndex = bytes[13];
        byte textBackgroundColorIndex = bytes[14];

        // The text is not decoded to a string here; the raw sub-block bytes go straight into the
        // extension.
        byte[] textData = ImageStreamHelper.readSubBlocks(streamContainer);

        return new GifPlainTextExtension(textGridLeft, textGridTop, textGridWidth, textGridHeight,
                characterCellWidth, characterCellHeight, textForegroundColorIndex, textBackgroundColorIndex, textData);
	}
}
