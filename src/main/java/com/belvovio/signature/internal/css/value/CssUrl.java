/*
 * Holds a URL string with type code 22. getDisplay wraps it as url(...) with no quoting or
 * escaping, while getText returns the bare string. Matching compares the type code and the string.
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class CssUrl extends CssValue {

    private String url;

    public CssUrl(String value) {
        super((short) 22);
        this.url = value;
    }

    @Override
    public String getDisplay() {
        // For a.png the result is url(a.png); char 41 is the closing parenthesis.
        return StringUtils.concatObjects(new Object[]{"url(", url, (char)41});
    }

    @Override
    public String getText() {
        return url;
    }

    @Override
    protected boolean matchesElement(Element2 other) {
        CssUrl that = TypeUtils.tryCast(other, CssUrl.class);
        if (ObjectUtil.referenceEquals(null, that)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, that)) {
            return true;
        }
        // The type code is fixed at 22 in this class, so the outcome rests on the URL text.
        return CharUtil.areEqual(this.getTypeCode(), that.getTypeCode())
            && StringUtils.areEqual(this.url, that.url);
    }
}
