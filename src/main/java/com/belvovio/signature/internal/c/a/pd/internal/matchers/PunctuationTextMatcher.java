/*
 * Handles a text node for first-letter processing. The regex extracts the leading run of the text,
 * made of any whitespace and opening punctuation, one further character and any trailing
 * punctuation, and that run is appended to the formatter. The result of test depends on whether
 * anything was extracted and on the parent's name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.matchers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.rules.FoNodeResolver;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

public class PunctuationTextMatcher extends FoNodeResolver {
    // First non-space, non-punctuation character together with the punctuation around it.
    private static final Regex2 firstLetterPattern = new Regex2("^\\s*(\\p{Pe}|\\p{Pf}|\\p{Pi}|\\p{Po}|\\p{Ps})*[^(\\p{Pe}|\\p{Pf}|\\p{Pi}|\\p{Po}|\\p{Ps}|\\s)]{1}(\\p{Pe}|\\p{Pf}|\\p{Pi}|\\p{Po}|\\p{Ps})*", 0);

    public PunctuationTextMatcher() {
    }

    /**
     * Returns the whole matched prefix, leading whitespace included, or an empty string when the
     * pattern finds nothing. For example, "  (a) rest" gives "  (a)".
     */
    private static String firstLetterOf(String input) {
        Match2 m = firstLetterPattern.match(input);
        return m.isSuccess() ? m.getValue() : StringHelper.EMPTY;
    }

    @Override
    public boolean test(TraversalContext context) {
        // The cast assumes the current node is a Text node.
        String letter = firstLetterOf(((Text)context.getCurrentNode2()).getTextContent());
        if (!StringHelper.isNullOrEmpty(letter)) {
            // Once a prefix is found it is appended, and the result is false.
            context.getFormatter().append(letter);
            return false;
        } else if (!"before".equals(context.getParent().getName()) && !"after".equals(
                context.getParent().getName())) {
            return false;
        } else {
            return true;
        }
    }
}
