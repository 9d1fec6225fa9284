/*
 * A mutable holder for a font's descriptive attributes: its names, weight, encoding scheme, italic
 * angle, pitch flag and underline metrics. Each setter stores its argument as given, without
 * validation, and the class has no getters.
 */
package com.belvovio.signature.internal.imaging.codec.font;

public class FontInfo {
    private String fontName;
    private String fullName;
    private String familyName;
    private String weight;
    private String encodingScheme;
    /**
     * Numeric fields stay 0.0 until their setters run, string fields stay null and fixedPitch
     * stays false.
     */
    private double italicAngle;
    private boolean fixedPitch;
    private double underlinePosition;
    private double underlineThickness;

    public final void setFontName(String value) {
        fontName = value;
    }

    public final void setFullName(String value) {
        fullName = value;
    }

    public final void setFamilyName(String value) {
        familyName = value;
    }

    public final void setWeight(String value) {
        weight = value;
    }

    public final void setEncodingScheme(String value) {
        encodingScheme = value;
    }

    public final void setItalicAngle(double value) {
        italicAngle = value;
    }

    public final void setFixedPitch(boolean value) {
        fixedPitch = value;
    }

    public final void setUnderlinePosition(double value) {
        underlinePosition = value;
    }

    public final void setUnderlineThickness(double value) {
        underlineThickness = value;
    }
}
