/*
 * Decides whether the output text after a context's recorded position holds nothing but spaces and
 * line breaks, and answers true at once for inline or whitespace-keeping contexts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filters5;

import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;

/**
 * Filter that tests whether the remainder of the text builder contents is blank.
 */
public class BlankRemainderFilter extends Predicate2<MarkdownSaveContext> {
    @Override
    public boolean test(MarkdownSaveContext context) {
        // Inline and whitespace-preserving contexts pass without the builder being read.
        if (context.isInline() || context.isKeepWhitespace()) {
            return true;
        }

        MarkdownSaveContext last = context;

        // Step through siblings whose next context is the same as the original context's, so the
        // check starts after the last of them.
        while (last.getSibling() != null && context.getNextContext() == last.getSibling().getNextContext()) {
            last = last.getSibling();
        }

        // The read position is start index plus end index, e.g. start 10 and end 2 reads from
        // position 12.
        int length = last.getStartIndex() + last.getEndIndex();
        String builderString = last.getContextStack().getBuilder().substring(length, last.getContextStack().getBuilder().getLength() - length);

        for (int i = 0; i < builderString.length(); ++i) {
            // Only space, CR and LF count as blank, so a tab makes the result false; an empty
            // remainder gives true.
            if (builderString.charAt(i) != ' ' && builderString.charAt(i) != '\r' && builderString.charAt(i) != '\n') {
                return false;
            }
        }

        return true;
    }
}
