/*
 * Wraps an identifier read from a parser TermValue, keeping its kind and its text, with type code
 * 3. It displays as the bare text.
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.parser.TermValue;
import java.util.Objects;

public class CssIdent extends Element2 {

    private short kind;
    private String text;

    public CssIdent(TermValue value) {
        super((short) 3);
        // The kind comes from the term's getType and the text from its getUnit; nothing is checked
        // here.
        kind = value.getType();
        text = value.getUnit();
    }

    @Override
    public String getDisplay() {
        return text;
    }

    /**
     * Identifiers match on kind and text. Two different identifiers of the same kind do not count
     * as equal.
     */
    @Override
    protected boolean matchesElement(Element2 other) {
        CssIdent that = TypeUtils.tryCast(other, CssIdent.class);
        if (ObjectUtil.referenceEquals(null, that)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, that)) {
            return true;
        }
        // Text is compared with Objects.equals, so two identifiers of the same kind that both have
        // null text match.
        return CharUtil.areEqual(this.kind, that.kind) && Objects.equals(this.text, that.text);
    }
}
