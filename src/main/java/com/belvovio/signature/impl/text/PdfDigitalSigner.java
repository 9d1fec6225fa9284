/*
 * Applies digital PDF signatures one page at a time, feeding each signed result into the next
 * pass. When the task also holds other signature kinds, the stamped in-memory document is first
 * saved to a memory stream and dropped from the session, so each pass reloads from a stream. For
 * each DigitalSignOptions in the Type8 list and each page in its queue, signPage loads the current
 * stream, signs or certifies it with PdfFileSignature, and saves into a new target stream that
 * becomes the next input. The final pass writes to the session's output stream, after which the
 * session's document references are cleared and applyHandler runs.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.domain.signatureinfo.DigitalSignatureInfo;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.pdf.operations.PdfSaveOperation;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Queue;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.DocMDPAccessPermissions;
import com.belvovio.signature.internal.c.a.pd.DocMDPSignature;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Signature;
import com.belvovio.signature.internal.c.a.pd.facades.PdfFileSignature;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

/**
 * The {@code PdfDigitalSigner} extends the {@code InstanceRegistry} class and implements the {@code SignHandler} interface.
 */
public class PdfDigitalSigner extends InstanceRegistry<PdfDigitalSigner> implements SignHandler {
    //region Methods
    @Override
    public final void sign(SignTask signTask) throws Exception {
        // The session is used directly on the following lines, so this handler relies on the task
        // being a PdfSigningSession.
        PdfSigningSession context = Operators.as(signTask, PdfSigningSession.class);
        List<SignOptions> optionList = signTask.getSignOptions().getType8Options();
        // The page count is read once, before the session document may be cleared below, and
        // bounds every option's page queue.
        final int pageCount = context.getDocument().getPages().size();
        Stream tempStream = null;
        Stream originalStream = null;

        // When other signature types are present, saving the current document into tempStream
        // gives the first signPage a stream to reload, and clearing the document forces that
        // reload. With only digital signatures, tempStream stays null for the first pass.
        if ((!signTask.getSignOptions().hasOnlyDigitalSignatures())) {
            tempStream = new MemoryStream();
            PdfSaveOperation.create().saveDocument(tempStream, context, true);
            context.setDocument((Document) null);
        }
        for (SignOptions option : optionList) {
            DigitalSignOptions digitalOptions = Operators.as(option, DigitalSignOptions.class);
            if (digitalOptions != null) {
                try {
                    // Pages are taken from a queue, so the size remaining after each dequeue tells
                    // whether this is the option's final page.
                    Queue<Integer> pageQueue = digitalOptions.getPageQueue(pageCount);
                    // The loop exits on a false progress report or once the queue is empty, and it
                    // dequeues before checking, so it relies on the queue holding at least one
                    // page on entry.
                    while (true) {
                        int page = pageQueue.dequeue();
                        // The last signature is written straight to the document's output stream.
                        Stream targetStream = (isLastSignature(context, option, pageQueue.size()))
                                ? context.getOutputSession().getStream("pdf")
                                : new MemoryStream();
                        // Each pass reads the previous pass's output from tempStream and writes a
                        // fully saved document into targetStream.
                        signPage(context, tempStream, digitalOptions, page, targetStream);
                        // The consumed input is closed and disposed before targetStream takes its
                        // place, so at most one intermediate stream is held between passes.
                        if (tempStream != null) {
                            tempStream.close();
                            tempStream.dispose();
                            tempStream = null;
                        }
                        tempStream = targetStream;
                        // The tracker gets the size of the newest signed output after every page.
                        signTask.getTracker().setDestinDocumentSize(tempStream.getLength());
                        if (!signTask.reportProgress())
                            break;
                        if (pageQueue.size() <= 0)
                            break;
                    }
                } finally {
                    // Runs even when signing throws, so each option is traced and released once
                    // however its pages ended.
                    signTask.traceSignAdded(option, 0);
                    digitalOptions.release();
                }
            }
        }

        // Drops the loaded document and its context once all passes are done; applyHandler then
        // carries on with the session.
        context.setDocumentContext((LoadResult) null);
        context.setDocument((Document) null);
        context.applyHandler();
    }

