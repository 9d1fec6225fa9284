/*
 * Renders an element as an indented item. Entering writes four spaces and pushes an Indent
 * formatter, which stays on the context stack for everything written until leaveElement pops it.
 * Priorities depend on whether the sibling is block and on bits in the child or parent flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.formatters.Indent;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public class ListItemVisitor extends MarkupRenderer {
    @Override
    public boolean visitElement(Element element, MarkdownSaveContext context) {
        context.addIndex(12);

        context.getContextStack().write(context, "    ");

        // Must stay paired with the pop in leaveElement; an unbalanced push would leave Indent
        // applied to output after the item.
        context.getContextStack().push(new Indent());

        return false;
    }

    @Override
    public boolean leaveElement(Element element, MarkdownSaveContext context) {
        context.getContextStack().pop();

        context.closeContext();

        return false;
    }

    @Override
    public int getStartPriority(MarkdownSaveContext currentContext) {
        // A block sibling raises the start priority from 2 to 3.
        if (currentContext.getSibling() != null
                && currentContext.getSibling().getStyleContext().isBlock()) {
            return 3;
        }

        return 2;
    }

    @Override
    public int getNestingPriority(MarkdownSaveContext childContext, MarkdownSaveContext parentContext) {
        // Only a child whose flag has 0x10 under formatter 1 gets 3; a flag of 0x10 under
        // formatter 2 still gives 2.
        if ((childContext.getStyleContext().getFlag() & 0x10) == 0x10
                && childContext.getSaveOptions().getFormatter() == 1) {
            return 3;
        }
        return 2;
    }

    @Override
    public boolean allowsChildren() {
        return false;
    }

    @Override
    public int getEndPriority(MarkdownSaveContext currentContext, MarkdownSaveContext parentContext) {
        // Under a parent whose flag has 0x10000, the end priority is 3 and the wrap priority is 2;
        // elsewhere both are 0.
        if ((parentContext.getStyleContext().getFlag() & 0x10000) == 0x10000) {
            return 3;
        }
        return 0;
    }

    @Override
    public int getWrapPriority(MarkdownSaveContext currentContext, MarkdownSaveContext parentContext) {
        if ((parentContext.getStyleContext().getFlag() & 0x10000) == 0x10000) {
            return 2;
        }
        return 0;
    }
}
