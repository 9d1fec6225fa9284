package com.belvovio.signature.options.textsignature;

import com.belvovio.signature.domain.BorderStyle;
import com.belvovio.signature.domain.extensions.Brush;
import com.belvovio.signature.domain.helpers.SignatureHelper;
import com.belvovio.signature.domain.interfaces.IOpacity;
import com.belvovio.signature.domain.interfaces.ITextAlignment;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.appearances.ImageAppearance;
import com.belvovio.signature.utils.common.Public;

/**
 * Sign options for Text signature in PDF documents.
 */
public class PdfSignTextOptions extends SignTextOptions implements IOpacity, ITextAlignment
{
    /**
     * Backs the border color in this class: cloneBorderColor and storeBorderColor are overridden
     * below, so the border color getters and setters here never read or write the base class
     * field.
     */
    private Color borderColor;
    private double opacity;
    private int signatureId;
    private int signatureImplementation;
    private String formTextFieldTitle;
    private int formTextFieldType;
    private Brush backgroundBrushStyle;
    private int textHorizontalAlignment;
    private int textVerticalAlignment;

    /**
     * Gets Border color of text signature.
     */
    @Public
    @Override
    public final java.awt.Color getBorderColor()
    {
        // Converts a Clone() of the stored value, so the caller receives a java.awt.Color and
        // never the stored field itself.
        return Color.toJava(cloneBorderColor());
    }

    @Override
    public Color cloneBorderColor()
    {
        return borderColor.Clone();
    }

    /**
     * Sets Border color of text signature.
     */
    @Public
    @Override
    public final void setBorderColor(java.awt.Color value)
    {
        storeBorderColor(Color.fromJava(value));
    }

    @Override
    void storeBorderColor(Color value)
    {
        borderColor = value.Clone();
    }

    /**
     * Gets Opacity the text signature.
     */
    @Public
    @Override
    public final double getOpacity()
    {
        return opacity;
    }

    /**
     * Sets Opacity the text signature.
     */
    @Public
    @Override
    public final void setOpacity(double value)
    {
        opacity = value;
    }

    /**
     * Gets the identifier of the signature.
     */
    @Public
    public final int getSignatureID()
    {
        return signatureId;
    }

    /**
     * Sets the identifier of the signature.
     */
    @Public
    public final void setSignatureID(int value)
    {
        signatureId = value;
    }

    /**
     * Gets Type of implementation of the signature.
     */
    @Public
    public final int getSignatureImplementation()
    {
        return signatureImplementation;
    }

    /**
     * Sets Type of implementation of the signature.
     */
    @Public
    public final void setSignatureImplementation(int value)
    {
        signatureImplementation = value;
    }

    /**
     * Gets the name of PDF form field.
     */
    @Public
    public final String getFormTextFieldTitle()
    {
        return formTextFieldTitle;
    }

    /**
     * Sets the name of PDF form field.
     */
    @Public
    public final void setFormTextFieldTitle(String value)
    {
        formTextFieldTitle = value;
    }

    /**
     * Gets Type of PDF form field.
     */
    @Public
    public final int getFormTextFieldType()
    {
        return formTextFieldType;
    }

    /**
     * Sets Type of PDF form field.
     */
    @Public
    public final void setFormTextFieldType(int value)
    {
        formTextFieldType = value;
    }

    /**
     * Gets Brush to use for Background of text signature.
     */
    @Public
    @Override
    public Brush getBackgroundBrushStyle()
    {
        return backgroundBrushStyle;
    }

    /**
     * Sets Brush to use for Background of text signature.
     */
    @Public
    @Override
    public void setBackgroundBrushStyle(Brush value)
    {
        backgroundBrushStyle = value;
    }

    /**
     * Gets Horizontal alignment of the Text in the Text Signature.
     */
    @Public
    @Override
    public final int getTextHorizontalAlignment()
    {
        return textHorizontalAlignment;
    }

    /**
     * Sets Horizontal alignment of the Text in the Text Signature.
     */
    @Public
    @Override
    public final void setTextHorizontalAlignment(int value)
    {
        textHorizontalAlignment = value;
    }

    /**
     * Gets Vertical alignment of the Text in the Text Signature.
     */
    @Public
    @Override
    public final int getTextVerticalAlignment()
    {
        return textVerticalAlignment;
    }

    /**
     * Sets Vertical alignment of the Text in the Text Signature.
     */
    @Public
    @Override
    public final void setTextVerticalAlignment(int value)
    {
        textVerticalAlignment = value;
    }

    /**
     * Initializes a new instance of the {@code PdfSignTextOptions} class.
     */
    @Public
    public PdfSignTextOptions()
    {
        // The implicit super() call applies the SignTextOptions defaults first; initialize then
        // overrides some of them. For example, signature alignment 1 from the base becomes 0 here.
        initialize();
    }

    /**
     * Initializes a new instance of the {@code PdfSignTextOptions} class.
     *
     * @param text The text string.
     */
    @Public
    public PdfSignTextOptions(String text)
    {
        super(text);
        initialize();
    }

    /**
     * Initializes a new instance of the {@code PdfSignTextOptions} class.
     *
     * @param text   The text string.
     * @param left   The left.
     * @param top    The top.
     * @param width  The width.
     * @param height The height.
     */
    @Public
    public PdfSignTextOptions(String text, int left, int top, int width, int height)
    {
        // Geometry is set before initialize. Initialize never touches left, top, width or height,
        // so the values passed here survive.
        super(text);
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);
        initialize();
    }

    /**
     * Initializes this instance.
     */
    final void initialize()
    {
        // These defaults run after the base constructor and win over it: page 1, opacity 1,
        // signature alignment reset to 0/0, and text alignment 1/1.
        setDocumentPageNumber(1);
        setOpacity(1);
        setSignatureID(0);
        setVerticalAlignment(0);
        setHorizontalAlignment(0);
        setSignatureImplementation(0);
        setFormTextFieldType(0);
        setTextHorizontalAlignment(1);
        setTextVerticalAlignment(1);
        // Set last, so the initialized flag is true only once every default above has been
        // applied.
        setInitialized(true);
    }

    /**
     * Gets the border style of signature with current setting properties.
     *
     * @return The border style
     */
    @Override
    public BorderStyle getOrCreateBorderStyle()
    {
        // Built once and then cached: later calls return the same BorderStyle even if the
        // appearance changes afterwards. Only an image appearance shapes it. Otherwise it keeps
        // the BorderStyle defaults, and the border color held by this class is not copied into it.
        if (getBorderStyle() == null)
        {
            setBorderStyle(new BorderStyle());
            if (getAppearance() != null && Operators.is(getAppearance(), ImageAppearance.class))
            {
                SignatureHelper.applyImageAppearance(Operators.as(getAppearance(), ImageAppearance.class), getBorderStyle());
            }
        }
        return getBorderStyle();
    }
}
