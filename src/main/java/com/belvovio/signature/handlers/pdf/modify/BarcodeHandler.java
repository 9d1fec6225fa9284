package com.belvovio.signature.handlers.pdf.modify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.metainfo.BarcodeSignatureMetaInfo;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.pdfhandlers.PdfSignatureHelper;
import com.belvovio.signature.preview3.PreviewSession;

import java.util.Iterator;

/**
 * Moves or deletes the barcode signatures of a PDF document, which are kept as stamps; the stamps are
 * matched through PdfSignatureHelper, as for QR code signatures.
 */
public class BarcodeHandler extends InstanceRegistry<BarcodeHandler> implements SignatureHandler {
    @Override
    public final int process(SignatureContext2 context) {
        int count = 0;
        // Only a PDF modify context is processed; any other context returns 0.
        PdfSignatureContext pdfContext = Operators.as(context, PdfSignatureContext.class);
        if (pdfContext != null) {
            Iterator iterator = context.getSignatures().getBarcodeSignatures().iterator();
            try {
                while (iterator.hasNext()) {
                    BarcodeSignature signature = (BarcodeSignature) iterator.next();
                    count += PdfSignatureHelper.processStampSignature(BarcodeSignatureMetaInfo.class, pdfContext, signature);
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
    public final int removeSignatures(BatchContext context) {
        int count = 0;
        // Only a PDF preview context is handled; other batch contexts remove nothing.
        PreviewSession previewSession = Operators.as(context, PreviewSession.class);
        if (previewSession != null) {
            count += PdfSignatureHelper.removeStampsOfType(previewSession, 3);
        }
        return count;
    }

    @Override
    protected Class<BarcodeHandler> getClazz() {
        return BarcodeHandler.class;
    }

    public static BarcodeHandler create() {
        return getInstance(BarcodeHandler.class);
    }
}
