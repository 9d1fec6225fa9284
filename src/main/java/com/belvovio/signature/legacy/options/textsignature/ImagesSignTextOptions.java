package com.belvovio.signature.legacy.options.textsignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.domain.d_2;
import com.belvovio.signature.legacy.domain.extensions.Brush;
import com.belvovio.signature.legacy.domain.helpers.d;
import com.belvovio.signature.legacy.domain.helpers.i;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.domain.interfaces.IOpacity;
import com.belvovio.signature.domain.interfaces.ITextAlignment;
import com.belvovio.signature.legacy.options.PagesSetup;
import com.belvovio.signature.legacy.options.appearances.ImageAppearance;
import com.belvovio.signature.utils.common.Public;

/**
 * This class provides text signing options for images.
 *
 * A sub-class of {@link SignTextOptions}, implements {@link IOpacity}, {@link ITextAlignment}
 */
public class ImagesSignTextOptions extends SignTextOptions implements IOpacity, ITextAlignment {

    /**
     * Gets the border dash line style.
     */
    private int borderDashStyle;

    @Public
    public final int getBorderDashStyle() {
        return this.borderDashStyle;
    }

    @Public
    public final void setBorderDashStyle(int value) {
        this.borderDashStyle = value;
    }

    /**
     * Gets the border transparency.
     */
    private double borderTransparency;

    @Public
    public final double getBorderTransparency() {
        return this.borderTransparency;
    }

    @Public
    public final void setBorderTransparency(double value) {
        this.borderTransparency = value;
    }

    /**
     * Gets the border weight.
     */
    private double borderWeight;

    @Public
    public final double getBorderWeight() {
        return this.borderWeight;
    }

    @Public
    public final void setBorderWeight(double value) {
        this.borderWeight = value;
    }

    /**
     * Gets the background transparency.
     */
    private double backgroundTransparency;

    @Public
    public final double getBackgroundTransparency() {
        return this.backgroundTransparency;
    }

    @Public
    public final void setBackgroundTransparency(double value) {
        this.backgroundTransparency = value;
    }

    /**
     * Gets how a signature will be bound in document.
     */
    private int signatureImplementation;

    @Public
    public final int getSignatureImplementation() {
        return this.signatureImplementation;
    }

    @Public
    public final void setSignatureImplementation(int value) {
        this.signatureImplementation = value;
    }

    /**
     * Gets the {@link #getBackgroundTransparency()} inverted opacity.
     */
    @Override
    @Public
    public final double getOpacity() {
        // Opacity is the complement of background transparency. For example, a transparency of 0.4
        // gives an opacity of 0.6. No clamping is applied.
        return 1 - this.getBackgroundTransparency();
    }

    @Override
    @Public
    public final void setOpacity(double value) {
        // The stored value is 1 - value with no range check, so values above 1 give a negative
        // transparency.
        this.setBackgroundTransparency(1 - value);
    }

    /**
     * Gets or sets the document page to sign.
     */
    private int documentPageNumber;

    /**
     * These overrides keep the page settings in this class's own fields. initialize sets them to
     * page 1, an empty PagesSetup and signAllPages false.
     */
    @Override
    @Public
    public int getDocumentPageNumber() {
        return this.documentPageNumber;
    }

    @Override
    @Public
    public void setDocumentPageNumber(int value) {
        this.documentPageNumber = value;
    }

    /**
     * Gets or sets the indices of pages that will be signed.
     */
    private PagesSetup pagesSetup;

    @Override
    @Public
    public final PagesSetup getPagesSetup() {
        return this.pagesSetup;
    }

    @Override
    @Public
    public final void setPagesSetup(PagesSetup value) {
        this.pagesSetup = value;
    }

    /**
     * A flag which defines whether all or no multiple document pages will be signed.
     */
    private boolean signAllPages;

    @Override
    @Public
    public final boolean getSignAllPages() {
        return this.signAllPages;
    }