    @Override
    public final void applyOptions(SignTask signTask, SignOptions option) {
    }

    /**
     * True only for the last page of the last option. ceil is the queue size after the dequeue, so
     * 0 means no pages are left, and the option must sit at the final index of the Type8 list.
     * Example: with three options whose third has pages 1 and 2 queued, dequeuing page 2 leaves 0,
     * and indexOf gives 2, which equals 3 - 1.
     */
    private boolean isLastSignature(final PdfSigningSession context, final SignOptions option, final int ceil) {
        return ceil == 0 && context.getSignOptions().getType8Options().indexOf(option) == context.getSignOptions().getType8Options().size() - 1;
    }

    private void signPage(
            final PdfSigningSession context,
            final Stream tempFileStream1,
            final DigitalSignOptions digitalOptions,
            final int pageNumber,
            final Stream tempFileStream2) throws Exception {

        // Reloads the session document from the previous output, so the page and rectangle lookups
        // below see the latest signed version.
        context.loadDocument(tempFileStream1);

        Stream dataStream = null;
        // The appearance image is copied into a fresh memory stream, and only that copy's input
        // stream is given to PdfFileSignature.
        Stream signatureStream = digitalOptions.getStream();
        if (signatureStream != null) {
            dataStream = new MemoryStream();
            StreamUtils.copyStream(signatureStream, dataStream);
        }
        PdfFileSignature signature = new PdfFileSignature(context.getDocument());
        try {
            if (dataStream != null)
                signature.setSignatureAppearanceStream(dataStream.toInputStream());

            // The signing settings are computed first; buildSignature then creates the PDF
            // signature object from those same settings.
            final DigitalSignatureInfo info = digitalOptions.prepareSignSettings();
            final Signature pdfSignature = digitalOptions.buildSignature(info);

            final String reason = info.getReason();
            final String contactInfo = info.getContactInfo();
            final String location = info.getLocation();
            final Rectangle rect = getSignRectangle(context, digitalOptions);

            // Type 0 adds an ordinary signature, and type 1 certifies with a DocMDP signature that
            // permits form filling. Any other type adds nothing, but the document is still saved
            // into the target stream.
            switch (info.getType()) {
                case 0:
                    signature.sign(pageNumber, reason, contactInfo, location, digitalOptions.getVisible(), rect.getNativeObject(), pdfSignature);
                    break;
                case 1:
                    DocMDPSignature docMdpSignature = new DocMDPSignature(pdfSignature, DocMDPAccessPermissions.FillingInForms);
                    signature.certify(pageNumber, reason, contactInfo, location, digitalOptions.getVisible(), rect.getNativeObject(), docMdpSignature);
                    break;
            }
            signature.save(tempFileStream2.toOutputStream());
            if (dataStream != null) dataStream.dispose();
        } catch (Exception e) {
            // Any failure is rethrown unchecked, keeping only the original message.
            throw new RuntimeException(e.getMessage());
        } finally {
            if (signature != null) signature.dispose();
        }

        // The listener is notified only after a successful save, because any exception leaves the
        // method before this point.
        context.notifyListener();
    }

    public static Rectangle getSignRectangle(
            PdfSigningSession context, DigitalSignOptions digitalOptions) {
        // The rectangle is measured against the page named by the options' own page number, which
        // need not be the page passed to signPage.
        Page page = context.getDocument().getPages().get_Item(digitalOptions.getPageNumber());
        // The signature context must take the page size before toRectangle, which is then given
        // StampUtils' default width and height.
        digitalOptions.getOrCreateSignatureContext().setPageSizeFromPage(page);
        return digitalOptions.getOrCreateSignatureContext().toRectangle(StampUtils.getDefaultWidth(), StampUtils.getDefaultHeight()).Clone();
    }

    @Override
    protected Class<PdfDigitalSigner> getClazz() {
        return PdfDigitalSigner.class;
    }

    public static PdfDigitalSigner create() {
        return InstanceRegistry.getInstance(PdfDigitalSigner.class);
    }
    //endregion
}
