/*
 * Decodes the body of Ascii85 text from a PostScript tokenizer into bytes. decodeBody loops while
 * Ascii85Markers reports data before the end marker. In each pass Ascii85GroupReader reads one
 * group, and that group's bytes are appended to a growing ByteStream. Stepping over the end marker
 * is left to the caller, as Ascii85Encoder.encode does.
 */
package com.belvovio.signature.internal.external.graphics.imaging.internal.ascii85;

import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.external.graphics.imaging.internal.ascii85reader.Ascii85Markers;
import com.belvovio.signature.internal.common.graphics.imaging.internal.postscript.PsTokenizer;
import com.belvovio.signature.internal.external.graphics.imaging.internal.streams.ByteStream;

public final class Ascii85Decoder {
    private Ascii85Decoder() {
    }


    public static byte[] decodeBody(PsTokenizer charReader) {
        if (charReader == null) {
            throw new ArgumentNullException("charReader");
        }

        ByteStream result = new ByteStream();
        // The loop ends when hasEndMarker returns false, either because the next two characters
        // are the marker or because readString couldn't supply them.
        while (Ascii85Markers.hasEndMarker(charReader)) {
            decodeGroup(charReader, result);
        }

        return result.toByteArray();
    }

    private static void decodeGroup(PsTokenizer charReader, ByteStream result) {
        // The one-element array is an out-parameter: the group reader stores how many bytes the
        // group yields, and only that many are written.
        int[] dataLength = new int[]{0};
        long data = Ascii85GroupReader.read(charReader, dataLength);
        writeBytes(data, dataLength[0], result);
    }

    // Writes the first dataLength bytes of the 32-bit group, most significant byte first.
    private static void writeBytes(long data, int dataLength, ByteStream result) {
        for (int j = 0; j < dataLength; j++) {
            // For example, data 0x41424344 with length 2 writes 0x41 (shift 24), then 0x42 (shift
            // 16 and mask 0xFF).
            data &= 0xFFFFFFFFL;
            result.writeByte((byte) (((data >> (24 - j * 8)) & 0xFFFFFFFFL) & 0xFF & 0xFFFFFFFFL));
        }
    }
}
