/*
 * Holds a level and first and last child nodes, all set only in constructors, plus an isRoot flag.
 * Only the private constructor sets that flag, and it runs once to build ROOT with level 1 and no
 * children.
 */
package com.belvovio.signature.internal.layout5;

final class NodeRange
{
    private int level;
    private Node firstChild;
    private Node lastChild;
    private boolean isRoot;
    static NodeRange ROOT;
    
    static {
        NodeRange.ROOT = new NodeRange();
    }
    
    private NodeRange() {
        this(1);
        this.isRoot = true;
    }
    
    /**
     * Package constructor that leaves both children null and isRoot false.
     */
    NodeRange(final int n) {
        this(n, null, null);
    }
    
    NodeRange(final int level, final Node firstChild, final Node lastChild) {
        this.level = level;
        this.firstChild = firstChild;
        this.lastChild = lastChild;
    }
    
    final int getLevel() {
        return this.level;
    }
    
    final Node getFirstChild() {
        return this.firstChild;
    }
    
    final Node getLastChild() {
        return this.lastChild;
    }
    
    final boolean isRootNode() {
        return this.isRoot;
    }
}
