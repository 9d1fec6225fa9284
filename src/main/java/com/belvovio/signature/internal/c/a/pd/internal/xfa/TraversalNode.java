/*
 * XFA element for traversal with use and usehref attributes, allowing only extras and
 * traversal-style children. createCopy builds a fresh instance through the constructor instead of
 * copying this node's state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TraversalNode extends XfaElement
{
    public TraversalNode()
    {
        PropertyFactory.createString(this, "use", StringHelper.DEFAULT_VALUE);
        PropertyFactory.createString(this, "usehref", StringHelper.DEFAULT_VALUE);
    }

    @Override
    public TemplateElement createCopy()
    {
        return new TraversalNode();
    }

    public static String tagName()
    {
        return "traversal";
    }

    @Override
    public String getTagName()
    {
        return tagName();
    }

    @Override
    public String[] getAllowedChildren()
    {
        // These tags are the ones BindingResolver registers as script names and may create on
        // demand when a script requests them.
        return new String[]
        {
            com.belvovio.signature.internal.c.a.pd.internal.xfa.ExtrasStyle.tagName(),
            com.belvovio.signature.internal.c.a.pd.internal.xfa.TraversalStyle.tagName()
        };
    }
}
