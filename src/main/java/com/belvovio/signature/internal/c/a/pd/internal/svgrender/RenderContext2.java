/*
 * Holds the render options and document for one rendering pass, and lets callers build a chain of
 * child contexts. Each child shares its parent's document but carries its own options. A root
 * context comes from create and children come from createChild; dispose clears all three
 * references.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgrender;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;

public class RenderContext2 implements RenderingContext {
    private RenderingContext parent;
    private Document2 element;
    private RenderTarget options;
    private boolean disposed;

    /**
     * Reads the document from parent before storing anything, so parent must not be null; the
     * child reuses that document and keeps parent as its link back up the chain.
     */
    private RenderContext2(RenderingContext parent, RenderTarget options) {
        this(options, parent.getElement());
        setParent(parent);
    }

    private RenderContext2(RenderTarget options, Document2 element) {
        setOptions(options);
        setElement(element);
    }

    // Static methods
    public static RenderContext2 create(RenderTarget options, Document2 element) {
        return new RenderContext2(options, element);
    }

    @Override
    public RenderTarget getOptions() {
        return options;
    }

    private void setOptions(RenderTarget options) {
        this.options = options;
    }

    @Override
    public Document2 getElement() {
        return element;
    }

    private void setElement(Document2 element) {
        this.element = element;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void setDisposed(boolean disposed) {
        this.disposed = disposed;
    }

    @Override
    public RenderingContext getParent() {
        return parent;
    }

    private void setParent(RenderingContext parent) {
        this.parent = parent;
    }

    @Override
    public RenderingContext createChild(RenderTarget options) {
        return new RenderContext2(this, options);
    }

    @Override
    public void dispose() {
        releaseFields(true);
        DisposeHelper.suppressFinalize(this);
    }

    /**
     * Clears the options, the document and the parent link so the context no longer holds them;
     * the disposed flag is not touched here and changes only through setDisposed.
     */
    protected void releaseFields(boolean disposing) {
        if (getOptions() != null) {
            setOptions(null);
        }

        if (getElement() != null) {
            setElement((Document2) null);
        }

        if (getParent() != null) {
            setParent((RenderingContext) null);
        }

    }
}
