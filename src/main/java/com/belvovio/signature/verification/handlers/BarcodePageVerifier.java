/*
 * Takes part in barcode verification by handing its work to VerifyDispatcher with itself and
 * BarcodeVerifyOptions, instead of scanning the document directly. Its per-entity check only goes
 * past the first test when the task's document is a Document.
 */
package com.belvovio.signature.verification.handlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.VerifyDispatcher;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.options.verify.BarcodeVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

public class BarcodePageVerifier extends InstanceRegistry<BarcodePageVerifier> implements Verifier {
    @Override
    public final boolean verify(VerifyTask context, int option, Object entity, VerifyOptions verifyOptions) {
        boolean applicable = Operators.as(context.getDocumentContext().getDocument(), Document.class) != null;
        if (applicable) {
            applicable = option % 2 == 0 || entity == null;
            if (applicable) {
                applicable = option % 2 == 1 && entity != null;
            }
        }
        return applicable;
    }

    @Override
    protected Class<BarcodePageVerifier> getClazz() {
        return BarcodePageVerifier.class;
    }

    @Override
    public final boolean verify(VerifyTask context) {
        // The outcome is whatever VerifyDispatcher.accepts reports for this handler, restricted to
        // options of type BarcodeVerifyOptions.
        return VerifyDispatcher.accepts(BarcodeVerifyOptions.class, this, context);
    }

    @Override
    public final List<VerifyOptions> getOptions(VerifyTask context) {
        return context.getVerifyOptions().getBarcodeOptions();
    }

    /**
     * Instances are obtained from the InstanceRegistry keyed by this class.
     */
    public static BarcodePageVerifier newInstance() {
        return getInstance(BarcodePageVerifier.class);
    }
}
