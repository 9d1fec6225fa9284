// Stand-in for the PDF engine's signature form field, over PDFBox's PDSignatureField.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A signature field: empty, or holding the digital signature of the document.
 */
public class SignatureField extends Field {
    private Signature signature;

    /** A new, unsigned signature field on the page; it joins the document when added to the form. */
    public SignatureField(Page page, Rectangle rect) {
        super(page, rect, new PDSignatureField(page.getDocument().getForm().getPdAcroForm()));
    }

    /** A signature field read from the document. */
    SignatureField(Document document, PDSignatureField field) {
        super(document, field);
    }

    /**
     * The signature the field holds, verified against the bytes the document was loaded from;
     * null when the field is not signed.
     */
    public Signature getSignature() {
        PDSignature value = ((PDSignatureField) getPdField()).getSignature();
        if (value == null) {
            return null;
        }
        if (signature == null || signature.getPdSignature().getCOSObject() != value.getCOSObject()) {
            final Document document = getDocument();
            signature = Signature.fromDocument(value, document::getSourceBytes);
        }
        return signature;
    }

    /**
     * The signer's certificate (DER) of the signature the field holds; null when the field is not
     * signed or names no certificate.
     */
    public InputStream extractCertificate() {
        Signature value = getSignature();
        if (value == null) {
            return null;
        }
        try {
            byte[] certificate = value.readCertificate(getDocument().getSourceBytes());
            return certificate == null ? null : new ByteArrayInputStream(certificate);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A signature field's value is a signature dictionary, written only by signing; a text value is
     * not stored.
     */
    @Override
    public void setValue(String value) {
    }
}
