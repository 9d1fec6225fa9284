/*
 * Renders an element as a fenced block. Entering writes the opening fence, an optional language
 * tag and a line break; leaving writes the closing fence. Start and nesting priorities are both
 * fixed at 2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public class CodeBlockVisitor extends MarkupRenderer {
    @Override
    public boolean visitElement(Element element, MarkdownSaveContext context) {
        context.addIndex(14);

        context.getContextStack().write(context, "```");

        // For lang="java" the opening written is ```java followed by CRLF; without the attribute
        // it is just ``` and CRLF.
        if (element.hasAttribute("lang")) {
            context.getContextStack().write(context, element.getAttribute("lang"));
        }

        context.getContextStack().write(context, "\r\n");

        return false;
    }

    @Override
    public boolean leaveElement(Element element, MarkdownSaveContext context) {
        // The extra CRLF is written only when isAtStart() is false, so the closing fence goes on
        // its own line after written content.
        if (!context.isAtStart())
            context.getContextStack().write(context, "\r\n");

        context.getContextStack().write(context, "```");

        context.closeContext();

        return false;
    }

    @Override
    public int getStartPriority(MarkdownSaveContext currentContext) {
        return 2;
    }

    @Override
    public int getNestingPriority(MarkdownSaveContext childContext, MarkdownSaveContext parentContext) {
        return 2;
    }
}
