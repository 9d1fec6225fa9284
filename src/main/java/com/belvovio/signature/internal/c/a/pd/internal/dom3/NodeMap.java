/*
 * Stores nodes by name in a collection tied to a document context, merging attributes when a name
 * is already taken.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

class NodeMap
        extends NodeCollectionBase {
    public NodeMap(DocumentContext context) {
        super(context);
    }

    public Node2 getNode(String name) {
        Object node = getValue(name);

        // A missing name, or a stored value that is not a Node2, gives null.
        return node instanceof Node2 ? (Node2) node : null;
    }

    public void mergeNode(String name, Node2 newNode) {
        Node2 oldNode = getNode(name);

        // An existing node keeps its own attributes and gains only those whose names it lacks;
        // newNode itself is not stored.
        if (oldNode != null) {
            for (Attribute2 attribute : newNode.getAttributes())
                if (oldNode.getAttribute(attribute.getName()) == null)
                    oldNode.addAttribute(attribute);
        } else {
            newNode.setContext(getContext());
            setValue(name, newNode);
        }
    }
}
