/*
 * Holds a raw text value with a type code: 21 for a keyword, the default and what ofKeyword gives,
 * and 23 through ofString. Both getText and getDisplay return the text unchanged, and the string
 * form gets no added quotes.
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class CssKeyword extends CssValue {

    private String value;

    public CssKeyword(String value) {
        // Delegates to the two-argument constructor with type code 21.
        this(value, (short) 21);
        this.value = value;
    }

    public CssKeyword(String value, short type) {
        super(type);
        this.value = value;
    }

    public static CssKeyword ofKeyword(String value) {
        return new CssKeyword(value);
    }

    public static CssKeyword ofString(String value) {
        return new CssKeyword(value, (short) 23);
    }

    @Override
    public String getText() {
        return value;
    }

    @Override
    public String getDisplay() {
        return value;
    }

    @Override
    protected boolean matchesElement(Element2 other) {
        CssKeyword that = TypeUtils.tryCast(other, CssKeyword.class);
        if (ObjectUtil.referenceEquals(null, that)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, that)) {
            return true;
        }
        // Because the type code is compared, a keyword and a string with the same text do not
        // match.
        return CharUtil.areEqual(this.getTypeCode(), that.getTypeCode())
            && StringUtils.areEqual(this.value, that.value);
    }
}
