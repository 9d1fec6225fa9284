/*
 * Provides the single-document, multi-document and page-index entry points, and sends all of them
 * to the abstract renderDocumentsWith that each subclass implements for its document type. A
 * single document is wrapped in a one-element array before that call, and the call is made while
 * holding a lock on the DocumentRenderer class. A page index becomes a one-page selector, and a
 * missing selector becomes the all-pages selector. Each selector is normalized before it is passed
 * on.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.PageSelector;
import com.belvovio.signature.internal.c.a.pd.internal.util.ArrayUtils;

/**
 * @hide
 *
 *       Renderer used to convert a HTML document or a part of HTML document to the different output formats.
 */
public abstract class DocumentRenderer<TDocument> extends RendererBase {

    public void renderDocument(RenderTarget target, TDocument document) {
        renderDocument(target, document, PageSelector.ALL.normalize());
    }

    public void renderDocument(RenderTarget target, TDocument document, PageSelector pageSelector) {
        // The array is created with the document's runtime class so that the unchecked cast to
        // TDocument[] below holds. A null document fails here with a NullPointerException.
        final Class<?> document_getClass = document.getClass();
        Object[] documents = ArrayUtils.newArray(document_getClass, 1);
        documents[0] = document;

        // Locking on the class object serializes single-document renders across every instance and
        // subclass. renderDocuments and renderDocumentsAt do not take this lock.
        synchronized (DocumentRenderer.class) {
            renderDocumentsWith(target, pageSelector.normalize(), (TDocument[]) documents);
        }
    }

    public void renderDocumentAt(RenderTarget target, TDocument document, int render_container_index) {
        renderDocument(target, document, PageSelector.forPage(render_container_index).normalize());
    }

    public void renderDocuments(RenderTarget target, TDocument[] documents) {
        renderDocumentsWith(target, PageSelector.ALL.normalize(), documents);
    }

    public void renderDocumentsAt(RenderTarget target, int render_container_index, TDocument[] documents) {
        renderDocumentsWith(target, PageSelector.forPage(render_container_index).normalize(), documents);
    }

    public abstract void renderDocumentsWith(RenderTarget target, PageSelector pageSelector, TDocument[] documents);

    public abstract void renderDocumentOn(RenderTarget target, PageSelector pageSelector, TDocument document);
}
