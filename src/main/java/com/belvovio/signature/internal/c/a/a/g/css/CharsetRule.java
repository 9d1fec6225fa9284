/*
 * Represents an @charset rule whose text is rebuilt from a stored charset name. The name is
 * assigned through setName, and assigning text through setTitle throws NotSupportedException2.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.ported.engine.core.html.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.values.Described;
import com.belvovio.signature.internal.c.a.a.g.values.NamedTarget;

class CharsetRule extends BaseStyle implements NamedTarget {
    public CharsetRule(StyleSheet sheet, Described holder) {
        super(sheet, holder, (short) 2);
    }
    private String charset = StringUtils.EMPTY;

    @Override
    public String getTitle() {
        // For a charset of UTF-8 the result is @charset "UTF-8"; with the name in double quotes
        // and a closing semicolon.
        return StringUtils.format("@charset \"{0}\";", new Object[]{charset});
    }

    @Override
    public void setTitle(String value) {
        throw new NotSupportedException2();
    }

    @Override
    public void setName(String value) {
        this.charset = value;
    }
}
