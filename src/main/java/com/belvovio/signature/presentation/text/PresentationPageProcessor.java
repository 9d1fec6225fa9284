/*
 * Finishes a presentation signing pass. modify saves the context once when it holds any signatures
 * and adds the context's digital signature count to its result. hideSignatures has nothing to
 * remove and always returns 0.
 */
package com.belvovio.signature.presentation.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;

public class PresentationPageProcessor extends InstanceRegistry<PresentationPageProcessor> implements SignatureHandler {
    @Override
    public final int modify(SignatureContext2 context) {
        int changedSignaturesCount = 0;
        Presentation presentation = Operators.as(context.getDocumentContext().getDocument(), Presentation.class);
        if (presentation != null) {
            // With an empty signature set nothing is saved and 0 is returned; otherwise the result
            // is whatever getDigitalSignatureCount reports, for example 2 when it reports 2.
            if (context.getSignatures().getSignatures().size() > 0) {
                changedSignaturesCount += context.getDigitalSignatureCount();
                context.save();
            }
        }
        return changedSignaturesCount;
    }

    @Override
    public final int hideSignatures(BatchContext context) {
        return 0;
    }

    @Override
    protected Class<PresentationPageProcessor> getClazz() {
        return PresentationPageProcessor.class;
    }

    public static PresentationPageProcessor create() {
        return getInstance(PresentationPageProcessor.class);
    }
}
