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
public class TextPageVerifier extends InstanceRegistry<TextPageVerifier> implements Verifier {

    /**
     * Gets collection of options for verification of specific page(s) in document that handler is able to handle.
     *
     * @return Collection of options.
     */
    @Override
    public List<VerifyOptions> getOptions(VerifyTask task) {
        // Only the text-page option collection is handled by this verifier.
        return task.getVerifyOptions().getQrCodeOptions();
    }

    /**
     * Verifies the document.
     *
     * @param task Verification task.
     * @return True if verification successful.
     */
    @Override
    public final boolean verify(final VerifyTask task) {

        // Content that is not a PagedDocument gives null here, and then no option is checked.
        PagedDocument document = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(task.getDocumentContext().getDocument(), PagedDocument.class);
        if (document != null) {
            Iterator<VerifyOptions> iterator = this.getOptions(task).iterator();
            try {
                while (iterator.hasNext()) {
                    TextVerifyOptions sectionOptions = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(iterator.next(), TextVerifyOptions.class);
                    if (sectionOptions != null) {
                        // Starting invalid means an option whose resolved page list is null or
                        // empty reports false.
                        sectionOptions.setValid(false);
                        // Requested pages are resolved against the real page count of the
                        // document.
                        List<Integer> pages = sectionOptions.getPageNumbers(document.getPages().size());
                        if (pages != null && pages.size() > 0) {
                            // Requiring all pages seeds true and ANDs the page results. Otherwise
                            // the seed is false and one valid page is enough.
                            sectionOptions.setValid(sectionOptions.getAllPages());
                            Iterator<Integer> pageIterator = pages.iterator();
                            try {
                                while (pageIterator.hasNext()) {
                                    // Page numbers are 1-based and are read at index pageNumber -
                                    // 1, so they must lie between 1 and the page count.
                                    int pageNumber = Operators.unboxing(pageIterator.next(), int.class).intValue();
                                    // re-check the page only while the aggregated result can still change
                                    if ((sectionOptions.getAllPages() && sectionOptions.isValid()) || (!(sectionOptions.getAllPages()) && !(sectionOptions.isValid())))
                                        sectionOptions.setValid(this.verifyText(sectionOptions, document.getPages().get_Item(pageNumber - 1), pageNumber));

                                    // A false progress report ends this option's page loop.
                                    // Results already recorded are kept.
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
                    // Cancellation is checked per option, only after its pages are done.
                    if (task.isCancelRequested())
                        break;
                }
            } finally {
                // The finally block disposes the option iterator on both normal and exceptional
                // exit.
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // This returns the aggregate flag of the task, not the per-option values set in the loop.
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
     * Verifies text barcode on page.
     *
     * @param options    Text verification options.
     * @param target     Page object.
     * @param pageNumber Page number
     * @return True if text barcode is verified.
     */

    public final boolean verifyText(final TextVerifyOptions options, final DocumentPage target, int pageNumber) {
        try {
            // Null or empty expected text fails before any rendering, and no result is added.
            if (StringExtensions.isNullOrEmpty(options.getText()))
                return false;

            // The page image bytes are copied into a new input stream for the barcode reader.
            final ByteArrayOutputStream page = target.renderPng();
            SignatureArea area = BarcodeVerifier.verifyText(new ByteArrayInputStream(page.toByteArray()), options);
            // The page number is set before the area is stored, so each stored result identifies
            // its page.
            area.setPageNumber(pageNumber);
            // One result is added per checked page, valid or not.
            options.addResult(area);
            return area.isValid();
        } catch (Exception e) {
            // Any failure is rethrown unchecked, carrying only the original message.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns instance type.
     */
    @Override
    protected Class<TextPageVerifier> getClazz() {
        return TextPageVerifier.class;
    }

    /**
     * Returns active singleton instance of this class.
     *
     * @return TextPageVerifier instance.
     */
    public static TextPageVerifier getInstance() {
        return InstanceRegistry.getInstance(TextPageVerifier.class);
    }

}
