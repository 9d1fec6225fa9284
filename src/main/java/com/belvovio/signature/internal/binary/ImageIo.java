package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.shaded.vendor.lib.graphics.codecs.ArrayCodec;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Label;

/**
 * A utility class that provides static methods for reading and writing labelled records.
 */
public final class ImageIo {
    /**
     * Reads a record with a header, a scale, two integers and a length-prefixed string.
     */
    public static Label readImage(DataReader reader) {
        Label d = new Label();
        d.setOwner(HandleIo.readHandle(reader));
        d.setScale(reader.readFloat());
        d.setX(reader.readInt());
        d.setY(reader.readInt());
        // unused field, written back as 0
        reader.readInt();
        int length = reader.readInt();
        long remaining = reader.getStream().getLength() - reader.getStream().getPosition();
        if (length < 0 || (long) length * 2 > remaining) {
            throw new UnsupportedFormatException("Invalid string length.");
        }
        d.setText(ArrayCodec.readString(length, reader));
        return d;
    }

    /**
     * Writes the record; the string length is written in characters.
     */
    public static void writeImage(Label d, BinaryWriter writer) {
        HandleIo.writeHandle(d.getOwner(), writer);
        writer.writeFloat(d.getScale());
        writer.writeInt(d.getX());
        writer.writeInt(d.getY());
        writer.writeInt(0);
        byte[] encoded = ArrayCodec.encodeString(d.getText());
        writer.writeInt(encoded.length / 2);
        writer.writeBytes(encoded, 0, encoded.length);
    }
}
