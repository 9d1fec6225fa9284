/*
 * Writes a signed paged document to its output stream. applySignature acts only on SignedDocument
 * contexts: it asks the output session for a stream by the context's extension and calls
 * saveToStream, and for other contexts it returns null. saveToStream passes the signed context to
 * the loaded document's applyPageImages and saves the returned document with the context's save
 * options. It then releases that document, records the stream length as the destination size and
 * returns the signed context. Saving is traced on the context from start to result.
 */
package com.belvovio.signature.pages;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.pipeline.steps.sign.SignedDocument;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

public class DocumentSaver extends InstanceRegistry<DocumentSaver> implements ExtractHandler
{

    /**
     * Saves the context to the stream of its save context.
     *
     * @param context The context.
     * @return The result instance.
     */
    @Override
    public final Object applySignature(SignatureProcessor2 context) {
        Object result = null;
        if (Operators.is(context,SignedDocument.class)) {
            SignedDocument sd = Operators.as(context, SignedDocument.class);
            String extension = (context.getExtension());
            result = this.saveToStream(sd.getOutputSession().getStream(extension), context, false);
        }
        return result;
    }

    /**
     * Saves to stream.
     *
     * @param stream The stream.
     * @param context The context.
     * @param cache Not used.
     * @return The signed document.
     */
    public final Object saveToStream(Stream stream, SignatureProcessor2 context, Object cache) {
        SignedDocument signedDocument = Operators.as(context, SignedDocument.class);
        Exception error = null;
        try
        {
            (context).traceSaveStart();
            com.belvovio.signature.domain.page.PagedDocument document2 = (com.belvovio.signature.domain.page.PagedDocument) context.getDocumentContext().getDocument();
            // The document saved is the one applyPageImages returns, which need not be the loaded
            // one.
            document2 = document2.applyPageImages(signedDocument);
            SignedDocument saveSource = Operators.as(context, SignedDocument.class);
            document2.save(stream.toOutputStream(), saveSource != null ? saveSource.getSaveOptions() : null);
            document2.release();
            (context).getTracker().setDestinDocumentSize(stream.getLength());
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        finally
        {(context).traceSaveResult(error); }
        // The return value is the context itself, cast to SignedDocument.
        return signedDocument;
    }
    @Override
    protected Class<DocumentSaver> getClazz() {
        return DocumentSaver.class;
    }


    public static DocumentSaver create() {
        return getInstance(DocumentSaver.class);
    }

}
