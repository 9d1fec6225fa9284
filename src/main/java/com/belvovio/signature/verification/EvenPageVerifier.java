package com.belvovio.signature.verification;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.util.Iterator;

/**
 * Represents verifier of text options that target even pages.
 */
public class EvenPageVerifier extends InstanceRegistry<EvenPageVerifier> implements Verifier {
    /**
     * Verifies the document.
     *
     * @param task Verification task.
     * @return True if verification is succeeded.
     */
    @Override
    public final boolean verify(VerifyTask task) {
        // A document whose content is not a PagedDocument makes the cast yield null, so no option
        // is checked and only the task-wide flag is returned.
        PagedDocument document = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(task.getDocumentContext().getDocument(), PagedDocument.class);
        if (document != null) {
            Iterator<VerifyOptions> iterator = this.getOptions(task).iterator();
            try {
                while (iterator.hasNext()) {
                    TextVerifyOptions sectionOptions = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(iterator.next(), TextVerifyOptions.class);
                    if (sectionOptions != null) {
                        // Each option starts invalid, so an option whose page list is null or
                        // empty stays false.
                        sectionOptions.setValid(false);
                        List<Integer> pages = sectionOptions.getPageNumbers(document.getPages().size());
                        if (pages != null && pages.size() > 0) {
                            // The result is seeded from the parity of getPageNumber: 4 starts as
                            // true, 3 starts as false.
                            sectionOptions.setValid(sectionOptions.getPageNumber() % 2 == 0);
                            for (int pageNumber : pages) {
                                // While the option is valid, or has no pages setup, each pass sets
                                // it to the opposite of getAllPages. Otherwise the current value is
                                // kept.
                                sectionOptions.setValid((sectionOptions.isValid() || sectionOptions.getPagesSetup() == null) ? !sectionOptions.getAllPages() : sectionOptions.isValid());
                                // A false progress report stops the pages of this option only. The
                                // outer loop still goes on unless cancellation was requested.
                                if (!task.reportProgress())
                                    break;
                            }
                        }
                    }
                    // Cancellation is checked once per option, after all of its pages.
                    if (task.isCancelRequested())
                        break;
                }
            } finally {
                // The finally block disposes the iterator only if it is IDisposable, and does so
                // on both normal exit and exception.
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // This returns the aggregate flag of the task, not the per-option values set above.
        return task.getVerifyOptions().isValid();
    }

    /**
     * Gets collection of options for verification of specific page(s) in paged document that handler is able to handle.
     *
     * @param task Verification task.
     * @return Collection of options.
     */
    @Override
    public final List<VerifyOptions> getOptions(VerifyTask task) {
        // Only the even-page option collection is handled by this verifier.
        return task.getVerifyOptions().getTextOptions();
    }

    /**
     * Verifies required page of document.
     *
     * @param task       Verification task.
     * @param pageNumber Page number.
     * @param page       Page data.
     * @param options    Verification options.
     * @return True if page is verified.
     */
    @Override
    public final boolean verify(VerifyTask task, int pageNumber, Object page, VerifyOptions options) {
        // This verifier always reports a single page as not verified. Its work happens in verify
        // over whole option sets.
        return false;
    }

    /**
     * Returns instance type.
     */
    @Override
    protected Class<EvenPageVerifier> getClazz() {
        return EvenPageVerifier.class;
    }

    /**
     * Returns active singleton instance of this class.
     *
     * @return EvenPageVerifier instance.
     */
    public static EvenPageVerifier getInstance() {
        return InstanceRegistry.getInstance(EvenPageVerifier.class);
    }
}
