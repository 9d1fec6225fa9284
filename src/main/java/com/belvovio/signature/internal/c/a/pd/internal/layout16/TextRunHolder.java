/*
 * Pairs a child node list with the PageViewport run built from it; the template constructor builds
 * the run from the template's source with a null flag and leaves the holder's own source null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;

public class TextRunHolder {
    private com.belvovio.signature.internal.pd.internal.xslfo.ChildNodeList source;
    private PageViewport run;

    public TextRunHolder(com.belvovio.signature.internal.pd.internal.xslfo.ChildNodeList source, int node, String name, boolean flag, boolean value) {
        this.source = source;
        this.run = new PageViewport(source, node, name, flag, value);
    }

    public TextRunHolder(Rectangle2 template, int node, String name, boolean value) {
        this.source = null;
        this.run = new PageViewport(template.getSource(), node, name, null, value);
    }

    public com.belvovio.signature.internal.pd.internal.xslfo.ChildNodeList getSource() {
        return this.source;
    }

    public PageViewport getRun() {
        return this.run;
    }
}
