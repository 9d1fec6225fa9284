/*
 * Holds text-signature settings for image documents: border and background styling, opacity, text
 * alignment, and the page-selection fields that getPageNumbers passes to PageSelector. Opacity is
 * derived from background transparency rather than stored. getOrCreateBorderStyle builds a
 * BorderStyle on first use and caches it. Unlike the spreadsheet variant, it has no visibility
 * flag, so a newly built style is always configured, either from an image appearance or from the
 * color, dash style and weight fields.
 */
package com.belvovio.signature.options.textsignature;

import com.belvovio.signature.domain.BorderStyle;
import com.belvovio.signature.domain.extensions.Brush;
import com.belvovio.signature.domain.helpers.DashStyleHelper;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.helpers.SignatureHelper;
import com.belvovio.signature.domain.interfaces.IOpacity;
import com.belvovio.signature.domain.interfaces.ITextAlignment;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.PagesSetup;
import com.belvovio.signature.options.appearances.ImageAppearance;
import com.belvovio.signature.utils.common.Public;

public class ImagesSignTextOptions extends SignTextOptions implements IOpacity, ITextAlignment
{
    @Public
    public final int getBorderDashStyle()
    {
        return borderDashStyle;
    }
    @Public
    public final void setBorderDashStyle(int value)
    {
        borderDashStyle = value;
    }
    private int borderDashStyle;
    @Public
    public final double getBorderTransparency()
    {
        return borderTransparency;
    }
    @Public
    public final void setBorderTransparency(double value)
    {
        borderTransparency = value;
    }
    private double borderTransparency;
    @Public
    public final double getBorderWeight()
    {
        return borderWeight;
    }
    @Public
    public final void setBorderWeight(double value)
    {
        borderWeight = value;
    }
    /**
     * Stored as a double but narrowed to int when the border style is built.
     */
    private double borderWeight;
    @Public
    public final double getBackgroundTransparency()
    {
        return backgroundTransparency;
    }
    @Public
    public final void setBackgroundTransparency(double value)
    {
        backgroundTransparency = value;
    }
    /**
     * Backs both this property and opacity, which is computed as 1 minus this value.
     */
    private double backgroundTransparency;
    @Public
    public final int getSignatureImplementation()
    {
        return signatureImplementation;
    }
    @Public
    public final void setSignatureImplementation(int value)
    {
        signatureImplementation = value;
    }
    private int signatureImplementation;
    @Override
    @Public
    public final double getOpacity()
    {
        // setOpacity(0.4) stores 0.6, and this returns 1.00 - 0.6 = 0.4, within double rounding.
        return 1.00 - getBackgroundTransparency();
    }
    @Override
    @Public
    public final void setOpacity(double value)
    {
        // No range check: an opacity of 1.5 stores a transparency of -0.5.
        setBackgroundTransparency(1.00 - value);
    }
    @Override
    @Public
    public int getDocumentPageNumber()
    {
        return documentPageNumber;
    }
    @Override
    @Public
    public void setDocumentPageNumber(int value)
    {
        documentPageNumber = value;
    }
    /**
     * Overrides the base property with a field of this class; initialize gives it 1.
     */
    private int documentPageNumber;
    @Override
    @Public
    public final PagesSetup getPagesSetup()
    {
        return pagesSetup;
    }
    @Override
    @Public
    public final void setPagesSetup(PagesSetup value)
    {
        pagesSetup = value;
    }
    private PagesSetup pagesSetup;
    @Override
    @Public
    public final boolean getSignAllPages()
    {
        return signAllPages;
    }
    @Override
    @Public
    public final void setSignAllPages(boolean value)
    {
        signAllPages = value;
    }
    private boolean signAllPages;
    @Override
    @Public
    public Brush getBackgroundBrushStyle()
    {
        return backgroundBrushStyle;
    }
    @Override
    @Public
    public void setBackgroundBrushStyle(Brush value)
    {
        backgroundBrushStyle = value;
    }
    private Brush backgroundBrushStyle;
    @Override
    @Public
    public final int getTextHorizontalAlignment()
    {
        return textHorizontalAlignment;
    }
    @Override
    @Public
    public final void setTextHorizontalAlignment(int value)
    {
        textHorizontalAlignment = value;
    }
    private int textHorizontalAlignment;
    @Override
    @Public
    public final int getTextVerticalAlignment()
    {
        return textVerticalAlignment;
    }
    @Override
    @Public
    public final void setTextVerticalAlignment(int value)
    {
        textVerticalAlignment = value;
    }
    private int textVerticalAlignment;

    /**
     * Initializes a new instance of the {@link ImagesSignTextOptions} class.
     */
    @Public
    public ImagesSignTextOptions()
    {
        initialize();
    }

    /**
     * Initializes a new instance of the {@link ImagesSignTextOptions} class.
     *
     * @param text the text
     */
    @Public
    public ImagesSignTextOptions(String text)
    {
        // initialize runs after the base constructor, so its defaults replace any values the base
        // set for these properties.
        super(text);
        initialize();
    }

    final void initialize()
    {
        // The default dash style 0 is converted by convertBorderDashStyle when the border style is
        // built.
        setBorderDashStyle(0);
        setBorderTransparency(0.0);
        setBorderWeight(1);
        setBackgroundTransparency(0.0);
        setSignatureImplementation(0);
        // Page defaults are page 1, a fresh non-null PagesSetup and sign-all-pages off.
        setDocumentPageNumber(1);
        setPagesSetup(new PagesSetup());
        setSignAllPages(false);
        setTextHorizontalAlignment(1);
        setTextVerticalAlignment(1);
    }

    @Override
    public BorderStyle getOrCreateBorderStyle()
    {
        {
            // Built once: later calls return the cached style, so changes to the dash style,
            // weight or appearance after the first call are not reflected.
            if (getBorderStyle() == null)
            {
                setBorderStyle(new BorderStyle());
                // An image appearance takes precedence over the border fields; otherwise the
                // color, dash style and weight are copied in.
                if (getAppearance() != null && Operators.is(getAppearance(), ImageAppearance.class))
                    SignatureHelper.applyImageAppearance(Operators.as(getAppearance(), ImageAppearance.class), getBorderStyle());
                else
                {
                    getBorderStyle().setBorderColor(cloneBorderColor().Clone());
                    // The dash style is converted by convertBorderDashStyle, and the weight line
                    // below narrows the double to int, so the default of 1.0 becomes 1.
                    getBorderStyle().setDashStyle(DashStyleHelper.convertBorderDashStyle(getBorderDashStyle()));
                    // 14 is the source type code (double) for the conversion
                    getBorderStyle().setBorderWeight(Operators.castToInt32(getBorderWeight(), 14));
                }
            }
            // Returns the same instance on every call once the style has been created.
            return getBorderStyle();
        }
    }

    @Override
    public List<Integer> getPageNumbers(int pageCount)
    {
        // Passes this class's own sign-all-pages flag, pages setup and page number, together with
        // the document's page count.
        return PageSelector.collectPages(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
    }
}
