package com.belvovio.signature.handlers.words.modify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.handlers4.SignatureTagHelper;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;

import java.util.Iterator;

/**
 * Moves or deletes the signatures of one picture type (image, barcode) of a word-processing
 * Document (picture shapes) and hides them from previews, through SignatureTagHelper, as
 * handlers4.QrCodeSignatureHandler does for QR codes.
 *
 * @param <T> The handler type, under which the instance registry keeps its one instance
 */
public abstract class PictureSignatureHandler<T> extends InstanceRegistry<T> implements SignatureHandler {
    private final Class<? extends SignatureMetaInfo> metaInfoClass;
    private final int signatureType;

    /**
     * @param metaInfoClass The meta-info class of the handler's signature type
     * @param signatureType The number of the handler's signature type (2 image, 3 barcode)
     */
    protected PictureSignatureHandler(Class<? extends SignatureMetaInfo> metaInfoClass, int signatureType) {
        this.metaInfoClass = metaInfoClass;
        this.signatureType = signatureType;
    }

    /**
     * Gets the signatures of the handler's type from the signatures to update or delete.
     */
    protected abstract java.util.List<? extends BaseSignature> getSignatures(SignatureCollection signatures);

    @Override
    public final int modify(SignatureContext2 context) {
        int result = 0;
        // If the holder's document is not a layout Document, no signature is processed and 0 is
        // returned.
        final Document document = Operators.as(context.getHolder().getDocument(), Document.class);
        if (document != null) {
            final Iterator<? extends BaseSignature> iterator = getSignatures(context.getSignatureSource()).iterator();
            try {
                // Enumerate over all signatures
                while (iterator.hasNext()) {
                    final BaseSignature signature = iterator.next();
                    // The result is the sum of the counts processSignature returns, one call per
                    // signature, in iterator order.
                    result += SignatureTagHelper.processSignature(metaInfoClass, document, signature, context);

                    // Check for cancellation request
                    if (context.isCancelRequested()) {
                        // Cancellation is checked only after a signature is processed, so the
                        // current one always completes and its count is kept.
                        break;
                    }
                }
            } catch (final Exception ex) {
                // apply declares no checked exceptions, so any failure is rethrown wrapped. The
                // finally block still disposes the iterator.
                throw new RuntimeException(ex);
            } finally {
                // Dispose the enumerator if it is disposable
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return result;
    }

    @Override
    public final int hideSignatures(BatchContext batchContext) throws Exception {
        // A holder that is not a layout Document yields 0 and leaves batchContext untouched.
        final Document document = Operators.as(batchContext.getHolder().getDocument(), Document.class);
        return document != null ? SignatureTagHelper.processBatch(document, batchContext, signatureType) : 0;
    }
}
