/*
 * Loads a Document from the handler's input stream, using options built from the handler's load
 * options. It records the page count on the handler and returns the document wrapped as a
 * LoadResult. Each load is bracketed by traceLoadStart and traceLoadResult, and the result trace
 * runs even when loading fails. attach does the reverse: it drops any held document and clears the
 * handler's document context. Instances come from the InstanceRegistry through create.
 */
package com.belvovio.signature.handlers3;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.ImageLoader;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.LoadOptions;

public class DocumentLoader extends InstanceRegistry<DocumentLoader> implements ImageLoader {

    /**
     * Reads the stream from the handler's input data source, so that source must be set before the
     * call.
     */
    public LoadResult loadDocument(SignatureProcessor2 handler) throws Exception {
        return loadDocument(handler.getInputDataSource().getStream(), handler);
    }

    public LoadResult loadDocument(Stream stream, SignatureProcessor2 handler) throws Exception {
        return loadDocument(stream, handler, false);
    }

    public LoadResult loadDocument(Stream stream, SignatureProcessor2 handler, Object init) throws Exception {
        Document document = null;

        RuntimeException exception = null;
        try {
            handler.traceLoadStart();
            LoadOptions loadOptions = createLoadOptions(handler);
            document = new Document(stream.toInputStream(), loadOptions);

            handler.setPagesCount(document.getPageCount());
            handler.validatePages(stream);
        }
        catch (RuntimeException runtimeException) {
            exception = runtimeException;
            // Runtime failures are kept only so the finally block can report them, then rethrown
            // unchanged.
            throw exception;
        }
        finally {
            // Reports a page count of 0 when the Document was never constructed, for example when
            // its constructor throws.
            handler.traceLoadResult(exception, document, document != null ? document.getPageCount() : 0);
        }
        return new DocumentHolder2(document);
    }

    @Override
    public final void attach(SignatureProcessor2 handler) {
        // Handlers that do not implement DocumentHolder give null here and only have their
        // document context reset.
        DocumentHolder documentHolder = Operators.as(handler, DocumentHolder.class);
        if (documentHolder != null && documentHolder.getDocument() != null) {
            documentHolder.setDocument(null);
        }

        handler.setDocumentContext((LoadResult) null);
    }

    public static LoadOptions createLoadOptions(SignatureProcessor2 handler) {
        LoadOptions loadOptions = new LoadOptions();
        // Both the handler and its load options may be null; either case leaves the password null
        // and none is set.
        String password = handler != null && handler.getLoadOptions() != null
                ? handler.getLoadOptions().getPassword() : null;
        if (!(StringExtensions.isNullOrEmpty(password))) {
            loadOptions.setPassword(handler.getLoadOptions().getPassword());
        }
        // external resources are blocked unless the load options allow them
        if (handler == null || handler.getLoadOptions() == null
                || !handler.getLoadOptions().getLoadExternalResources()) {
            // A null handler or null load options also installs the callback, so blocking is the
            // default.
            loadOptions.setResourceLoadingCallback(new ResourceLoadingCallback());
        }
        return loadOptions;
    }

@Override
	protected Class<DocumentLoader> getClazz() {
			return DocumentLoader.class;
	}
	
	public static DocumentLoader create(){
		return getInstance(DocumentLoader.class);
	}
}
