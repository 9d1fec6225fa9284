/*
 * Applies and hides QR code signatures in PDF documents by treating each one as a stamp. modify
 * walks the context's QR code signatures and hands each to
 * PdfSignatureHelper.processStampSignature with the QR code meta-info type, summing the stamps
 * handled. hideSignatures asks the helper to delete the stamps for all QR code meta-info in a
 * preview session.
 */
package com.belvovio.signature.pdfhandlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.metainfo.QRCodeSignatureMetaInfo;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.handlers.pdf.modify.PdfSignatureContext;
import com.belvovio.signature.preview3.PreviewSession;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.Iterator;

public class QrCodeHandler extends InstanceRegistry<QrCodeHandler>
    implements SignatureHandler {

    @Override
    public final int modify(SignatureContext2 context)
    {
        int count = 0;
        // Only a PdfSignatureContext is processed; any other context returns 0.
        PdfSignatureContext pdfContext = Operators.as(context, PdfSignatureContext.class);
        if (pdfContext != null)
        {
            Iterator iterator = context.getSignatures().getQrCodeSignatures().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    // Each signature is bound, matched and moved or deleted by the helper, which
                    // returns 0 or 1.
                    QrCodeSignature q = (QrCodeSignature) iterator.next();
                    count += PdfSignatureHelper.processStampSignature(QRCodeSignatureMetaInfo.class, pdfContext, q);
                    // Cancellation is checked only after a signature is processed, so the current
                    // one always finishes first.
                    if (context.isCancelRequested())
                    {
                        break;
                    }
                }
            }
            finally
            {
                // The iterator is disposed only if it implements IDisposable; this finally block
                // runs even if processing throws.
                if (Operators.is(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        return count;
    }

    @Override
    public final int hideSignatures(BatchContext context)
    {
        int count = 0;
        // Any context that is not a PreviewSession returns 0 without changes.
        PreviewSession previewSession = Operators.as(context, PreviewSession.class);
        if (previewSession != null)
        {
            count += PdfSignatureHelper.removeStampsOfType(previewSession, SignatureType.QrCode);
        }
        return count;
    }

    @Override
    protected Class<QrCodeHandler> getClazz()
    {
        return QrCodeHandler.class;
    }

    public static QrCodeHandler create()
    {
        // Obtains the instance through the inherited getInstance.
        return getInstance(QrCodeHandler.class);
    }
}
