/*
 * Substring attribute selector; toCss replaces the base rendering with the *= operator, so
 * attribute title and value sign give [title*="sign"].
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class SubstringSelector extends AttributeSelector {
    public SubstringSelector(String namespace, String attributeName, String value) {
        super(namespace, attributeName, value);
    }

    @Override
    public String toCss() {
        return StringUtils.concat(new Object[] { Character.valueOf('['), getAttributeName(), "*=\"", getValue(), "\"]" });
    }
}
