/*
 * Dash-match attribute selector; toCss replaces the base rendering with the |= operator, so
 * attribute lang and value en give [lang|="en"].
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class DashMatchSelector extends AttributeSelector {
    public DashMatchSelector(String namespace, String attributeName, String value) {
        super(namespace, attributeName, value);
    }

    @Override
    public String toCss() {
        return StringUtils.concat(new Object[] { Character.valueOf('['), getAttributeName(), "|=\"", getValue(), "\"]" });
    }
}
