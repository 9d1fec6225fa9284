package com.belvovio.signature.pdfhandlers;

import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.handlers.pdf.modify.PdfSignatureContext;
import com.belvovio.signature.preview3.PreviewSession;

/**
 * Edits the PDF text signatures of one implementation (stamp, text annotation, free text
 * annotation, text box field). TextSignatureHandler picks the handler by the signature's
 * implementation value.
 */
interface TextImplementationHandler {
    /**
     * Finds the signature on its page and, by the context's mode, moves or changes it (1) or
     * removes it (2).
     *
     * @param pdfContext The modify context holding the document
     * @param textSignature The text signature
     * @return The count of signatures processed, 0 or 1
     */
    int apply(PdfSignatureContext pdfContext, TextSignature textSignature);

    /**
     * Removes the signature that the meta-info describes from the page of a preview.
     *
     * @param previewSession The preview context holding the document
     * @param metaInfo The meta-info of the text signature
     * @return The count of signatures removed, 0 or 1
     */
    int remove(PreviewSession previewSession, TextSignatureMetaInfo metaInfo);
}
