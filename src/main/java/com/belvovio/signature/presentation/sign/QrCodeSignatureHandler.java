/*
 * Applies QR-code signatures to a presentation by reusing the image path of TextSignatureHandler.
 * sign returns without work when the document is not a Presentation. Otherwise it takes each
 * QR-code option and lets applyTextSignature decode the option's image, insert it on every
 * resolved slide and release the option. The loop stops when a cancel is requested.
 */
package com.belvovio.signature.presentation.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

public class QrCodeSignatureHandler extends InstanceRegistry<QrCodeSignatureHandler> implements SignHandler {
    @Override
    public final void applyOptions(SignTask layer, SignOptions options) {
        // Not use
    }

    @Override
    public final void sign(SignTask layer) throws Exception {
        final Presentation presentation = Operators.as(layer.getDocumentContext().getDocument(), Presentation.class);
        if (presentation != null) {
            Iterator optionsIterator = layer.getSignOptions().getType4Options().iterator();
            while (optionsIterator.hasNext()) {
                // A non-QR option turns into null here, which applyTextSignature ignores, so the
                // loop goes on to the cancel check.
                QrCodeSignOptions op = Operators.as((SignOptions) optionsIterator.next(), QrCodeSignOptions.class);
                // A failure surfaces as BelvoVioSignatureException and stops the remaining
                // options.
                TextSignatureHandler.applyTextSignature(presentation, layer, op);
                if (layer.isCancelRequested()) {
                    break;
                }
            }
        }
    }

    @Override
    protected Class<QrCodeSignatureHandler> getClazz() {
        return QrCodeSignatureHandler.class;
    }

    /**
     * Static factory that obtains the handler through the registry's getInstance for this class.
     */
    public static QrCodeSignatureHandler createQrCodeHandler() {
        return QrCodeSignatureHandler.getInstance(QrCodeSignatureHandler.class);
    }
}
