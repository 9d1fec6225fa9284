/*
 * Declares a set of NodeHandle slots, each exposed as a getter and setter pair, through which a
 * node holds its tree links to parent, children and siblings and its owner, attribute, namespace,
 * user data and document references. Every slot is read and written through its own pair, and
 * nothing in these signatures ties one link to another. A caller that moves a node therefore sets
 * each affected slot with a separate call, for example the child's parent slot and the parent's
 * first or last child slot.
 */
package com.belvovio.signature.internal.dom;

import com.belvovio.signature.internal.core.api.impl.internal.events.NodeHandle;

public interface NodeRefs
{
    NodeHandle getParentNode();

    void setParentNode(NodeHandle value);

    NodeHandle getFirstChild();

    void setFirstChild(NodeHandle value);

    NodeHandle getLastChild();

    void setLastChild(NodeHandle value);

    NodeHandle getNextSibling();

    void setNextSibling(NodeHandle value);

    NodeHandle getPreviousSibling();

    void setPreviousSibling(NodeHandle value);

    NodeHandle getOwnerNode();

    void setOwnerNode(NodeHandle value);

    /**
     * The child node list has its own handle, separate from the first and last child slots.
     */
    NodeHandle getChildNodeList();

    void setChildNodeList(NodeHandle value);

    NodeHandle getAttributes();

    void setAttributes(NodeHandle value);

    NodeHandle getNamespaceNode();

    void setNamespaceNode(NodeHandle value);

    NodeHandle getUserData();

    void setUserData(NodeHandle value);

    NodeHandle getDocumentElement();

    void setDocumentElement(NodeHandle value);

    NodeHandle getOwnerDocumentNode();

    void setOwnerDocumentNode(NodeHandle value);
}
