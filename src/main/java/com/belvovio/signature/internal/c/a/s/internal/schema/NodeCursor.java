/*
 * Wraps an XPathNavigator positioned on a stylesheet node. It also holds that node's base URI, a
 * name table built from the navigator's names, a namespace scope and line information. Most
 * accessors call checkState and then forward to the navigator, so the cursor reports whatever node
 * the navigator currently sits on. The constructor rejects null arguments and steps off a root
 * node onto its first child. After clear, the accessors that use the navigator or line info must
 * not be called.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.c.a.s.internal.xslt.XsltNames;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlLineInfo;

public class NodeCursor {

    /**
     * The same navigator is given to the NamespaceScope built in the constructor, so moves made
     * through either one are seen by both.
     */
    private XPathNavigator navigator;

    /**
     * Taken from the navigator once at construction; the line accessors read it without calling
     * checkState.
     */
    private XmlLineInfo nodeInfo;

    private NamespaceScope scope;
    /**
     * Starts null and changes only through setParent.
     */
    private NodeCursor parent;
    private String baseUri;
    private XsltNames nameTable;

    public final NodeCursor getParent() {
        return parent;
    }

    public final void setParent(NodeCursor value) {
        parent = value;
    }

    public final String getBaseUri() {
        return baseUri;
    }

    public final XsltNames getNameTable() {
        return nameTable;
    }


    public final XPathNavigator getNavigator() {
        checkState();

        return navigator;
    }

    public final NamespaceScope getScope() {
        checkState();
        return scope;
    }


    public final boolean hasAttributes() {
        checkState();
        return navigator.hasAttributes();
    }

    public final boolean moveToFirstChild() {
        checkState();
        return navigator.moveToFirstChild();
    }

    public final boolean isEmptyElement() {
        checkState();
        return navigator.isEmptyElement();
    }

    public final void clear() {
        navigator = null;
        nodeInfo = null;
    }

    public final int getLineNumber() {
        return nodeInfo.getLineNumber();
    }

    public final int getLinePosition() {
        return nodeInfo.getLinePosition();
    }


    public final int getNodeType() {
        checkState();
        return navigator.getNodeType();
    }

    public final String getPrefix() {
        checkState();
        return navigator.getPrefix();
    }

    public final String getLocalName() {
        checkState();
        return navigator.getLocalName();
    }

    public final String getNamespaceUri() {
        checkState();
        return navigator.getNamespaceUri();
    }

    public final String getText() {
        checkState();
        return navigator.getText();
    }

    public final String getValue() {
        checkState();
        return navigator.getValue();
    }


    public final boolean hasValue() {
        checkState();
        return navigator.hasValue();
    }

    /**
     * Unlike getBaseUri, which returns the value fixed at construction, this asks the navigator
     * for the base URI of its current node.
     */
    public final String getSourceBaseUri() {
        return navigator.getBaseUri();
    }

    public final boolean isDefaultAttribute() {
        checkState();
        return navigator.isDefaultAttribute();
    }


    public final boolean isPreserveSpace() {
        checkState();
        return navigator.isPreserveSpace();
    }

    public final boolean canMoveToNextAttribute() {
        checkState();
        return navigator.canMoveToNextAttribute(1);
    }

    public final boolean canMoveToFirstAttribute() {
        checkState();
        return navigator.canMoveToFirstAttribute(1);
    }

    public NodeCursor(XPathNavigator navigator, String baseUri, NamespaceNode nsScope) {

        // Null checks come first, because the name table below is built from the navigator.
        if (navigator == null) {
            throw new ArgumentNullException("navigator");
        }
        if (baseUri == null) {
            throw new ArgumentNullException("baseUri");
        }

        parent = null;
        this.baseUri = baseUri;
        nameTable = new XsltNames(navigator.getNameTable());

        this.navigator = navigator;

        // The scope starts from the given frame chain, which may be null for no enclosing
        // bindings.
        scope = new NamespaceScope(this.navigator, nsScope);

        nodeInfo = XmlLineInfo.from(this.navigator);

        checkState();

        // Node type 0 is the root, so the cursor moves to its first child; if the root has no
        // child the result is ignored and the cursor stays on the root.
        if (getNodeType() == 0 /* XPathNodeType.Root*/) {
            this.navigator.moveToFirstChild();
        }
    }

    public NodeCursor(XPathNavigator navigator) {
        // Takes the base URI from the navigator itself and starts with no enclosing namespace
        // frames; navigator must be non-null, since it is used before the other constructor's
        // check.
        this(navigator, navigator.getBaseUri(), null);
    }

    public final void checkState() {
    }

}
