/*
 * Declares text-indent over the inherited length parser with the shared default-length constant.
 * It adds no parseTerm override, so it has no sign check of its own, unlike min-width.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.LengthValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class TextIndentProperty extends LengthValueParser {

    @Override
    public String getName() {
        return "text-indent";
    }

    @Override
    public int getKind() {
        return 254;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.DEFAULT_LENGTH;
    }
}
