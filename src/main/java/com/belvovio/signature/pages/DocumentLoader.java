/*
 * Loads a processor's input stream into a paged document and reports the outcome back to that
 * processor. loadFromSource hands the input stream to loadFromStream, which calls loadWithOptions.
 * There the document class is picked from the load options' file code, and the page count is
 * stored in layersCount and on the context. The pages are then validated against the stream. The
 * start and result of each load are traced on the context, and the document is returned wrapped in
 * a DocumentPageAdapter. attach releases the document held by a PagedDocumentHolder context.
 */
package com.belvovio.signature.pages;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.page.dicom.DicomPagedDocument;
import com.belvovio.signature.domain.page.image.ImagePagedDocument;
import com.belvovio.signature.domain.page.stream.StreamPagedDocument;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.handlers.ImageLoader;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

public class DocumentLoader extends InstanceRegistry<DocumentLoader> implements ImageLoader {

    /**
     * Page count of the most recent load made through this instance.
     */
    private int layersCount;
    public final int getLayersCount() {
        return this.layersCount;
    }
    public final void setLayersCount(int value) {
        this.layersCount = value;
    }

    public final LoadResult loadFromSource(SignatureProcessor2 context) throws Exception {
        return loadFromStream((context.getInputDataSource()).getStream(), context);
    }

    /**
     * Loads from stream.
     *
     * @param stream The stream.
     * @param context The context.
     * @return The result instance.
     */
    public final LoadResult loadFromStream(Stream stream, SignatureProcessor2 context) throws Exception {
        return loadWithOptions(stream, context, false);
    }

    /**
     * Loads the document by the format code of the load options.
     *
     * @param stream The stream.
     * @param context The context.
     * @param cache Not used.
     * @return The pages result.
     */
    public final LoadResult loadWithOptions(Stream stream, SignatureProcessor2 context, Object cache) throws Exception {
        com.belvovio.signature.domain.page.PagedDocument doc = null;
        Exception error = null;
        int pagesCount = 0;

        try {
            (context).traceLoadStart();
            // The stream is rewound so the document is read from its start even if the stream was
            // read before.
            StreamUtils.rewind(stream);

            (context).getLoadOptions().getPassword();
            // File codes other than 29, 62 and 65 leave doc null, which gives a page count of 0
            // and an adapter around null.
            switch ((int)((context).getLoadOptions().getFileCode()))
            {
                case 29:
                    doc = new StreamPagedDocument(stream);
                    break;
                case 62:
                    // This document type reads a plain InputStream converted from the stream.
                    doc = new DicomPagedDocument(stream.toInputStream());
                    break;
                case 65:
                    doc = new ImagePagedDocument(stream);
                    break;
            }


            pagesCount = doc != null ? doc.getPages().size() : 0;
            this.setLayersCount(pagesCount);
            (context).setPagesCount(this.getLayersCount());
            (context).validatePages(stream);
        }
        catch (RuntimeException ex) {
            // Only runtime exceptions are stored in error before being rethrown, so that the
            // finally block can report them; other exceptions pass through with error still null.
            error = ex;
            throw (error);
        }
        finally {
            (context).traceLoadResult(error, doc, pagesCount);
        }
        return new DocumentPageAdapter(doc);
    }

    /**
     * Releases the context.
     *
     * @param context The context.
     */
    @Override
    public final void attach(SignatureProcessor2 context) {
        PagedDocumentHolder pagedDocument = Operators.as(context, PagedDocumentHolder.class);
        // A context that is not a PagedDocumentHolder, or one that holds no document, is left
        // alone.
        if (pagedDocument != null) {
            com.belvovio.signature.domain.page.PagedDocument doc = pagedDocument.getDocument();
            if (doc != null)
                doc.release();
        }
    }
    @Override
    protected Class<DocumentLoader> getClazz() {
        return DocumentLoader.class;
    }


    public static DocumentLoader create() {
        return getInstance(DocumentLoader.class);
    }
}
