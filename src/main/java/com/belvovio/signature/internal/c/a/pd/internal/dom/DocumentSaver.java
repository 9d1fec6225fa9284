package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.html.io.ICreateStreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.MHTMLSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.MarkdownSaveOptions;

/**
 Contains DOM saving methods.

 */
public final class DocumentSaver implements SaveOperations {
    /**
     Saving the specified HTML document instance to specified output file
     path.

     @param doc
     The specified HTML document.
     @param options
     The specified rendering options.
     @param fileName
     The specified output file path.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(com.belvovio.signature.internal.c.a.pd.internal.html.lv doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lb options, String fileName) {
        // Methods taking a bare document wrap it with the one-argument HtmlDocumentSource
        // constructor. That constructor leaves shouldBeDisposed false, so the caller's document
        // stays open after saving.
        return save(new HtmlDocumentSource(doc), options, new com.belvovio.signature.internal.c.a.pd.internal.l50f.lI(fileName));
    }

    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc
     The specified HTML document source.
     @param options
     The specified rendering options.
     @param fileName
     The specified output file path.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lb options, String fileName) {
        return save(doc, options, new com.belvovio.signature.internal.c.a.pd.internal.l50f.lI(fileName));
    }

    /**
     Saving the specified HTML document instance to a specified stream provider.

     @param doc
     The specified HTML document source.
     @param options
     The specified rendering options.
     @param streamProvider
     The specified stream provider.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lb options, ICreateStreamProvider streamProvider) {
        // The renderer is created per call and disposed in finally, even if renderTo throws.
        com.belvovio.signature.internal.c.a.pd.internal.l46k.ly renderer = new com.belvovio.signature.internal.c.a.pd.internal.l46k.ly(options, streamProvider);
        try {
            return renderTo(doc, renderer);
        } finally {
            if (renderer != null)
                renderer.dispose();
        }
    }

    /**
     Saving the specified HTML document instance in MHTML file format.

     @param doc
     The specified HTML document.
     @param options
     The specified MHTML saving options.
     @param fileName
     The specified output file path.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(com.belvovio.signature.internal.c.a.pd.internal.html.lv doc, MHTMLSaveOptions options, String fileName) {
        HtmlDocumentSource documentSource = new HtmlDocumentSource(doc);
        return save(documentSource, options, fileName);
    }

    /**
     Saving the specified HTML document instance in MHTML file format.

     @param doc
     The specified HTML document source.
     @param options
     The specified MHTML saving options.
     @param fileName
     The specified output file path.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(HtmlDocumentSource doc, MHTMLSaveOptions options, String fileName) {
        // MHTML is written by the document itself straight to fileName, with no stream provider.
        // Disposal follows only if the write returns. If it throws, an owned document stays
        // undisposed.
        doc.getDocumentHtml().lI(fileName, options);
        DocumentSaver.disposeDocument(doc);
        return OperationResult.Success;
    }

    /**
     Saves the specified HTML document instance to MarkDown file.

     @param doc
     The specified HTML document.
     @param options
     The specified MarkDown saving options.
     @param fileName
     The specified output file path.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(com.belvovio.signature.internal.c.a.pd.internal.html.lv doc, MarkdownSaveOptions options, String fileName) {
        HtmlDocumentSource documentSource = new HtmlDocumentSource(doc);
        return save(documentSource, options, fileName);
    }

    /**
     Saves the specified HTML document instance to MarkDown file.

     @param doc
     The specified HTML document source.
     @param options
     The specified MarkDown saving options.
     @param fileName
     The specified output file path.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(HtmlDocumentSource doc, MarkdownSaveOptions options, String fileName) {
        // Same sequence as MHTML: write to fileName, then dispose the document only if the source
        // owns it.
        doc.getDocumentHtml().lI(fileName, options);
        DocumentSaver.disposeDocument(doc);
        return OperationResult.Success;
    }

    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc
     The specified HTML document.
     @param options
     The specified saving options.
     @param fileName
     The specified output file path.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(com.belvovio.signature.internal.c.a.pd.internal.html.lv doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lu options, String fileName) {
        HtmlDocumentSource documentSource = new HtmlDocumentSource(doc);
        return save(documentSource, options, fileName);
    }

    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc
     The specified HTML document source.
     @param options
     The specified saving options.
     @param fileName
     The specified output file path.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lu options, String fileName) {
        // Same sequence as MHTML: write to fileName, then dispose the document only if the source
        // owns it.
        doc.getDocumentHtml().lI(fileName, options);
        DocumentSaver.disposeDocument(doc);
        return OperationResult.Success;
    }

    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc
     The specified HTML document.
     @param options
     The specified Microsoft XML Paper Specification rendering options.
     @param fileName
     The specified output file path.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(com.belvovio.signature.internal.c.a.pd.internal.html.lv doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.le options, String fileName) {
        return save(new HtmlDocumentSource(doc), options, new com.belvovio.signature.internal.c.a.pd.internal.l50f.lI(fileName));
    }

    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc
     The specified HTML document source.
     @param options
     The specified Microsoft XML Paper Specification rendering options.
     @param fileName
     The specified output file path.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.le options, String fileName) {
        return save(doc, options, new com.belvovio.signature.internal.c.a.pd.internal.l50f.lI(fileName));
    }

    /**
     Saving the specified HTML document instance to a specified stream provider.

     @param doc
     The specified HTML document source.
     @param options
     The specified Microsoft XML Paper Specification rendering options.
     @param streamProvider
     The specified stream provider.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.le options, ICreateStreamProvider streamProvider) {
        com.belvovio.signature.internal.c.a.pd.internal.html.rendering.xps.lb renderer = new com.belvovio.signature.internal.c.a.pd.internal.html.rendering.xps.lb(options, streamProvider);
        try {
            return renderTo(doc, renderer);
        } finally {
            if (renderer != null)
                renderer.dispose();
        }
    }

    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc
     The specified HTML document.
     @param options
     The specified image rendering options.
     @param fileName
     The specified output file path.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(com.belvovio.signature.internal.c.a.pd.internal.html.lv doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lt options, String fileName) {
        HtmlDocumentSource documentSource = new HtmlDocumentSource(doc);
        return save(documentSource, options, fileName);
    }

    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc
     The specified HTML document source.
     @param options
     The specified image rendering options.
     @param fileName
     The specified output file path.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lt options, String fileName) {
        return save(doc, options, new com.belvovio.signature.internal.c.a.pd.internal.l50f.lI(fileName));
    }

    /**
     Saving the specified HTML document instance to a specified stream provider.

     @param doc
     The specified HTML document source.
     @param options
     The specified image rendering options.
     @param streamProvider
     The specified stream provider.
     @return {@link OperationResult} instance.
     */

