/*
 * Carries one resource through the handler chain. The resource state and stream provider are fixed
 * at construction, while the response, output stream, cached flag and document start unset and are
 * filled in by handlers as they run. Each handler reads what earlier ones wrote; for example,
 * UrlHandler sets the stream that DocumentHandler copies into and releases.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.mhtml2.StreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.resourcestate.ResourceState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class HandlerContext {
    private ResourceState resource;
    private StreamProvider context;
    /**
     * Null until a handler sets it: RequestHandler fills it from the network, and NodeHandler and
     * StyleSheetHandler fill it with a synthetic 200 response.
     */
    private ResponseMessage response;
    private Stream stream;
    /**
     * Set true by RequestHandler when the state's filter contains the response media type.
     */
    private boolean cached;
    private Document2 document;

    public HandlerContext(ResourceState resource, StreamProvider context) {
        setResource(resource);
        setContext(context);
    }

    public ResourceState getResource() {
        return this.resource;
    }

    private void setResource(ResourceState value) {
        this.resource = value;
    }

    public StreamProvider getContext() {
        return this.context;
    }

    private void setContext(StreamProvider value) {
        this.context = value;
    }

    public ResponseMessage getResponse() {
        return this.response;
    }

    public void setResponse(ResponseMessage value) {
        this.response = value;
    }

    public Stream getStream() {
        return this.stream;
    }

    public void setStream(Stream value) {
        this.stream = value;
    }

    public boolean isCached() {
        return this.cached;
    }

    public void setCached(boolean value) {
        this.cached = value;
    }

    public Document2 getDocument() {
        return this.document;
    }

    public void setDocument(Document2 value) {
        this.document = value;
    }
}
