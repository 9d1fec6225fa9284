/*
 * Adds signature form fields to a loaded PDF. For each FormFieldSignOptions in the task's Type7
 * list that carries a signature, each selected page gets a rectangle sized to that page. The
 * signature builds a field there, the field is added to the document form, and the signature then
 * applies itself to the form. The placement is recorded through StampUtils.addSignature. Progress
 * is reported per page and once more per option, and cancellation is checked after each option
 * that has a signature.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.options.sign.FormFieldSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

/**
 * The {@code PdfFormFieldSigner} extends the {@code InstanceRegistry} class and implements the {@code SignHandler} interface.
 */
public class PdfFormFieldSigner extends InstanceRegistry<PdfFormFieldSigner> implements SignHandler {
    //region Properties

    private PdfSigningSession context;

    /**
     * Holds the session taken from the current task; sign overwrites it on every call, so a shared
     * registry instance keeps only the latest one.
     */
    final void setContext(PdfSigningSession value) {
        context = value;
    }
    //endregion

    //region Methods

    @Override
    public final void sign(SignTask signTask) throws Exception {
        setContext(Operators.as(signTask, PdfSigningSession.class));
        Document document = Operators.as(signTask.getDocumentContext().getDocument(), Document.class);
        // A missing document skips all work, and options without a signature are passed over
        // without reporting progress.
        if (document != null) {
            for (SignOptions signOptions : signTask.getSignOptions().getType7Options()) {
                FormFieldSignOptions formFieldOptions = Operators.as(signOptions, FormFieldSignOptions.class);
                if (formFieldOptions != null) {
                    if (formFieldOptions.getSignature() != null) {
                        try {
                            // The document's page count bounds which pages the options select, and
                            // the size of the resulting list is also handed to createField.
                            final List<Integer> pageNumbers = formFieldOptions.getPageNumbers(document.getPages().size());
                            for (int pageNumber : pageNumbers) {
                                Page page = document.getPages().get_Item(pageNumber);
                                // The rectangle is computed per page because the signature context
                                // is resized to each page before the conversion.
                                Rectangle rectangle = computeRectangle(formFieldOptions, page);
                                Field field = formFieldOptions.getSignature().createField(
                                        formFieldOptions, page, rectangle, pageNumbers.size());
                                document.getForm().add(field);
                                // applyToForm runs only after the field has been added, so it
                                // works on a field that is already part of the form.
                                formFieldOptions.getSignature().applyToForm(formFieldOptions, document.getForm(), field);
                                // Records the placement as an AWT rectangle relative to the page,
                                // tagged with the page's own number.
                                StampUtils.addSignature(
                                        StampUtils.toAwtRectangleOnPage(rectangle, page),
                                        formFieldOptions, page.getNumber(), 0, null);
                                // A false report stops this option's remaining pages, but the
                                // extra reportProgress after the loop still runs.
                                if (!signTask.reportProgress())
                                    break;
                            }
                            signTask.reportProgress();
                        } finally {
                            // The options are released whether or not the page loop throws.
                            formFieldOptions.release();
                        }
                        // Cancellation is checked only between options, after one with a signature
                        // has finished.
                        boolean cancelRequested = signTask.isCancelRequested();
                        if (cancelRequested)
                            break;
                    }
                }
            }
        }
    }

    /**
     * The context takes the page's size, and then toRectangle converts the options' placement into
     * a PDF rectangle using StampUtils' default width and height.
     */
    private Rectangle computeRectangle(FormFieldSignOptions formFieldOptions, Page page) {
        formFieldOptions.getOrCreateSignatureContext().setPageSizeFromPage(page);
        return StampUtils.toPdfRectangle(
                formFieldOptions.getOrCreateSignatureContext().toRectangle(
                        StampUtils.getDefaultWidth(),
                        StampUtils.getDefaultHeight()).Clone().Clone());
    }

    @Override
    public final void applyOptions(SignTask signTask, SignOptions option) {
    }

    @Override
    protected Class<PdfFormFieldSigner> getClazz() {
        return PdfFormFieldSigner.class;
    }

    public static PdfFormFieldSigner create() {
        return InstanceRegistry.getInstance(PdfFormFieldSigner.class);
    }
    //endregion
}
