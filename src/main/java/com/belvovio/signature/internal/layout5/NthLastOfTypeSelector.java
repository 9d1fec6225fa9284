/*
 * Implements the CSS :nth-last-of-type selector. An element matches when the number of same-type
 * siblings after it satisfies the index expression. Here "same type" means an equal prefix and
 * equal text content.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class NthLastOfTypeSelector extends AbstractVersioned
{
    private IndexExpression indexExpression;
    
    NthLastOfTypeSelector(IndexExpression expression)
    {
        indexExpression = expression;
    }
    
    @Override
    final boolean matches(XmlElementNode element, int cacheIndex)
    {
        XmlElementNode parent;
        if ((parent = element.getParentNode()) == null)
        {
            // A parentless element has no siblings and never matches.
            return false;
        }
        int occurrenceCount = 0;
        XmlElementNode[] children = parent.getChildren();
        // Walk the siblings from the last one, counting those of the same type
        for (int i = 0; i < children.length; ++i)
        {
            XmlElementNode child;
            // For siblings [a, b, a, a] and the first a, the walk counts the two later a nodes and
            // then tests matchesIndex(2); b is not counted.
            if ((child = children[children.length - i - 1]) == element)
            {
                return indexExpression.matchesIndex(occurrenceCount);
            }
            if (StringUtil.equal(child.getPrefix(), element.getPrefix()) && StringUtil.equal(child.getTextContent(), element.getTextContent()))
            {
                ++occurrenceCount;
            }
        }
        return false;
    }
    
    @Override
    final String toSelectorString()
    {
        return new StringBuilder(":nth-last-of-type(").append(indexExpression.getText()).append(")").toString();
    }
    
    @Override
    protected final String toPseudoClassString()
    {
        return new StringBuilder("nth-last-of-type(").append(indexExpression.getText()).append(")").toString();
    }
}
