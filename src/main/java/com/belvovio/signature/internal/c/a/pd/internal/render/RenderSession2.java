/*
 * Binds a document name, a RenderSession and an output stream to a DocumentRenderer that is built
 * during construction. ApsDocumentLoader hands that renderer to an XmlParser as its handler.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.DocumentRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.sax.NullHandler;

public class RenderSession2 {

    private String documentName = null;

    private Stream stream = null;
    private RenderSession handler = null;
    private DocumentRenderer renderer = null;

    public RenderSession2(String documentName, RenderSession handler, Stream stream) {
        this.documentName = documentName;
        this.handler = handler;
        // When no handler is given, one is made from a new UserAgent.
        if (this.handler == null)
            this.handler = UserAgent.create().createRendererContext();
        this.stream = stream;
        createRenderer();
    }

    public RenderSession getHandler() {
        return handler;
    }

    private void createRenderer() {
        renderer = new DocumentRenderer(documentName, handler, stream);
    }

    /**
     * The constructor always builds the renderer, so this returns the same instance on every call
     * while renderer is non-null.
     */
    public NullHandler getRenderer() {
        if (renderer == null)
            createRenderer();

        return renderer;
    }

    /**
     * Throws InvalidOperationException only when renderer is null; otherwise returns the
     * renderer's counter.
     */
    public RenderCounter getResults() {
        if (renderer == null)
            throw new InvalidOperationException("Results are only available after calling getDefaultHandler().");

        return renderer.getRenderCounter();
    }
}
