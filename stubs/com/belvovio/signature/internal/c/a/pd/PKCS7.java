// Stand-in for the PDF engine's PKCS#7 signature (SubFilter adbe.pkcs7.sha1), on PDFBox and BouncyCastle.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

import java.io.InputStream;

/**
 * A PKCS#7 signature: /Contents holds a CMS SignedData that encapsulates the SHA-1 digest of the
 * signed byte range.
 */
public class PKCS7 extends Signature {

    /** A signature read from a document. */
    PKCS7() {
    }

    /**
     * A signature with the key of a PKCS#12 certificate.
     *
     * @param pfx      the PKCS#12 data.
     * @param password its password.
     */
    public PKCS7(InputStream pfx, String password) {
        super(pfx, password);
    }

    @Override
    public COSName getSubFilter() {
        return PDSignature.SUBFILTER_ADBE_PKCS7_SHA1;
    }
}
