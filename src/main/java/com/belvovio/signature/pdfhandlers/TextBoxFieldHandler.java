/*
 * Finds the form text box that holds a text signature and rewrites or clears it according to the
 * context's mode, and clears such boxes for a preview session. Fields come from the whole
 * document's form and are filtered to text boxes on the signature's page. The value and rectangle
 * are then matched within a tolerance of 1. Clearing sets the value to StringExtensions.Empty and
 * leaves the field in the form. Each call acts on at most the first match.
 */
package com.belvovio.signature.pdfhandlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.handlers.pdf.modify.PdfSignatureContext;
import com.belvovio.signature.preview3.PreviewSession;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.TextBoxField;

public class TextBoxFieldHandler extends InstanceRegistry<TextBoxFieldHandler> implements TextImplementationHandler {
    @Override
    public final int apply(PdfSignatureContext pdfContext, TextSignature textSignature) {
        int count = 0;
        Page page = pdfContext.getPage(textSignature.getPageNumber());
        TextSignatureMetaInfo metaInfo = pdfContext.getMetaInfoContext().bindSignature(TextSignatureMetaInfo.class, textSignature);

        if (metaInfo != null) {
            // The form's fields span all pages, so the page index check below keeps only boxes on
            // the signature's page before text and geometry are compared.
            for (Field field : pdfContext.getDocument().getForm().getFields()) {
                TextBoxField textBoxField = Operators.as(field, TextBoxField.class);
                if (textBoxField != null && textBoxField.getPageIndex() == textSignature.getPageNumber()
                        && PdfSignatureHelper.matchesTextSignature(textSignature, textBoxField.getValue(), textBoxField.getRect(), page,
                        1)) {

                    if (pdfContext.getMode() == 1) {
                        // The value is set before the rectangle is moved, so the meta-info gets
                        // the new text first and then the new position and size.
                        if (textSignature.isTextChanged()) {
                            textBoxField.setValue(textSignature.getText());
                            textSignature.populateMetaInfo(metaInfo);
                        }

                        if (textSignature.hasChanged()) {
                            // offsetRectangle changes the rectangle taken from getRect, and the
                            // result is written back with setRect.
                            textBoxField.setRect(PdfSignatureHelper.offsetRectangle(textBoxField.getRect(), textSignature));
                            textSignature.copyPositionTo(metaInfo);
                            textSignature.copySizeTo(metaInfo);
                        }
                        pdfContext.updateSignature(textSignature, metaInfo);
                    }

                    if (pdfContext.getMode() == 2) {
                        // The field is kept and only its value is emptied, together with the
                        // removal of the meta-info.
                        textBoxField.setValue(StringExtensions.Empty);
                        pdfContext.removeMetaInfo(metaInfo);
                    }

                    count++;
                    pdfContext.markProcessed(textSignature);
                    break;
                }
            }
        }

        return count;
    }

    @Override
    public final int remove(PreviewSession previewSession, TextSignatureMetaInfo metaInfo) {
        int count = 0;
        Page page = previewSession.getPage(metaInfo.getPageNumber());
        for (Field field : previewSession.getDocument().getForm().getFields()) {
            TextBoxField textBoxField = Operators.as(field, TextBoxField.class);
            // The match is against the stored meta-info text and geometry with tolerance 1; the
            // matched box is emptied and counted.
            if (textBoxField != null && textBoxField.getPageIndex() == metaInfo.getPageNumber()) {
                if (PdfSignatureHelper.matchesTextArea(metaInfo, textBoxField.getValue(), page, textBoxField.getRect(),
                        1)) {
                    textBoxField.setValue(StringExtensions.Empty);
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Override
    protected Class<TextBoxFieldHandler> getClazz() {
        return TextBoxFieldHandler.class;
    }

    public static TextBoxFieldHandler create() {
        return getInstance(TextBoxFieldHandler.class);
    }
}