    @Override
    public final OperationResult save(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lt options, ICreateStreamProvider streamProvider) {
        com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image.lj renderer = new com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image.lj(options, streamProvider);
        try {
            return renderTo(doc, renderer);
        } finally {
            if (renderer != null)
                renderer.dispose();
        }
    }

    /**
     * The steps run in order: render, dispose the renderer, then dispose the document if the
     * source owns it. The document is released only after the renderer no longer needs it. If
     * rendering throws, the renderer is still disposed but the document is not.
     */
    private OperationResult renderTo(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.rendering.l0t renderTarget) {
        com.belvovio.signature.internal.c.a.pd.internal.html.rendering.l0if renderer = new com.belvovio.signature.internal.c.a.pd.internal.html.rendering.l0if();

        try {
            renderer.lI(renderTarget, doc.getDocumentHtml());
        } finally {
            if (renderer != null)
                renderer.dispose();
        }

        // A source that owns its document can be saved only once. After this call its document is
        // disposed, and any further save would reuse a disposed document.
        DocumentSaver.disposeDocument(doc);

        return OperationResult.Success;
    }

    /**
     * This disposes only documents the source created itself (the Url, file and HTML-string
     * constructors). Documents handed in by the caller are never disposed here.
     */
    private static void disposeDocument(HtmlDocumentSource doc) {
        com.belvovio.signature.internal.c.a.pd.internal.html.lv docHtml = doc.getDocumentHtml();

        if (doc.isShouldBeDisposed()) {
            docHtml.dispose();
        }
    }
}
