/*
 * A tree node that pairs a qualified name with font tables and TrueTypeFont metadata and holds an
 * optional parent link. getRoot and getRootAt both return the owner of that qualified name.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class TreeNode {
    private QualifiedName owner;
    private FontTables value;

    public TreeNode(QualifiedName owner, TrueTypeFont metadata, FontTables value) {
        this.owner = owner;
        this.value = value;
        this.metadata = metadata;
    }


    public TableRecord2 getRoot() {
        return this.owner.getOwner();
    }


    public TableRecord2 getRootAt(int index) {
        return this.owner.getOwner();
    }

    public final FontTables getValue() {
        return this.value;
    }

    private TrueTypeFont metadata;

    public final TrueTypeFont getMetadata() {
        return this.metadata;
    }

    /**
     * Stays null until setParent is called, so a top-level node has no parent.
     */
    private TreeNode parent = null;

    final TreeNode getParent() {
        return this.parent;
    }

    /**
     * Sets a parent node for a current node
     * @param value Parent node
     */
    final void setParent(TreeNode value) {
        parent = value;
    }

}
