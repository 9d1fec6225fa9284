/*
 * Recognizes and decodes a GIF comment extension block. matches reports whether the next two bytes
 * are the extension introducer and the comment label, and gives false when fewer than two bytes
 * are available. read checks those same two bytes again, then collects the comment text from the
 * data sub-blocks and wraps it in a GifCommentExtension.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif2;

import com.belvovio.signature.internal.c.a.pd.internal.gifext.GifCommentExtension;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.ImageStreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Implementation of GIF comment extension parser.
 */
public class GifCommentParser extends GifBlockParser {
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
                    TypeConverter.convert((byte) -2, 6);
        }

		return result;
	}

	@Override
	public GifBlock read(BoundedStream streamContainer, ColorPalette reservedPalette) {
        // 2 bytes overall for comment extension block
        byte[] bytes = ImageStreamHelper.readBytes(streamContainer, 2);

		if (TypeConverter.convert(bytes[0], 6) !=
                TypeConverter.convert((byte) 33, 6)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageDataException(
                    "Extension introducer is unexpected for gif comment block.");
        }

		if (TypeConverter.convert(bytes[1], 6) !=
                TypeConverter.convert((byte) -2, 6)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageDataException(
                    "Extension label is unexpected for gif comment block.");
        }

        // Unlike the other extension parsers here, there is no fixed-size block after the label,
        // so the two-byte header is followed directly by the sub-blocks.
        byte[] commentData = ImageStreamHelper.readSubBlocks(streamContainer);

        // The whole collected byte array is decoded as one string through the shared
        // EncodingHelper; a comment with no data bytes gives a zero-length range.
        String comment = EncodingHelper.getInstance().getString(commentData, 0, commentData.length);

        return new GifCommentExtension(comment);
	}
}
