/*
 * Holds the data of one DOM change as a mutable bean. Its constructor takes every field in order
 * and stores each one through its setter without checks. Three string constants name the record
 * types, and EMPTY_NODES is a shared empty node list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.mutations;

import com.belvovio.signature.internal.c.a.pd.internal.collections3.Lists;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

public class MutationRecord {
    /**
     * Shared by all records, so it can be passed for added or removed nodes when a change has
     * none.
     */
    public static final IGenericList<Node> EMPTY_NODES;

    static {
        EMPTY_NODES = Lists.empty(Node.class);
    }

    /**
     * The three type strings are the same words as the option names in MutationObserverInit:
     * attributes, characterData and childList.
     */
    public static final String ATTRIBUTE_MUTATION = "attributes";

    public static final String CHARACTER_DATA_MUTATION = "characterData";

    public static final String CHILD_LIST = "childList";

    private String type;

    private Node target;

    private IGenericList<Node> addedNodes;

    private IGenericList<Node> removedNodes;

    private Node previousSibling;

    private Node nextSibling;

    private String attributeName;

    private String attributeNamespace;

    private String oldValue;

    /**
     * Arguments are stored as given, so null is accepted for every field, and list arguments are
     * kept by reference.
     */
    public MutationRecord(String type, Node target, IGenericList<Node> addedNodes, IGenericList<Node> removedNodes, Node previousSibling, Node nextSibling, String attributeName, String attributeNamespace, String oldValue) {
        setType(type);
        setTarget(target);
        setAddedNodes(addedNodes);
        setRemovedNodes(removedNodes);
        setPreviousSibling(previousSibling);
        setNextSibling(nextSibling);
        setAttributeName(attributeName);
        setAttributeNamespace(attributeNamespace);
        setOldValue(oldValue);
    }

    public String getType() {
        return type;
    }

    /**
     * All setters are public, so a record can still be changed after it has been enqueued.
     */
    public void setType(String value) {
        type = value;
    }

    public Node getTarget() {
        return target;
    }

    public void setTarget(Node value) {
        target = value;
    }

    public IGenericList<Node> getAddedNodes() {
        return addedNodes;
    }

    public void setAddedNodes(IGenericList<Node> value) {
        addedNodes = value;
    }

    public IGenericList<Node> getRemovedNodes() {
        return removedNodes;
    }

    public void setRemovedNodes(IGenericList<Node> value) {
        removedNodes = value;
    }

    public Node getPreviousSibling() {
        return previousSibling;
    }

    public void setPreviousSibling(Node value) {
        previousSibling = value;
    }

    public Node getNextSibling() {
        return nextSibling;
    }

    public void setNextSibling(Node value) {
        nextSibling = value;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String value) {
        attributeName = value;
    }

    public String getAttributeNamespace() {
        return attributeNamespace;
    }

    public void setAttributeNamespace(String value) {
        attributeNamespace = value;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String value) {
        oldValue = value;
    }

}
