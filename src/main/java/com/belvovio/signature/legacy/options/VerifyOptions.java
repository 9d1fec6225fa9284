package com.belvovio.signature.legacy.options;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.config.SignatureConfig;
import com.belvovio.signature.legacy.options.verifyextensions.VerifyExtensions;
import com.belvovio.signature.utils.common.Public;

@SuppressWarnings({"deprecation", "WeakerAccess"})
public abstract class VerifyOptions {
    private boolean valid;
    private Integer documentPageNumber;
    private PagesSetup pagesSetup;

    private VerifyExtensions extensions;
    private int type;

    /**
     * Gets a Boolean flag that shows whether verification is successful
     */
    @Public
    public final boolean isValid() {
        return valid;
    }

    /**
     * Sets a Boolean flag that shows whether verification is successful
     */
    @Public
    public final void setValid(boolean value) {
        this.valid = value;
    }

    @Public
    public Integer getDocumentPageNumber() {
        return documentPageNumber;
    }

    @Public
    public void setDocumentPageNumber(Integer value) {
        documentPageNumber = value;
    }

    @Public
    public PagesSetup getPagesSetup() {
        return pagesSetup;
    }

    @Public
    public void setPagesSetup(PagesSetup value) {
        pagesSetup = value;
    }

    @Public
    public final VerifyExtensions getExtensions() {
        return extensions;
    }

    // Passing null clears the extensions, and b is then not called.
    @Public
    public final void setExtensions(VerifyExtensions value) {
        extensions = value;
        if (extensions != null)
            extensions.b(this);
    }

    // Every instance starts as not valid and with its own new PagesSetup. The type is set only
    // here, since setType is private, so it stays fixed for the object's lifetime. That matters
    // because VerifyOptionsCollection groups items by this type.
    @Public
    public VerifyOptions(int type) {
        setValid(false);
        setPagesSetup(new PagesSetup());
        setType(type);
    }

    public final int getType() {
        return type;
    }

    private void setType(int value) {
        type = value;
    }

    private SignatureConfig signatureConfig;

    public SignatureConfig getSignatureConfig() {
        return signatureConfig;
    }

    public void setSignatureConfig(SignatureConfig value) {
        signatureConfig = value;
    }

    public void release() {
    }

    // VerifyOptionsCollection.countPageNumbers adds up the sizes of these lists across all items,
    // passing pageCount through unchanged.
    public abstract List<Integer> getPageNumbers(int pageCount);

    /**
     * Checks if options contain information about specified pages
     */

    public boolean hasSpecifiedPages() {
        return (getPagesSetup() != null) && getPagesSetup().getSpecified();
    }

    /**
     * Returns a string that represents the current object.
     */

    @Override
    @Public
    public String toString() {
        // The string holds only the valid flag.
        return StringExtensions.format("{0}", isValid());
    }
}
