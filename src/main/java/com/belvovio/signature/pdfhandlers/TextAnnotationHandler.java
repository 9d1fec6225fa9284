/*
 * Finds the text annotation on a page that corresponds to a text signature and rewrites or deletes
 * it according to the context's mode, and deletes such annotations for a preview session. apply
 * binds the signature to meta-info, scans the page's annotations and keeps only TextAnnotation
 * instances. It acts on the first one whose contents and rectangle match within a tolerance of 1,
 * and remove does the same against stored meta-info. Each call changes at most one annotation and
 * returns 0 or 1.
 */
package com.belvovio.signature.pdfhandlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.handlers.pdf.modify.PdfSignatureContext;
import com.belvovio.signature.preview3.PreviewSession;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.TextAnnotation;

public class TextAnnotationHandler extends InstanceRegistry<TextAnnotationHandler> implements TextImplementationHandler {
    @Override
    public final int apply(PdfSignatureContext pdfContext, TextSignature textSignature) {
        int count = 0;
        Page page = pdfContext.getPage(textSignature.getPageNumber());
        // Null meta-info means the signature could not be bound; nothing is scanned and 0 is
        // returned.
        TextSignatureMetaInfo metaInfo = pdfContext.getMetaInfoContext().bindSignature(TextSignatureMetaInfo.class, textSignature);

        if (metaInfo != null) {
            for (Annotation a : page.getAnnotations()) {
                TextAnnotation textAnnotation = Operators.as(a, TextAnnotation.class);
                if (textAnnotation != null) {
                    if (PdfSignatureHelper.matchesTextSignature(textSignature, textAnnotation.getContents(), textAnnotation.getRect(),
                            page, 1)) {

                        if (pdfContext.getMode() == 1) {

                            // Text is applied first and geometry second. offsetRectangle shifts
                            // and resizes the rectangle by the difference between the current and
                            // original position and size.
                            if (textSignature.isTextChanged()) {
                                textAnnotation.setContents(textSignature.getText());
                                textSignature.populateMetaInfo(metaInfo);
                            }

                            if (textSignature.hasChanged()) {
                                textAnnotation.setRect(PdfSignatureHelper.offsetRectangle(textAnnotation.getRect(), textSignature));
                                textSignature.copyPositionTo(metaInfo);
                                textSignature.copySizeTo(metaInfo);
                            }

                            // updateSignature runs for every match in this mode, even when neither
                            // the text nor the geometry changed.
                            pdfContext.updateSignature(textSignature, metaInfo);
                        }

                        if (pdfContext.getMode() == 2) {
                            // Deletion and meta-info removal happen together, and the break below
                            // stops the loop right after the collection changes.
                            page.getAnnotations().delete(textAnnotation);
                            pdfContext.removeMetaInfo(metaInfo);
                        }

                        count++;
                        pdfContext.markProcessed(textSignature);
                        break;
                    }
                }
            }
        }

        return count;
    }

    @Override
    public final int remove(PreviewSession previewSession, TextSignatureMetaInfo metaInfo) {
        int count = 0;
        Page page = previewSession.getPage(metaInfo.getPageNumber());
        for (Annotation a : page.getAnnotations()) {
            TextAnnotation textAnnotation = Operators.as(a, TextAnnotation.class);
            if (textAnnotation != null) {
                // Unlike the free-text handler, removal uses the same tolerance of 1 as apply.
                if (PdfSignatureHelper.matchesTextArea(metaInfo, textAnnotation.getContents(), page, textAnnotation.getRect(),
                        1)) {
                    page.getAnnotations().delete(textAnnotation);
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Override
    protected Class<TextAnnotationHandler> getClazz() {
        return TextAnnotationHandler.class;
    }

    public static TextAnnotationHandler create() {
        return getInstance(TextAnnotationHandler.class);
    }
}
