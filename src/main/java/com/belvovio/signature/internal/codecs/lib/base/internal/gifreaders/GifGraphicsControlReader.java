/*
 * Recognizes and parses the GIF graphic control extension block. canOpen reads two bytes from the
 * stream and checks them for the extension introducer and the graphic control label. open reads
 * the fixed eight-byte block and verifies its framing bytes. It then builds a
 * GraphicControlExtension from the packed fields, the delay time and the transparent color index.
 */
package com.belvovio.signature.internal.codecs.lib.base.internal.gifreaders;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.gif.extensions.GraphicControlExtension;
import com.belvovio.signature.internal.gif.Handler;
import com.belvovio.signature.internal.gif.ImageStreamUtils;
import com.belvovio.signature.internal.exceptions.ImageException2;
import com.belvovio.signature.internal.libs.barcode.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.BinaryConverter;

/**
 * Implements reader for graphics control block.
 */
public class GifGraphicsControlReader extends GifBlockReader {
    @Override
    public boolean canOpen(OffsetStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException2("streamContainer");
        }

        // The result stays false when the stream yields fewer than two bytes, so a short or
        // exhausted stream is reported as not openable rather than raising an error.
        boolean result = false;
        byte[] buffer = new byte[2];
        int bytesRead = streamContainer.readBytes(buffer);
        if (bytesRead == buffer.length) {
            // 33 is the extension introducer and 249 the graphic control label, the same two bytes
            // that open checks and names in its error messages.
            result = TypeHelper.castToInt(Byte.valueOf(buffer[0]), 6) == 33 &&
                    TypeHelper.castToInt(Byte.valueOf(buffer[1]), 6) == 249;
        }

        return result;
    }

    @Override
    public Handler open(OffsetStream streamContainer, IndexedPalette palette) {
        // The block has a fixed layout: introducer, label, block size 4, packed fields, a two-byte
        // delay, the transparent color index, and a zero terminator at index 7.
        final byte[] buffer = ImageStreamUtils.readBytes(streamContainer, 8);

        if (TypeHelper.castToInt(Byte.valueOf(buffer[0]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) 33), 6))
        {
            throw new ImageException2("Extension introducer is unexpected for graphics control block.");
        }

        if (TypeHelper.castToInt(Byte.valueOf(buffer[1]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) -7), 6))
        {
            throw new ImageException2("Extension label is unexpected for graphics control block.");
        }

        if (TypeHelper.castToInt(Byte.valueOf(buffer[2]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) 4), 6))
        {
            throw new ImageException2("Extension block size is unexpected for graphics control block.");
        }

        // The terminator is checked before any payload field is taken, so a block with a correct
        // size byte but a nonzero last byte is rejected as a whole.
        if (TypeHelper.castToInt(Byte.valueOf(buffer[7]), 6) != 0)
        {
            throw new ImageException2("Extension block terminator value is unexpected for graphics control block.");
        }

        final byte packedFields = buffer[3];
        // Bytes 4 and 5 are combined into one unsigned 16-bit value, so the delay ranges from 0 to
        // 65535 and is never negative.
        final int delayTime = BinaryConverter.toUInt16(buffer, 4);
        final byte transparentColorIndex = buffer[6];

        return new GraphicControlExtension(packedFields, delayTime, transparentColorIndex);
    }
}
