package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.HsbValues;

/**
 * Reads three consecutive int32 values as hue, saturation and brightness, which is 12 bytes in
 * that order.
 */
public class HeaderReader {

    public static HsbValues readHeader(BinaryReader reader) {
        HsbValues triplet = new HsbValues();
        triplet.setHue(reader.readInt32());
        triplet.setSaturation(reader.readInt32());
        triplet.setBrightness(reader.readInt32());
        return triplet;
    }
}
