/*
 * Mutable font description record with integer size and angle fields, byte flag and precision
 * fields, a panose object and a face name. The only setter with a rule is setHeight, which turns
 * zero into 12; every other setter stores its value as given. panose is created with the instance
 * and never replaced, and faceName starts as StringUtils.EMPTY rather than null.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.c.a.a.g.records6.PackedPair;

public class LogFont extends Record {
    private int height;
    private int width;
    private int escapement;
    private int orientation;
    private int weight;
    /**
     * The byte fields are signed, so a value such as (byte) 200 reads back as -56; mask with 0xFF
     * to get 0 to 255.
     */
    private byte italic;
    private byte underline;
    private byte strikeOut;
    private byte charSet;
    private byte outPrecision;
    private byte clipPrecision;
    private byte quality;
    private PackedPair panose = new PackedPair();
    private String faceName = StringUtils.EMPTY;

    public int getHeight() {
        return height;
    }

    /**
     * Zero selects the fallback 12; any other value, negative included, is stored unchanged, e.g.
     * -16 stays -16.
     */
    public void setHeight(int value) {
        if (value != 0) {
            height = value;
        } else {
            height = 12;
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getEscapement() {
        return escapement;
    }

    public void setEscapement(int value) {
        escapement = value;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int value) {
        orientation = value;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int value) {
        weight = value;
    }

    public byte getItalic() {
        return italic;
    }

    public void setItalic(byte value) {
        italic = value;
    }

    public byte getUnderline() {
        return underline;
    }

    public void setUnderline(byte value) {
        underline = value;
    }

    public byte getStrikeOut() {
        return strikeOut;
    }

    public void setStrikeOut(byte value) {
        strikeOut = value;
    }

    public byte getCharSet() {
        return charSet;
    }

    public void setCharSet(byte value) {
        charSet = value;
    }

    public byte getOutPrecision() {
        return outPrecision;
    }

    public void setOutPrecision(byte value) {
        outPrecision = value;
    }

    public byte getClipPrecision() {
        return clipPrecision;
    }

    public void setClipPrecision(byte value) {
        clipPrecision = value;
    }

    public byte getQuality() {
        return quality;
    }

    public void setQuality(byte value) {
        quality = value;
    }

    public PackedPair getPanose() {
        return panose;
    }

    /**
     * Hands the held panose to value.copyTo, so the object returned by getPanose keeps its
     * identity.
     */
    public void copyPanoseTo(PackedPair value) {
        value.copyTo(panose);
    }

    public String getFaceName() {
        return faceName;
    }

    /**
     * Null is accepted here and replaces the non-null default.
     */
    public void setFaceName(String value) {
        faceName = value;
    }

    @Override
    public CloneableObject copy() {
        return super.copy();
    }
}
