package com.belvovio.signature.options.textsignature;

import com.belvovio.signature.domain.BorderStyle;
import com.belvovio.signature.domain.extensions.Brush;
import com.belvovio.signature.domain.helpers.DashStyleHelper;
import com.belvovio.signature.domain.helpers.SignatureHelper;
import com.belvovio.signature.domain.interfaces.IOpacity;
import com.belvovio.signature.domain.interfaces.ITextAlignment;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.appearances.ImageAppearance;
import com.belvovio.signature.utils.common.Public;

/**
 * Sign options for Text signature in word processing documents.
 */
public class WordsSignTextOptions extends SignTextOptions implements IOpacity, ITextAlignment {
    private int borderDashStyle;
    private double borderTransparency;
    private double borderWeight;
    private double backgroundTransparency;
    private int signatureImplementation;
    private String formTextFieldTitle;
    private int formTextFieldType;
    private int shapeType;
    private Brush backgroundBrushStyle;
    private int textHorizontalAlignment;
    private int textVerticalAlignment;

    /**
     * Gets Border dash style.
     */
    @Public
    public final int getBorderDashStyle() {
        return borderDashStyle;
    }

    /**
     * Sets Border dash style.
     */
    @Public
    public final void setBorderDashStyle(int value) {
        borderDashStyle = value;
    }

    /**
     * Gets A value expressing transparency of border.
     * The range of the value is from 0.0 to 1.0.
     */
    @Public
    public final double getBorderTransparency() {
        return borderTransparency;
    }

    /**
     * Sets A value expressing transparency of border.
     * The range of the value is from 0.0 to 1.0.
     */
    @Public
    public final void setBorderTransparency(double value) {
        borderTransparency = value;
    }

    /**
     * Gets Border weight.
     */
    @Public
    public final double getBorderWeight() {
        return borderWeight;
    }

    /**
     * Sets Border weight.
     */
    @Public
    public final void setBorderWeight(double value) {
        borderWeight = value;
    }

    /**
     * Gets A value expressing transparency of background.
     * The range of the value is from 0.0 to 1.0.
     */
    @Public
    public final double getBackgroundTransparency() {
        return backgroundTransparency;
    }

    /**
     * Sets A value expressing transparency of background.
     * The range of the value is from 0.0 to 1.0.
     */
    @Public
    public final void setBackgroundTransparency(double value) {
        backgroundTransparency = value;
    }

    /**
     * Gets Type of implementation of the signature.
     */
    @Public
    public final int getSignatureImplementation() {
        return signatureImplementation;
    }

    /**
     * Sets Type of implementation of the signature.
     */
    @Public
    public final void setSignatureImplementation(int value) {
        signatureImplementation = value;
    }

    /**
     * Gets The name of form text field.
     */
    @Public
    public final String getFormTextFieldTitle() {
        return formTextFieldTitle;
    }

    /**
     * Sets The name of form text field.
     */
    @Public
    public final void setFormTextFieldTitle(String value) {
        formTextFieldTitle = value;
    }

    /**
     * Gets Type of form text field.
     */
    @Public
    public final int getFormTextFieldType() {
        return formTextFieldType;
    }

    /**
     * Sets Type of form text field.
     */
    @Public
    public final void setFormTextFieldType(int value) {
        formTextFieldType = value;
    }

    /**
     * Gets Type of shape a text signature will be drawn with.
     */
    @Public
    public final int getShapeType() {
        return shapeType;
    }

    /**
     * Sets Type of shape a text signature will be drawn with.
     */
    @Public
    public final void setShapeType(int value) {
        shapeType = value;
    }

    /**
     * Gets Brush to use for Background of text signature.
     */
    @Public
    @Override
    public Brush getBackgroundBrushStyle() {
        return backgroundBrushStyle;
    }

    /**
     * Sets Brush to use for Background of text signature.
     */
    @Public
    @Override
    public void setBackgroundBrushStyle(Brush value) {
        backgroundBrushStyle = value;
    }

    /**
     * Gets Horizontal alignment of the Text in the Text Signature.
     */
    @Public
    @Override
    public final int getTextHorizontalAlignment() {
        return textHorizontalAlignment;
    }

