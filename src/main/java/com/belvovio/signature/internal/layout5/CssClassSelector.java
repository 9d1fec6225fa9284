/*
 * Holds a CSS class name, keeping the raw name for output and a normalized form for comparison.
 * Two selectors whose names normalize to the same string compare equal and hash alike. appendCss
 * writes the escaped raw name.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class CssClassSelector extends CssValue {
    private String name;
    private String normalizedName;

    CssClassSelector(String name) {
        super(0, name);
        StringUtil2.isNotEmpty(name);
        this.name = name;
        this.normalizedName = StringUtil.normalize(name);
    }

    @Override
    final void appendCss(StringBuilder builder) {
        ObjectUtil.append(builder, ObjectUtil.escape(this.name));
    }

    @Override
    protected final boolean valueEquals(CssValue other) {
        // The cast throws ClassCastException if other is a different CssValue subtype.
        return StringUtil.equalsString(this.normalizedName, ((CssClassSelector)other).normalizedName);
    }

    @Override
    public int hashCode() {
        // Multiplies the normalized name's hash by 397 and XORs in the value type. It hashes the
        // same field that valueEquals compares, so equal selectors get equal hashes.
        int hash = (hash = this.normalizedName.hashCode()) * 397 ^ this.getValueType();
        return hash;
    }

    final String getValue() {
        return this.name;
    }
}
