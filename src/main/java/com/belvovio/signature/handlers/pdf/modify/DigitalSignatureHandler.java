/*
 * For each digital signature in the context, modify asks findField for a signature field of the
 * loaded PDF whose signature matches it, then in mode 1 updates only the signature's meta-info,
 * and in mode 2 removes the field's signature through PdfFileSignature and drops its meta-info.
 * findField matches on signing time truncated to whole seconds and, for PdfDigitalSignature
 * instances, also on reason, location and contact through sameText. The handler itself is obtained
 * through create.
 */
package com.belvovio.signature.handlers.pdf.modify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.DigitalSignature;
import com.belvovio.signature.domain.signatures.PdfDigitalSignature;
import com.belvovio.signature.domain.signatures.metainfo.DigitalSignatureMetaInfo;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.SignatureField;
import com.belvovio.signature.internal.c.a.pd.facades.PdfFileSignature;

import java.util.Date;

/**
 * Deletes the digital signatures of a PDF document: the signature field whose signature was made
 * at the same time (to the second) and carries the same reason, location and contact is removed
 * with PdfFileSignature, so the other signatures stay valid. A digital signature cannot be changed
 * without breaking it, so in update mode only its meta-info is updated.
 */
public class DigitalSignatureHandler extends InstanceRegistry<DigitalSignatureHandler> implements SignatureHandler {
    @Override
    public final int modify(SignatureContext2 context) {
        // Counts only signatures matched to a field; a signature with no matching field is neither
        // counted nor marked processed.
        int count = 0;
        PdfSignatureContext pdfContext = Operators.as(context, PdfSignatureContext.class);
        // Without a PDF context or a loaded document nothing is touched and 0 is returned.
        if (pdfContext != null && pdfContext.getDocument() != null) {
            for (DigitalSignature signature : context.getSignatures().getDigitalSignatures()) {
                String fieldName = findField(pdfContext, signature);
                if (fieldName != null) {
                    // Bound before the mode checks, so the meta-info is available to both the
                    // update and the delete branch.
                    DigitalSignatureMetaInfo metaInfo = pdfContext.getMetaInfoContext().bindSignature(DigitalSignatureMetaInfo.class, signature);
                    if (pdfContext.getMode() == 1) {
                        pdfContext.updateSignature(signature, metaInfo);
                    }
                    // The two mode checks are independent; with any mode other than 1 or 2 neither
                    // runs, yet the signature is still counted and marked processed.
                    if (pdfContext.getMode() == 2) {
                        PdfFileSignature fileSignature = new PdfFileSignature(pdfContext.getDocument());
                        fileSignature.removeSignature(fieldName);
                        pdfContext.removeMetaInfo(metaInfo);
                    }
                    count++;
                    pdfContext.markProcessed(signature);
                }
                // Checked after each signature, so the current one is always finished before
                // stopping.
                if (context.isCancelRequested()) {
                    break;
                }
            }
        }
        return count;
    }

    /**
     * Gets the name of the signature field that holds the signature, or null.
     */
    private static String findField(PdfSignatureContext context, DigitalSignature signature) {
        // Returns the first field that matches; if two fields share the time and texts, the later
        // one is never chosen.
        for (Field field : context.getDocument().getForm().getFields()) {
            SignatureField signatureField = Operators.as(field, SignatureField.class);
            if (signatureField == null || signatureField.getSignature() == null) {
                continue;
            }
            Date signed = signatureField.getSignature().getDate();
            Date wanted = signature.getSignTime();
            // Integer division of milliseconds by 1000 compares whole seconds: 1500 and 1999 both
            // give 1 and match, while 1999 and 2000 give 1 and 2 and do not. A missing date on
            // either side never matches.
            if (signed == null || wanted == null || signed.getTime() / 1000 != wanted.getTime() / 1000) {
                continue;
            }
            PdfDigitalSignature pdfSignature = Operators.as(signature, PdfDigitalSignature.class);
            // Only a PdfDigitalSignature has its reason, location and contact compared; any other
            // DigitalSignature matches on time alone.
            if (pdfSignature != null
                    && !(sameText(pdfSignature.getReason(), signatureField.getSignature().getReason())
                    && sameText(pdfSignature.getLocation(), signatureField.getSignature().getLocation())
                    && sameText(pdfSignature.getContactInfo(), signatureField.getSignature().getContactInfo()))) {
                continue;
            }
            return field.getName();
        }
        return null;
    }

    /** Null and empty texts are the same. */
    private static boolean sameText(String a, String b) {
        return StringExtensions.equals(a == null ? StringExtensions.Empty : a, b == null ? StringExtensions.Empty : b);
    }

    @Override
    protected Class<DigitalSignatureHandler> getClazz() {
        return DigitalSignatureHandler.class;
    }

    public static DigitalSignatureHandler create() {
        return getInstance(DigitalSignatureHandler.class);
    }
}
