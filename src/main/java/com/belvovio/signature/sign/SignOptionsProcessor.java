/*
 * Sign handler that walks each sign options item and each of its page numbers, reporting progress
 * once per page, and does so only for documents of type c_2. The task supplies the document, the
 * options collection, the progress callback and the cancel flag. The walk stops early when
 * reportProgress returns false, which ends the current item's pages, or when cancellation is
 * requested, which is checked between items. Each options item is released after its pages, and
 * both iterators are disposed if they implement IDisposable. applyOptions does nothing.
 */
package com.belvovio.signature.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.a.a.a.a.a.c_2;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

/**
 * Walks the sign options page by page, reporting progress.
 */
public class SignOptionsProcessor extends InstanceRegistry<SignOptionsProcessor> implements SignHandler {

    @Override
    protected Class<SignOptionsProcessor> getClazz() {
        return SignOptionsProcessor.class;
    }

    public static SignOptionsProcessor getInstance() {
        return SignOptionsProcessor.getInstance(SignOptionsProcessor.class);
    }

    @Override
    public final void sign(SignTask signTask) {
        // For any other document type the method returns without touching the options.
        if (Operators.as(signTask.getDocumentContext().getDocument(), c_2.class) != null) {
            Iterator iterator = signTask.getSignOptions().getItems().iterator();
            try {
                while (iterator.hasNext()) {
                    SignOptions options = (SignOptions) iterator.next();
                    // Null items are skipped, but the cancel check below still runs for them.
                    if (options != null) {
                        try {
                            Iterator pageIterator = options.getPageNumbers(1).iterator();
                            try {
                                while (pageIterator.hasNext()) {
                                    Operators.unboxing(pageIterator.next(), int.class).intValue();
                                    // stop walking pages once progress may not go on
                                    if (!signTask.reportProgress()) {
                                        // This break only leaves the page loop; later items still
                                        // run unless cancellation has been requested.
                                        break;
                                    }
                                }
                            } finally {
                                if (Operators.is(pageIterator, IDisposable.class)) {
                                    ((IDisposable) pageIterator).dispose();
                                }
                            }
                        } finally {
                            // Because this is in a finally block, the item is released even if
                            // reporting progress or page iteration throws.
                            options.release();
                        }
                    }
                    if (signTask.isCancelRequested()) {
                        break;
                    }
                }
            } finally {
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    public final void applyOptions(SignTask sign, SignOptions options) {
    }
}
