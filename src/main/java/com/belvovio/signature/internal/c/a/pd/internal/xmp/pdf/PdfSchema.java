/*
 * Stores PDF properties under the pdf prefix. Its typed setters wrap strings as XmpTextValue, the
 * trapped state as NameValue and the compliance flag as BooleanValue. The string setProperty sends
 * the PDF/X compliance key, matched after trimming, through setFormattedProperty and every other
 * key to the base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp.pdf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pdf.PdfNames;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.types.NameValue;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpSchema;
import com.belvovio.signature.internal.c.a.pd.internal.values2.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.values2.XmpTextValue;

public final class PdfSchema extends XmpSchema {
    public PdfSchema() {
        super("pdf", "http://ns.adobe.com/pdf/1.3/");
    }

    @Override
    public void setProperty(String key, String value) {
        // Null or empty keys throw; a key made of spaces passes this check and trims to empty,
        // which matches no special key.
        if (StringUtils.isNullOrEmpty(key)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException("key", "Pdf property could not be null");
        }
        if (PdfNames.PDF_X_COMPLIANT.equals(StringUtils.trim(key))) {
            // The untrimmed key is passed on, so only the match ignores surrounding spaces.
            setFormattedProperty(key, value);
        } else {
            super.setProperty(key, value);
        }
    }

    public void setKeywords(String value) {
        setProperty(PdfNames.KEYWORDS, new XmpTextValue(value));
    }

    public void setProducer(String value) {
        setProperty(PdfNames.PRODUCER, new XmpTextValue(value));
    }

    public void setTrapped(String value) {
        // Wrapped as a NameValue rather than text, so that class decides its serialized form.
        setProperty(PdfNames.TRAPPED, new NameValue(value));
    }

    public void setPdfXCompliant(boolean value) {
        setProperty(PdfNames.PDF_X_COMPLIANT, new BooleanValue(value));
    }
}
