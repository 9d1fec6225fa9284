/*
 * Reads a 10-byte PANOSE font classification and exposes each byte as one of its ten digits. Each
 * getter returns the byte at a fixed index as an unsigned value from 0 to 255. toString looks up
 * each value in the matching enum class of this package and prints one labeled line per digit.
 */
package com.belvovio.signature.internal.c.a.s.internal.panose;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;

public class Panose {
    /**
     * Kept as passed rather than copied, so later changes to the caller's array show up in the
     * getters.
     */
    private byte[] panose;

    public Panose(byte[] data) {
        if (data == null)
            throw new ArgumentNullException("data");
        // Any length other than exactly 10 is rejected, which keeps every getter's index in range.
        if (data.length != 10)
            throw new ArgumentException("data");

        panose = data;
    }

    public int getFamilyType() {
        // Masking with 255 turns the signed byte into 0 to 255; for example, byte -1 reads as 255.
        return panose[0] & 255;
    }

    public int getSerifStyle() {
        return panose[1] & 255;
    }

    public int getWeight() {
        return panose[2] & 255;
    }

    public int getProportion() {
        return panose[3] & 255;
    }

    public int getContrast() {
        return panose[4] & 255;
    }

    public int getStrokeVariation() {
        return panose[5] & 255;
    }

    public int getArmStyle() {
        return panose[6] & 255;
    }

    public int getLetterform() {
        return panose[7] & 255;
    }

    public int getMidline() {
        return panose[8] & 255;
    }

    public int getXHeight() {
        return panose[9] & 255;
    }

    @Override
    public String toString() {
        // Each of the ten lines, the last one included, ends with SystemInfo.SEPARATOR.
        return
                "FamilyType: " + Enum.getName(FamilyType.class, getFamilyType()) + SystemInfo.SEPARATOR +
                        "SerifStyle: " + Enum.getName(SerifStyle.class, getSerifStyle()) + SystemInfo.SEPARATOR +
                        "Weight: " + Enum.getName(Weight.class, getWeight()) + SystemInfo.SEPARATOR +
                        "Proportion: " + Enum.getName(Proportion.class, getProportion()) + SystemInfo.SEPARATOR +
                        "Contrast: " + Enum.getName(Contrast.class, getContrast()) + SystemInfo.SEPARATOR +
                        "StrokeVariation: " + Enum.getName(StrokeVariation.class, getStrokeVariation()) + SystemInfo.SEPARATOR +
                        "ArmStyle: " + Enum.getName(ArmStyle.class, getArmStyle()) + SystemInfo.SEPARATOR +
                        "Letterform: " + Enum.getName(Letterform.class, getLetterform()) + SystemInfo.SEPARATOR +
                        "Midline: " + Enum.getName(Midline.class, getMidline()) + SystemInfo.SEPARATOR +
                        "XHeight: " + Enum.getName(XHeight.class, getXHeight()) + SystemInfo.SEPARATOR;
    }
}
