/*
 * Reads a PANOSE font classification as ten consecutive single bytes, from family type to
 * x-height, without checking their values. There is no writer.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfPanose;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryReader;

public final class PanoseCodec {
    private PanoseCodec() {
    }


    /**
     * Consumes exactly ten bytes; LogFontPanoseCodec reads its trailing padding immediately after
     * them.
     */
    public static EmfPanose readPanose(BinaryReader reader) {
        EmfPanose panose = new EmfPanose();
        panose.setFamilyType(reader.readByte());
        panose.setSerifStyle(reader.readByte());
        panose.setWeight(reader.readByte());
        panose.setProportion(reader.readByte());
        panose.setContrast(reader.readByte());
        panose.setStrokeVariation(reader.readByte());
        panose.setArmStyle(reader.readByte());
        panose.setLetterform(reader.readByte());
        panose.setMidline(reader.readByte());
        panose.setXHeight(reader.readByte());
        return panose;
    }
}
