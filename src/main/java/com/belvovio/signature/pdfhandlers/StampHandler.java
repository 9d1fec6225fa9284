/*
 * Finds the PDF stamp that carries a text signature and moves or deletes it according to the
 * context's mode, and deletes such stamps for a preview session. Stamps are located through the
 * content editor and matched by text and area with a tolerance of 15, wider than the annotation
 * and field handlers use. Only position is carried over: size is reset to the original and the
 * stamp text is not rewritten. Each call handles at most the first matching stamp.
 */
package com.belvovio.signature.pdfhandlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.handlers.pdf.modify.PdfSignatureContext;
import com.belvovio.signature.preview3.PreviewSession;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.facades.PdfContentEditor;
import com.belvovio.signature.internal.c.a.pd.facades.StampInfo;

/**
 * Handles text signatures implemented as PDF stamps
 */
public class StampHandler
    extends InstanceRegistry<StampHandler>
    implements TextImplementationHandler {

    @Override
    public final int apply(PdfSignatureContext pdfContext, TextSignature textSignature) {
        int count = 0;
        Page page = pdfContext.getPage(textSignature.getPageNumber());
        PdfContentEditor editor = pdfContext.getOrCreateContentEditor();

        // A missing page or editor returns 0, but the editor is still passed to releaseEditor
        // below.
        if (page != null && editor != null) {
            TextSignatureMetaInfo metaInfo = pdfContext.getMetaInfoContext().bindSignature(TextSignatureMetaInfo.class, textSignature);
            if (metaInfo != null) {
                for (StampInfo stamp : editor.getStamps(textSignature.getPageNumber())) {
                    if (PdfSignatureHelper.matchesTextSignature(textSignature, stamp.getText(), stamp.getRectangle(), page,
                            15)) {
                        if (pdfContext.getMode() == 1) {
                            // The size is reset to the original because moveStamp only shifts the
                            // stamp; dx and dy then come from left and top alone.
                            textSignature.setHeight(textSignature.getOriginalHeight());
                            textSignature.setWidth(textSignature.getOriginalWidth());

                            int dx = textSignature.getLeft() - textSignature.getOriginalLeft();
                            int dy = textSignature.getTop() - textSignature.getOriginalTop();

                            // LLY has dy subtracted because PDF Y grows upward while top grows
                            // downward. The move uses page.getNumber(), while the delete below
                            // uses the signature's page number.
                            editor.moveStamp(page.getNumber(), stamp.getIndexOnPage(), stamp.getRectangle().getLLX() + dx, stamp.getRectangle().getLLY() - dy);
                            textSignature.copyPositionTo(metaInfo);
                            pdfContext.updateSignature(textSignature, metaInfo);
                        }

                        if (pdfContext.getMode() == 2) {
                            Integer pageNumber = textSignature.getPageNumber();
                            // A null page number falls back to 0 for the delete.
                            if (pageNumber == null) {
                                pageNumber = 0;
                            }
                            editor.deleteStamp(pageNumber, new int[]{stamp.getIndexOnPage()});
                            pdfContext.removeMetaInfo(metaInfo);
                        }

                        count++;
                        pdfContext.markProcessed(textSignature);
                        break;
                    }
                }
            }
        }

        // Release happens on every path, including when nothing matched.
        pdfContext.releaseEditor(editor);

        return count;
    }

    @Override
    public final int remove(PreviewSession previewSession, TextSignatureMetaInfo metaInfo) {
        int count = 0;
        Page page = previewSession.getPage(metaInfo.getPageNumber());
        PdfContentEditor editor = previewSession.getOrCreateContentEditor();

        // Matches the stored text and area with tolerance 15 and deletes only the first matching
        // stamp.
        for (StampInfo stamp : editor.getStamps(metaInfo.getPageNumber())) {
            if (PdfSignatureHelper.matchesTextArea(metaInfo, stamp.getText(), page, stamp.getRectangle(),
                    15)) {
                editor.deleteStamp(metaInfo.getPageNumber(), new int[]{stamp.getIndexOnPage()});
                count++;
                break;
            }
        }
        return count;
    }

    @Override
    protected Class<StampHandler> getClazz() {
        return StampHandler.class;
    }

    public static StampHandler create() {
        return getInstance(StampHandler.class);
    }
}
