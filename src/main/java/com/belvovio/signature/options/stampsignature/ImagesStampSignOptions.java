/*
 * Holds stamp-signature settings for image documents. It keeps its own document page number, pages
 * setup and sign-all-pages flag in fields of this class. getPageNumbers passes these, with the
 * document's page count, to PageSelector to choose the pages to stamp.
 */
package com.belvovio.signature.options.stampsignature;

import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.options.PagesSetup;
import com.belvovio.signature.utils.common.Public;

public class ImagesStampSignOptions extends StampSignOptions
{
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
    private int documentPageNumber;
    @Override
    @Public
    public PagesSetup getPagesSetup()
    {
        return pagesSetup;
    }
    @Override
    @Public
    public void setPagesSetup(PagesSetup value)
    {
        pagesSetup = value;
    }
    private PagesSetup pagesSetup;
    @Override
    @Public
    public boolean getSignAllPages()
    {
        return signAllPages;
    }
    @Override
    @Public
    public void setSignAllPages(boolean value)
    {
        signAllPages = value;
    }
    private boolean signAllPages;

    @Public
    public ImagesStampSignOptions()
    {
        applyDefaults();
    }

    private void applyDefaults()
    {
        // Defaults are page 1, a fresh non-null PagesSetup and sign-all-pages off.
        setDocumentPageNumber(1);
        setPagesSetup(new PagesSetup());
        setSignAllPages(false);
    }

    @Override
    public List<Integer> getPageNumbers(int pageCount)
    {
        // Uses the three overriding properties of this class, not the base class's storage.
        return PageSelector.collectPages(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
    }
}
