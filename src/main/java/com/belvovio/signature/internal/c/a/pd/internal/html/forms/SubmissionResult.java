/*
 * Holds the request and response of a form submission together with the form that sent it, and
 * gives access to the response's content and success flag. It can also pass the response to the
 * owning document's loader to build a new document, and disposing it releases both messages.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.forms;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFormElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.Content;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class SubmissionResult implements Disposable {
    private RequestMessage request;
    private ResponseMessage response;
    private HTMLFormElement owner;

    public SubmissionResult(RequestMessage request, ResponseMessage response, HTMLFormElement owner) {
        this.request = request;
        this.response = response;
        this.owner = owner;
    }

    public ResponseMessage getResponseMessage() {
        return this.response;
    }

    public Content getContent() {
        return this.response.getContent();
    }

    public boolean isSuccess() {
        return this.response.isSuccess();
    }

    /**
     * Goes from the form to its owner document's browsing context, whose loader turns the response
     * into a document; call it before dispose, which clears both response and owner.
     */
    public Document2 loadDocument() {
        return this.owner.getOwnerDocument().getBrowsingContext().getLoader().load(this.response);
    }

    @Override
    public void dispose() {
        // The null checks and nulling out the fields make a second dispose call do nothing.
        if (this.request != null) {
            this.request.dispose();
            this.request = null;
        }
        if (this.response != null) {
            this.response.dispose();
            this.response = null;
        }
        this.owner = null;
    }
}
