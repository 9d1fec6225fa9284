/*
 * Wraps a string that is shown in double quotes. toString and getText (which ignores the address)
 * return the quoted form, while createFrame builds a CellValue from the raw, unquoted value.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class QuotedString implements TextProvider {
    private final String value;

    public final String getValue() {
        return value;
    }

    public QuotedString(String value) {
        this.value = value;
    }

    @Override
    public final CellValue createFrame(CharacterToken token) {
        return new CellValue(getValue());
    }

    @Override
    public final String getText(CellAddress addr) {
        return toString();
    }

    @Override
    public String toString() {
        // Wraps the value in double quotes without escaping. For example, abc gives "abc", and a"b
        // gives "a"b".
        return StringHelper.format("\"{0}\"", getValue());
    }
}
