/*
 * Collects CSS declarations keyed by property name in a map ordered by CssPropertyComparator, and
 * serializes them as "name:value" pairs joined by ';' with escaping applied to both sides.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.IntIntMap;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.Map;

final class CssStyle {
    private IntIntMap<String, String> declarations = new IntIntMap<String, String>(
            new CssPropertyComparator());

    final void add(String key, int value) {
        add(key, NumberParser.formatInt(value));
    }

    /**
     * Values without text are dropped here, so the output never holds a declaration such as
     * "color:".
     */
    final void add(String key, String value) {
        if (!StringUtil2.hasText(value)) {
            return;
        }
        this.declarations.set(key, value);
    }

    /**
     * An unquoted family name is wrapped in single quotes, so Times New Roman becomes 'Times New
     * Roman', and an already quoted value passes through unchanged.
     */
    final void addFontFamily(String value) {
        String familyName;
        if (ObjectUtil.isQuoted(value)) {
            familyName = value;
        } else {
            familyName = "'" + value + "'";
        }

        add("font-family", familyName);
    }

    final String toCssString() {
        StringBuilder results = new StringBuilder();

        for (Map.Entry<String, String> declaration : this.declarations) {
            // The ';' goes only between entries, giving output such as
            // "color:red;font-family:'Arial'" with no trailing separator.
            if (results.length() > 0) {
                results.append(';');
            }
            ObjectUtil.appendEscaped(results, (String) declaration.getKey());
            results.append(':');
            ObjectUtil.appendEscaped(results, (String) declaration.getValue());
        }

        return results.toString();
    }
}
