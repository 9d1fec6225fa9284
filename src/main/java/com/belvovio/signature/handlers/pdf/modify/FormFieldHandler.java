/*
 * modify walks the context's form field signatures and, for each, scans the loaded PDF's form
 * fields for the first one with the same name. In mode 1 the field takes the signature's value,
 * and in mode 2 it is cleared and its meta-info removed. Check boxes go through setChecked, and
 * every other field through its string value. Each matched signature is counted and marked
 * processed, and cancellation is checked between signatures.
 */
package com.belvovio.signature.handlers.pdf.modify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.formfield.FormFieldSignature;
import com.belvovio.signature.domain.signatures.metainfo.FormFieldSignatureMetaInfo;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.CheckboxField;
import com.belvovio.signature.internal.c.a.pd.Field;

/**
 * Updates or clears the form field signatures of a PDF document. A field is found by its name; in
 * update mode it takes the signature's value, in delete mode its value is emptied (a check box is
 * unchecked) and the field itself is kept, as text box field signatures are treated.
 */
public class FormFieldHandler extends InstanceRegistry<FormFieldHandler> implements SignatureHandler {
    @Override
    public final int modify(SignatureContext2 context) {
        int count = 0;
        PdfSignatureContext pdfContext = Operators.as(context, PdfSignatureContext.class);
        // Without a PDF context or a loaded document nothing is changed and 0 is returned.
        if (pdfContext != null && pdfContext.getDocument() != null) {
            for (FormFieldSignature signature : context.getSignatures().getFormFieldSignatures()) {
                for (Field field : pdfContext.getDocument().getForm().getFields()) {
                    // Names must be equal exactly; a signature with no same-named field is
                    // skipped, uncounted and unmarked.
                    if (!StringExtensions.equals(field.getName(), signature.getName())) {
                        continue;
                    }
                    FormFieldSignatureMetaInfo metaInfo = pdfContext.getMetaInfoContext().bindSignature(FormFieldSignatureMetaInfo.class, signature);
                    CheckboxField checkbox = Operators.as(field, CheckboxField.class);
                    if (pdfContext.getMode() == 1) {
                        // A check box is set through setChecked only when the value is a Boolean;
                        // a check box given the String "true" falls to setValue with that text.
                        if (checkbox != null && signature.getValue() instanceof Boolean) {
                            checkbox.setChecked((Boolean) signature.getValue());
                        } else {
                            // Non-null values are written as their toString text, for example an
                            // Integer 42 becomes "42"; a null value writes the empty text.
                            field.setValue(signature.getValue() != null ? signature.getValue().toString() : StringExtensions.Empty);
                        }
                        pdfContext.updateSignature(signature, metaInfo);
                    }
                    if (pdfContext.getMode() == 2) {
                        if (checkbox != null) {
                            checkbox.setChecked(false);
                        } else {
                            field.setValue(StringExtensions.Empty);
                        }
                        pdfContext.removeMetaInfo(metaInfo);
                    }
                    count++;
                    pdfContext.markProcessed(signature);
                    // Only the first field with the name is changed; later fields sharing that
                    // name are left as they are.
                    break;
                }
                // Checked once per signature, after its field scan, so a signature being handled
                // is always completed.
                if (context.isCancelRequested()) {
                    break;
                }
            }
        }
        return count;
    }

    @Override
    protected Class<FormFieldHandler> getClazz() {
        return FormFieldHandler.class;
    }

    public static FormFieldHandler create() {
        return getInstance(FormFieldHandler.class);
    }
}
