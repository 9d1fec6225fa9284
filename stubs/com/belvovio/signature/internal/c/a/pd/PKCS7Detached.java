// Stand-in for the PDF engine's detached PKCS#7 signature (SubFilter adbe.pkcs7.detached), on PDFBox and BouncyCastle.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

import java.io.InputStream;

/**
 * A detached PKCS#7 signature: /Contents holds a CMS SignedData over the signed byte range, without
 * the content.
 */
public class PKCS7Detached extends Signature {

    /** A signature read from a document. */
    PKCS7Detached() {
    }

    /**
     * A signature with the key of a PKCS#12 certificate.
     *
     * @param pfx      the PKCS#12 data.
     * @param password its password.
     */
    public PKCS7Detached(InputStream pfx, String password) {
        super(pfx, password);
    }

    @Override
    public COSName getSubFilter() {
        return PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED;
    }
}
