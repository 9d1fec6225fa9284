package com.belvovio.signature.internal.external.graphics.imaging.internal.ascii85;

import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.external.graphics.imaging.internal.ascii85reader.Ascii85Markers;
import com.belvovio.signature.internal.common.graphics.imaging.internal.postscript.PsTokenizer;
import com.belvovio.signature.internal.external.graphics.imaging.internal.bytes.ByteArrays;

public final class Ascii85Encoder {
    private Ascii85Encoder() {
    }


    /**
     * Decode binary data in Ascii85 format.
     *
     * @param text a source text.
     * @return a result byte array.
     * @throws com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.ArgumentException a <b>text</b> is a null or empty.
     */
    public static byte[] encodeText(String text) {
        if (StringFormatter.isNullOrEmpty(text)) {
            throw new ArgumentException("text");
        }

        // The whole string is wrapped in a tokenizer and decoded from its start.
        return encode(new PsTokenizer(text));
    }


    /**
     * Decodes from the reader's current position, and the leading "<~" is optional. Returns an
     * empty array when fewer than two characters can be read.
     */
    public static byte[] encode(PsTokenizer charReader) {
        if (charReader == null) {
            throw new ArgumentNullException("charReader");
        }

        // Skip the start-of-data marker: "<~".
        if (!Ascii85Markers.skipStartMarker(charReader)) {
            return ByteArrays.EMPTY;
        }

        byte[] result = Ascii85Decoder.decodeBody(charReader);

        // Skip end-of-data marker: "~>".
        charReader.setPosition(charReader.getPosition() + "~>".length());
        return result;
    }
}
