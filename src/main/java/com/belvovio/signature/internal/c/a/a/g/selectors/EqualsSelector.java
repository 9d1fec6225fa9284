/*
 * Equality attribute selector; toCss always writes the = form, so attribute type and value text
 * give [type="text"].
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class EqualsSelector extends AttributeSelector {
    public EqualsSelector(String namespace, String attributeName, String value) {
        super(namespace, attributeName, value);
    }

    @Override
    public String toCss() {
        return StringUtils.concat(new Object[] { Character.valueOf('['), getAttributeName(), "=\"", getValue(), "\"]" });
    }
}
