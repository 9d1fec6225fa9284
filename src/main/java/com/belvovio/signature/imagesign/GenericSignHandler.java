/*
 * Walks every sign option of an image task page by page and reports progress for each page,
 * without drawing anything on the image. sign does nothing when the context has no image. For each
 * non-null option it asks for page numbers with a maximum of 1, then releases the option, and it
 * disposes both iterators when they are disposable. A false progress report only leaves the page
 * loop, while a cancel request leaves the option loop. applyOptions is empty.
 */
package com.belvovio.signature.imagesign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

/**
 * Generic document sign handler
 */
public class GenericSignHandler extends InstanceRegistry<GenericSignHandler> implements SignHandler {

    /**
     * Signs the document
     *
     * @param task The task.
     */
    @Override
    public final void sign(SignTask task) {
        SignatureContext2 signatureContext = Operators.as(task, SignatureContext2.class);
        if (signatureContext.getImage() != null) {
            Iterator iterator = task.getSignOptions().getItems().iterator();
            try {
                while (iterator.hasNext()) {
                    SignOptions options = (SignOptions) iterator.next();
                    if (options != null) {
                        try {
                            // Page numbers are requested with an upper bound of 1, so the page
                            // list is computed against a single-page document.
                            Iterator pageIterator = options.getPageNumbers(1).iterator();
                            try {
                                while (pageIterator.hasNext()) {
                                    Operators.unboxing(pageIterator.next(), int.class).intValue();
                                    // Breaking here leaves only the page loop; the option is still
                                    // released, and the outer loop goes on unless cancellation was
                                    // requested.
                                    if (!task.reportProgress()) {
                                        break;
                                    }
                                }
                            } finally {
                                if (Operators.is(pageIterator, IDisposable.class)) {
                                    ((IDisposable) pageIterator).dispose();
                                }
                            }
                        } finally {
                            // Release runs even if page iteration throws.
                            options.release();
                        }
                    }
                    // Checked after every entry, including null ones, so cancellation is noticed
                    // between option sets.
                    if (task.isCancelRequested()) {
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

    /**
     * Does nothing for this handler.
     *
     * @param task    The task.
     * @param options The sign options.
     */
    @Override
    public final void applyOptions(SignTask task, SignOptions options) {
    }

    /**
     * Returns this type for description purpose
     *
     * @return Type of this instance
     */
    @Override
    protected Class<GenericSignHandler> getClazz() {
        return GenericSignHandler.class;
    }

    /**
     * Gets an instance of the generic sign handler.
     *
     * @return the instance of generic sign handler
     */
    public static GenericSignHandler create() {
        return getInstance(GenericSignHandler.class);
    }
}
