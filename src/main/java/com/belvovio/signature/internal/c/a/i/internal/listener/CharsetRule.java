/*
 * Models a @charset rule that holds one charset name and prints it as @charset "name"; with the
 * name in double quotes. Its base gets rule type code 2, the value CssRule names CHARSET.
 */
package com.belvovio.signature.internal.c.a.i.internal.listener;

import com.belvovio.signature.internal.vendor.shared.engine.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.vendor.shared.engine.internal.css.CharsetApi;
import com.belvovio.signature.internal.drawing.internal.colors.StyleRule;
import com.belvovio.signature.internal.array.StringFormatter;

class CharsetRule extends BasePathRenderer implements CharsetApi {
    /**
     * Starts as StringFormatter.EMPTY, not null, and setCharset stores any value as given.
     */
    private String charset = StringFormatter.EMPTY;

    public CharsetRule(ColorSpaceNames stylesheet, StyleRule parent) {
        super(stylesheet, parent, (short)2);
    }

    @Override
    public String getCssText() {
        return StringFormatter.format("@charset \"{0}\";", new Object[]{this.charset});
    }

    @Override
    public void setCssText(String value) {
        throw new NotImplementedException();
    }

    @Override
    public String getCharset() {
        return this.charset;
    }

    @Override
    public void setCharset(String value) {
        this.charset = value;
    }
}
