package com.belvovio.signature.options.stampsignature;

import com.belvovio.signature.utils.common.Public;

/**
 * Stamp options for PDF. Every constructor marks these options as PDF-specific.
 */
public class PdfStampSignOptions extends StampSignOptions
{
    /**
     * Initializes a new instance of the {@link PdfStampSignOptions} class.
     */
    @Public
    public PdfStampSignOptions()
    {
        setPdfSpecific(true);
    }

    /**
     * Initializes a new instance of the {@link PdfStampSignOptions} class.
     *
     * @param left   the left
     * @param top    the top
     * @param width  the width
     * @param height the height
     */
    @Public
    public PdfStampSignOptions(int left, int top, int width, int height)
    {
        // The base constructor runs initialize() first, so the stamp defaults are in place before
        // the geometry and PDF flag are applied.
        super(left, top, width, height);
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);
        setPdfSpecific(true);
    }
}
