package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

/**
 * An EMF log font with Panose structure.
 */
public final class EmfLogFontPanose extends EmfLogFont {

    /**
     * Gets the full name of the font.
     * @return The name
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the full name of the font.
     * @param value The value
     */
    public void setFullName(String value) {
        fullName = value;
    }

    /**
     * The full name.
     */
    private String fullName;

    /**
     * Gets the style of the font.
     * @return The style
     */
    public String getStyle() {
        return style;
    }

    /**
     * Sets the style of the font.
     * @param value The value
     */
    public void setStyle(String value) {
        style = value;
    }

    /**
     * The style.
     */
    private String style;

    /**
     * Gets the version number of the structure.
     * @return The version
     */
    public int getVersion() {
        return version;
    }

    /**
     * Sets the version number of the structure.
     * @param value The value
     */
    public void setVersion(int value) {
        version = value;
    }

    /**
     * The version number of the structure.
     */
    private int version;

    /**
     * Gets the style size.
     * @return The size
     */
    public int getStyleSize() {
        return styleSize;
    }

    /**
     * Sets the style size.
     * @param value The value
     */
    public void setStyleSize(int value) {
        styleSize = value;
    }

    /**
     * The style size.
     */
    private int styleSize;

    /**
     * Gets the match of the font.
     * @return The match
     */
    public int getMatch() {
        return match;
    }

    /**
     * Sets the match of the font.
     * @param value The value
     */
    public void setMatch(int value) {
        match = value;
    }

    /**
     * The match.
     */
    private int match;

    /**
     * Gets the vendor id.
     * @return The vendor id
     */
    public int getVendorId() {
        return vendorId;
    }

    /**
     * Sets the vendor id.
     * @param value The value
     */
    public void setVendorId(int value) {
        vendorId = value;
    }

    /**
     * The vendor id.
     */
    private int vendorId;

    /**
     * Gets the culture of the font.
     * @return The culture
     */
    public int getCulture() {
        return culture;
    }

    /**
     * Sets the culture of the font.
     * @param value The value
     */
    public void setCulture(int value) {
        // Culture accepts only 0. Any other value throws ArgumentOutOfRangeException and leaves
        // the field unchanged, which is 0 from the start anyway.
        if (value != 0) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.culture = value;
    }

    /**
     * The culture.
     */
    private int culture;

    /**
     * Gets the panose.
     * @return The panose
     */
    public EmfPanose getPanose() {
        return panose;
    }

    /**
     * Sets the panose.
     * @param value The value
     */
    public void setPanose(EmfPanose value) {
        // The reference is stored as given, so the font and the caller share one EmfPanose.
        panose = value;
    }

    /**
     * The panose.
     */
    private EmfPanose panose;

    /**
     * Gets the padding.
     * @return The padding.
     */
    public short getPadding() {
        return padding;
    }

    /**
     * Sets the padding.
     * @param value The value
     */
    public void setPadding(short value) {
        padding = value;
    }

    /**
     * The padding.
     */
    private short padding;

    /**
     * Initializes a new instance of the EmfLogFontPanose class.
     * @param font The font.
     */
    public EmfLogFontPanose(EmfLogFont font) {
        // Only the base log font fields are copied from the source, one by one. Full name and
        // style stay null, and panose stays null. Version, style size, match, vendor id, culture
        // and padding stay 0 until set. A null font throws NullPointerException on the first
        // getter.
        setHeight(font.getHeight());
        setWidth(font.getWidth());
        setEscapement(font.getEscapement());
        setOrientation(font.getOrientation());
        setWeight(font.getWeight());
        setItalic(font.getItalic());
        setUnderline(font.getUnderline());
        setStrikeout(font.getStrikeout());
        setCharSet(font.getCharSet());
        setOutPrecision(font.getOutPrecision());
        setClipPrecision(font.getClipPrecision());
        setQuality(font.getQuality());
        setPitchAndFamily(font.getPitchAndFamily());
        setFacename(font.getFacename());
    }
}
