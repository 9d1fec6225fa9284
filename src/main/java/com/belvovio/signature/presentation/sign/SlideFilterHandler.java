/*
 * Walks every option of the task, whatever its kind, against the slides of a presentation. For
 * each option it resolves the page numbers against the slide count. It compares each target
 * slide's own slide number with the option's page number and releases the option on a mismatch.
 * Each option is released again when its pages are done. A failed progress report ends the page
 * loop, a cancel request ends the option loop, and both iterators are disposed on exit.
 */
package com.belvovio.signature.presentation.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

public class SlideFilterHandler extends InstanceRegistry<SlideFilterHandler> implements SignHandler {

    @Override
    public void applyOptions(SignTask layer, SignOptions options) {
        // Not use
    }

    @Override
    public final void sign(SignTask layer) {
        final Presentation presentation = Operators.as(layer.getDocumentContext().getDocument(), Presentation.class);
        if (presentation != null) {
            // getItems yields all options, whereas the other handlers each read one typed subset.
            Iterator optionsIterator = layer.getSignOptions().getItems().iterator();
            try {
                while (optionsIterator.hasNext()) {
                    SignOptions op = (SignOptions) optionsIterator.next();
                    if (op != null) {
                        try {
                            Iterator pageIterator = op.getPageNumbers(presentation.getSlides().size()).iterator();
                            try {
                                while (pageIterator.hasNext()) {
                                    // Values are 1-based, so num 1 reads the first slide through
                                    // get_Item(0).
                                    int num = Operators.unboxing(pageIterator.next(), int.class).intValue();
                                    if (presentation.getSlides().get_Item(num - 1).getSlideNumber() != op.getPageNumber()) {
                                        op.release();
                                    }
                                    // A false result only ends this option's page loop; the next
                                    // option still runs unless cancellation was requested.
                                    if (!layer.reportProgress()) {
                                        break;
                                    }
                                }
                            } finally {
                                if (Operators.is(pageIterator, IDisposable.class)) {
                                    ((IDisposable) pageIterator).dispose();
                                }
                            }
                        } finally {
                            op.release();
                        }
                    }
                    if (layer.isCancelRequested()) {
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

    @Override
    protected Class<SlideFilterHandler> getClazz() {
        return SlideFilterHandler.class;
    }

    /**
     * Static factory that obtains the filter through the registry's getInstance for this class.
     */
    public static SlideFilterHandler createPageFilter() {
        return SlideFilterHandler.getInstance(SlideFilterHandler.class);
    }
}
