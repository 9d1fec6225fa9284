/*
 * Recognizes and decodes a GIF graphics control extension, read as a fixed 8-byte block with no
 * sub-blocks after it. matches compares the first two bytes with 33 and 249 and gives false on a
 * short read. read checks the same introducer and label (the byte -7 has bit pattern 0xF9, which
 * is 249), then the size byte and the terminator. It builds a GraphicsControlExtension from the
 * three fields that lie between them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif2;

import com.belvovio.signature.internal.c.a.pd.internal.gifext.GraphicsControlExtension;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.ImageStreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Implementaion of graphics control block parser.
 */
public class GifGraphicsControlParser extends GifBlockParser {
	@Override
	public boolean matches(BoundedStream streamContainer) {
		if (streamContainer == null) {
			throw new ArgumentNullException("streamContainer");
		}

        boolean result = false;

        byte[] bytes = new byte[2];
        if (streamContainer.readBytes(bytes) == bytes.length) {
			result = TypeConverter.convert(bytes[0], 6) == 33 &&
                    TypeConverter.convert(bytes[1], 6) == 249;
        }

		return result;
	}

	@Override
	public GifBlock read(BoundedStream streamContainer, ColorPalette reservedPalette) {
        // 8 bytes overall for graphics control block
        byte[] bytes = ImageStreamHelper.readBytes(streamContainer, 8);

		if (TypeConverter.convert(bytes[0], 6) !=
                TypeConverter.convert((byte) 33, 6)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageDataException(
                    "Extension introducer is unexpected for graphics control block.");
        }

		if (TypeConverter.convert(bytes[1], 6) !=
                TypeConverter.convert((byte) -7, 6)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageDataException(
                    "Extension label is unexpected for graphics control block.");
        }

		// The size byte must be 4, which covers offsets 3 to 6: the packed fields, the two delay
		// bytes and the transparent color index.
		if (TypeConverter.convert(bytes[2], 6) !=
                TypeConverter.convert((byte) 4, 6)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageDataException(
                    "Extension block size is unexpected for graphics control block.");
        }

		// Offset 7 must be the zero terminator, and because it lies inside the fixed 8 bytes, no
		// sub-block reading is needed afterwards.
		if (TypeConverter.convert(bytes[7], 6) != 0) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageDataException(
                    "Extension block terminator value is unexpected for graphics control block.");
        }

        // The packed byte is passed on whole; its separate bit fields are not split apart here.
        byte packedFields = bytes[3];
        // Offsets 4 and 5 are read together as one unsigned 16-bit delay value.
        int delayTime = BitConverter.toUInt16(bytes, 4);
        byte transparentColorIndex = bytes[6];

        return new GraphicsControlExtension(packedFields, delayTime, transparentColorIndex);

	}
}
