/*
 * Wraps another renderer. Each element visit first turns keep-whitespace off and inline mode on in
 * the context, then forwards through the DelegatingVisitor chain. Start priority, nesting priority
 * and flag all come from a SpacingRules instance made per visitor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public class BlockVisitor extends DelegatingVisitor {
    private SpacingRules rules;

    public BlockVisitor() {
        this.rules = new SpacingRules();
    }

    @Override
    public boolean visitElement(Element element, MarkdownSaveContext context) {
        // Both context settings are made before delegating, so the next renderer, or the base
        // behaviour, already sees them.
        context.setKeepWhitespace(false);

        context.setInline(true);

        return super.visitElement(element, context);
    }

    @Override
    public int getStartPriority(MarkdownSaveContext currentContext) {
        return this.rules.getStartPriority(currentContext);
    }

    @Override
    public int getNestingPriority(MarkdownSaveContext childContext, MarkdownSaveContext parentContext) {
        return this.rules.getNestingPriority(childContext, parentContext);
    }

    @Override
    public int getFlag() {
        return this.rules.getFlag();
    }
}
