/*
 * Turns text into blockquote Markdown by writing one "> " per depth level after each line break,
 * and before the first line only when the context is at its start.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatters;

import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Formatter for blockquote elements: adds "> " prefixes to lines.
 * Extends TextFormatter for chainability.
 */
public class BlockquoteFormatter extends TextFormatter {
    
    @Override
    public String format(String text, MarkdownSaveContext context) {
        String prefix = StringHelper.EMPTY;
        String initialPrefix = StringHelper.EMPTY;

        for (int i = 0; i < context.getDepth(); ++i) {
            prefix = StringHelper.concat(prefix, "> ");
        }

        if (context.isAtStart()) {
            // When nothing has been written since the start index, the opening prefix is added to
            // the end index, e.g. depth 2 adds 4.
            if (context.getContextStack().getBuilder().getLength() == context.getStartIndex()) {
                context.setEndIndex(context.getEndIndex() + prefix.length());
            }

            initialPrefix = prefix;
        }

        String content = StringHelper.concat(initialPrefix, StringHelper.replace(text, "\n", StringHelper.concatAll(new String[]{"\n", prefix})));

        // A trailing line break would leave a dangling prefix, so it is cut off; e.g. depth 1 at
        // start turns "a\n" into "> a\n".
        if (StringHelper.endsWith(text, "\n", (short) 4) && prefix.length() != 0) {
            content = content.substring(0, content.length() - prefix.length());
        }

        return content;
    }
}
