/*
 * Renders an element wrapped in single asterisks and reports itself as block with spacing 1. Its
 * priority methods decide how it starts, nests, ends and wraps next to siblings and parents,
 * mostly by testing bits of their flags and the formatter option.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.formatters.OffsetTrimmer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public class EmphasisVisitor extends MarkupRenderer {
    @Override
    public boolean visitElement(Element element, MarkdownSaveContext context) {
        context.addIndex(1);

        context.getContextStack().write(context, "*");

        return false;
    }

    @Override
    public boolean leaveElement(Element element, MarkdownSaveContext context) {
        // The OffsetTrimmer is pushed just for the closing asterisk and popped right after, so it
        // affects only this write and not later output.
        context.getContextStack().push(new OffsetTrimmer(1));

        context.getContextStack().write(context, "*");

        context.getContextStack().pop();

        context.closeContext();

        return false;
    }

    @Override
    public int getStartPriority(MarkdownSaveContext currentContext) {

        // A sibling whose flag has the 0x8000 bit forces 0 whatever its block state; for example,
        // a flag of 0x9000 gives 0.
        if (currentContext.getSibling() != null
                && (currentContext.getSibling().getStyleContext().getFlag() & 0x8000) == 0x8000) {
            return 0;
        }

        // A block sibling gives 0 unless the formatter is 2 and the sibling flag lacks 0x1000.
        // With formatter 2 and a flag of 0, the result falls through to 1.
        if (currentContext.getSibling() != null
                && currentContext.getSibling().getStyleContext().isBlock()
                && (currentContext.getSaveOptions().getFormatter() != 2
                || (currentContext.getSibling().getStyleContext().getFlag() & 0x1000) == 0x1000)) {
            return 0;
        }

        return 1;
    }

    @Override
    public int getNestingPriority(MarkdownSaveContext childContext, MarkdownSaveContext parentContext) {
        // 0x10000 is the value PlainTextVisitor.getFlag returns. With formatter 2, such a child
        // gets 1 even though PlainTextVisitor reports itself as block.
        if ((childContext.getStyleContext().getFlag() & 0x10000) == 0x10000
                && childContext.getSaveOptions().getFormatter() == 2) {
            return 1;
        }

        if (childContext.getStyleContext().isBlock()) {
            return 0;
        }

        return 1;

    }

    @Override
    public boolean isBlock() {
        return true;
    }

    @Override
    public int getSpacing() {
        return 1;
    }

    @Override
    public int getEndPriority(MarkdownSaveContext currentContext, MarkdownSaveContext parentContext) {
        // End and wrap priority share the same test: 1 only when the parent flag has 0x10000 and
        // the formatter is 2, otherwise 0.
        if ((parentContext.getStyleContext().getFlag() & 0x10000) == 0x10000
                && currentContext.getSaveOptions().getFormatter() == 2) {
            return 1;
        }

        return 0;
    }

    @Override
    public int getWrapPriority(MarkdownSaveContext currentContext, MarkdownSaveContext parentContext) {
        if ((parentContext.getStyleContext().getFlag() & 0x10000) == 0x10000
                && currentContext.getSaveOptions().getFormatter() == 2) {
            return 1;
        }

        return 0;
    }
}
