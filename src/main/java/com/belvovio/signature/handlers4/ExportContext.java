package com.belvovio.signature.handlers4;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.wordprocessing.factory.HandlerFactory;
import com.belvovio.signature.handlers3.DocumentHolder;
import com.belvovio.signature.handlers3.DocumentLoader;
import com.belvovio.signature.handlers3.StreamSaver;
import com.belvovio.signature.handlers3.TypeHandler;
import com.belvovio.signature.internal.layout5.Document;

/**
 * Update and delete context of word-processing documents (handlers3.SignHandler.createSignatureContext):
 * the loaded Document the modifiers change. StreamSaver writes the changed document into the
 * context's buffer.
 */
public class ExportContext extends SignatureContext2 implements DocumentHolder {
    private Document document;

    /**
     * Initializes a new instance of the ExportContext class.
     *
     * @param fileKind The kind of the job: 6 for update, 7 for delete
     * @param mode The work mode: 1 updates the signatures, 2 deletes them
     * @param settings The settings
     */
    public ExportContext(int fileKind, int mode, SignatureSettings settings) {
        super(fileKind, mode, TypeHandler.create(), HandlerFactory.create(), HandlerFactory.create(), settings);
    }

    @Override
    public final Document getDocument() {
        return document;
    }

    @Override
    public final void setDocument(Document value) {
        document = value;
    }

    /**
     * True when a document is loaded; without one the input is given back unchanged.
     */
    public final boolean hasDocument() {
        return getDocument() != null;
    }

    /**
     * The loader releases the document at the end of the job; the stream saver writes the changed
     * document into the buffer.
     */
    @Override
    public void onReset() {
        register(DocumentLoader.create());
        register(StreamSaver.create());
    }
}
