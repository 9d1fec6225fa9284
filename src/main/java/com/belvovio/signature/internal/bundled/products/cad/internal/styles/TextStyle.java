/*
 * Holds text style settings for a TextStyleProvider: eight strings with plain getters and setters,
 * and border, fill and shadow objects created with the instance. The string setters replace the
 * stored reference, while the apply methods copy the argument into the existing object through
 * copyTo, so each getter keeps returning the same object across applies.
 */
package com.belvovio.signature.internal.bundled.products.cad.internal.styles;

import com.belvovio.signature.internal.bundled.products.cad.internal.entities.TextStyleProvider;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.TimeOffset;

public class TextStyle implements TextStyleProvider {

    /**
     * The string properties start null and are stored as given, with no parsing, so a size such as
     * "12pt" comes back unchanged.
     */
    private String fontName;
    private String fontFamily;
    private String fontStyle;
    private String fontColor;
    private String fontSize;
    private String fontWeight;
    private String fontAlign;
    private String fontDecoration;
    /**
     * Created here and never reassigned, so getBorder, getFill and getShadow never return null.
     */
    private TimeOffset border = new TimeOffset();
    private DateTime2 fill = new DateTime2();
    private DateTime2 shadow = new DateTime2();

    /**
     * Gets the font name.
     *
     * @return The font name.
     */
    @Override
    public final String getFontName() {
        return this.fontName;
    }

    public final void setFontName(String value) {
        fontName = value;
    }

    @Override
    public final String getFontFamily() {
        return this.fontFamily;
    }

    public final void setFontFamily(String value) {
        fontFamily = value;
    }

    @Override
    public final String getFontStyle() {
        return this.fontStyle;
    }

    public final void setFontStyle(String value) {
        fontStyle = value;
    }

    @Override
    public final String getFontColor() {
        return this.fontColor;
    }

    public final void setFontColor(String value) {
        fontColor = value;
    }

    @Override
    public final String getFontSize() {
        return this.fontSize;
    }

    public final void setFontSize(String value) {
        fontSize = value;
    }

    @Override
    public final String getFontWeight() {
        return this.fontWeight;
    }

    public final void setFontWeight(String value) {
        fontWeight = value;
    }

    @Override
    public final String getFontAlign() {
        return this.fontAlign;
    }

    public final void setFontAlign(String value) {
        fontAlign = value;
    }

    @Override
    public final String getFontDecoration() {
        return this.fontDecoration;
    }

    public final void setFontDecoration(String value) {
        fontDecoration = value;
    }

    @Override
    public final TimeOffset getBorder() {
        return this.border;
    }

    public final void applyBorder(TimeOffset value) {
        // copyTo is called on the argument, so a null value throws NullPointerException; the same
        // holds for applyFill and applyShadow.
        value.copyTo(this.border);
    }

    @Override
    public final DateTime2 getFill() {
        return this.fill;
    }

    public final void applyFill(DateTime2 value) {
        value.copyTo(this.fill);
    }

    @Override
    public final DateTime2 getShadow() {
        return this.shadow;
    }

    public final void applyShadow(DateTime2 value) {
        value.copyTo(this.shadow);
    }
}
