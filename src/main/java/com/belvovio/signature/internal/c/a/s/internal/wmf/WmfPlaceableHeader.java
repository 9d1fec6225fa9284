package com.belvovio.signature.internal.c.a.s.internal.wmf;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.awt.Rectangle;

/**
 * Placeable metafile header.
 */
public final class WmfPlaceableHeader {
    /**
     * Defines the bounding rectangle of the image, in Tw units.
     */
    public Rectangle bounds;
    /**
     * Defines a 16-bit value that specifies the number of twips to the inch.
     */
    public short unitsPerInch;

    boolean flippedX = false;
    boolean flippedY = false;

    /**
     * Validates the key and the checksum and throws ChainedException on a mismatch. It always
     * reports 22 bytes consumed, however far position moved.
     */
    public int readPlaceableHeader(byte[] data, int startPosition) throws ChainedException {
        int position = startPosition;

        // The first 32-bit value must equal the placeable key. Any other value rejects the data.
        if (ByteReader.readInt32(data, position) != -1698247209) {
            throw new ChainedException("Error reading WMFPlaceableHeader");
        }

        // The checksum is the XOR of the first ten 16-bit words, starting with the key.
        short checkSum = ByteReader.readInt16(data, position);
        position += 2;
        checkSum = (short) (checkSum ^ ByteReader.readInt16(data, position));
        position += 2;
        checkSum = (short) (checkSum ^ ByteReader.readInt16(data, position));
        position += 2;

        bounds = ByteReader.readRectangle(data, position);

        checkSum = (short) (checkSum ^ ByteReader.readInt16(data, position));
        position += 2;
        checkSum = (short) (checkSum ^ ByteReader.readInt16(data, position));
        position += 2;
        checkSum = (short) (checkSum ^ ByteReader.readInt16(data, position));
        position += 2;
        checkSum = (short) (checkSum ^ ByteReader.readInt16(data, position));
        position += 2;

        // Normalize a negative width or height.
        if (bounds.width < 0) {
            bounds.x += bounds.width; // += because the width is negative
            bounds.width = -bounds.width; // negate because it is negative
            flippedX = true;
        }
        if (bounds.height < 0) {
            bounds.y += bounds.height; // += because the height is negative
            bounds.height = -bounds.height; // negate because it is negative
            flippedY = true;
        }

        this.unitsPerInch = ByteReader.readInt16(data, position);
        checkSum ^= this.unitsPerInch;
        position += 2;
        // A zero or negative value falls back to 1440 twips per inch. The checksum above still
        // uses the value as read.
        if (this.unitsPerInch < 1) {
            this.unitsPerInch = 1440;
        }


        // reserved
        ByteReader.readInt32(data, position);

        checkSum = (short) (checkSum ^ ByteReader.readInt16(data, position));
        position += 2;
        checkSum = (short) (checkSum ^ ByteReader.readInt16(data, position));
        position += 2;
        // The stored checksum must cancel the running XOR to zero, otherwise the header is
        // rejected.
        if ((short) (checkSum ^ ByteReader.readInt16(data, position)) != 0) {
            throw new ChainedException("Error reading WMFPlaceableHeader");
        }
        ByteReader.readInt16(data, position);

        return 22;
    }
}
