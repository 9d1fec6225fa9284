package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.html.io.ICreateStreamProvider;

/**
 * Implementation of HTML render saving operations.
 */
public final class HtmlRenderSaver implements RenderSaveOperations {
    /**
     * Saving the specified {@link HtmlDocument}
     * instance to specified output file path.
     *
     * @param doc      specified {@link HtmlDocument}.
     * @param options  The specified Microsoft XML Paper Specification rendering options.
     * @param fileName The specified output file path.
     * @return {@link OperationResult} instance.
     */
    @Override
    public final OperationResult save(HtmlDocument doc,
                                      com.belvovio.signature.internal.c.a.pd.internal.html.saving.le options,
                                      String fileName) {
        // Each file-name overload wraps the path in l50f.lI and delegates to the stream-provider
        // overload. Output for all three option types therefore goes through a stream provider.
        return save(doc, options, new com.belvovio.signature.internal.c.a.pd.internal.l50f.lI(fileName));
    }

    /**
     * Saving the specified {@link HtmlDocument}
     * instance to a specified stream provider.
     *
     * @param doc             specified {@link HtmlDocument}.
     * @param options         The specified Microsoft XML Paper Specification rendering options.
     * @param streamProvider specified stream provider.
     * @return {@link OperationResult} instance.
     */
    @Override
    public final OperationResult save(HtmlDocument doc,
                                      com.belvovio.signature.internal.c.a.pd.internal.html.saving.le options,
                                      ICreateStreamProvider streamProvider) {
        // The renderer is disposed in finally, so it is released even when rendering throws.
        com.belvovio.signature.internal.c.a.pd.internal.html.rendering.xps.lb renderer = new com.belvovio.signature.internal.c.a.pd.internal.html.rendering.xps.lb(options, streamProvider);
        try {
            return renderTo(doc, renderer);
        } finally {
            if (renderer != null)
                renderer.dispose();
        }

    }

    /**
     * Saving the specified {@link HtmlDocument}
     * instance to specified output file path.
     *
     * @param doc      specified {@link HtmlDocument}.
     * @param options  The specified rendering options.
     * @param fileName The specified output file path.
     * @return {@link OperationResult} instance.
     */
    @Override
    public final OperationResult save(HtmlDocument doc,
                                      com.belvovio.signature.internal.c.a.pd.internal.html.saving.lb options,
                                      String fileName) {
        return save(doc, options, new com.belvovio.signature.internal.c.a.pd.internal.l50f.lI(fileName));
    }

    /**
     * Saving the specified {@link HtmlDocument}
     * instance to a specified stream provider.
     *
     * @param doc             specified {@link HtmlDocument}.
     * @param options         The specified rendering options.
     * @param streamProvider specified stream provider.
     * @return {@link OperationResult} instance.
     */
    @Override
    public final OperationResult save(HtmlDocument doc,
                                      com.belvovio.signature.internal.c.a.pd.internal.html.saving.lb options,
                                      ICreateStreamProvider streamProvider) {
        com.belvovio.signature.internal.c.a.pd.internal.l46k.ly renderer = new com.belvovio.signature.internal.c.a.pd.internal.l46k.ly(options, streamProvider);
        try {
            return renderTo(doc, renderer);
        } finally {
            if (renderer != null)
                renderer.dispose();
        }
    }

    /**
     * Saving the specified {@link HtmlDocument}
     * instance to specified output file path.
     *
     * @param doc      specified {@link HtmlDocument}.
     * @param options  The specified image rendering options.
     * @param fileName The specified output file path.
     * @return {@link OperationResult} instance.
     */
    @Override
    public final OperationResult save(HtmlDocument doc,
                                      com.belvovio.signature.internal.c.a.pd.internal.html.saving.lt options,
                                      String fileName) {
        return save(doc, options, new com.belvovio.signature.internal.c.a.pd.internal.l50f.lI(fileName));
    }

    /**
     * Saving the specified {@link HtmlDocument}
     * instance to a specified stream provider.
     *
     * @param doc             specified {@link HtmlDocument}.
     * @param options         The specified image rendering options.
     * @param streamProvider specified stream provider.
     * @return {@link OperationResult} instance.
     */
    @Override
    public final OperationResult save(HtmlDocument doc,
                                      com.belvovio.signature.internal.c.a.pd.internal.html.saving.lt options,
                                      ICreateStreamProvider streamProvider) {
        com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image.lj renderer = new com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image.lj(options, streamProvider);
        try {
            return renderTo(doc, renderer);
        } finally {
            if (renderer != null)
                renderer.dispose();
        }
    }

    /**
     * This always returns the shared Success instance. A rendering failure surfaces only as an
     * exception, never as an invalid result. The HtmlDocument is not disposed here, unlike in
     * DocumentSaver, so the caller keeps ownership of it.
     */
    private OperationResult renderTo(HtmlDocument document, com.belvovio.signature.internal.c.a.pd.internal.html.rendering.l0t target) {
        // This renderer reads the document's source stream and configuration. It is disposed
        // before returning, but the target passed in is left for the calling save overload to
        // dispose.
        com.belvovio.signature.internal.c.a.pd.internal.html.rendering.lk renderer = new com.belvovio.signature.internal.c.a.pd.internal.html.rendering.lk();
        try {
            renderer.lI(target, document.getSourceStream(), document.getConfiguration());
        } finally {
            if (renderer != null)
                renderer.dispose();
        }
        return OperationResult.Success;
    }
}
