package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Abstract shape-format contract. Only setHRef uses the shape field directly, so shape must be
 * assigned before setHRef is called.
 */
abstract class ShapeFormatBase2 {

    protected ShapeBase shape;

    /**
     * Splits a 64-bit value into two ints: the low 32 bits go to setLowInt, the high 32 bits to
     * setHighInt. Example: 0x0000000500000003L gives lo 3 and hi 5; -1L gives -1 for both.
     */
    final void setPackedValue(long value) {
        setLowInt((int) (value));
        setHighInt((int) (value >>> 32));
    }

    /**
     * Receives the low 32 bits from setPackedValue.
     */
    abstract void setLowInt(int lo);

    /**
     * Receives the high 32 bits from setPackedValue, shifted down to an int.
     */
    abstract void setHighInt(int hi);

    abstract void setSizeValue(double value, boolean isHorizontal);

    abstract void setOffsetValue(double value, boolean isHorizontal);

    /**
     * Gets whether the shape is drawn as a horizontal rule.
     **/
    public abstract boolean isHorizontalRule();

    /**
     * Gets whether the shape type is WordArt.
     **/
    public abstract boolean isWordArt();

    /**
     * Gets a value indicating the type of the shape.
     **/
    public abstract int getShapeType();

    /**
     * Gets the OLE format of the shape.
     **/
    public abstract OleFormat getOleFormat();

    /**
     * Gets a value indicating the type of flip applied to the shape.
     **/
    public abstract int getFlipOrientation();

    /**
     * Sets a value indicating the type of flip applied to the shape.
     **/
    public abstract void setFlipOrientation(int value);

    /**
     * Gets the rotation angle of the shape.
     **/
    public abstract double getRotation();

    public abstract void setRotation(double value);

    /**
     * Gets a {@link TextPath} object that represents formatting properties related to WordArt.
     **/
    public abstract TextPath getTextPath();

    /**
     * Returns a value indicating whether the extrusion of a shape is on.
     **/
    public abstract boolean getExtrusionEnabled();

    /**
     * Gets the name of the shape.
     **/
    public abstract String getName();

    public abstract void setName(String value);

    /**
     * Gets the alternative text description associated with a shape.
     **/
    public abstract String getAlternativeText();

    public abstract void setAlternativeText(String value);

    public abstract boolean isTextFrame();

	public abstract void setDecorative(boolean b);

    public abstract String getTitle();

    public abstract void setTitle(String value);

    abstract boolean getHidden();

    /**
     * Indicates whether the shadow on a shape is visible.
     **/
    public abstract boolean getShadowEnabled();

    abstract int getFillType();

    abstract int getLineStyle();

    abstract int getShadowType();

    abstract void setFillType(int value);

    abstract int getAnchorType();

    abstract void setAnchorType(int value);

    abstract boolean getAspectRatioLocked();

    abstract void setAspectRatioLocked(boolean value);

    abstract ShapeAttributes2 getImageData();

    /**
     * Gets a value that specifies the brightness of a shape.
     **/
    public abstract double getBrightness();

    public abstract void setBrightness(double value);

    /**
     * Gets a value that specifies the contrast of a shape.
     **/
    public abstract double getContrast();

    public abstract void setContrast(double value);

    /**
     * Gets or sets a value indicating whether a shape contains a bi-level picture.
     **/
    public abstract boolean getBiLevel();

    public abstract void setBiLevel(boolean value);

    /**
     * Gets or sets a value indicating whether a shape contains a grayscale picture.
     **/
    public abstract boolean getGrayScale();

    public abstract void setGrayScale(boolean value);

    /**
     * Gets the cropping from the top of the picture.
     **/
    public abstract double getCropTop();

    public abstract void setCropTop(double value);

    /**
     * Gets the cropping from the bottom of the picture.
     **/
    public abstract double getCropBottom();

    public abstract void setCropBottom(double value);

    /**
     * Gets the cropping from the left of the picture.
     **/
    public abstract double getCropLeft();

    public abstract void setCropLeft(double value);

    /**
     * Gets the cropping from the right of the picture.
     **/
    public abstract double getCropRight();

    public abstract void setCropRight(double value);

    /**
     * Returns the size of the left inside margin for the shape.
     **/
    public abstract double getInternalMarginLeft();

    public abstract void setInternalMarginLeft(double value);

    /**
     * Returns the size of the right inside margin for the shape.
     **/
    public abstract double getInternalMarginRight();

    public abstract void setInternalMarginRight(double value);

    /**
     * Returns the size of the top inside margin for the shape.
     **/
    public abstract double getInternalMarginTop();

    public abstract void setInternalMarginTop(double value);

    /**
     * Returns the size of the bottom inside margin for the shape.
     **/
    public abstract double getInternalMarginBottom();

    public abstract void setInternalMarginBottom(double value);

    /**
     * Get or set flag, specifying whether shape should be resized to fit size of the containing
     * text.
     **/
    public abstract boolean getFitShapeToText();

    public abstract void setFitShapeToText(boolean value);

    public abstract int getLayoutFlow();

    public abstract void setLayoutFlow(int value);

    public abstract int getTextBoxWrapMode();

    public abstract void setTextBoxWrapMode(int value);

    /**
     * Gets the image compression mode.
     **/
    abstract int getCompression();

    /**
     * Sets the image compression mode.
     **/

    abstract void setCompression(int value);

    /**
     * Gets a value indicating whether the shape is a watermark.
     **/
    abstract boolean isWatermark();

    /**
     * Sets a value indicating whether the shape is a watermark.
     **/
    abstract void setWatermark(boolean value);

    /**
     * A null or empty value removes attribute 898 rather than storing it, so the shape never holds
     * a blank link.
     */
    void setHRef(String value) {
        if (StringUtil2.isNotNullOrEmpty(value)) {
            shape.setShapeAttr(898, value);
        } else {
            shape.removeShapeAttr(898);
        }
    }
}
