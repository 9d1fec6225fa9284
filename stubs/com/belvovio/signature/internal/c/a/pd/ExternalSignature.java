// Stand-in for the PDF engine's signature with a caller-supplied certificate and key (detached PKCS#7), on PDFBox and BouncyCastle.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * A detached PKCS#7 signature made with a certificate and private key given directly, not read
 * from a PKCS#12 store. Without a key, a custom sign hash must sign.
 */
public class ExternalSignature extends Signature {

    public ExternalSignature(X509Certificate certificate, PrivateKey privateKey) {
        super(certificate, privateKey);
    }

    @Override
    public COSName getSubFilter() {
        return PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED;
    }
}
