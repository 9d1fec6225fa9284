/*
 * Routes each text signature option to one of three implementations by the option's signature
 * implementation setting. Stamp-style text goes to TextSignature2, image to PictureSignature and
 * watermark to WatermarkSignature. Each implementation is taken from its own getInstance and given
 * the task and the option. The dispatcher does not check the document type itself, and it stops
 * after the current option when a cancel is requested.
 */
package com.belvovio.signature.presentation.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.util.Iterator;

public class TextSignatureDispatcher extends InstanceRegistry<TextSignatureDispatcher> implements SignHandler {
    @Override
    public final void applyOptions(SignTask layer, SignOptions options) {
        // Not use
    }

    @Override
    public void sign(SignTask layer) throws Exception {
        Iterator optionsIterator = layer.getSignOptions().getType1Options().iterator();
        try {
            while (optionsIterator.hasNext()) {
                SignOptions op = (SignOptions) optionsIterator.next();
                // A value matching none of the three cases falls through with no signature
                // applied, and the loop continues to the cancel check.
                switch (Operators.as(op, TextSignOptions.class).getSignatureImplementation()) {
                    case TextSignatureImplementation.Stamp:
                        TextSignature2.getInstance().apply(layer, op);
                        break;
                    case TextSignatureImplementation.Image:
                        PictureSignature.getInstance().apply(layer, op);
                        break;
                    case TextSignatureImplementation.Watermark:
                    WatermarkSignature.getInstance().apply(layer, op);
                        break;
                }
                if (layer.isCancelRequested()) {
                    break;
                }
            }
        } finally {
            // The iterator is disposed even when an implementation throws.
            if (Operators.is(optionsIterator, IDisposable.class)) {
                ((IDisposable) optionsIterator).dispose();
            }
        }
    }

    @Override
    protected Class<TextSignatureDispatcher> getClazz() {
        return TextSignatureDispatcher.class;
    }

    /**
     * Static factory that obtains the dispatcher through the registry's getInstance for this
     * class.
     */
    public static TextSignatureDispatcher createTextDispatcher() {
        return TextSignatureDispatcher.getInstance(TextSignatureDispatcher.class);
    }
}
