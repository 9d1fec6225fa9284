/*
 * Adds one legacy digital signature to a presentation for each digital-sign option of the task.
 * sign reads the task's document as a Presentation and does nothing if it is some other type. For
 * every option it builds the signature from the option and appends it to the presentation's
 * digital-signature collection. It then traces the signature with page 0 rather than a slide
 * number.
 */
package com.belvovio.signature.presentation.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.DigitalSignature;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

public class DigitalSignatureHandler extends InstanceRegistry<DigitalSignatureHandler> implements SignHandler {
    @Override
    public final void applyOptions(SignTask layer, SignOptions options) {
        // Not use
    }

    @Override
    public final void sign(SignTask layer) throws Exception {
        final Presentation presentation = Operators.as(layer.getDocumentContext().getDocument(), Presentation.class);
        if (presentation != null) {
            Iterator optionsIterator = layer.getSignOptions().getType8Options().iterator();
            try {
                while (optionsIterator.hasNext()) {
                    DigitalSignOptions signOptions = Operators.as((SignOptions) optionsIterator.next(), DigitalSignOptions.class);
                    DigitalSignature digitalSignature = signOptions.createLegacyDigitalSignature();
                    presentation.getDigitalSignatures().add(digitalSignature);
                    layer.traceSignAdded(signOptions, 0);
                    // A false return from reportProgress ends the loop, so later options are left
                    // unsigned. The iterator is still disposed in the finally block.
                    if (!layer.reportProgress()) {
                        break;
                    }
                }
            } finally {
                if (Operators.is(optionsIterator, IDisposable.class)) {
                    ((IDisposable) optionsIterator).dispose();
                }
            }
        }
    }

    /**
     * Reports this concrete type to the generic registry base.
     */
    @Override
    protected Class<DigitalSignatureHandler> getClazz() {
        return DigitalSignatureHandler.class;
    }

    /**
     * Static factory that obtains the handler through the registry's getInstance, keyed by this
     * class.
     */
    public static DigitalSignatureHandler createDigitalHandler() {
        return DigitalSignatureHandler.getInstance(DigitalSignatureHandler.class);
    }
}
