package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

/**
 * An EMF Panose structure.
 */
public final class EmfPanose extends EmfObject {

    /**
     * Gets the type of the family.
     * @return The family type
     */
    public byte getFamilyType() {
        // Every Panose field is a signed Java byte. A value above 127 reads back negative, so mask
        // with 0xFF if it is compared as unsigned.
        return familyType;
    }

    /**
     * Sets the type of the family.
     * @param value The value
     */
    public void setFamilyType(byte value) {
        // No setter in this class checks its range. Any byte is stored as given, including 0.
        familyType = value;
    }

    /**
     * The family type.
     */
    private byte familyType;

    /**
     * Gets the serif style.
     * @return The serif style
     */
    public byte getSerifStyle() {
        return serifStyle;
    }

    /**
     * Sets the serif style.
     * @param value The value
     */
    public void setSerifStyle(byte value) {
        serifStyle = value;
    }

    /**
     * The serif style.
     */
    private byte serifStyle;

    /**
     * Gets the weight.
     * @return The weight
     */
    public byte getWeight() {
        return weight;
    }

    /**
     * Sets the weight.
     * @param value The value
     */
    public void setWeight(byte value) {
        weight = value;
    }

    /**
     * The weight.
     */
    private byte weight;

    /**
     * Gets the proportion.
     * @return The proportion
     */
    public byte getProportion() {
        return proportion;
    }

    /**
     * Sets the proportion.
     * @param value The value
     */
    public void setProportion(byte value) {
        proportion = value;
    }

    /**
     * Proportion.
     */
    private byte proportion;

    /**
     * Gets the contrast.
     * @return The contrast
     */
    public byte getContrast() {
        return contrast;
    }

    /**
     * Sets the contrast.
     * @param value The value
     */
    public void setContrast(byte value) {
        contrast = value;
    }

    /**
     * The contrast.
     */
    private byte contrast;

    /**
     * Gets the stroke variation.
     * @return The stroke variation
     */
    public byte getStrokeVariation() {
        return strokeVariation;
    }

    /**
     * Sets the stroke variation.
     * @param value The value
     */
    public void setStrokeVariation(byte value) {
        strokeVariation = value;
    }

    /**
     * The stroke variation.
     */
    private byte strokeVariation;

    /**
     * Gets the arm style.
     * @return The arm style
     */
    public byte getArmStyle() {
        return armStyle;
    }

    /**
     * Sets the arm style.
     * @param value The value
     */
    public void setArmStyle(byte value) {
        armStyle = value;
    }

    /**
     * The arm style.
     */
    private byte armStyle;

    /**
     * Gets the letterform.
     * @return The letterform
     */
    public byte getLetterform() {
        return letterform;
    }

    /**
     * Sets the letterform.
     * @param value The value
     */
    public void setLetterform(byte value) {
        letterform = value;
    }

    /**
     * The letterform.
     */
    private byte letterform;

    /**
     * Gets the midline.
     * @return The midline
     */
    public byte getMidline() {
        return midline;
    }

    /**
     * Sets the midline.
     * @param value The value
     */
    public void setMidline(byte value) {
        midline = value;
    }

    /**
     * The midline.
     */
    private byte midline;

    /**
     * Gets the height of the x.
     * @return The height of the x
     */
    public byte getXHeight() {
        // All fields start at 0 until set, since nothing initializes them.
        return xHeight;
    }

    /**
     * Sets the height of the x.
     * @param value The value
     */
    public void setXHeight(byte value) {
        xHeight = value;
    }

    /**
     * The height of the x.
     */
    private byte xHeight;
}
