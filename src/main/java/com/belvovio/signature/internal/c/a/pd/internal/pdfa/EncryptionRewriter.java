/*
 * Abstract converter base that adds changeEncryption and an operator check that always returns
 * false. changeEncryption rebuilds the encryption dictionary when the document's revision equals
 * the requested one. It disables the base encryptor, drops unused fonts and the old Encrypt
 * object, and writes the document once to a memory stream. It then makes sure the trailer has an
 * ID, builds a new dictionary seeded from that ID with the chosen algorithm, registers it as a new
 * indirect object, and re-enables the encryptor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa;

import com.belvovio.signature.internal.c.a.pd.CryptoAlgorithm;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.PdfSaveOptions;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.DocumentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.EncryptionHandler;
import com.belvovio.signature.internal.c.a.pd.internal.security.DocumentTrailer;

public abstract class EncryptionRewriter extends ConverterBase {
    @Override
    protected boolean checkOperators(OperatorCollection content, Resources resources) {
        // Content operators are never checked here; false is returned for every stream.
        return false;
    }

    protected void changeEncryption(int newRevision, CryptoAlgorithm algorithm, String issueMessage) {
        // Unencrypted documents, or ones without an encryption dictionary, are left alone and
        // nothing is reported.
        if (pdfDocument.getEncryption() == null || pdfDocument.getEncryptDict() == null)
            return;
        PdfDictionary2 encryptDict = pdfDocument.getEncryptDict();
        PdfObject revision = encryptDict.getObject("R");
        // A non-numeric R entry is reported and the method stops without changing anything.
        if (!revision.isNumber()) {
            reportIssue("Error", null, null, null, "Encryption dictionary does not contain 'Revision'", false);
            return;
        }
        // The revision is narrowed to a byte before comparison; only a match triggers the rewrite
        // and the issue.
        if ((byte) revision.getNumber().intValue() == newRevision) {
            if (isFixing()) {
                // Permissions, document ID and owner value are read before the old Encrypt object
                // is removed, because they feed the new dictionary and the restored encryptor
                // state.
                int permission = encryptDict.get("P").getNumber().intValue();
                String documentID = getDocument().getBaseEncryptor().getDocumentId();
                String userPassword = StringHelper.EMPTY_STRING;
                String ownerPassword = encryptDict.get("O").toString();

                // temporarily disable the base encryptor
                getDocument().getBaseEncryptor().setEnabled(false);

                FontCache.forDocument(pdfDocument.getCatalog()).removeUnused();

                // remove the existing encrypt object
                if (getDocument().getTrailer().containsKey("Encrypt")) {
                    // The old Encrypt object is removed from the xref table as well as the
                    // trailer, so it is referenced from neither.
                    getDocument().getXrefTable().removeObject(getDocument().getTrailer().get("Encrypt").getStream());
                    getDocument().getTrailer().remove("Encrypt");
                }

                // The document is saved once into a throwaway memory stream whose bytes are never
                // read; the finally blocks dispose the writer and close the stream even if saving
                // fails.
                MemoryStream2 stream = new MemoryStream2();
                try {
                    DocumentWriter writer = PdfObjectFactory.createWriter(stream, pdfDocument);
                    try {
                        writer.save(new PdfSaveOptions());
                    } finally {
                        if (writer != null) {
                            writer.dispose();
                        }
                    }
                } finally {
                    if (stream != null) {
                        stream.close();
                    }
                }

                // The trailer must hold an ID here, because its first element seeds the new
                // encryption handler.
                DocumentTrailer.addDocumentId(getDocument().getTrailer());
                byte[] seedID = CharClassifier.toBytes(getDocument().getTrailer().getObject("ID").getArray().get(0).getString().toString());
                PdfDictionary2 encData = new EncryptionHandler(getDocument(), seedID, algorithm).buildDictionary(documentID, userPassword, permission, algorithm);


                // Uses the current xref size as the object number with generation 0; a table of
                // size 57 gives object 57 0.
                ContentStream crypt = PdfObjectFactory.createIndirectObject(getDocument(), getDocument().getXrefTable().getSize(), 0, encData);
                getDocument().getXrefTable().addObject(crypt);
                getDocument().getTrailer().put("Encrypt", crypt);
                // The document ID saved earlier is restored on the encryptor before it is enabled
                // again.
                getDocument().getBaseEncryptor().setDocumentId(documentID);

                // re-enable the base encryptor
                getDocument().getBaseEncryptor().setEnabled(true);

                // O is set on the original dictionary read earlier, not on encData, using the
                // owner value captured before the rewrite.
                encryptDict.set("O", PdfObjectFactory.createObject(2, new Object[]{getDocument(), ownerPassword}));
            }
            reportIssue("Error", null, null, null, issueMessage, true);
        }
    }
}
