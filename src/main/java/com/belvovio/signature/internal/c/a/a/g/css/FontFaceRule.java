/*
 * Represents an @font-face rule whose descriptors live in a declaration block created for it in
 * the constructor. getTitle wraps that block's CSS text in the rule syntax, and getValueA exposes
 * the same block so callers can read or change the descriptors.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.ported.engine.core.html.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.values.Described;
import com.belvovio.signature.internal.c.a.a.g.values.StringList;
import com.belvovio.signature.internal.styles.IStyleValue;

public class FontFaceRule extends BaseStyle implements IStyleValue {
    public FontFaceRule(StyleSheet sheet, Described holder) {
        super(sheet, holder, (short) 5);
        declarations = new StateWrapper(this);
    }
    private CssDeclarationBlock declarations;

    @Override
    public String getTitle() {
        // With the single declaration font-family: x, the result is @font-face { font-family: x;
        // }.
        return StringUtils.format("@font-face {{ {0} }}", new Object[]{declarations.toCssText()});
    }

    @Override
    public void setTitle(String value) {
        throw new NotSupportedException2();
    }

    /**
     * Gets the underlying style declarations.
     */
    @Override
    public StringList getValueA() {
        return declarations;
    }
}
