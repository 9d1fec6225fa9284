/*
 * Represents a node in a change-tracking tree that keeps a local name, prefix, namespace and text
 * value, and writes all four to an XmlWriter as a single attribute string in writeTo, with nothing
 * written by writeEnd. Child and attribute maps are created on first request and are bound to this
 * node. On construction, the node runs a NodeLoader against itself unless its owner document is
 * already loading. expand asks the owner document for a new element node built from the same four
 * strings.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.common.net.port.internal.values.NodeOwner;

public class ElementNode
        extends ChangeTrackingNode {
    private String localName;
    private String prefix;
    private String namespaceUri;
    private String value;
    private boolean open;
    private NodeMap children;
    private NodeMap attributes;
    /**
     * This owner is separate from the document passed to the constructor and is only set through
     * setOwner.
     */
    private NodeOwner owner;

    public ElementNode(String localName, String prefix, String namespaceUri, String value, OwnerDocument document) {
        super(document);
        this.localName = localName;
        this.prefix = prefix;
        this.namespaceUri = namespaceUri;
        // Every node starts open; only setOpen changes this.
        this.open = true;
        this.value = value;
        // The loading flag is set around the load call, so any node built while it is true skips
        // this step rather than loading again.
        if (!document.isLoading()) {
            document.setLoading(true);
            (new NodeLoader()).load(this);
            document.setLoading(false);
        }
    }

    @Override
    public String getName() {
        return this.localName;
    }

    @Override
    public String getLocalName() {
        return this.localName;
    }

    @Override
    public int getNodeType() {
        return 10;
    }

    public final NodeMap getChildren() {
        // The map is created on the first call and the same instance is returned afterwards;
        // attributes below follows the same pattern.
        if (this.children == null) {
            this.children = new NodeMap(this);
        }

        return this.children;
    }

    public final NodeMap getAttributes() {
        if (this.attributes == null) {
            this.attributes = new NodeMap(this);
        }

        return this.attributes;
    }

    @Override
    public void writeTo(XmlWriter writer) {
        writer.writeAttributeString(this.localName, this.prefix, this.namespaceUri, this.value);
    }

    @Override
    public void writeEnd(XmlWriter writer) {
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final String getNamespaceUri() {
        return this.namespaceUri;
    }

    public final String getValue() {
        return this.value;
    }

    public final boolean isOpen() {
        return this.open;
    }

    public final void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public boolean isElement() {
        return true;
    }

    /**
     * expandValues is not used; the copy always carries the same value string.
     */
    @Override
    public ContentNode expand(boolean expandValues) {
        return this.getOwnerDocument().createElementNode(this.localName, this.prefix, this.namespaceUri, this.value);
    }

    public final NodeOwner getOwner() {
        return this.owner;
    }

    public final void setOwner(NodeOwner owner) {
        this.owner = owner;
    }
}
