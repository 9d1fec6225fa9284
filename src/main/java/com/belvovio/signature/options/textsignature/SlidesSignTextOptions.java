package com.belvovio.signature.options.textsignature;

import com.belvovio.signature.domain.BorderStyle;
import com.belvovio.signature.domain.extensions.Brush;
import com.belvovio.signature.domain.helpers.DashStyleHelper;
import com.belvovio.signature.domain.helpers.SignatureHelper;
import com.belvovio.signature.domain.interfaces.IOpacity;
import com.belvovio.signature.domain.interfaces.ITextAlignment;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.appearances.ImageAppearance;
import com.belvovio.signature.utils.common.Public;

/**
 * Sign options for Text signature in presentations.
 */
public class SlidesSignTextOptions extends SignTextOptions implements IOpacity, ITextAlignment
{
    private double borderTransparency;
    private double borderWeight;
    private double backgroundTransparency;
    private int signatureImplementation;
    private int shapeType;
    private Brush backgroundBrushStyle;
    private int textHorizontalAlignment;
    private int textVerticalAlignment;

    /**
     * Gets A value expressing transparency of border.
     * The range of the value is from 0.0 to 1.0.
     */
    @Public
    public final double getBorderTransparency()
    {
        return borderTransparency;
    }

    /**
     * Sets A value expressing transparency of border.
     * The range of the value is from 0.0 to 1.0.
     */
    @Public
    public final void setBorderTransparency(double value)
    {
        borderTransparency = value;
    }

    /**
     * Gets Border weight.
     */
    @Public
    public final double getBorderWeight()
    {
        return borderWeight;
    }

    /**
     * Sets Border weight.
     */
    @Public
    public final void setBorderWeight(double value)
    {
        borderWeight = value;
    }

    /**
     * Gets A value expressing transparency of background.
     * The range of the value is from 0.0 to 1.0.
     */
    @Public
    public final double getBackgroundTransparency()
    {
        return backgroundTransparency;
    }

    /**
     * Sets A value expressing transparency of background.
     * The range of the value is from 0.0 to 1.0.
     */
    @Public
    public final void setBackgroundTransparency(double value)
    {
        backgroundTransparency = value;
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
     * Gets Type of shape a text signature will be drawn with.
     */
    @Public
    public final int getShapeType()
    {
        return shapeType;
    }

    /**
     * Sets Type of shape a text signature will be drawn with.
     */
    @Public
    public final void setShapeType(int value)
    {
        shapeType = value;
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
     * Initializes a new instance of the {@code SlidesSignTextOptions} class.
     */
    @Public
    public SlidesSignTextOptions()
    {
        // The implicit super() applies the base defaults first; initialize then replaces the size,
        // border and shape settings.
        initialize();
    }

    /**
     * Initializes a new instance of the {@code SlidesSignTextOptions} class.
     *
     * @param text The text string.
     */
    @Public
    public SlidesSignTextOptions(String text)
    {
        super(text);
        initialize();
    }

    /**
     * Initializes this instance.
     */
    private void initialize()
    {
        // Position stays at (1,1) as in the base. Size grows from 0x0 to 100x100, and the border
        // changes from transparent to black with weight 1.0.
        setTop(1);
        setLeft(1);
        setHeight(100);
        setWidth(100);
        setBorderWeight(1.0);
        storeBorderColor(Color.getBlack());
        storeBackgroundColor(Color.getTransparent());

        setSignatureImplementation(0);

        setShapeType(5);
        setTextHorizontalAlignment(1);
        setTextVerticalAlignment(1);
    }

    /**
     * Gets Opacity the text signature.
     */
    @Public
    @Override
    public final double getOpacity()
    {
        // Opacity is not stored; it is derived from the background transparency. Transparency is
        // never set in initialize, so it stays 0.0 and opacity reads 1.0. A transparency of 0.25
        // reads as 0.75.
        return 1.0 - this.getBackgroundTransparency();
    }

    /**
     * Sets Opacity the text signature.
     */
    @Public
    @Override
    public final void setOpacity(double value)
    {
        // No clamping is done here: setOpacity(1.5) stores a background transparency of -0.5.
        // setOpacity(0.7) stores 0.30000000000000004, because of floating point.
        this.setBackgroundTransparency(1.0 - value);
    }

    /**
     * Gets the border style of signature with current setting properties.
     *
     * @return The border style
     */
    @Override
    public BorderStyle getOrCreateBorderStyle()
    {
        // Built once and then cached. Border settings are read only on this first call, so later
        // changes to border color or weight never reach the returned BorderStyle. With an image
        // appearance, this object's border color and weight are not applied.
        if (getBorderStyle() == null)
        {
            setBorderStyle(new BorderStyle());
            if (getAppearance() != null && Operators.is(getAppearance(), ImageAppearance.class))
            {
                SignatureHelper.applyImageAppearance(Operators.as(getAppearance(), ImageAppearance.class), getBorderStyle());
            }
            else
            {
                getBorderStyle().setBorderColor(this.cloneBorderColor());
                getBorderStyle().setDashStyle(DashStyleHelper.toDashStyle(6));
                getBorderStyle().setBorderWeight(Operators.castToInt32(getBorderWeight(), 14));
            }
        }
        return getBorderStyle();
    }
}
