/*
 * Builds the encryption handler for a PDF document from its encrypt dictionary, its permission
 * value P and the first entry of the trailer ID array. The constructor stores the document and
 * trailer first, then calls buildDocument once and installs the same handler as both encryptor and
 * decryptor, so buildDocument depends on those fields being set. setEnabled later rebuilds or
 * clears only the decryptor, and addDocumentId is a separate static helper that fills a missing or
 * empty trailer ID.
 */
package com.belvovio.signature.internal.c.a.pd.internal.security;

import com.belvovio.signature.internal.c.a.pd.exceptions.InvalidPasswordException;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.EncryptionHandler;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DocumentTrailer extends BaseEncryptor {

    private static final Logger logger = DebugLog.getLogger(DocumentTrailer.class.getName());

	public DocumentTrailer(PdfDocument trailerable, PdfDictionary2 trailer, String id) {
		if (trailerable == null) {
			throw new ArgumentNullException2("trailerable");
        }
        if (trailer == null) {
			throw new ArgumentNullException2("trailer");
        }
        setDocument(trailerable);
        setTrailer(trailer);

        // A null id leaves the ID unset, so getDocumentId later asks the document for it.
        if (id != null) {
            setDocumentId(id);
        }

        setEncryptor(buildDocument());
        setDecryptor(getEncryptor());
	}

	public static void addDocumentId(PdfDictionary2 trailer) {
        PdfObjectList id;
        id = trailer.containsKey("ID") ? trailer.get("ID").toArray()
                : null;
        // An ID entry that is present but empty is treated like a missing one; both array entries
        // get the same freshly generated hash string.
        if ((id == null) || (id.getCount() == 0)) {
            trailer.remove("ID");

            String idStr = CharClassifier.bytesToString(generateId());
            trailer.add("ID", (new FontDescriptor(trailer, new PdfObject[] {new EncodedText(trailer, idStr), new EncodedText(trailer, idStr)})));
        }
	}

    public EncryptionHandler buildDocument() {
        PdfDocument doc = getDocument();
        PdfDictionary2 rootObj;
        byte[] fileId;
        PdfObject permObj;
        int configuredPermissions;
        EncryptionHandler encryptor;

        // No encrypt dictionary means an unencrypted document, so the result is null and
        // isEncrypted reports false.
        if ((rootObj = doc.getEncryptDictionary()) == null) {
            return null;
        }

        fileId = null;
        if (getTrailer().containsKey("ID")) {
            fileId = CharClassifier.stringToBytes(getTrailer().get("ID").toArray().get(0).toPdfString().getValue());
        }

        if ((permObj = rootObj.get("P")) != null && permObj.isNumber()) {
            configuredPermissions = permObj.toNumber().intValue();
            try {
                // low 12 bits of P, offset by 0x1000
                configuredPermissions = (int) (((((long) permObj.toNumber().longValue() << 20) & 0xffffffffl) >> 20) & 0xffffffffl);
                configuredPermissions -= 0x1000;
                encryptor = new EncryptionHandler(doc, fileId, configuredPermissions, getDocumentId());
            } catch (InvalidPasswordException e) {
                //IgnoreException
                logger.log(Level.INFO, "Exception occur", e);
                // If building the handler throws InvalidPasswordException, it is built again from
                // the raw low 32 bits of P, while the permission set below still uses the adjusted
                // value.
                encryptor = new EncryptionHandler(doc, fileId, (int) (permObj.toNumber().longValue() & 0xffffffffl), getDocumentId());
            }

            setPermissions(new Permissions(configuredPermissions, true));
        } else {
            // A missing or non-numeric P is not handled and aborts construction.
            throw new UnsupportedOperationException();
        }

        return encryptor;
    }

    @Override
    public void setEnabled(boolean value) {
        setDecryptor(value ? buildDocument() : null);
    }

}