    @Override
    @Public
    public final void setSignAllPages(boolean value) {
        this.signAllPages = value;
    }

    /**
     * Gets signature background brush style.
     */
    private Brush backgroundBrushStyle;

    /**
     * This class sets no default, so the brush style is null until a caller sets it.
     */
    @Public
    @Override
    public Brush getBackgroundBrushStyle() {
        return this.backgroundBrushStyle;
    }

    @Public
    @Override
    public void setBackgroundBrushStyle(Brush value) {
        this.backgroundBrushStyle = value;
    }

    /**
     * Gets or sets the text horizontal alignment. See {@link HorizontalTextAlignment}
     */
    private int textHorizontalAlignment;

    @Public
    @Override
    public final int getTextHorizontalAlignment() {
        return this.textHorizontalAlignment;
    }

    @Public
    @Override
    public final void setTextHorizontalAlignment(int value) {
        this.textHorizontalAlignment = value;
    }

    /**
     * Gets or sets the text vertical alignment. See {@link VerticalTextAlignment}
     */
    private int textVerticalAlignment;

    @Public
    @Override
    public final int getTextVerticalAlignment() {
        return this.textVerticalAlignment;
    }

    @Public
    @Override
    public final void setTextVerticalAlignment(int value) {
        this.textVerticalAlignment = value;
    }

    /**
     * Creates in instance of {@link ImagesSignTextOptions}
     */
    @Public
    public ImagesSignTextOptions() {
        this.initialize();
    }

    /**
     * Creates in instance of {@link ImagesSignTextOptions}
     *
     * @param text The text intended for signature.
     */
    @Public
    public ImagesSignTextOptions(String text) {
        // initialize runs after super(text), so its defaults replace anything the superclass set
        // for these fields. The text is left as passed.
        super(text);
        this.initialize();
    }

    /**
     * Unlike CellsSignTextOptions, this sets no width, height, border color, background color or
     * border visibility, and it starts with dash style 0.
     */
    final void initialize() {
        this.setBorderDashStyle(0);
        this.setBorderTransparency(0.0);
        this.setBorderWeight(1.0);
        this.setBackgroundTransparency(0.0);
        this.setSignatureImplementation(0);

        // A non-null PagesSetup is set here, so getPages receives one unless a caller later replaces
        // it.
        this.setDocumentPageNumber(1);
        this.setPagesSetup(new PagesSetup());
        this.setSignAllPages(false);

        this.setTextHorizontalAlignment(1);
        this.setTextVerticalAlignment(1);
    }

    /**
     * Gets a value indicating how signature border will be drawn.
     *
     * @return The {@link d_2} instance.
     */
    @Override
    public d_2 getOrCreateSettings() {
        // The border object is built once and cached in getSettings(). Later changes to dash style, weight
        // or appearance are not picked up.
        if (getSettings() == null) {
            this.setSettings(new d_2());

            // There is no visibility flag here. Without an ImageAppearance, border settings are
            // always taken from this object.
            if (getAppearance() != null && Operators.is(getAppearance(), ImageAppearance.class)) {
                i.a(Operators.as(getAppearance(), ImageAppearance.class), this.getSettings());
            } else {
                this.getSettings().n(this.borderColorInternal().Clone());
                // The dash style is mapped with d.n, while CellsSignTextOptions uses d.boq for the
                // same int.
                this.getSettings().a(d.n(this.getBorderDashStyle()));
                this.getSettings().setBorderWeight(Operators.castToInt32(this.getBorderWeight(), 14));
            }
        }

        return this.getSettings();
    }

    /**
     * Returns list of the pages that will have the signature applied.
     *
     * @return List of the pages that will have the signature applied.
     */
    @Override
    public List<Integer> getPages(int pageCount) {
        // The page list is built from the sign-all flag, the pages setup and the document page
        // number. The argument pageCount is forwarded unchanged.
        return n.a(getSignAllPages(), getPagesSetup(), this.getDocumentPageNumber(), pageCount);
    }
}
