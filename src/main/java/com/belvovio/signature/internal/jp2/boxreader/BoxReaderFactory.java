/*
 * Picks a reader for the box at the stream's current position by peeking at its 4-byte type and
 * then rewinding, so the returned reader's read call starts at the length field.
 */
package com.belvovio.signature.internal.jp2.boxreader;

import com.belvovio.signature.internal.io2.ColorSpace2;

public final class BoxReaderFactory {

    public static BoxReader createReader(ColorSpace2 stream) {
        long rewindPosition = stream.getPosition();
        int boxType = BoxReader.readBoxType(stream);
        // Reset stream either to header start, or start of box type specific signature
        stream.setPosition(rewindPosition);

        switch (boxType)
        {
            case 1668246642:
                return new ColorSpecBoxReader();

            case 1970628964:
                return new UuidBoxReader();

            default:
                return new GenericBoxReader();
        }
    }

}
