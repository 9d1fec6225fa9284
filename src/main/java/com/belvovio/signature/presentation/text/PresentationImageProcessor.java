/*
 * Applies image signature changes to a presentation. modify walks the context's image signatures
 * and has PresentationShapeHelper locate each one's picture frame by its bounds, then update or
 * remove that frame, summing the results. hideSignatures asks the same helper to remove the batch
 * meta infos of the signature type it passes. Both methods return 0 when the document is not a
 * Presentation.
 */
package com.belvovio.signature.presentation.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.metainfo.ImageSignatureMetaInfo;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;

import java.util.Iterator;

public class PresentationImageProcessor extends InstanceRegistry<PresentationImageProcessor> implements SignatureHandler {
    @Override
    public final int modify(SignatureContext2 context) {
        int changedSignaturesCount = 0;
        Presentation presentation = Operators.as(context.getDocumentContext().getDocument(), Presentation.class);
        if (presentation != null) {
            Iterator iterator = context.getSignatures().getImageSignatures().iterator();
            try {
                // Cancellation is checked only after a signature has been processed, so the first
                // signature is handled even if cancellation was already requested; the hasNext
                // check at the top makes an empty list return 0.
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ImageSignature signature = (ImageSignature) iterator.next();
                    changedSignaturesCount += PresentationShapeHelper.processSignature(ImageSignatureMetaInfo.class, presentation, signature, context);
                } while (!context.isCancelRequested());
            } finally {
                // Disposal runs even when processing throws, and only for iterators that implement
                // IDisposable.
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        return changedSignaturesCount;
    }

    @Override
    public final int hideSignatures(BatchContext context) {
        int removedSignaturesCount = 0;
        Presentation presentation = Operators.as(context.getDocumentContext().getDocument(), Presentation.class);
        if (presentation != null) {
            removedSignaturesCount += PresentationShapeHelper.removeSignatures(presentation, context, SignatureType.Barcode);
        }
        return removedSignaturesCount;
    }

    @Override
    protected Class<PresentationImageProcessor> getClazz() {
        return PresentationImageProcessor.class;
    }

    public static PresentationImageProcessor create() {
        return getInstance(PresentationImageProcessor.class);
    }
}
