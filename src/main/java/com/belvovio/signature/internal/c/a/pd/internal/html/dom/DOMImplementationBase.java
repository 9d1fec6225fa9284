package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.IEventListener;
import com.belvovio.signature.internal.html.services.EventBindingService;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * The base class of the DOM implementation.
 */
public abstract class DOMImplementationBase extends DOMObject implements IDOMImplementation, EventBindingService {
    private final HtmlBrowsingContext context;

    /**
     * Creates a new instance of the DOMImplementationBase class.
     *
     * @param context The context the implementation belongs to.
     */
    public DOMImplementationBase(HtmlBrowsingContext context) {
        this.context = context;
    }

    protected HtmlBrowsingContext getContext() {
        return context;
    }
    /**
     * Checks whether a feature is supported.
     *
     * @return Always true.
     */
    @Override
    public boolean hasFeature() {
        return true;
    }

    /**
     * Creates a DocumentType node.
     *
     * @param qualifiedName    The qualified name.
     * @param publicIdentifier The public identifier.
     * @param systemIdentifier The system identifier.
     * @return The newly created DocumentType node.
     */
    @Override
    public DocumentType createDocumentType(String qualifiedName, String publicIdentifier, String systemIdentifier) {
        // The new doctype is owned by the context's active document; the fourth argument is always
        // null.
        return new DocumentType(qualifiedName, publicIdentifier, systemIdentifier, null, context.getActiveDocument());
    }

    /**
     * Creates a document.
     *
     * @param namespace The namespace to be used.
     * @param type      The type of document.
     * @param doctype   The doctype or null.
     * @return The newly created {@link Document2} instance.
     */
    @Override
    public abstract Document2 createDocument(String namespace, String type, DocumentType doctype);

    /**
     * Creates a HTML Document.
     *
     * @param title The title of the HTML document.
     * @return The newly created {@link Document2} instance.
     */
    @Override
    public abstract Document2 createHTMLDocument(String title);

    /**
     * Creates an elements with the given tag name.
     *
     * @param name     The tag name to be used.
     * @param document The document to be used.
     * @return The newly created {@link Element} instance.
     */
    @Override
    public Element createElement(NodeName name, Document2 document) {
        return new Element(name, document);
    }

    /**
     * Creates an attribute with the given name.
     *
     * @param name     The name to be used.
     * @param document The document to be used.
     * @return The newly created {@link Attr} instance.
     */
    @Override
    public Attr createAttribute(NodeName name, Document2 document) {
        return new Attr(name, document);
    }

    /**
     * Both overloads return a listener that does nothing, so string and script handlers never run.
     */
    @Override
    public IEventListener createEventListener(EventTarget eventTarget, String listener) {
        return new NoOpEventListener();
    }

    @Override
    public IEventListener createEventListener(EventTarget eventTarget, ScriptValue listener) {
        return new NoOpEventListener();
    }

    /**
     * This listener's handleEvent returns without touching the event.
     */
    private static class NoOpEventListener implements IEventListener {
        @Override
        public void handleEvent(Event event) {

        }
    }
}
