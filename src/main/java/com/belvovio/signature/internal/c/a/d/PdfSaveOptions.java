/*
 * Collects save settings for a format code fixed at 8. The format is pinned in two places:
 * getSaveFormat always answers 8, and setSaveFormat rejects any other code before passing it on to
 * RenderingSaveOptions. Only page count and page index are range-checked; every other setter
 * stores what it gets, and getSaveForegroundPagesOnly also depends on the page count.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.render.core.model.system.lang.IntHelper;

/**
 Represents Pdf Save options.
 */
public class PdfSaveOptions extends RenderingSaveOptions
{
    public PdfSaveOptions() throws Exception
    {
        // Goes through the overriding setSaveFormat, so the check runs and the superclass receives
        // 8 as well.
        setSaveFormat(8);
    }

    /**
     * Both resolutions default to 96 and accept any value, zero and negatives included.
     */
    private int horizontalResolution = 96;

    /**
     Gets Horizontal Resolution.
     */
    public int getHorizontalResolution()
    {
        return horizontalResolution;
    }

    public void setHorizontalResolution(int value)
    {
        horizontalResolution = value;
    }

    private int verticalResolution = 96;

    /**
     Gets Vertical Resolution.
     */
    public int getVerticalResolution()
    {
        return verticalResolution;
    }

    public void setVerticalResolution(int value)
    {
        verticalResolution = value;
    }

    /**
     * Starts at Integer.MAX_VALUE; setPageCount only accepts values of 1 or more.
     */
    private int pageCount = Integer.MAX_VALUE;

    /**
     Gets Page count.
     */
    public int getPageCount()
    {
        return pageCount;
    }

    public void setPageCount(int value) throws Exception
    {
        if (value > 0)
        {
            pageCount = value;
        }
        else
        {
            // The rejected value, e.g. 0 or -3, is put into the message, and pageCount is not
            // assigned in this branch.
            ErrorHandler.throwError(ResourceManager.getString("imagepagecounterr", IntHelper.toString(value)));
        }
    }

    private int pageIndex = 0;

    /**
     Gets Page Index.
     Default value : 0.
     */
    public int getPageIndex()
    {
        return pageIndex;
    }

    public void setPageIndex(int value) throws Exception
    {
        // Zero is allowed here, unlike for page count, since it is the default index.
        if (value >= 0)
        {
            pageIndex = value;
        }
        else
        {
            ErrorHandler.throwError(ResourceManager.getString("imagepageindexerr", IntHelper.toString(value)));
        }
    }

    /**
     Gets a value indicating the save format of export type.
     */
    @Override
    public int getSaveFormat()
    {
        // Ignores whatever the superclass stored and returns 8 directly.
        return 8;
    }

    @Override
    public void setSaveFormat(int value) throws Exception
    {
        if (value != 8)
        {
            ErrorHandler.throwError(ResourceManager.getString("savepdfformaterr"));
        }

        super.setSaveFormat(value);
    }

    private boolean saveForegroundPagesOnly = false;

    /**
     Gets a value indicating whether to save Foreground Pages Only or not. Default value is false.
     */
    public boolean getSaveForegroundPagesOnly()
    {
        // A page count of 1 overrides the stored flag without clearing it. After
        // setSaveForegroundPagesOnly(true) and then setPageCount(1) this reads false, and after
        // setPageCount(2) it reads true again.
        if (pageCount == 1)
        {
            return false;
        }
        return saveForegroundPagesOnly;
    }

    public void setSaveForegroundPagesOnly(boolean value)
    {
        saveForegroundPagesOnly = value;
    }

    private int compliance = PdfCompliance.PDF_15;

    /**
     Gets the compliance.
     */
    public int getCompliance()
    {
        return compliance;
    }

    public void setCompliance(int value)
    {
        compliance = value;
    }

    /**
     * Stays null until setEncryptionDetails is called.
     */
    private PdfEncryptionDetails encryptionDetails;

    /**
     Gets the encryption details.
     */
    public PdfEncryptionDetails getEncryptionDetails()
    {
        return encryptionDetails;
    }

    public void setEncryptionDetails(PdfEncryptionDetails value)
    {
        encryptionDetails = value;
    }

    /**
     * Kept in this class rather than the superclass; the overridden getter and setter use only
     * this field.
     */
    private IWarningCallback warningCallback = null;

    /**
     Gets WarningCallback.
     */
    @Override
    public IWarningCallback getWarningCallback()
    {
        return warningCallback;
    }

    @Override
    public void setWarningCallback(IWarningCallback value)
    {
        warningCallback = value;
    }

    private IPageSavingCallback pageSavingCallback = null;

    /**
     Gets PageSavingCallback.
     */
    public IPageSavingCallback getPageSavingCallback()
    {
        return pageSavingCallback;
    }

    public void setPageSavingCallback(IPageSavingCallback value)
    {
        pageSavingCallback = value;
    }

    /**
     * Not range-checked; any int is stored.
     */
    private int jpegQuality = 95;

    /**
     Gets JPEG quality.
     */
    public int getJpegQuality()
    {
        return jpegQuality;
    }

    public void setJpegQuality(int value)
    {
        jpegQuality = value;
    }

    private boolean splitMultiPages = false;

    /**
     Gets Whether split multi pages
     */
    public boolean getSplitMultiPages()
    {
        return splitMultiPages;
    }

    public void setSplitMultiPages(boolean value)
    {
        splitMultiPages = value;
    }

    private boolean exportHiddenPage = true;

    /**
     Gets Whether export hidden page
     */
    public boolean getExportHiddenPage()
    {
        return exportHiddenPage;
    }

    public void setExportHiddenPage(boolean value)
    {
        exportHiddenPage = value;
    }

    /**
     * Defaults to 0, which is PdfTextCompression.NONE; nothing ties later values to those
     * constants.
     */
    private int textCompression;

    /**
     Gets the algorithm used for compress text streams in a PDF file
     */
    public int getTextCompression()
    {
        return textCompression;
    }

    public void setTextCompression(int value)
    {
        textCompression = value;
    }

    /**
     * Null until set; the details object is stored by reference.
     */
    private PdfDigitalSignatureDetails digitalSignatureDetails;

    /**
     Gets values used to digitally sign the pdf document
     */
    public PdfDigitalSignatureDetails getDigitalSignatureDetails()
    {
        return digitalSignatureDetails;
    }

    public void setDigitalSignatureDetails(PdfDigitalSignatureDetails value)
    {
        digitalSignatureDetails = value;
    }
}
