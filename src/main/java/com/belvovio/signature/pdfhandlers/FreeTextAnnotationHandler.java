/*
 * Finds the free-text annotation on a page that corresponds to a text signature, then rewrites it
 * or deletes it depending on the context's mode, and removes such annotations for a preview
 * session. apply binds the signature to its meta-info and scans the page's annotations for the
 * first free-text one whose contents and rectangle match. It then edits or deletes that annotation
 * and records the outcome in the context. remove matches against stored meta-info instead. Both
 * stop at the first match, so each call touches at most one annotation and returns 0 or 1.
 */
package com.belvovio.signature.pdfhandlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.handlers.pdf.modify.PdfSignatureContext;
import com.belvovio.signature.preview3.PreviewSession;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.FreeTextAnnotation;
import com.belvovio.signature.internal.c.a.pd.Page;

public class FreeTextAnnotationHandler extends InstanceRegistry<FreeTextAnnotationHandler>
    implements TextImplementationHandler {
    @Override
    public final int apply(PdfSignatureContext pdfContext, TextSignature textSignature) {
        int count = 0;
        Page page = pdfContext.getPage(textSignature.getPageNumber());
        // A null meta-info means the signature could not be bound, and the method returns 0
        // without scanning the page.
        TextSignatureMetaInfo metaInfo = pdfContext.getMetaInfoContext().bindSignature(TextSignatureMetaInfo.class, textSignature);

        if (metaInfo != null) {
            for (Annotation a : page.getAnnotations()) {
                FreeTextAnnotation freeTextAnnotation = Operators.as(a, FreeTextAnnotation.class);
                if (freeTextAnnotation != null) {
                    // Matching uses the signature's raw text and its original position and size,
                    // with a tolerance of 1. This lets a signature already moved in the editor
                    // still find its annotation.
                    if (PdfSignatureHelper.matchesTextSignature(textSignature, freeTextAnnotation.getContents(), freeTextAnnotation.getRect(),
                            page, 1)) {

                        // Contents are rewritten only if the text changed, and the rectangle only
                        // if the signature changed. updateSignature runs for every match in this
                        // mode.
                        if (pdfContext.getMode() == 1) {
                            if (textSignature.isTextChanged()) {
                                freeTextAnnotation.setContents(textSignature.getText());
                                textSignature.populateMetaInfo(metaInfo);
                            }

                            if (textSignature.hasChanged()) {
                                freeTextAnnotation.setRect(PdfSignatureHelper.offsetRectangle(freeTextAnnotation.getRect(), textSignature));
                                textSignature.copyPositionTo(metaInfo);
                                textSignature.copySizeTo(metaInfo);
                            }
                            pdfContext.updateSignature(textSignature, metaInfo);
                        }


                        if (pdfContext.getMode() == 2) {
                            // The annotation is deleted and the break below ends the loop at once,
                            // so iteration never continues over the collection just changed.
                            page.getAnnotations().delete(freeTextAnnotation);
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
            FreeTextAnnotation freeTextAnnotation = Operators.as(a, FreeTextAnnotation.class);
            if (freeTextAnnotation != null) {
                // Uses tolerance 2, one more than apply uses, and compares the stored meta-info
                // text exactly rather than the signature's raw text.
                if (PdfSignatureHelper.matchesTextArea(metaInfo, freeTextAnnotation.getContents(), page, freeTextAnnotation.getRect(),
                        2)) {
                    page.getAnnotations().delete(freeTextAnnotation);
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Override
    protected Class<FreeTextAnnotationHandler> getClazz() {
        return FreeTextAnnotationHandler.class;
    }

    public static FreeTextAnnotationHandler create() {
        return getInstance(FreeTextAnnotationHandler.class);
    }
}
