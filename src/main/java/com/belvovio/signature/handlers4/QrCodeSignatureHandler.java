/*
 * Applies or hides QR-code signatures in a layout Document by handing each one to
 * SignatureTagHelper. modify walks the QR-code signatures from the context's signature source,
 * adds up the counts that processSignature returns, and stops early once cancellation is
 * requested. hideSignatures passes the whole batch to processBatch with SignatureType.QrCode. Both
 * methods return 0 and change nothing when the holder's document is not a Document. The shared
 * instance comes from getInstance, which the InstanceRegistry base resolves by the class that
 * getClazz returns.
 */
package com.belvovio.signature.handlers4;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.metainfo.QRCodeSignatureMetaInfo;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;

import java.util.Iterator;

public class QrCodeSignatureHandler extends InstanceRegistry<QrCodeSignatureHandler> implements SignatureHandler {
    @Override
    public final int modify(SignatureContext2 context) {
        // The total is the sum of the per-signature results, so three signatures that each return
        // 1 give 3.
        final int[] result = {0};
        final Document document = Operators.as(context.getHolder().getDocument(), Document.class);
        if (document != null) {
            final Iterator iterator = context.getSignatureSource().getQrCodeSignatures().iterator();
            try {
                // Enumerate over all signatures
                while (iterator.hasNext()) {
                    final QrCodeSignature signature = (QrCodeSignature) iterator.next();
                    // A cancelled run still returns the partial sum gathered so far.
                    result[0] += SignatureTagHelper.processSignature(QRCodeSignatureMetaInfo.class, document, signature, context);

                    // Check for cancellation request
                    if (context.isCancelRequested()) {
                        // Cancellation is checked only after a signature has been processed, so
                        // the signature in hand is always counted before the loop ends.
                        break;
                    }
                }
            } catch (final Exception ex) {
                // Any exception from processing is wrapped in a RuntimeException, so callers of
                // modify see no checked exception; the finally block below still disposes a
                // disposable iterator on this path, on a normal exit and on a cancellation break.
                throw new RuntimeException(ex);
            } finally {
                // Dispose the enumerator if it is disposable
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return result[0];
    }

    @Override
    public final int hideSignatures(BatchContext batchContext) throws Exception {
        final int[] result = {0};
        // Any other kind of document object leaves the count at 0 and skips the batch call.
        final Document document = Operators.as(batchContext.getHolder().getDocument(), Document.class);
        if (document != null) {
            // Process metainfo
            result[0] += SignatureTagHelper.processBatch(document, batchContext, SignatureType.QrCode);
        }
        return result[0];
    }

    @Override
    protected Class<QrCodeSignatureHandler> getClazz() {
        return QrCodeSignatureHandler.class;
    }

    /**
     * Looks up the instance registered in InstanceRegistry under the same class that getClazz
     * reports.
     */
    public static QrCodeSignatureHandler getInstance() {
        return getInstance(QrCodeSignatureHandler.class);
    }
}
