/*
 * Routes text signatures to a handler by their implementation kind. It iterates the task's type-1
 * option list, treats each entry as TextSignOptions, and calls the stamp text-box handler, the
 * image handler, or CellsTextSigner. Cancellation is checked after each option. Unlike the other
 * handlers, it does not check the document type itself; that check is left to the handlers it
 * calls.
 */
package com.belvovio.signature.cells.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.util.Iterator;

public class TextSignatureDispatcher extends InstanceRegistry<TextSignatureDispatcher> implements SignHandler {
    @Override
    public final void sign(SignTask task) {
        Iterator optionsIterator = task.getSignOptions().getType1Options().iterator();
        try {
            do {
                if (!optionsIterator.hasNext()) {
                    return;
                }
                SignOptions options = (SignOptions) optionsIterator.next();
                TextSignOptions textSignOptions = Operators.as(options, TextSignOptions.class);
                // the implementation kind picks the handler
                switch (textSignOptions.getSignatureImplementation()) {
                    case TextSignatureImplementation.Stamp:
                        // Stamp text is drawn as an editable text box, not as a picture.
                        TextBoxSignatureHandler.create().apply(task, options);
                        break;

                    case TextSignatureImplementation.Image:
                        TextImageSignatureHandler.create().apply(task, options);
                        break;

                    case TextSignatureImplementation.Watermark:
                        CellsTextSigner.create().apply(task, options);
                        break;
                }
            } while (!task.isCancelRequested());
        }
        finally {
            if (Operators.is(optionsIterator, IDisposable.class)) {
                ((IDisposable) optionsIterator).dispose();
            }
        }
    }

    @Override
    public final void applyOptions(SignTask task, SignOptions options) {
        // do nothing
    }

    @Override
    protected Class<TextSignatureDispatcher> getClazz() {
        return TextSignatureDispatcher.class;
    }

    public static TextSignatureDispatcher create() {
        return getInstance(TextSignatureDispatcher.class);
    }
}
