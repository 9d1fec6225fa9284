/*
 * Holds a left and a right XPathNode operand, both fixed at construction, and reports kind 2 and
 * return type 3; it does no evaluation itself.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

public class BinaryNode extends XPathNode {

    private XPathNode left;
    private XPathNode right;

    public BinaryNode(XPathNode left, XPathNode right) {
        super();
        this.left = left;
        this.right = right;
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public int getReturnType() {
        return 3;
    }

    public final XPathNode getLeft() {
        return this.left;
    }

    public final XPathNode getRight() {
        return this.right;
    }
}
