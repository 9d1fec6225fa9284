/*
 * Runs the inherited validation, then reports XFA forms, JPXDecode-filtered streams, xref entries
 * and an xref-stream trailer. Last, it rewrites revision-4 encryption through changeEncryption.
 * When fixing, xref entries are updated and the trailer's Type and XRef keys removed. validate
 * returns true whatever issues were found.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa;

import com.belvovio.signature.internal.c.a.pd.ConvertErrorAction;
import com.belvovio.signature.internal.c.a.pd.CryptoAlgorithm;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.PdfFormat;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefEntry;

public class ComplianceObjectValidator extends EncryptionRewriter {
    private void checkXrefStreams() {
        for (XRefEntry xRefEntry : getXrefTable().getEntries()) {
            // Every entry in the table is updated when fixing and reported either way, with its
            // object id as the object name.
            if (isFixing())
                getXrefTable().updateEntry(xRefEntry);

            reportIssue("Error", null, String.valueOf(xRefEntry.getObjectId()), null, "Object is compressed", true);
        }

        // Only a trailer whose Type value prints as XRef triggers this issue.
        if (getDocument().getTrailer().containsKey("Type") && getDocument().getTrailer().get("Type").toString().equals("XRef")) {
            if (isFixing()) {
                getDocument().getTrailer().remove("Type");
                getDocument().getTrailer().remove("XRef");
            }
            reportIssue("Error", null, null, null, "The xref stream is prohibited", true);
        }
    }

    private void checkXfaForm() {
        // Only a warning is issued; the XFA entry stays in place even when fixing.
        if (pdfDocument.getCatalog().getAcroForm() != null
                && pdfDocument.getCatalog().getAcroForm().getDictionary().get("XFA") != null) {
            reportIssue("Warning", null, null, null, "XFA Form is not allowed", false);
        }
    }

    @Override
    public boolean validate(XmlWriter xmlWriter, PdfFormat format, IDocument document, boolean reportOnly, ConvertErrorAction errorAction) {
        // The inherited validation runs first, before the checks below that read pdfDocument.
        super.validate(xmlWriter, format, document, reportOnly, errorAction);

        checkXfaForm();
        checkFilterStreams(pdfDocument.getXrefTable(), "JPXDecode");
        checkXrefStreams();
        // Revision 4 is the one rewritten; the message names AES 128 as the old type and RC4 128
        // as the new one.
        changeEncryption(4, CryptoAlgorithm.RC4x128, StringHelper.format("Encryption type changed from {0} to {1}", new Object[]{"AES 128", "RC4 128"}));
        return true;
    }

}
