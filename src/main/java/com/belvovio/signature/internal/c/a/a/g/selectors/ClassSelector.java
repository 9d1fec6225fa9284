/*
 * Class selector stored as an attribute selector on class and rendered as a dot plus the value, as
 * in .note; singleToken is true when the value has no space.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class ClassSelector extends AttributeSelector {
    private boolean singleToken;

    public ClassSelector(String namespace, String className) {
        super(namespace, "class", className);
        this.singleToken = (StringUtils.indexOf(getValue(), " ") == -1);
    }

    @Override
    public String toCss() {
        return StringUtils.concat(new String[] { ".", getValue() });
    }
}
