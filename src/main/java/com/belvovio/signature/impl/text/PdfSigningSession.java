/*
 * Holds the PDF Document for one signing run and connects the PDF load, save and image-export
 * operations to the generic SignTask flow. loadDocument and resetDocument manage the document and
 * its load context together. loadDocument refuses to run while a document is held, so callers
 * reset before reloading. The processed flag controls what needsMetaInfo reports.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.SaveFormat;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;
import com.belvovio.signature.options.saveoptions.PdfSaveOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.pdf.operations.ImageExportOperation;
import com.belvovio.signature.pdf.operations.NoOpOperation;
import com.belvovio.signature.pdf.operations.PdfDocumentHolder;
import com.belvovio.signature.pdf.operations.PdfLoadOperation;
import com.belvovio.signature.pdf.operations.PdfSaveOperation;
import com.belvovio.signature.handlers.pdf.search.PdfSearchConfig;
import com.belvovio.signature.handlers.pdf.search.PdfSearchDefaults;
import com.belvovio.signature.handlers.LoadResult;

public class PdfSigningSession extends SignTask implements PdfDocumentHolder {
    /**
     * Set from the document context in loadDocument; resetDocument clears it together with the
     * context.
     */
    private Document document;

    @Override
    public Document getDocument() {
        return document;
    }

    @Override
    public void setDocument(Document value) {
        document = value;
    }

    /**
     * true if document was processed
     */
    private boolean processed;

    public final boolean isProcessed() {
        return processed;
    }

    public final void setProcessed(boolean value) {
        processed = value;
    }

    public PdfSigningSession(SignatureSettings signSettings) {
        super(NoOpOperation.create(), PdfSearchDefaults.create(), PdfSearchConfig.create(), signSettings);
    }

    @Override
    protected boolean needsMetaInfo() {
        // With no sign options or an empty item list, load metadata is always wanted; otherwise it
        // is wanted only until the session is marked processed.
        boolean loadResultNeeded = true;
        if (getSignOptions() != null && getSignOptions().getItems().size() > 0) {
            loadResultNeeded = !isProcessed();
        }
        return loadResultNeeded;
    }


    @Override
    public void onReset() {
        // When exporting images, setHandler runs twice and the second call replaces the PDF save
        // operation, so this order matters.
        setCallback(PdfLoadOperation.create());
        setHandler(PdfSaveOperation.create());
        if (Operators.is(getSaveOptions(), ExportImageSaveOptions.class)) {
            setHandler(ImageExportOperation.create());
        }
    }

    /**
     * Pdf is the default, and only PdfSaveOptions can change it, through convertFormat applied to
     * that default.
     */
    public static SaveFormat toSaveFormat(SaveOptions saveOptions) {
        SaveFormat saveFormat = SaveFormat.Pdf;
        if (Operators.is(saveOptions, PdfSaveOptions.class)) {
            saveFormat = Operators.as(saveOptions, PdfSaveOptions.class).convertFormat(saveFormat);
        }
        return saveFormat;
    }


    /**
     * Runs the handler on this session when a document is loaded
     */
    @Override
    public void applyHandler() {
        try {
            // Without a document context nothing is applied; exceptions from the handler are
            // rethrown wrapped in a RuntimeException.
            if (getDocumentContext() != null) {
                getHandler().applySignature(this);
            }
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Loads PDF document into session (from stream)
     */
    public final boolean loadDocument(Stream stream) {
        // Loading happens only when no document is held and a stream is given; otherwise it
        // returns false and nothing changes.
        boolean result = getDocument() == null && stream != null;
        if (result){
            try {
                setDocumentContext(PdfLoadOperation.create().loadDocument(stream, this));
                setDocument((Document) getDocumentContext().getDocument());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    public final void resetDocument(Stream outStream) {
        if (outStream != null) {
            // A null stream skips saving, so resetDocument(null) only clears the session.
            PdfSaveOperation.create().saveDocument(outStream, this, true);
        }
        setDocumentContext((LoadResult) null);
        setDocument((Document) null);
    }
}
