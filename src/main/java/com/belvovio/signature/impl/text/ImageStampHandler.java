/*
 * Stamps the image from each image signing option onto every page that option selects in a loaded
 * PDF document. sign walks the task's type-2 options and keeps those that are ImageSignOptions.
 * For each chosen page it builds an ImageStamp from the option's bytes and passes it to
 * StampUtils.applyStamp, which places the stamp and records the signature. Progress is reported
 * after each page and cancellation is checked after each option.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.ImageStamp;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

public class ImageStampHandler extends InstanceRegistry<ImageStampHandler> implements SignHandler {

    @Override
    public void sign(SignTask signTask) {
        // If the loaded document is not a PDF Document, this yields null and the handler does
        // nothing.
        Document document = Operators.as(signTask.getDocumentContext().getDocument(), Document.class);
        if (document != null) {
            Iterator iterator = signTask.getSignOptions().getType2Options().iterator();
            try {
                while (iterator.hasNext()) {
                    SignOptions item = (SignOptions) iterator.next();
                    ImageSignOptions signOptions = Operators.as(item, ImageSignOptions.class);
                    if (signOptions != null) {
                        try {
                            // The option chooses its page numbers against the document's page
                            // count.
                            List page = signOptions.getPageNumbers(document.getPages().size());
                            try {
                                Iterator pageIterator = page.iterator();
                                // The loop ends when the pages run out or when reportProgress
                                // returns false.
                                do {
                                    if (!pageIterator.hasNext()) {
                                        break;
                                    }
                                    int pageNumber = ((Integer) pageIterator.next()).intValue();
                                    Page x = document.getPages().get_Item(pageNumber);
                                    // The bytes are copied again for every page, so each stamp
                                    // reads from its own stream positioned at the start.
                                    byte[] imageData = ((MemoryStream) signOptions.getStream()).toArray();
                                    StampUtils.applyStamp(x, new ImageStamp(new ByteArrayInputStream(imageData)), item, null);
                                    signTask.traceSignAdded(signOptions, pageNumber);
                                } while (signTask.reportProgress());
                            } catch (Exception e) {
                                // Any failure while stamping a page is rethrown with its message
                                // only, and the original cause is not kept.
                                throw new RuntimeException(e.getMessage());
                            }

                        } finally {
                            // This runs in finally, so the option is released whether its pages
                            // finish, stop early or throw.
                            signOptions.release();
                        }
                    }

                    // Cancellation is checked only between options, for every item including those
                    // of another type.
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
     * Does nothing; all placement happens in sign.
     */
    @Override
    public final void applyOptions(SignTask signTask, SignOptions options) {
    }

    @Override
    protected Class<ImageStampHandler> getClazz() {
        return ImageStampHandler.class;
    }

    public static ImageStampHandler create() {
        // Instances come from the inherited getInstance for this class, not from a constructor
        // call.
        return getInstance(ImageStampHandler.class);
    }
}
