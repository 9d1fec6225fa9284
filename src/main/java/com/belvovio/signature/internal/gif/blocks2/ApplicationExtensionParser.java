/*
 * Recognizes and decodes a GIF application extension block into an ApplicationExtension. matches
 * checks the two lead bytes to decide whether this parser applies. parse then reads those bytes
 * again as the start of its 14-byte header, so it needs the stream back at the block start. It
 * validates the header, splits it into an identifier and an authentication code, and collects the
 * data sub-blocks that follow.
 */
package com.belvovio.signature.internal.gif.blocks2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.s.internal.gif3.PaletteStreams;
import com.belvovio.signature.internal.c.a.s.internal.errors4.CommentParseException;
import com.belvovio.signature.internal.c.a.s.internal.gif2.ApplicationExtension;
import com.belvovio.signature.internal.imaging.SubStream;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.common.imaging.shared.ms.System.SystemArray;

/**
 * Parses specific gif application extension blocks.
 */

public class ApplicationExtensionParser extends GifBlockParser {

    @Override
    public boolean matches(SubStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        // A short read, such as a stream with fewer than two bytes left, leaves this false instead
        // of throwing.
        boolean result = false;
        byte[] bytes = new byte[2];

        // Extension introducer 0x21 followed by application extension label 0xFF.
        if (streamContainer.read(bytes) == bytes.length) {
            result = TypeHelper.castToInt(Byte.valueOf(bytes[0]), 6) ==
                    TypeHelper.castToInt(Byte.valueOf((byte) 33), 6)
                    && TypeHelper.castToInt(Byte.valueOf(bytes[1]), 6) == TypeHelper.castToInt(Byte.valueOf((byte) -1), 6);
        }

        return result;
    }

    @Override
    public GifBlock parse(SubStream streamContainer, IndexMap globalPalette) {
        // Header layout: introducer at index 0, label at 1, block size at 2, then 11 bytes at
        // indices 3 to 13.
        final byte[] header = PaletteStreams.readBytes(streamContainer, 14);
        if (TypeHelper.castToInt(Byte.valueOf(header[0]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) 33), 6)) {
            throw new CommentParseException("Extension introducer is unexpected for gif application extension block.");
        }

        if (TypeHelper.castToInt(Byte.valueOf(header[1]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) -1), 6)) {
            throw new CommentParseException("Extension label is unexpected for gif application extension block.");
        }

        // 11 bytes: 8 of application identifier and 3 of authentication code.
        int size = TypeHelper.castToInt(Byte.valueOf(header[2]), 6);
        if (size != TypeHelper.castToInt(Byte.valueOf((byte) 11), 6)) {
            // There are also incorrect ICCRGBG1012 application extensions.
            if (Encoding2.getInstance().getString(header, 3, 11).equals(("ICCRGBG1012")) && size > 11) {
                // The 11 bytes already read are kept, and the surplus is skipped so that reading
                // resumes at the data sub-blocks; for example, a declared size of 12 skips 1 byte.
                streamContainer.seek(size - 11, 1);
            } else {
                // Any other size, including one below 11, is rejected.
                throw new CommentParseException("Block size is incorrect for gif application extension block.");
            }
        }

        // Indices 3 to 10 hold the identifier, and indices 11 to 13 the authentication code, which
        // is copied into its own array.
        final String applicationIdentifier = Encoding2.getInstance()
                .getString(header, 3, 8);
        final byte[] authenticationCode = new byte[3];
        SystemArray.copy(header, 11, authenticationCode, 0, 3);
        // The sub-blocks after the header become the extension's payload.
        final byte[] dataBlocks = PaletteStreams.readDataBlocks(streamContainer);
        return new ApplicationExtension(applicationIdentifier, authenticationCode, dataBlocks);
    }
}
