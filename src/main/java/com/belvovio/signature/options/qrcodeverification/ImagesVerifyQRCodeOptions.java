package com.belvovio.signature.options.qrcodeverification;

import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.PagesSetup;
import com.belvovio.signature.utils.common.Public;

/**
 * Image document QR code verification options class
 */
public class ImagesVerifyQRCodeOptions extends VerifyQRCodeOptions {

    // ---------------------- QR Code verification options -----------------------------
    private int documentPageNumber;
    /**
     * Gets only document page number to verify QR code(for single page documents or images or documents with constant amount of pages)
     * @return page number
     */
    @Override
    @Public
    public Integer getDocumentPageNumber()
    {
        // The field is an int, so this never returns null and the base class fallback to all pages
        // cannot apply here; it reads 0 only until initialize sets 1.
        return this.documentPageNumber;
    }

    /**
     * Sets only document page number to verify QR code(for single page documents or images or documents with
     * constant amount of pages)
     */
    @Public
    public void setDocumentPageNumber(int value)
    {
        this.documentPageNumber = value;
    }

    /**
     * Every constructor sets this to an empty PagesSetup; it becomes null only through an explicit
     * setPagesSetup(null).
     */
    private PagesSetup pagesSetup;
    /**
     * Gets the set of non consecutive pages to verify QR code (null if not available)
     * @return pages
     */
    @Override
    @Public
    public PagesSetup getPagesSetup()
    {
        return this.pagesSetup;
    }
    /**
     * Sets the set of non consecutive pages to verify QR code (null if not available)
     */
    @Override
    @Public
    public void setPagesSetup(PagesSetup value)
    {
        this.pagesSetup = value;
    }

    private boolean verifyAllPages;

    /**
     * Gets verify all pages
     * @return true if all pages should be verified
     */
    @Override
    @Public
    public boolean getVerifyAllPages()
    {
        return this.verifyAllPages;
    }
    /**
     * Sets verify all pages
     * A value indicating if all pages should be verified. Set this value to false if verification should be applied to one {@link #getDocumentPageNumber() } or non consecutive {@link #getPagesSetup() }
     */
    @Override
    @Public
    public void setVerifyAllPages(boolean value)
    {
        this.verifyAllPages = value;
    }

    /**
     * Initializes a new instance of the {@link ImagesVerifyQRCodeOptions} class
     */
    @Public
    public ImagesVerifyQRCodeOptions()
    {
        setText(StringExtensions.Empty);
        initialize();
    }
    /**
     * Initializes a new instance of the {@link ImagesVerifyQRCodeOptions} class
     * @param text text to verify
     */
    @Public
    public ImagesVerifyQRCodeOptions(String text)
    {
        setText(text);
        initialize();
    }
    /**
     * Initializes a new instance of the {@link ImagesVerifyQRCodeOptions} class
     * @param text text to verify
     * @param encodeType type of QR Code encoding
     */
    @Public
    public ImagesVerifyQRCodeOptions(String text, QRCodeType encodeType)
    {
        setText(text);
        setEncodeType(encodeType);
        initialize();
    }

    /**
     * Runs last in every constructor, after setText. The defaults select page 1 only:
     * verifyAllPages false, an empty PagesSetup and page number 1.
     */
    private void initialize()
    {
        setDocumentPageNumber(1);
        setPagesSetup(new PagesSetup());
        setVerifyAllPages(false);
    }

    /**
     * Gets pages numbers to verify QR code
     * @param documentPageCount total document page's count
     * @return page numbers to verify
     */
    @Override
    public List<Integer> getPagesToVerify(int documentPageCount)
    {
        // Passes verifyAllPages as set, without the base class fallback. With the defaults and a
        // 10-page document the resolver receives false, an empty PagesSetup, page 1 and a count of
        // 10.
        return PageSelector.collectPages(getVerifyAllPages(), getPagesSetup(), getDocumentPageNumber(), documentPageCount);
    }

    @Override
    @Public
    public String toString(){
        return StringExtensions.format("ImagesVerifyQRCodeOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
                Operators.boxing(getVerifyAllPages()), getText(), Operators.boxing(getDocumentPageNumber()));
    }
}
