// Stand-in for the PDF engine's PKCS#1 signature (SubFilter adbe.x509.rsa_sha1), on PDFBox and the JDK's RSA.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

import java.io.InputStream;

/**
 * A PKCS#1 signature: /Contents holds the RSA signature (PKCS#1 v1.5) of the signed byte range as a
 * DER OCTET STRING, /Cert the signer's certificate.
 */
public class PKCS1 extends Signature {

    /** A signature read from a document. */
    PKCS1() {
    }

    /**
     * A signature with the key of a PKCS#12 certificate.
     *
     * @param pfx      the PKCS#12 data.
     * @param password its password.
     */
    public PKCS1(InputStream pfx, String password) {
        super(pfx, password);
    }

    @Override
    public COSName getSubFilter() {
        return PDSignature.SUBFILTER_ADBE_X509_RSA_SHA1;
    }
}
