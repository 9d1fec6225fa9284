/*
 * Writes no markup of its own: visits only call addIndex(23) and return true, where
 * CodeBlockVisitor, EmphasisVisitor, ListItemVisitor and ListVisitor return false. Its 0x10000
 * flag is the bit those renderers test on the parent or child context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public class PlainTextVisitor extends MarkupRenderer {
    @Override
    public boolean visitElement(Element element, MarkdownSaveContext context) {
        context.addIndex(23);

        return true;
    }

    @Override
    public boolean leaveElement(Element element, MarkdownSaveContext context) {
        // Unlike the other renderers here, leaving does not call closeContext.
        return true;
    }

    @Override
    public boolean visitText(Text text, MarkdownSaveContext context) {
        context.addIndex(23);
        return true;
    }

    @Override
    public boolean isBlock() {
        return true;
    }

    @Override
    public int getFlag() {
        return 0x10000;
    }
}
