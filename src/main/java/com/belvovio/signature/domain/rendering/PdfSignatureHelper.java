/*
 * Holds two PDF helpers. The first checks whether a document carries a certification signature: it
 * saves the document to memory and binds those bytes to a PdfFileSignature facade. The second
 * copies time-stamp server settings onto a signature.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.domain.structs.TimeStamp;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Signature;
import com.belvovio.signature.internal.c.a.pd.TimestampSettings;
import com.belvovio.signature.internal.c.a.pd.facades.PdfFileSignature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class PdfSignatureHelper {
    /**
     * Returns 1 when certified and 0 otherwise; the document is saved as it currently stands in
     * memory, so the check covers its unsaved state too.
     */
    public static int isCertifiedDocument(Document document, String password) {
        int isCertified = 0;
        ByteArrayOutputStream streamOut = new ByteArrayOutputStream();
        try {
            document.save(streamOut);
            PdfFileSignature pdfSign = new PdfFileSignature();
            try {
                // Without a password the raw bytes are bound directly; with one, they are first
                // reopened as a Document with that password so the facade can read encrypted
                // content.
                if (StringExtensions.isNullOrEmpty(password)) {
                    pdfSign.bindPdf(new ByteArrayInputStream(streamOut.toByteArray()));
                } else {
                    pdfSign.bindPdf(new Document(new ByteArrayInputStream(streamOut.toByteArray()), password));
                }
                if (pdfSign.isCertified()) {
                    isCertified = 1;
                }
            } finally {
                if (pdfSign != null) {
                    pdfSign.dispose();
                }
            }
        } finally {
            if (streamOut instanceof IDisposable) {
                ((IDisposable) streamOut).dispose();
            }
        }
        return isCertified;
    }

    /**
     * Does nothing when the signature is null or the URL is null or empty; timeStamp itself must
     * not be null.
     */
    public static void applyTimeStamp(Signature signature, TimeStamp timeStamp) {
        if (signature != null) {
            String tsa = timeStamp.getUrl();
            if (!StringExtensions.isNullOrEmpty(tsa)) {
                String credentials = "";
                // Credentials become "user:password" only when both are set; a user "a" with no
                // password gives an empty string.
                if (!StringExtensions.isNullOrEmpty(timeStamp.getUser()) && !StringExtensions.isNullOrEmpty(timeStamp.getPassword())) {
                    credentials = timeStamp.getUser() + ":" + timeStamp.getPassword();
                }
                signature.setTimestampSettings(new TimestampSettings(tsa, credentials));
            }
        }
    }
}