    /**
     * Sets Horizontal alignment of the Text in the Text Signature.
     */
    @Public
    @Override
    public final void setTextHorizontalAlignment(int value) {
        textHorizontalAlignment = value;
    }

    /**
     * Gets Vertical alignment of the Text in the Text Signature.
     */
    @Public
    @Override
    public final int getTextVerticalAlignment() {
        return textVerticalAlignment;
    }

    /**
     * Sets Vertical alignment of the Text in the Text Signature.
     */
    @Public
    @Override
    public final void setTextVerticalAlignment(int value) {
        textVerticalAlignment = value;
    }

    /**
     * Initializes a new instance of the {@code WordsSignTextOptions} class.
     */
    @Public
    public WordsSignTextOptions() {
        // The implicit super() applies the base defaults first; initialize then overrides
        // position, size and border settings.
        initialize();
    }

    /**
     * Initializes a new instance of the {@code WordsSignTextOptions} class.
     *
     * @param text The text string.
     */
    @Public
    public WordsSignTextOptions(String text) {
        super(text);
        initialize();
    }

    private void initialize() {
        // These border defaults (dash style 0, transparency 0.0, weight 1.0) are what
        // getOrCreateBorderStyle reads when no image appearance is set.
        setBorderDashStyle(0);
        setBorderTransparency(0.0);
        setBorderWeight(1.0);
        // A background transparency of 0.0 makes getOpacity return 1.0 by default.
        setBackgroundTransparency(0.0);
        // Position moves from the base (1,1) to (10,10), and size from 0x0 to 100x100.
        setLeft(10);
        setTop(10);
        setHeight(100);
        setWidth(100);

        setSignatureImplementation(0);

        setFormTextFieldType(0);
        setShapeType(1);

        setTextHorizontalAlignment(1);
        setTextVerticalAlignment(1);
    }

    /**
     * Gets Opacity the text signature.
     */
    @Public
    @Override
    public final double getOpacity() {
        // Opacity is not stored; it is derived from the background transparency. For example, a
        // transparency of 0.4 reads as 0.6.
        return 1.0 - this.getBackgroundTransparency();
    }

    /**
     * Sets Opacity the text signature.
     */
    @Public
    @Override
    public final void setOpacity(double value) {
        // No clamping is done here: setOpacity(-1.0) stores a background transparency of 2.0.
        this.setBackgroundTransparency(1.0 - value);
    }

    /**
     * Gets the border style of signature with current setting properties.
     *
     * @return The border style
     */
    @Override
    public BorderStyle getOrCreateBorderStyle() {
        // Built once and then cached. Border color, dash style and weight are copied only on this
        // first call, so later setter calls never reach the returned BorderStyle.
        if (getBorderStyle() == null) {
            setBorderStyle(new BorderStyle());
            if (getAppearance() != null && Operators.is(getAppearance(), ImageAppearance.class)) {
                SignatureHelper.applyImageAppearance(Operators.as(getAppearance(), ImageAppearance.class), getBorderStyle());
            } else {
                getBorderStyle().setBorderColor(this.cloneBorderColor().Clone());
                // Unlike the presentation options, the dash style comes from this object's
                // borderDashStyle rather than a fixed value.
                getBorderStyle().setDashStyle(DashStyleHelper.convertBorderDashStyle(this.getBorderDashStyle()));
                // The double weight is converted to an int, so a fractional weight such as 1.5 is
                // not kept as given.
                getBorderStyle().setBorderWeight(Operators.castToInt32(getBorderWeight(), 14));
            }
        }
        return getBorderStyle();
    }

    /**
     * Example: a border transparency of 0.2 gives 0.8 before normalizeOpacity is applied.
     */
    public final double getBorderOpacity() {
        return SignatureHelper.normalizeOpacity(1.0 - this.getBorderTransparency());
    }

    /**
     * Uses the same subtraction as getOpacity, but unlike getOpacity the result also passes
     * through normalizeOpacity.
     */
    public final double getBackgroundOpacity() {
        return SignatureHelper.normalizeOpacity(1.0 - this.getBackgroundTransparency());
    }
}
