/*
 * Holds the fields of a logical-font record and turns them into a text font. It copies every field
 * into an ImageInfo.ImageHeader key, which FontLoader resolves. The byte fields are signed Java
 * bytes; hashing reads them as unsigned 0–255, while toString names charset, precisions and
 * quality through their enum types. Equality needs the same runtime type and compares all fourteen
 * fields, pitch-and-family and face name null-tolerantly.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.bitmap3.ByteFlags;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.enums.CharSet;
import com.belvovio.signature.internal.c.a.s.internal.enums.ClipPrecision;
import com.belvovio.signature.internal.c.a.s.internal.enums.FontQuality;
import com.belvovio.signature.internal.c.a.s.internal.enums.OutPrecision;
import com.belvovio.signature.internal.c.a.s.internal.fontresolve.FontLoader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.imageinfo.ImageInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class LogFont extends EmfBrush {
    private int height;
    private int width;
    private int escapement;
    private int orientation;
    private int weight;
    /**
     * Italic, underline and strike-out keep their raw byte; equality compares the byte itself, so
     * 1 and 2 differ.
     */
    private byte italic;
    private byte underline;
    private byte strikeOut;
    private byte charSet;
    private byte outPrecision;
    private byte clipPrecision;
    private byte quality;
    /**
     * Must be set before toTextFont, because toImageHeader calls getPacked on it and a null value
     * throws NullPointerException.
     */
    private ByteFlags pitchAndFamily;
    private String faceName;

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final int getEscapement() {
        return escapement;
    }

    public final void setEscapement(int value) {
        escapement = value;
    }

    public final int getOrientation() {
        return orientation;
    }

    public final void setOrientation(int value) {
        orientation = value;
    }

    public final int getWeight() {
        return weight;
    }

    public final void setWeight(int value) {
        weight = value;
    }

    public final byte getItalic() {
        return italic;
    }

    public final void setItalic(byte italic) {
        this.italic = italic;
    }

    public final byte getUnderline() {
        return underline;
    }

    public final void setUnderline(byte value) {
        underline = value;
    }

    public final byte getStrikeOut() {
        return strikeOut;
    }

    public final void setStrikeOut(byte value) {
        strikeOut = value;
    }

    public final byte getCharSet() {
        return charSet;
    }

    public final void setCharSet(byte value) {
        charSet = value;
    }

    public final byte getOutPrecision() {
        return outPrecision;
    }

    public final void setOutPrecision(byte value) {
        outPrecision = value;
    }

    public final byte getClipPrecision() {
        return clipPrecision;
    }

    public final void setClipPrecision(byte value) {
        clipPrecision = value;
    }

    public final byte getQuality() {
        return quality;
    }

    public final void setQuality(byte value) {
        quality = value;
    }

    public final ByteFlags getPitchAndFamily() {
        return pitchAndFamily;
    }

    public final void setPitchAndFamily(ByteFlags value) {
        pitchAndFamily = value;
    }

    public final String getFaceName() {
        return faceName;
    }

    public final void setFaceName(String value) {
        faceName = value;
    }

    /**
     * Widening a byte to int keeps its sign, so a charset byte of 0x80 is looked up as -128, not
     * 128.
     */
    public String toString() {
        return StringHelper.format(
            "Height: {0}, Width: {1}, Escapement: {2}, Orientation: {3}, Weight: {4}, Italic: {5}, Underline: {6}, StrikeOut: {7}, CharSet: {8}, OutPrecision: {9}, ClipPrecision: {10}, Quality: {11}, PitchAndFamily: {12}, Facename: {13}",
            new Object[]{getHeight(), getWidth(), getEscapement(), getOrientation(), getWeight(), getItalic(), getUnderline(), getStrikeOut(),
            EnumFormatter.getName(CharSet.class, (int)getCharSet()),
            EnumFormatter.getName(OutPrecision.class, (int)getOutPrecision()),
            EnumFormatter.getName(ClipPrecision.class, (int)getClipPrecision()),
            EnumFormatter.getName(FontQuality.class, (int)getQuality()), getPitchAndFamily(),
            getFaceName()});
    }

    protected final boolean isEqualTo(LogFont other) {
        // Compares the twelve numeric fields by value, the flags null-tolerantly and the face name
        // with StringHelper.areEqual.
        return ((((((((((((height == other.height) && (width == other.width)) && (escapement == other.escapement)) &&
                            (orientation == other.orientation)) && (weight == other.weight)) && (italic == other.italic)) &&
                        (underline == other.underline)) && (strikeOut == other.strikeOut)) && (charSet == other.charSet)) &&
                    (outPrecision == other.outPrecision)) && (clipPrecision == other.clipPrecision)) && (quality == other.quality)) &&
            ObjectUtils.safeEquals(pitchAndFamily, other.pitchAndFamily) &&
            StringHelper.areEqual(faceName, other.faceName);
    }

    @Override 
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return isEqualTo((LogFont) obj);
    }

    @Override 
    public int hashCode() {
        // Fields are chained in declaration order as hash*397 ^ field. Bytes are widened without
        // sign, so an italic byte of -1 adds 255.
        int num1 = ((((height * 397 ^ width) * 397 ^ escapement) * 397 ^ orientation) * 397 ^ weight) * 397
            ^ ByteHelper.toUnsignedInt(italic);
        // Java gives & higher precedence than ^, so charSet & 0xFF is masked before the XOR,
        // matching the toUnsignedInt calls.
        int num2 = ((num1 * 397 ^ ByteHelper.toUnsignedInt(underline)) * 397 ^ ByteHelper.toUnsignedInt(strikeOut)) * 397
            ^ charSet & 0xFF;
        int num3 = ((num2 * 397 ^ outPrecision & 0xFF) * 397 ^ clipPrecision & 0xFF) * 397 ^ quality & 0xFF;
        ByteFlags flags = pitchAndFamily;
        int num4 = num3 * 397 ^ (flags != null ? flags.hashCode() : 0);
        String str = faceName;
        return num4 * 397 ^ (str != null ? str.hashCode() : 0);
    }

    public TextFont toTextFont(RenderContext2 context) {
        ImageInfo.ImageHeader fontkey;
        // Builds the key from this record's own face name and fields; FontLoader then creates the
        // font from that key.
        fontkey = toImageHeader(this.getFaceName(), this);
        return FontLoader.createFontFromKey(fontkey);
    }

    /**
     * Copies each field one to one. The face name comes from the parameter rather than from font;
     * toTextFont passes the record's own name.
     */
    private static ImageInfo.ImageHeader toImageHeader(String faceName, LogFont font) {
        ImageInfo.ImageHeader fontkey = new ImageInfo.ImageHeader();
        fontkey.height = font.getHeight();
        fontkey.width = font.getWidth();
        fontkey.escapement = font.getEscapement();
        fontkey.orientation = font.getOrientation();
        fontkey.weight = font.getWeight();
        fontkey.italic = font.getItalic();
        fontkey.underline = font.getUnderline();
        fontkey.strikeOut = font.getStrikeOut();
        fontkey.charSet = font.getCharSet();
        fontkey.outPrecision = font.getOutPrecision();
        fontkey.clipPrecision = font.getClipPrecision();
        fontkey.quality = font.getQuality();
        // Stores the flags' packed byte form, not the ByteFlags object.
        fontkey.pitchAndFamily = font.getPitchAndFamily().getPacked();
        fontkey.faceName = faceName;

        return fontkey;
    }
}
