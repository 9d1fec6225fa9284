package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * Represents a shadow root.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "ShadowRoot")
public class ShadowRoot extends DocumentFragment {
    /**
     * Mode and host are fixed at construction because both setters are private.
     */
    private int mode;
    private Element host;


    /**
     * Initializes a new instance of the {@link ShadowRoot} class.
     *
     * @param document The associated document.
     * @param mode The mode.
     * @param host The host element.
     */
    public ShadowRoot(Document2 document, int mode, Element host)
    {
        // The base fragment is bound to the document before mode and host are stored.
        super(document);

        setMode(mode);
        // The host is stored as given; null is not rejected here.
        setHost(host);
    }

    /**
     * Gets the mode.
     */
    @DOMNameAttribute(name = "mode")
    public int getMode() {
        return mode;
    }

    @DOMNameAttribute(name = "mode")
    private void setMode(int value) {
        mode = value;
    }

    /**
     * Gets the host.
     */
    @DOMNameAttribute(name = "host")
    public Element getHost() {
        return host;
    }

    @DOMNameAttribute(name = "host")
    private void setHost(Element value) {
        host = value;
    }
}
