/*
 * Turns the current node into a heading when the setext underline condition holds. It creates a
 * HEADING element, replaces the current handler with a WrapHandler around it, moves all the node's
 * children into the heading, and puts the heading in the node's place in its parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.handlers.WrapHandler;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.HeadingElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;

class WrapChildrenState extends ParserState
{
    public Predicate2<DomBuilder> getWrapStates()
    {
        return BlockStartRules.setextUnderlineStart;
    }

    @Override
    public void process(DomBuilder builder)
    {
        // Read before pop, which changes the context's handler stack.
        Node textNode = builder.getContext().getCurrent();
        HeadingElement heading = (HeadingElement)builder.getContext().createElement(MarkdownElement.HEADING.create());

        WrapHandler wrapper = new WrapHandler(heading);
        builder.getContext().pop();
        builder.getContext().enter(wrapper);

        // The loop ends only because appending a child moves it out of textNode, so getFirstChild
        // advances on each pass and the children keep their order.
        while (textNode.getFirstChild() != null)
        {
            heading.appendChild(textNode.getFirstChild());
        }

        // The heading takes the node's position, so the node must still have a parent at this
        // point.
        textNode.getParentNode().replaceChild(heading, textNode);
    }

    @Override
    public Condition getEntryPoint()
    {
        // CompositeState selects this state when setextUnderlineStart holds.
        return getWrapStates();
    }
}
