package com.belvovio.signature.options.barcodesignature;

import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.options.PagesSetup;
import com.belvovio.signature.utils.common.Public;

/**
 * Contain parameters for adding barcode signature to images document.
*/
public class ImagesBarcodeSignOptions extends BarcodeSignOptions {


    /**
     * Defaults to 1 in initialize.
     */
    private int documentPageNumber;

    ///<summary>
    /// documentPageNumber of image
    ///</summary>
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
     * Defaults to a new PagesSetup rather than null, so page resolution always receives an object.
     */
    private PagesSetup pagesSetup;

    /**
     * Pages setup properties
     */
    @Override
    @Public
    public PagesSetup getPagesSetup() {
        return this.pagesSetup;
    }

    @Override
    @Public
    public void setPagesSetup(PagesSetup value) {
        this.pagesSetup = value;
    }


    /**
     * Defaults to false, so only documentPageNumber is signed unless this is changed.
     */
    private boolean signAllPages;

    ///<summary>
    /// Gets or sets the Sign All Pages Flag
    ///</summary>
    @Override
    @Public
    public final boolean getSignAllPages() {
        return signAllPages;
    }

    @Override
    @Public
    public final void setSignAllPages(boolean value) {
        signAllPages = value;
    }


    ///<summary>
    /// Constructor, initializes signature type
    ///</summary>
    @Public
    public ImagesBarcodeSignOptions() {
        initialize();
    }

    ///<summary>
    /// Constructor, initializes signature type
    ///</summary>
    ///<param name="text">text to encode</param>
    @Public
    public ImagesBarcodeSignOptions(String text) {
        super(text);
        // Runs after the superclass defaults, so these values replace any the superclass set for
        // the same properties.
        initialize();
    }

    /**
     * Initialize default values of options
     */
    private void initialize() {
        setDocumentPageNumber(1);
        setPagesSetup(new PagesSetup());
        setSignAllPages(false);
    }


    /**
     * Resolves page numbers where signature will be placed
    */
    @Override
    public List<Integer> getPageNumbers(int pagesCount)
    {
        // Same resolution as the cells options, with the image page number in place of the sheet
        // number.
        return PageSelector.collectPages(getSignAllPages(),getPagesSetup(), getDocumentPageNumber(), pagesCount);
    }
}
