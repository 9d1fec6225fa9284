package com.belvovio.signature.internal.c.a.pd.internal.urlmodel;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMInfo;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMLocator;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMReporter;

/**
 * Base class (abstract) for URL writers.
 */
public abstract class UrlWriterBase {
    private DOMReporter target;

    /**
     * Constructor for the base URL writer.
     *
     * @param target The target of the writer.
     */
    protected UrlWriterBase(DOMReporter target) {
        setTarget(target);
    }

    /**
     * Without a target, writeText discards everything passed to it.
     */
    protected UrlWriterBase() {
    }

    /**
     * A given DOMReporter class to redirect errors to.
     */
    public DOMReporter getTarget() {
        return this.target;
    }

    private void setTarget(DOMReporter value) {
        this.target = value;
    }

    /**
     * If there is a given DOMReporter, reports the text.
     */
    public void writeText(String s) {
        // Reports using a locator built from the fixed values -1, -1, 0 and 0, with no other data.
        writeText(s, new DOMLocator(-1L, -1L, 0L, 0L, null, null));
    }

    /**
     * If there is a given DOMReporter, reports the text.
     */
    public void writeText(String s, DOMLocator locator) {
        // When no target is set, the text is dropped silently.
        if (getTarget() != null) {
            getTarget().report(new DOMInfo((byte) 2, s, null, null, null, locator));
        }
    }
}
