/*
 * Renders a list container. It counts nesting depth in the context, pushes a BlockquoteFormatter
 * for the outermost list only, and pops it when that list is left, so nested lists write through
 * the same formatter. The nesting test favours children flagged 0x40 or 1 under formatter 1. Its
 * flag of 8 is what other renderers see when they test it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.formatters.BlockquoteFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ListVisitor extends MarkupRenderer {
    @Override
    public boolean visitElement(Element element, MarkdownSaveContext context) {
        // Only the outermost list pushes the formatter.
        if (context.getDepth() == 0) {
            context.getContextStack().push(new BlockquoteFormatter());
        }

        context.setDepth(context.getDepth() + 1);

        context.addIndex(9);

        return false;
    }

    @Override
    public boolean leaveElement(Element element, MarkdownSaveContext context) {
        // Nothing was written since the list started.
        if (context.getContextStack().getLength() == context.getStartIndex()) {
            // This runs before the formatter is popped, so in the outermost list the empty write
            // still passes through the BlockquoteFormatter.
            context.getContextStack().write(context, StringHelper.Empty);
        }

        // Popping at depth 1 before decrementing mirrors pushing at depth 0 before incrementing.
        // The outer list goes from 0 to 1 and pushes, an inner list goes from 1 to 2, leaving the
        // inner one returns to 1 with no pop, and leaving the outer one pops and returns to 0.
        if (context.getDepth() == 1) {
            context.getContextStack().pop();
        }

        context.setDepth(context.getDepth() - 1);

        context.closeContext();

        return false;
    }

    @Override
    public int getStartPriority(MarkdownSaveContext currentContext) {
        return 2;
    }

    @Override
    public int getNestingPriority(MarkdownSaveContext childContext, MarkdownSaveContext parentContext) {

        // Under formatter 1, a child flag containing 0x40 or the 1 bit gives 2; for instance, flag
        // 0x41 matches the first test. Any other case, including every child under another
        // formatter, gives 3.
        if ((childContext.getStyleContext().getFlag() & 0x40) == 0x40
                && childContext.getSaveOptions().getFormatter() == 1) {
            return 2;
        }

        if ((childContext.getStyleContext().getFlag() & 1) == 1
                && childContext.getSaveOptions().getFormatter() == 1) {
            return 2;
        }

        return 3;
    }

    @Override
    public int getFlag() {
        return 8;
    }

    @Override
    public int getEndPriority(MarkdownSaveContext currentContext, MarkdownSaveContext parentContext) {
        // Under a parent flagged 0x10000, end gives 2 and wrap gives 3, the reverse of
        // ListItemVisitor's 3 and 2.
        if ((parentContext.getStyleContext().getFlag() & 0x10000) == 0x10000) {
            return 2;
        }

        return 0;
    }

    @Override
    public int getWrapPriority(MarkdownSaveContext currentContext, MarkdownSaveContext parentContext) {
        if ((parentContext.getStyleContext().getFlag() & 0x10000) == 0x10000) {
            return 3;
        }

        return 0;
    }
}
