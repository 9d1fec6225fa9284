/*
 * Holds the single layout Document that a preview batch works on. It builds the BatchContext base
 * from the preview renderer, type handler, handler factory and caller settings. The document field
 * starts null and changes only through setDocument, so anything reading getDocument must handle
 * null.
 */
package com.belvovio.signature.handlers.wordprocessing.preview;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers3.DocumentHolder;
import com.belvovio.signature.handlers3.DocumentLoader;
import com.belvovio.signature.handlers3.TypeHandler;
import com.belvovio.signature.handlers.wordprocessing.factory.HandlerFactory;
import com.belvovio.signature.internal.layout5.Document;

public class PreviewContext extends com.belvovio.signature.handlers.BatchContext implements DocumentHolder {
    private Document document;

    @Override
    public final Document getDocument() {
        return document;
    }

    @Override
    public final void setDocument(Document value) {
        document = value;
    }

    public PreviewContext(SignatureSettings settings) {
        super(
                PreviewRenderer.create(),
                TypeHandler.create(),
                HandlerFactory.create(),
                settings);
        // The DocumentLoader is installed as the callback once the base is built; the base
        // constructor itself receives only the renderer, type handler, factory and settings.
        setCallback(DocumentLoader.create());
    }
}
