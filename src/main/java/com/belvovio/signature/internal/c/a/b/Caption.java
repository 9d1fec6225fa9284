package com.belvovio.signature.internal.c.a.b;

import com.belvovio.signature.internal.shaded.vendor.barcode.internal.drawing.FontData;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.system.Strings;

import java.awt.Color;
import java.awt.Font;

/**
 * Represents caption text.
 */
public class Caption {
    private boolean visible;
    private Color foreColor;
    private FontData fontData;
    private float space;
    private StringAlignment textAlign;
    private String text;

    /**
     * Creates a copy of this caption.
     *
     * @return The copy
     */
    public Caption copy() {
        // new Color(int) ignores alpha, so the copy's color is always opaque. The text is the same
        // String instance, which is immutable.
        return new Caption(this.text, this.visible, this.textAlign, this.space, new Color(this.foreColor.getRGB()), FontData.toFont(this.fontData));
    }

    /**
     * Initializes a new instance of the Caption class.
     */
    public Caption() {
        // The defaults are empty visible text, near alignment, space 1.0, black and the default
        // font.
        this("", true, StringAlignment.NEAR, 1.0F, Color.BLACK, FontData.toFont(FontDefaults.getDefaultFont()));
    }

    /**
     * Initializes a new instance of the Caption class.
     *
     * @param text Value to be displayed in the barcode field.
     */
    public Caption(String text) {
        this(text, true, StringAlignment.NEAR, 1.0F, Color.BLACK, FontData.toFont(FontDefaults.getDefaultFont()));
    }

    /**
     * Initializes a new instance of the Caption class.
     *
     * @param text Value to be displayed in the barcode field.
     * @param visible Whether the caption is visible.
     * @param textAlign Specifies the text alignment in the barcode field.
     * @param space Specifies the space between barcode field and image.
     * @param foreColor The color of the caption.
     * @param font Specifies the font used in the barcode field.
     */
    public Caption(String text, boolean visible, StringAlignment textAlign, float space, Color foreColor, Font font) {
        // This check runs before any field is set, so a negative space throws
        // IllegalArgumentException and no caption is built.
        checkNonNegative(space, "Space");
        this.visible = true;
        this.foreColor = new Color(0);
        this.space = 0.0F;

        this.text = text;
        this.visible = visible;
        this.textAlign = textAlign;
        this.space = space;

        // The caption stores FontData converted from the font, not the Font object passed in.
        this.fontData = FontData.fromFont(font);
        // new Color(int) drops alpha, so an alpha of 128 becomes 255. A null foreColor throws
        // NullPointerException here.
        this.foreColor = new Color(foreColor.getRGB());
    }

    /**
     * Gets whether caption is visible.
     *
     * @return The caption visible
     */
    public boolean getVisible() {
        return this.visible;
    }

    /**
     * Sets whether caption is visible.
     *
     * @param value The caption visible
     */
    public void setVisible(boolean value) {
        this.visible = value;
    }

    /**
     * Gets the color of the caption.
     *
     * @return The color of the caption
     */
    public Color getForeColor() {
        return this.foreColor;
    }

    /**
     * Sets the color of the caption.
     *
     * @param value The color of the caption
     */
    public void setForeColor(Color value) {
        // This uses the same conversion as the constructor. Alpha is dropped, and a null value
        // throws NullPointerException.
        this.foreColor = new Color(value.getRGB());
    }

    /**
     * Gets the font used in the barcode field.
     *
     * @return Font used in the barcode field
     */
    public Font getFont() {
        // A new Font is built from the stored data on each call.
        return FontData.toFont(this.fontData);
    }

    /**
     * Sets the font used in the barcode field.
     *
     * @param value Font used in the barcode field
     */
    public void setFont(Font value) {
        this.fontData = FontData.fromFont(value);
    }

    /**
     * Gets the space between barcode field and image.
     *
     * @return Space between barcode field and image
     */
    public float getSpace() {
        return this.space;
    }

    /**
     * Sets the space between barcode field and image.
     *
     * @param value Space between barcode field and image
     */
    public void setSpace(float value) {
        // A negative value throws IllegalArgumentException and leaves the old space unchanged.
        checkNonNegative(value, "Space");
        this.space = value;
    }

    /**
     * Gets the text alignment in the barcode field.
     *
     * @return Text alignment in the barcode field
     */
    public StringAlignment getTextAlign() {
        return this.textAlign;
    }

    /**
     * Sets the text alignment in the barcode field.
     *
     * @param value Text alignment in the barcode field
     */
    public void setTextAlign(StringAlignment value) {
        this.textAlign = value;
    }

    /**
     * Gets the value to be displayed in the barcode field.
     *
     * @return Value to be displayed in the barcode field
     */
    public String getText() {
        return this.text;
    }

    /**
     * Sets the value to be displayed in the barcode field
     *
     * @param value Value to be displayed in the barcode field
     */
    public void setText(String value) {
        this.text = value;
    }

    private void checkNonNegative(float value, String paramName) {
        if (value < 0.0F) {
            // For the name Space, the message reads "Space cannot be negative".
            throw new IllegalArgumentException(Strings.format("{0} cannot be negative", new Object[]{paramName}));
        }
    }

    /**
     * Gives package access to the stored FontData without converting it to a Font.
     */
    FontData getFontData() {
        return this.fontData;
    }

    void setFontData(FontData value) {
        this.fontData = value;
    }
}
