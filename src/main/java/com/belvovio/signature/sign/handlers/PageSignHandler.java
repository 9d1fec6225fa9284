/*
 * Walks every sign option of the task and the page numbers it resolves for the document's page
 * count. Per page it calls release on the option when the option has no pages setup, and it always
 * calls release once per option when done. The page loop continues while task.reportProgress
 * returns true, and the option loop continues until cancellation is requested. Errors from an
 * option are rethrown as BelvoVioSignatureException with only the message.
 */
package com.belvovio.signature.sign.handlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

public class PageSignHandler extends InstanceRegistry<PageSignHandler> implements SignHandler {

    @Override
    public final void sign(SignTask task) throws Exception {
        // Nothing happens unless the task's document is a layout Document.
        Document document = Operators.as(task.getDocumentContext().getDocument(), Document.class);
        if (document != null) {
            Iterator<SignOptions> it = task.getSignOptions().getItems().iterator();
            try {
                do {
                    if (!it.hasNext()) {
                        break;
                    }
                    SignOptions signOptions = it.next();
                    if (signOptions != null) {
                        try {
                            // Pages are resolved against the current page count, so the option
                            // decides which page numbers are walked.
                            Iterator<Integer> it2 = signOptions.getPageNumbers(document.getPageCount()).iterator();
                            try {
                                // pages are only walked; nothing is placed on them here
                                do {
                                    if (!it2.hasNext()) {
                                        break;
                                    }
                                    // Unboxes the page number; the value is not stored.
                                    Operators.unboxing(it2.next(), int.class).intValue();
                                    if (signOptions.getPagesSetup() == null) {
                                        signOptions.release();
                                    }
                                } while (task.reportProgress());
                            } finally {
                                if (Operators.is(it2, IDisposable.class)) {
                                    ((IDisposable) it2).dispose();
                                }
                            }
                        } catch (Exception ex) {
                            throw new BelvoVioSignatureException(ex.getMessage());
                        } finally {
                            // Runs whether or not the page walk threw, so every non-null option is
                            // released at least once.
                            signOptions.release();
                        }
                    }
                } while (!task.isCancelRequested());
            } finally {
                if (Operators.is(it, IDisposable.class)) {
                    ((IDisposable) it).dispose();
                }
            }
        }
    }

    @Override
    public final void applyOptions(SignTask task, SignOptions options) {
        // nop
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Class<PageSignHandler> getClazz() {
        return PageSignHandler.class;
    }

    public static PageSignHandler getInstance() {
        return getInstance(PageSignHandler.class);
    }
}
