/*
 * Decides, for a given page and location, whether a QR-code option applies to an image task. Full
 * verification is delegated to VerifyDispatcher with the QR-code option type and this strategy.
 * getOptions exposes the task's QR-code option list.
 */
package com.belvovio.signature.verify.strategies;

import com.belvovio.signature.handlers.VerifyDispatcher;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

/**
 * QR Code verification strategy.
 */
public class QrCodeVerifyStrategy extends InstanceRegistry<QrCodeVerifyStrategy> implements Verifier {
    @Override
    public final boolean verify(VerifyTask task, int page, Object location, VerifyOptions options) {
        ImageVerifyContext image = Operators.as(task, ImageVerifyContext.class);
        com.belvovio.signature.internal.c.a.i.Image pic = Operators.as(task.getDocumentContext().getDocument(), com.belvovio.signature.internal.c.a.i.Image.class);
        // Only an ImageVerifyContext whose document is an Image can pass.
        boolean accept = image != null && pic != null;
        if (accept) {
            // The option's page number must then be even, or no location may be given. Page 4
            // passes, page 3 with a location fails, and page 3 without one passes.
            accept = options.getPageNumber().intValue() % 2 == 0 || location == null;
        }

        return accept;
    }

    @Override
    public final boolean verify(VerifyTask task) {
        return VerifyDispatcher.verify(QrCodeVerifyOptions.class, this, task);
    }

    @Override
    public final com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<VerifyOptions> getOptions(VerifyTask task) {
        return task.getVerifyOptions().getQrCodeOptions();
    }

    @Override
    protected Class<QrCodeVerifyStrategy> getClazz() {
        return QrCodeVerifyStrategy.class;
    }

    /**
     * Returns the instance that InstanceRegistry holds for this class.
     */
    public static QrCodeVerifyStrategy getInstance() {
        return InstanceRegistry.getInstance(QrCodeVerifyStrategy.class);
    }

}
