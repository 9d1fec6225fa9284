/*
 * Verification task that also holds the Document being checked. The constructor passes a type
 * handler, a handler factory and the given settings to VerifyTask and installs a DocumentLoader as
 * callback; the document field stays null until setDocument is called.
 */
package com.belvovio.signature.verification.handlers;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers3.DocumentHolder;
import com.belvovio.signature.handlers3.DocumentLoader;
import com.belvovio.signature.handlers3.TypeHandler;
import com.belvovio.signature.handlers.wordprocessing.factory.HandlerFactory;
import com.belvovio.signature.internal.layout5.Document;

public class VerificationContext extends VerifyTask implements DocumentHolder {
    private Document document;

    @Override
    public Document getDocument() {
        return document;
    }

    @Override
    public void setDocument(Document document) {
        this.document = document;
    }

    public VerificationContext(SignatureSettings settings) {
        super(TypeHandler.create(), HandlerFactory.create(), settings);
        setCallback(DocumentLoader.create());
    }
}
