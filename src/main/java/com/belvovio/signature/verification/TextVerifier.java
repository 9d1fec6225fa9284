package com.belvovio.signature.verification;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.page.DocumentPage;
import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;

/**
 * Represents text barcode verifier.
 */
public class TextVerifier extends InstanceRegistry<TextVerifier> implements Verifier {

    /**
     * Gets collection of options for verification of specific page(s) in document that handler is able to handle.
     *
     * @return Collection of options.
     */
    @Override
    public List<VerifyOptions> getOptions(VerifyTask task) {
        // Only the text option collection is handled by this verifier.
        return task.getVerifyOptions().getBarcodeOptions();
    }

    /**
     * Verifies the document.
     *
     * @param task Verification task.
     * @return True if verification successful.
     */
    @Override
    public final boolean verify(final VerifyTask task) {

        // Content that is not a PagedDocument gives null here, so no option is checked.
        PagedDocument document = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(task.getDocumentContext().getDocument(), PagedDocument.class);
        if (document != null) {
            Iterator<VerifyOptions> iterator = this.getOptions(task).iterator();
            try {
                while (iterator.hasNext()) {
                    TextVerifyOptions sectionOptions = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(iterator.next(), TextVerifyOptions.class);
                    if (sectionOptions != null) {
                        // The option is reset first, so a null or empty page list leaves it false.
                        sectionOptions.setValid(false);
                        // Requested pages are resolved against the document's actual page count.
                        List<Integer> pages = sectionOptions.getPageNumbers(document.getPages().size());
                        if (pages != null && pages.size() > 0) {
                            // With all pages required, the result starts true and works as an AND
                            // across pages. Otherwise it starts false and works as an OR, so the
                            // first valid page is enough.
                            sectionOptions.setValid(sectionOptions.getAllPages());
                            Iterator<Integer> pageIterator = pages.iterator();
                            try {
                                while (pageIterator.hasNext()) {
                                    // Page numbers are 1-based and are read at index pageNumber -
                                    // 1, so page 1 is item 0. Values must lie between 1 and the
                                    // page count.
                                    int pageNumber = Operators.unboxing(pageIterator.next(), int.class).intValue();
                                    // re-check the page only while the aggregated result can still change
                                    if ((sectionOptions.getAllPages() && sectionOptions.isValid()) || (!(sectionOptions.getAllPages()) && !(sectionOptions.isValid())))
                                        sectionOptions.setValid(this.verifyText(sectionOptions, document.getPages().get_Item(pageNumber - 1), pageNumber));

                                    // A false progress report stops checking this option's pages.
                                    // Pages already checked keep their recorded results.
                                    if (!task.reportProgress())
                                        break;
                                }
                            } finally {
                                // The page iterator is disposed only when it implements
                                // IDisposable.
                                if (Operators.is(pageIterator, IDisposable.class)) {
                                    ((IDisposable) pageIterator).dispose();
                                }
                            }
                        }
                    }
                    // Cancellation is checked once per option, after its page loop ends.
                    if (task.isCancelRequested())
                        break;
                }
            } finally {
                // The finally block disposes the option iterator even when verification throws.
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // This returns the aggregate flag of the task, not the per-option values set above.
        return task.getVerifyOptions().isValid();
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
        // A page that is not a DocumentPage is reported as not verified.
        DocumentPage target = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(page, DocumentPage.class);
        if (target != null) {
            TextVerifyOptions sectionOptions = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(options, TextVerifyOptions.class);
            return verifyText(sectionOptions, target, pageNumber);
        }

        return false;
    }

    /**
     * Verifies text on page.
     *
     * @param options    Text verification options.
     * @param target     Page object.
     * @param pageNumber Page number
     * @return True if text is verified.
     */

    public final boolean verifyText(final TextVerifyOptions options, final DocumentPage target, int pageNumber) {
        try {
            // Null or empty expected text fails at once, without rendering the page and without
            // adding a result.
            if (StringExtensions.isNullOrEmpty(options.getText()))
                return false;

            // The rendered page bytes are copied into a fresh input stream for the barcode check.
            final ByteArrayOutputStream page = target.renderPng();
            SignatureArea area = BarcodeVerifier.verifyText(new ByteArrayInputStream(page.toByteArray()), options);
            // The area is stamped with its page number before it is recorded, so each result can
            // be traced to a page.
            area.setPageNumber(pageNumber);
            // Every page that is checked adds one result, whether it is valid or not.
            options.addResult(area);
            return area.isValid();
        } catch (Exception e) {
            // Any failure, checked or unchecked, surfaces as a RuntimeException that carries only
            // the message.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns instance type.
     */
    @Override
    protected Class<TextVerifier> getClazz() {
        return TextVerifier.class;
    }

    /**
     * Returns active singleton instance of this class.
     *
     * @return TextVerifier instance.
     */
    public static TextVerifier getInstance() {
        return InstanceRegistry.getInstance(TextVerifier.class);
    }

}
