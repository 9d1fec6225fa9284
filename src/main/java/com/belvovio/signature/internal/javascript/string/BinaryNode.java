/*
 * A syntax-tree node with a left child, a right child and a stored depth. accept passes the node
 * itself to the visitor, so the visitor decides whether to walk the children and in what order.
 */
package com.belvovio.signature.internal.javascript.string;

public class BinaryNode extends SyntaxNode {
    private SyntaxNode left;
    private SyntaxNode right;
    private int depth;

    public final SyntaxNode getLeft() {
        return left;
    }

    public final void setLeft(SyntaxNode value) {
        left = value;
    }

    public final SyntaxNode getRight() {
        return right;
    }

    public final void setRight(SyntaxNode value) {
        right = value;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    @Override
    public void accept(final NodeVisitor visitor) {
        visitor.visit(this);
    }
}
