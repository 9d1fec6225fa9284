/*
 * Renders list item text as Markdown. For an inline context it builds a "1. " or "- " marker,
 * indented four spaces per level above the first. It also writes empty marker lines for the levels
 * between the context's index and the depth, and adds marker widths to the end index. Every later
 * line of the text is then indented four spaces per depth level.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatters;

import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Formats list item content into Markdown.
 * Extends TextFormatter for chainability.
 */
public class ListItemFormatter extends TextFormatter {

    @Override
    public String format(String text, MarkdownSaveContext context) {
        // A nesting level of 0 is treated as depth 1.
        int depth = context.getNestingLevel() == 0 ? 1 : context.getNestingLevel();
        String prefix = StringHelper.EMPTY;
        String tab = StringHelper.EMPTY;

        if (context.isInline()) {
            // One empty marker line is written for each level from the stored index up to depth
            // minus one; e.g. index 1 and depth 3 give a single line indented 4 spaces.
            for (int i = context.getIndex(); i < depth - 1; ++i) {
                for (int j = 0; j < i; ++j) {
                    prefix = StringHelper.concat(prefix, "    ");
                }

                if (context.isLastFlag()) {
                    prefix = StringHelper.concat(prefix, "1. \r\n");
                    // The end index grows by the marker width, 3 for "1. " and 2 for "- ".
                    context.setEndIndex(context.getEndIndex() + 3);
                } else {
                    prefix = StringHelper.concat(prefix, "- \r\n");
                    context.setEndIndex(context.getEndIndex() + 2);
                }
            }

            for (int i = 0; i < depth - 1; ++i) {
                prefix = StringHelper.concat(prefix, "    ");
            }

            if (context.isLastFlag()) {
                prefix = StringHelper.concat(prefix, "1. ");
                context.setEndIndex(context.getEndIndex() + 3);
            } else {
                prefix = StringHelper.concat(prefix, "- ");
                context.setEndIndex(context.getEndIndex() + 2);
            }

            // With the index set to the depth, the next inline call at the same depth writes no
            // empty marker lines.
            context.setIndex(depth);
        }

        for (int i = 0; i < depth; ++i) {
            tab = StringHelper.concat(tab, "    ");
        }

        // The inline flag is cleared once the marker is written; a non-inline context at its start
        // gets only the indent as prefix.
        if (context.isInline()) {
            context.setInline(false);
        } else if (context.isAtStart()) {
            prefix = tab;
        }

        String content = StringHelper.concat(prefix, StringHelper.replace(text, "\n", StringHelper.concatAll(new String[]{"\n", tab})));

        // The indent added after a final line break is removed, e.g. depth 1 inline with the
        // last-item flag off turns "x\n" into "- x\n".
        if (StringHelper.endsWith(text, "\n", (short) 4)) {
            content = content.substring(0, content.length() - tab.length());
        }

        return content;
    }
}
