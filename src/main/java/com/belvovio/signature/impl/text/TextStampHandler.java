/*
 * Stamps each stamp signing option onto the PDF pages it selects. sign takes the task's type-5
 * options and keeps those that are StampSignOptions. For each chosen page it builds a stamp with
 * StampUtils.createImageStamp, then places and records it through StampUtils.applyStamp. Pages
 * stop when reportProgress returns false, and options stop when cancellation is requested.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.exception.BelvoVioException;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.StampSignOptions;

import java.util.Iterator;

public class TextStampHandler extends InstanceRegistry<TextStampHandler> implements SignHandler {

    @Override
    public void sign(SignTask signTask) throws Exception {
        // If the loaded document is not a PDF Document this gives null, and nothing is stamped.
        Document document = Operators.as(signTask.getDocumentContext().getDocument(), Document.class);
        if (document != null) {
            Iterator iterator = signTask.getSignOptions().getType5Options().iterator();
            try {
                while (iterator.hasNext()) {
                    SignOptions item = (SignOptions) iterator.next();
                    StampSignOptions stampSignOptions = Operators.as(item, StampSignOptions.class);
                    if (stampSignOptions != null) {
                        try {
                            // The option chooses its page numbers against the document's page
                            // count.
                            List page = stampSignOptions.getPageNumbers(document.getPages().size());
                            try {
                                Iterator pageIterator = page.iterator();
                                do {
                                    if (!pageIterator.hasNext()) {
                                        break;
                                    }
                                    int pageNumber = ((Integer) pageIterator.next()).intValue();
                                    Page x = document.getPages().get_Item(pageNumber);
                                    // No fallback text stream is passed, so if the stamp's image
                                    // cannot be decoded, the image given to addSignature is null.
                                    StampUtils.applyStamp(x, StampUtils.createImageStamp(x, stampSignOptions), item, null);
                                    // Traced against the StampSignOptions, which is the same
                                    // object as item.
                                    signTask.traceSignAdded(stampSignOptions, pageNumber);
                                } while (signTask.reportProgress());
                            } catch (Exception e) {
                                // Rethrown as BelvoVioException with the message only; the cause
                                // is dropped.
                                throw new BelvoVioException(e.getMessage());
                            }
                        } finally {
                            // Runs even when stamping throws, after the exception has been
                            // converted.
                            stampSignOptions.release();
                        }
                    }
                    // Checked after each option, whatever its type.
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

    /**
     * Does nothing; stamping happens in sign.
     */
    @Override
    public final void applyOptions(SignTask signTask, SignOptions options) {
    }


    @Override
    protected Class<TextStampHandler> getClazz() {
        return TextStampHandler.class;
    }

    public static TextStampHandler create() {
        // Comes from the inherited getInstance for this class, not from a constructor call.
        return getInstance(TextStampHandler.class);
    }
}
