/*
 * Maps a signature SubFilter name to a SignatureProvider. The string overload picks a
 * Pkcs1Signature or one of four Pkcs7Signer forms. The dictionary overload pulls SubFilter,
 * Contents and an optional Cert from a signature dictionary, tries the raw Contents first and its
 * encoded text second, and turns any runtime failure into a null result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.crypto;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.security.SignatureProvider;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The SignatureHandlerFactory is responsible for creating the right handler for
 * the signing process.
 * 
 */
public class SignatureHandlerFactory {
    private static final Logger LOG = DebugLog.getLogger(SignatureHandlerFactory.class.getName());

    /**
     * Creates the right signature handler.
     * 
     * @param subFilter the sub filter.
     * @param contents the contents.
     * @param cert the certificates store.
     * @return the signature handler.
     */
    public static SignatureProvider createHandler(String subFilter, String contents, String cert) {
        // Only exact, case-sensitive matches count. Only adbe.x509.rsa_sha1 uses the certificate
        // string; the PKCS#7 forms take the contents plus a flag, and the two ETSI names also pass
        // the subfilter itself.
        if ("adbe.x509.rsa_sha1".equals(subFilter))
            return new Pkcs1Signature(contents, cert);
        else if ("ETSI.RFC3161".equals(subFilter))
            return new Pkcs7SignatureHandler.Pkcs7Signer(contents, subFilter, false);
        else if ("adbe.pkcs7.sha1".equals(subFilter))
            return new Pkcs7SignatureHandler.Pkcs7Signer(contents, false);
        else if ("adbe.pkcs7.detached".equals(subFilter))
            return new Pkcs7SignatureHandler.Pkcs7Signer(contents, true);
        else if ("ETSI.CAdES.detached".equals(subFilter))
            return new Pkcs7SignatureHandler.Pkcs7Signer(contents, subFilter, true);

        // Any other value, including null, throws PdfException naming it.
        throw new PdfException(StringHelper.format("Signature type '{0}' is not supported.", new Object[]{subFilter}));
    }

    /**
     * Creates the signature handler for a signature dictionary.
     * 
     * @param value the signature dictionary.
     * @return the signature handler, or null if it cannot be created.
     */
    public static SignatureProvider createHandler(PdfDictionary2 value) {
        try {
            // A failure while reading these entries is caught by the outer handler and returns
            // null.
            String subFilter = value.get("SubFilter").asName().getValue();
            String contents = value.get("Contents").asString().getValue();
            // The same Contents string is also converted to EncodedText, which gives a second text
            // form kept for the retry.
            String encodedContent = TypeConverter.convert(value.get("Contents").asString(), EncodedText.class)
                    .getText();
            String certsString = null;
            // Cert may be a string or an array. For an array only the first element's string is
            // used, and without a usable Cert entry certsString stays null.
            if (value.get("Cert") != null && (value.get("Cert").asString() != null || value.get("Cert").asArray() != null)) {
                if (value.get("Cert").asArray() != null)
                    certsString = value.get("Cert").asArray().get(0).asString().getValue();
                else
                    certsString = value.get("Cert").asString().getValue();
            }
            SignatureProvider result = null;
            try {
                // If building from the raw contents throws a RuntimeException, the handler is
                // built again from the encoded text. A failure of that retry goes to the outer
                // catch.
                result = createHandler(subFilter, contents, certsString);
            } catch (RuntimeException e3) {
                LOG.log(Level.INFO, "Exception occur", e3);
                result = createHandler(subFilter, encodedContent, certsString);
            }

            return result;
        } catch (RuntimeException rt) {
            LOG.log(Level.INFO, "Exception occur", rt);
            return null;
        }
    }
}
