/*
 * Holds PDF-specific settings for a text signature on top of the shared SignTextOptions fields:
 * opacity, a signature id, implementation and form text field values, a background brush, and text
 * alignment inside the box. Each constructor runs the base constructor first and then
 * initialize(), so the values set there replace the base defaults. For example, both box
 * alignments become 0 instead of 1. Border color accessors convert between java.awt.Color and the
 * internal Color and pass through Clone() on both read and write. getOrCreateSettings builds the
 * settings object on its first call and keeps it.
 */
package com.belvovio.signature.legacy.options.textsignature;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.domain.d_2;
import com.belvovio.signature.legacy.domain.extensions.Brush;
import com.belvovio.signature.legacy.domain.helpers.i;
import com.belvovio.signature.legacy.domain.interfaces.IOpacity;
import com.belvovio.signature.domain.interfaces.ITextAlignment;
import com.belvovio.signature.legacy.options.appearances.ImageAppearance;
import com.belvovio.signature.utils.common.Public;

public class PdfSignTextOptions extends SignTextOptions implements IOpacity, ITextAlignment {
    /**
     * SignTextOptions() calls setBorderColorInternal, which dispatches to the override below and
     * writes this field. Because the field has no initializer, the transparent value set during
     * super() survives. An initializer here would run after super() returns and replace it.
     */
    private Color borderColor;

    @Override
    @Public
    public final java.awt.Color getBorderColor() {
        return Color.toJava(borderColorInternal());
    }

    @Override
    public Color borderColorInternal() {
        // Depends on the base constructor having filled the field; if it were still null, this
        // call would throw.
        return borderColor.Clone();
    }


    @Override
    @Public
    public final void setBorderColor(java.awt.Color value) {
        setBorderColorInternal(Color.fromJava(value));
    }

    @Override
    void setBorderColorInternal(Color value) {
        borderColor = value.Clone();
    }

    private double opacity;

    @Override
    @Public
    public final double getOpacity() {
        return opacity;
    }

    @Override
    @Public
    public final void setOpacity(double value) {
        opacity = value;
    }

    @Public
    public final int getSignatureID() {
        return signatureId;
    }

    @Public
    public final void setSignatureID(int value) {
        signatureId = value;
    }

    private int signatureId;

    @Public
    public final int getSignatureImplementation() {
        return signatureImplementation;
    }

    @Public
    public final void setSignatureImplementation(int value) {
        signatureImplementation = value;
    }

    private int signatureImplementation;

    @Public
    public final String getFormTextFieldTitle() {
        return formTextFieldTitle;
    }

    @Public
    public final void setFormTextFieldTitle(String value) {
        formTextFieldTitle = value;
    }

    private String formTextFieldTitle;

    @Public
    public final int getFormTextFieldType() {
        return formTextFieldType;
    }

    @Public
    public final void setFormTextFieldType(int value) {
        formTextFieldType = value;
    }

    private int formTextFieldType;

    /**
     * The overridden brush accessors below use this field, so the base class's own brush field is
     * not read or written through them.
     */
    private Brush backgroundBrushStyle;

    
    /*
    * Gets brush style for signature background color
    */
    @Override
    @Public
    public Brush getBackgroundBrushStyle() {
        return backgroundBrushStyle;
    }

    
    /*
    * Sets brush style for signature background color
    */
    @Override
    @Public
    public void setBackgroundBrushStyle(Brush value) {
        backgroundBrushStyle = value;
    }


    private int textHorizontalAlignment;

    @Override
    @Public
    public final int getTextHorizontalAlignment() {
        return textHorizontalAlignment;
    }

    @Override
    @Public
    public final void setTextHorizontalAlignment(int value) {
        textHorizontalAlignment = value;
    }

    private int textVerticalAlignment;

    @Override
    @Public
    public final int getTextVerticalAlignment() {
        return textVerticalAlignment;
    }

    @Override
    @Public
    public final void setTextVerticalAlignment(int value) {
        textVerticalAlignment = value;
    }


    @Public
    public PdfSignTextOptions() {
        initialize();
    }

    @Public
    public PdfSignTextOptions(String text) {
        super(text);
        initialize();
    }

    /**
     * The box is set before initialize(), which does not touch left, top, width or height. So new
     * PdfSignTextOptions("x", 10, 20, 100, 50) keeps the box (10,20,100,50) while the page number
     * becomes 1.
     */
    @Public
    public PdfSignTextOptions(String text, int left, int top, int width, int height) {
        super(text);
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);
        initialize();
    }

    /**
     * Must run last in each constructor so that its values override those from SignTextOptions().
     * Box alignment becomes 0 while text alignment becomes 1, and opacity starts at 1.0.
     */
    final void initialize() {
        setDocumentPageNumber(1);
        setOpacity(1.0);
        setSignatureID(0);
        setVerticalAlignment(0);
        setHorizontalAlignment(0);
        setSignatureImplementation(0);
        setFormTextFieldType(0);
        setTextHorizontalAlignment(1);
        setTextVerticalAlignment(1);
        c(true);
    }

    /**
     * The d_2 is built only while getSettings() is null, so the appearance is read once. Later calls
     * return the cached object without rereading the appearance.
     */
    @Override
    public d_2 getOrCreateSettings() {
        if (getSettings() == null) {
            setSettings(new d_2());
            // With no appearance, or one that is not an ImageAppearance, the new d_2 is returned
            // as constructed and nothing is copied into it.
            if ((getAppearance() != null)
                    && Operators.is(getAppearance(), ImageAppearance.class)) {
                i.a(
                        Operators.as(getAppearance(), ImageAppearance.class),
                        getSettings());
            }
        }
        return getSettings();
    }
}
