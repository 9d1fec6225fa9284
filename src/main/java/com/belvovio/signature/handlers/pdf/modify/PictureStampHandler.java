package com.belvovio.signature.handlers.pdf.modify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.pdfhandlers.PdfSignatureHelper;
import com.belvovio.signature.preview3.PreviewSession;

import java.util.Iterator;

/**
 * Moves or deletes the signatures of one picture type (image, barcode) of a PDF document, which
 * are kept as stamps; the stamps are matched through PdfSignatureHelper, as pdfhandlers.QrCodeHandler
 * does for QR code signatures.
 *
 * @param <T> The handler type, under which the instance registry keeps its one instance
 */
public abstract class PictureStampHandler<T> extends InstanceRegistry<T> implements SignatureHandler {
    private final Class<? extends SignatureMetaInfo> metaInfoClass;
    private final int signatureType;

    /**
     * @param metaInfoClass The meta-info class of the handler's signature type
     * @param signatureType The number of the handler's signature type (2 image, 3 barcode)
     */
    protected PictureStampHandler(Class<? extends SignatureMetaInfo> metaInfoClass, int signatureType) {
        this.metaInfoClass = metaInfoClass;
        this.signatureType = signatureType;
    }

    /**
     * Gets the signatures of the handler's type from the signatures to update or delete.
     */
    protected abstract java.util.List<? extends BaseSignature> getSignatures(SignatureCollection signatures);

    @Override
    public final int modify(SignatureContext2 context) {
        int count = 0;
        // Only a PDF modify context is processed; any other context returns 0.
        PdfSignatureContext pdfContext = Operators.as(context, PdfSignatureContext.class);
        if (pdfContext != null) {
            Iterator<? extends BaseSignature> iterator = getSignatures(context.getSignatures()).iterator();
            try {
                while (iterator.hasNext()) {
                    count += PdfSignatureHelper.processStampSignature(metaInfoClass, pdfContext, iterator.next());
                    // Cancellation is checked after each signature.
                    if (context.isCancelRequested()) {
                        break;
                    }
                }
            } finally {
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        return count;
    }

    @Override
    public final int hideSignatures(BatchContext context) {
        int count = 0;
        // Only a PDF preview context is handled; other batch contexts remove nothing.
        PreviewSession previewSession = Operators.as(context, PreviewSession.class);
        if (previewSession != null) {
            count += PdfSignatureHelper.removeStampsOfType(previewSession, signatureType);
        }
        return count;
    }
}
