/*
 * Matches an element by its position among its parent's children, leaving the position test to an
 * NthExpression, and renders itself as nth-child text.
 */
package com.belvovio.signature.internal.layout5;

final class NthChildSelector extends AbstractVersioned
{
    private NthExpression selectorIndex;

    NthChildSelector(NthExpression selectorIndex)
    {
        super();

        this.selectorIndex = selectorIndex;
    }

    @Override
    final boolean matches(XmlElementNode node, int maxVersion)
    {
        XmlElementNode parent = node.getParentNode();

        // A node with no parent, such as the root, never matches.
        if (parent == null)
        {
            return false;
        }

        XmlElementNode[] children = parent.getChildren();

        // The child is found by reference identity, and its zero-based position is what
        // matchesIndex receives; for example, the third child passes 2.
        for (int i = 0; i < children.length; ++i)
        {
            if (children[i] == node)
            {
                return this.selectorIndex.matchesIndex(i);
            }
        }

        // Reached only when the node is absent from its parent's children array.
        return false;
    }

    @Override
    final String toSelectorString()
    {
        return new StringBuilder(":nth-child(").append(this.selectorIndex.getText()).append(")").toString();
    }

    /**
     * Same text as toSelectorString but without the leading colon.
     */
    @Override
    protected final String toString5()
    {
        return new StringBuilder("nth-child(").append(this.selectorIndex.getText()).append(")").toString();
    }
}
