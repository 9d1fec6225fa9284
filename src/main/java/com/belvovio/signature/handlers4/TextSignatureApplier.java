package com.belvovio.signature.handlers4;

import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.handlers.wordprocessing.preview.PreviewContext;

/**
 * One way a text signature is kept in a word-processing document (a shape, a content control, the
 * watermark); TextSignatureHandler picks it by the signature's implementation.
 */
public interface TextSignatureApplier {
    /**
     * Updates or deletes the signature in the document of an update or delete job.
     *
     * @param context The update or delete context
     * @param signature The signature
     * @return The count of signatures processed
     */
    int applyToDocument(ExportContext context, TextSignature signature) throws Exception;

    /**
     * Hides the signature the meta-info describes in the document of a preview job.
     *
     * @param context The preview context
     * @param metaInfo The meta-info of the signature
     * @return The count of signatures hidden
     */
    int applyToMetaInfo(PreviewContext context, TextSignatureMetaInfo metaInfo) throws Exception;
}
