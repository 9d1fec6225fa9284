package com.belvovio.signature.internal.c.a.pd.internal.filters5;

import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;

/**
 * Filter that tests whether the text builder's last non-space character
 * is something other than the end of a "\r\n" line break.
 */
public class TrailingBreakFilter extends Predicate2<MarkdownSaveContext> {
    @Override
    public boolean test(MarkdownSaveContext context) {
        String builderString = context.getContextStack().getBuilder().toString();

        // Scans backwards skipping only spaces, so a tab counts as content. "abc\r\n  " gives
        // false, "abc  " gives true, and an empty or all-space builder gives false.
        for (int i = builderString.length() - 1; i >= 0; --i) {
            if (builderString.charAt(i) != ' ') {
                // A lone '\n' not preceded by '\r' still counts as content and gives true.
                if (builderString.charAt(i) == '\n' && i > 0 && builderString.charAt(i - 1) == '\r') {
                    return false;
                }

                return true;
            }
        }

        return false;
    }
}
