/*
 * Recognizes and decodes a GIF application extension block from a BoundedStream. matches reads the
 * first two bytes and reports whether they are the extension introducer followed by the
 * application label. read consumes the block as a fixed 14-byte header and then the
 * variable-length data sub-blocks, and returns a GifApplicationExtension. read checks the
 * introducer again from its own first byte, so it expects the stream to be at the start of the
 * block, not after the two bytes that matches read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif2;

import com.belvovio.signature.internal.c.a.pd.internal.gifext.GifApplicationExtension;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.ImageStreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Implementaion of GIF application extension parser.
 */
public class GifApplicationExtensionParser extends GifBlockParser {
	@Override
	public boolean matches(BoundedStream streamContainer) {
		if (streamContainer == null) {
			throw new ArgumentNullException("streamContainer");
		}

        boolean result = false;

        byte[] bytes = new byte[2];
        // A stream that cannot supply both bytes gives false instead of an exception; the label
        // constant -1 is the byte with bit pattern 0xFF.
        if (streamContainer.readBytes(bytes) == bytes.length) {
			result = TypeConverter.convert(bytes[0], 6) == 
					TypeConverter.convert((byte) 33, 6) &&
                    TypeConverter.convert(bytes[1], 6) == 
                    TypeConverter.convert((byte) -1, 6);
        }

		return result;
	}

	@Override
	public GifBlock read(BoundedStream streamContainer, ColorPalette reservedPalette) {
        // 14 bytes overall for application extension block
        byte[] bytes = ImageStreamHelper.readBytes(streamContainer, 14);

		if (TypeConverter.convert(bytes[0], 6) !=
                TypeConverter.convert((byte) 33, 6)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageDataException(
                    "Extension introducer is unexpected for gif application extension block.");
        }

		if (TypeConverter.convert(bytes[1], 6) !=
                TypeConverter.convert((byte) -1, 6)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageDataException(
                    "Extension label is unexpected for gif application extension block.");
        }

		// The size byte must be 11, the 8-byte identifier plus the 3-byte authentication code that
		// together fill offsets 3 to 13 of the 14-byte header.
		if (TypeConverter.convert(bytes[2], 6) != TypeConverter.convert((byte) 11, 6)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageDataException(
                    "Block size is incorrect for gif application extension block.");
        }

        String applicationIdentifier = EncodingHelper.getInstance().getString(bytes, 3, 8);

        byte[] authenticationCode = new byte[3];
        // Offsets 11, 12 and 13 of the header become the authentication code, stored as raw bytes
        // rather than text.
        ArrayHelper.copy(ArrayHelper.getArray(bytes), 11, ArrayHelper.getArray(authenticationCode), 0, 3);

        // Everything after the fixed header is collected from the sub-blocks as application data,
        // which this parser keeps as raw bytes.
        byte[] applicationData = ImageStreamHelper.readSubBlocks(streamContainer);

        return new GifApplicationExtension(applicationIdentifier, authenticationCode, applicationData);
	}
}
