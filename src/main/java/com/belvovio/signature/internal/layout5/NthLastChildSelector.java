/*
 * Implements the CSS :nth-last-child pseudo-class: it finds an element's position counted from the
 * end of its parent's children and passes it to the index expression.
 */
package com.belvovio.signature.internal.layout5;

final class NthLastChildSelector extends AbstractVersioned
{
    private IndexExpression indexExpr;
    
    NthLastChildSelector(final IndexExpression arg) {
        this.indexExpr = arg;
    }
    
    @Override
    final boolean matches(final XmlElementNode n, final int specificity) {
        final XmlElementNode parent = n.getParentNode();
        // An element without a parent, such as the root, never matches.
        if (parent == null) {
            return false;
        }
        final XmlElementNode[] children = parent.getChildren();
        // Scans from the last child and compares by identity, so the last child gets index 0; for
        // children a, b, c, element a gets 2.
        for (int i = 0; i < children.length; ++i) {
            if (children[children.length - i - 1] == n) {
                return this.indexExpr.matchesIndex(i);
            }
        }
        return false;
    }
    
    @Override
    final String toSelectorString() {
        return new StringBuilder(":nth-last-child(").append(this.indexExpr.getText()).append(")").toString();
    }
    
    @Override
    protected final String toLocalSelectorString() {
        return new StringBuilder("nth-last-child(").append(this.indexExpr.getText()).append(")").toString();
    }
}
