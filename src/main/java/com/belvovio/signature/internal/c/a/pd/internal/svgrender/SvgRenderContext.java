/*
 * Pairs rendering options with a document and hands itself to each SvgTreeRenderer it creates,
 * which reads the options from it during layout. dispose drops both references, so any renderer
 * still using this context would then see null options.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgrender;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;

public class SvgRenderContext implements Disposable {
    private RenderingOptions options;
    private Document2 element;

    private SvgRenderContext(RenderingOptions options, Document2 element) {
        setOptions(options);
        setElement(element);
    }

    // Static methods
    public static SvgRenderContext create(RenderingOptions options, Document2 element) {
        return new SvgRenderContext(options, element);
    }

    public RenderingOptions getOptions() {
        return options;
    }

    private void setOptions(RenderingOptions options) {
        this.options = options;
    }

    public Document2 getElement() {
        return element;
    }

    private void setElement(Document2 element) {
        this.element = element;
    }

    /**
     * Each call returns a new renderer bound to this context; the renderer reads the options from
     * here each time it needs them, so this context must not be disposed until their layout is
     * done.
     */
    public SvgTreeRenderer createRenderer() {
        return new SvgTreeRenderer(this);
    }

    @Override
    public void dispose() {
        releaseFields(true);
        DisposeHelper.suppressFinalize(this);
    }

    protected void releaseFields(boolean disposing) {
        if (getOptions() != null) {
            setOptions((RenderingOptions) null);
        }

        if (getElement() != null) {
            setElement((Document2) null);
        }

    }
}
