/*
 * Matches an element whose computed DISPLAY_STYLE is anything other than the NONE keyword.
 * Non-element nodes never match, so text is never treated as visible here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.matchers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.rules.FoNodeResolver;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

public class VisibleElementMatcher extends FoNodeResolver {
    public VisibleElementMatcher() {
    }

    @Override
    public boolean test(TraversalContext context) {
        // Masking with 0xffff reads the short node type as unsigned, so for type 1 this test
        // agrees with the direct comparisons used elsewhere.
        if ((context.getCurrentNode2().getNodeType() & 0xffff) != 1) {
            return false;
        } else {
            CSSValue value = CssValues.getCssValue((Element)context.getCurrentNode2(), PropertyId.DISPLAY_STYLE);
            // A value of null, or any keyword other than NONE, counts as visible, depending on how
            // op_Equality treats null.
            return !CSSValue.op_Equality(value, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssKeywords.Values.NONE);
        }
    }
}
