package com.belvovio.signature.handlers.words.sign;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.StreamSignatureSession;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.wordprocessing.factory.HandlerFactory;
import com.belvovio.signature.handlers3.DocumentHolder;
import com.belvovio.signature.handlers3.DocumentLoader;
import com.belvovio.signature.handlers3.ImageSaver;
import com.belvovio.signature.handlers3.TypeHandler;
import com.belvovio.signature.handlers3.WordProcessingSaver;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;

/**
 * Sign context of word-processing documents (handlers3.SignHandler.createSignContext): the loaded
 * Document the sign handlers write into, and whether the source document is protected with a
 * password. The document is saved through WordProcessingSaver, or through ImageSaver when the save
 * options export the pages as an image.
 */
public class SignContext extends SignTask implements DocumentHolder {
    private Document document;
    /**
     * The source document is protected with a password (the processor's flag); such a document is
     * saved in its Office Open XML format.
     */
    private boolean digital;

    public SignContext(SignatureSettings settings) {
        super(TypeHandler.create(), HandlerFactory.create(), HandlerFactory.create(), settings);
    }

    @Override
    public final Document getDocument() {
        return document;
    }

    @Override
    public final void setDocument(Document value) {
        document = value;
    }

    public final boolean isDigital() {
        return digital;
    }

    public final void setDigital(boolean value) {
        digital = value;
    }

    /**
     * The flag the output extension of a digitally signed document is resolved with: the same as
     * isDigital.
     */
    public final boolean isSingleTarget() {
        return isDigital();
    }

    /**
     * Gets the output the signed document is written to; the same as getOutputSession.
     */
    public final StreamSignatureSession getOutputContainer() {
        return getOutputSession();
    }

    /**
     * The loader releases the document at the end of the job; the saver is chosen by the save
     * options, which must be set before.
     */
    @Override
    public void onReset() {
        setCallback(DocumentLoader.create());
        setHandler(WordProcessingSaver.create());
        if (Operators.is(getSaveOptions(), ExportImageSaveOptions.class)) {
            setHandler(ImageSaver.create());
        }
    }
}
