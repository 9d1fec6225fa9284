/*
 * Checks for the Ascii85 start and end markers on a reader: one method tells whether data remains
 * before the end marker, and the other moves past a start marker if present. Both read two
 * characters with readString and throw ArgumentNullException on a null reader.
 */
package com.belvovio.signature.internal.external.graphics.imaging.internal.ascii85reader;

import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.components.rendering.engine.internal.readers.ReaderBase;

public final class Ascii85Markers {
    private static final String charReaderName = "charReader";

    private Ascii85Markers() {
    }


    // True while data remains before the end-of-data marker "~>".
    public static boolean hasEndMarker(ReaderBase charReader) {
        if (charReader == null) {
            throw new ArgumentNullException(charReaderName);
        }

        String[] value = new String[]{null};
        // The out-array receives the two characters. The method returns false both when they can't
        // be read and when they are the end marker itself.
        return charReader.readString("~>".length(), value) && !"~>".equals(value[0]);
    }


    public static boolean skipStartMarker(ReaderBase charReader) {
        if (charReader == null) {
            throw new ArgumentNullException(charReaderName);
        }

        String[] value = new String[]{null};
        // Returns false only when two characters can't be read. A missing start marker still
        // returns true, so decoding then begins at the current position.
        if (!charReader.readString("<~".length(), value)) {
            return false;
        }

        if ("<~".equals(value[0])) {
            // The position is advanced by the marker's two characters only when the marker
            // matched.
            charReader.setPosition(charReader.getPosition() + "<~".length());
        }

        return true;
    }
}
