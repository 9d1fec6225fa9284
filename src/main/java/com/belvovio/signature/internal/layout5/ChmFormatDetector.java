/*
 * Recognises a format by reading the ASCII signature "ITSF", then two fixed byte sequences. On a
 * match it returns a FileFormatInfo with load format 53 and the default text encoding; any
 * mismatch returns null.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Arrays2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class ChmFormatDetector {
    static FileFormatInfo detect(final Arrays2 arrays2) throws Exception {
        arrays2.rewind();
        if (!arrays2.matchesAscii("ITSF")) {
            return null;
        }
        // Skips 24 bytes after the signature before the stored byte sequences are compared.
        arrays2.getStream().seek(arrays2.getStream().getPosition() + 24L);
        for (final byte b : ChmFormatDetector.itspHeaderGuid) {
            // Running out of input before every byte is compared counts as a mismatch.
            if (!arrays2.hasMore() || b != (byte) arrays2.getStream().readByte()) {
                return null;
            }
        }
        for (final byte b2 : ChmFormatDetector.itsfHeaderGuid) {
            if (!arrays2.hasMore() || b2 != (byte) arrays2.getStream().readByte()) {
                return null;
            }
        }
        final FileFormatInfo fileFormatInfo;
        (fileFormatInfo = new FileFormatInfo()).setLoadFormat(53);
        fileFormatInfo.setEncoding(TextEncoding.getDefault());
        return fileFormatInfo;
    }

    private static byte[] itspHeaderGuid = {};
    private static byte[] itsfHeaderGuid = {};
}
