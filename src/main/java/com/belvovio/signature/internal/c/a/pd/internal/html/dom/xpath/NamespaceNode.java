package com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;

/**
 * Node for the XPath namespace axis. Type 13 lies outside the standard DOM node types (1 to 12).
 * Prefix, local name, URI and value all come from the owner element.
 */
public class NamespaceNode extends Node implements IXPathNamespace {
    public static final int NAMESPACE_NODE_TYPE = 13;

    private static final String NAMESPACE_NODE_NAME = "#namespace";
    private Element ownerElement;

    /**
     * owner must be non-null; the node belongs to the owner's document.
     */
    public NamespaceNode(Element owner) {
        super(owner.getOwnerDocument());
        this.setOwnerElement(owner);
    }

    @Override
    public Element getOwnerElement() {
        return ownerElement;
    }

    private void setOwnerElement(Element ownerElement) {
        this.ownerElement = ownerElement;
    }

    @Override
    public String getNodeName() {
        return NAMESPACE_NODE_NAME;
    }

    @Override
    public String getPrefix() {
        //The namespace prefix of this node, or null if it is unspecified (see XML Namespaces.)
        return getOwnerElement().getPrefix();
    }

    @Override
    public void setPrefix(String value) {
    //    Modifying node name on DOM Level 3 is not allowed.
        throw DomExceptions.createNoModificationAllowedError();
    }

    /**
     * Returns the owner's prefix, the same value as getPrefix.
     */
    @Override
    public String getLocalName() {
        //Returns the local part of the qualified name of this node.
        return getOwnerElement().getPrefix();
    }

    @Override
    public int getNodeType() {
        return NAMESPACE_NODE_TYPE;
    }

    @Override
    public String getNamespaceURI() {
        return getOwnerElement().getNamespaceURI();
    }

    /**
     * Value and namespace URI are both the owner's namespace URI. Both setters throw, so this node
     * cannot be changed.
     */
    @Override
    public String getNodeValue() {
        return getOwnerElement().getNamespaceURI();
    }

    @Override
    public void setNodeValue(String value) {
        throw DomExceptions.createNoModificationAllowedError();
    }
}
