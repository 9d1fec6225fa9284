package com.belvovio.signature.options.verify;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.BaseOptions;
import com.belvovio.signature.options.PagesSetup;
import com.belvovio.signature.options.verifyextensions.VerifyExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Base class for options used for verifying signatures. The verifier of the option's type sets
 * {@link #isValid()} and records every matching area with {@link #addResult(SignatureArea)}.
 */
public abstract class VerifyOptions extends BaseOptions
{
    private int type;

    /**
     * Gets the signature type of the option; VerifyOptionsCollection files options by it.
     */
    public final int getType()
    {
        return type;
    }

    private void setType(int value)
    {
        type = value;
    }

    private boolean valid;

    /**
     * Gets a value indicating whether the verification of this option succeeded.
     */
    @Public
    public final boolean isValid()
    {
        return valid;
    }

    public final void setValid(boolean value)
    {
        valid = value;
    }

    /**
     * May be null; VerifyOptionsCollection skips null page numbers when it computes the maximum
     * page.
     */
    private Integer pageNumber;

    /**
     * Gets the page number to verify.
     */
    @Public
    public final Integer getPageNumber()
    {
        return pageNumber;
    }

    @Public
    public final void setPageNumber(Integer value)
    {
        pageNumber = value;
    }

    private PagesSetup pagesSetup;

    /**
     * Gets or sets which pages to verify.
     */
    @Public
    public final PagesSetup getPagesSetup()
    {
        return pagesSetup;
    }

    @Public
    public final void setPagesSetup(PagesSetup value)
    {
        pagesSetup = value;
    }

    private boolean allPages;

    /**
     * Gets a value indicating whether all pages are verified. When set, the option is valid only
     * if every page verifies; otherwise one verified page out of the selected ones is enough.
     */
    @Public
    public final boolean getAllPages()
    {
        return allPages;
    }

    @Public
    public final void setAllPages(boolean value)
    {
        allPages = value;
    }

    private VerifyExtensions extensions;

    /**
     * Gets the extended verification properties (for example of PDF text annotations).
     */
    @Public
    public final VerifyExtensions getExtensions()
    {
        return extensions;
    }

    /**
     * Sets the extended verification properties and binds them to this option; null clears them.
     */
    @Public
    public final void setExtensions(VerifyExtensions value)
    {
        extensions = value;
        if (extensions != null)
        {
            extensions.setOptions(this);
        }
    }

    private SignatureSettings signatureSettings;

    /**
     * Used to store settings inside option, do not use directly.
     */
    public final SignatureSettings getSignatureSettings()
    {
        return signatureSettings;
    }

    final void setSignatureSettings(SignatureSettings value)
    {
        signatureSettings = value;
    }

    private final List<BaseSignature> signatures = new List<BaseSignature>();

    /**
     * Gets the signatures this option verified.
     */
    public final List<BaseSignature> getSignatures()
    {
        return signatures;
    }

    /**
     * Initializes a new instance of the VerifyOptions class: page 1, a new PagesSetup, not all
     * pages, not valid.
     *
     * @param type The signature type.
     */
    protected VerifyOptions(int type)
    {
        setType(type);
        setValid(false);
        setPageNumber(1);
        setPagesSetup(new PagesSetup());
        setAllPages(false);
    }

    /**
     * Records one verification result. A valid area becomes a signature of this option's kind
     * (when the option makes one), placed at the area's page and bounds.
     *
     * @param area The checked area.
     */
    public final void addResult(SignatureArea area)
    {
        if (area != null && area.isValid())
        {
            BaseSignature signature = createSignature(area);
            if (signature != null)
            {
                signature.setPageNumber(area.getPageNumber());
                area.applyTo(signature);
                getSignatures().addItem(signature);
            }
        }
    }

    /**
     * Creates the signature for a valid area; null when the option type makes none.
     */
    protected BaseSignature createSignature(SignatureArea area)
    {
        return null;
    }

    /**
     * Resolves the pages to verify: all pages, the pages setup (when specified) or the page number.
     *
     * @param pagesCount The document page count.
     * @return One-based page numbers, distinct and sorted.
     */
    public List<Integer> getPageNumbers(int pagesCount)
    {
        return PageSelector.collectPages(getAllPages(), getPagesSetup(), getPageNumber(), pagesCount);
    }

    /**
     * Used to validate object, do not use directly.
     */
    public void validate() throws Exception
    {
    }

    /**
     * Forgets the signatures verified by the last run, so the option can be verified again.
     */
    public void release()
    {
        getSignatures().clear();
    }

    @Override
    @Public
    public String toString()
    {
        return StringExtensions.format("{0}: Page-{1}, Valid={2}", BaseOptions.describe(this), getPageNumber(), isValid());
    }
}
