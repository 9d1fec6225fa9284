/*
 * Keeps an ordered list of child nodes, sets each child's parent to this node when it is inserted
 * or appended, and clears that parent in removeChild and removeChildAt. accept hands the visitor
 * to every child in list order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Describes any kind of nodes with child elements.
 */
public abstract class CompositeNode extends Node2 {
    private final GenericList<Node2> children = new GenericList<Node2>();

    @Override
    public void accept(NodeVisitor visitor) {
        // No visitor method is called for the composite node itself; only its children receive the
        // visitor, by ascending index.
        for (int idx = 0; idx < this.children.size(); idx++) {
            this.children.get_Item(idx).accept(visitor);
        }
    }

    public void insertChild(int index, Node2 child) {
        child.setParent(this);
        this.children.insertItem(index, child);
    }

    /**
     * Returns the new child's index, which is the last position because addItem appends; an empty
     * list gives 0.
     */
    public int appendChild(Node2 child) {
        child.setParent(this);
        this.children.addItem(child);
        return this.children.size() - 1;
    }

    public void removeChild(Node2 child) {
        // A child that is not in the list gives -1, so the call changes nothing, not even the
        // child's parent.
        int index = this.children.indexOf(child);
        if (index != -1) {
            child.setParent((Node2) null);
            this.children.removeAt(index);
        }

    }

    public void appendChildren(Node2[] children) {
        for (int idx = 0; idx < children.length; idx++) {
            this.appendChild(children[idx]);
        }

    }

    public void clearChildren() {
        this.children.clear();
    }

    public Node2 getChild(int index) {
        return this.children.get_Item(index);
    }

    public int getChildCount() {
        return this.children.size();
    }

    public int indexOfChild(Node2 node) {
        return this.children.indexOf(node);
    }

    /**
     * idx alone chooses which entry is removed; node only has its parent cleared, and the code
     * does not check that it sits at idx.
     */
    public void removeChildAt(int idx, Node2 node) {
        node.setParent((Node2) null);
        this.children.removeAt(idx);
    }
}
