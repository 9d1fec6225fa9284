/*
 * A leaf node whose accept hands itself to the visitor only while visible, with no leave call.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata
public class CloseFigureSegment extends Circle2
{
    @Override
    public void accept(ElementVisitor visitor)
    {
        if (this.isVisible())
        {
            visitor.visit(this);
        }
    }
}
