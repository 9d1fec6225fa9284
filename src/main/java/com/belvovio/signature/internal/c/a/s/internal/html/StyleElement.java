/*
 * Represents a style element that supplies a render node created on demand by the owner document's
 * renderer. The node is built on the first getRenderNode call, and only when the element has
 * non-empty text and its media attribute is empty, "all" or "screen". Otherwise null is returned
 * and creation is tried again on the next call. The loaded flag is kept only in its field, apart
 * from the render node, and visiting does nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;
import com.belvovio.signature.internal.lib.ported.markup.internal.geometry4.RenderNodeProvider;
import com.belvovio.signature.internal.lib.ported.markup.internal.geometry4.RenderableDocument;
import com.belvovio.signature.internal.lib.ported.markup.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.lib.ported.markup.ms.System.StringHelper;

public class StyleElement extends HtmlElement implements RenderNodeProvider {
    private RenderNode renderNode;
    private boolean loaded = false;

    public StyleElement(QualifiedName qname, XmlDocument2 owner) {
        super(qname, owner);
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final void setLoaded(boolean value) {
        this.loaded = value;
    }

    public final String getMedia() {
        return getStringAttribute("media", StringHelper.EMPTY);
    }

    public final void setMedia(String value) {
        setAttribute("media", value);
    }

    public final String getType() {
        return getStringAttribute("type", StringHelper.EMPTY);
    }

    public final void setType(String value) {
        setAttribute("type", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
    }

    @Override
    public final RenderNode getRenderNode() {
        // A null result is not remembered, so text or media changes made before a later call can
        // still yield a node. Once built, the node is kept even if those change.
        if (this.renderNode == null) {
            createRenderNode();
        }
        return this.renderNode;
    }

    private void createRenderNode() {
        // Only non-empty styles for all media or the screen get a render node.
        if (!StringHelper.isNullOrEmpty(getTextContent())) {
            String media = getMedia();
            if (StringHelper.isNullOrEmpty(media) || StringHelper.equals(media, "all", (short) 5) || StringHelper.equals(media, "screen", (short) 5)) {
                // The owner document is cast to RenderableDocument, so a node can only be built
                // when the element belongs to such a document.
                this.renderNode = ((RenderableDocument) getOwnerDocument()).getRenderer().createNode((Node2) this);
            }
        }
    }
}
