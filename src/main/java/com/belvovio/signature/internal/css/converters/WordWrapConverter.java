/*
 * Converts "normal" and "break-word" to and from WordWrap values, numbering them 0 and 1 in both
 * directions. toCss switches on the numeric value. tryParse looks up the lowercased input and
 * writes the WordWrap constant into result[0] on a match.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.vendor.markup.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.vendor.markup.css.internal.lang.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.enums2.WordWrap;

/**
 * Word wrap converter.
 */
class WordWrapConverter extends KeywordConverter<WordWrap> {

    private static final StringIndexMap keywords = new StringIndexMap(
            "normal", "break-word");


    @Override
    public String toCss(WordWrap value) {
        switch (value.getValue()) {
            case 0:
                return "normal";
            case 1:
                return "break-word";
        }
        // Any numeric value other than 0 or 1 throws.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, WordWrap[] result) {
        // Example: "Break-Word" becomes "break-word" at position 1, giving BREAK_WORD. "break-all"
        // is not in the table and returns false.
        switch (keywords.indexOf(StringExtensions.toLowerInvariant(value))) {
            case 0: {
                result[0] = WordWrap.NORMAL;
                return true;
            }
            case 1: {
                result[0] = WordWrap.BREAK_WORD;
                return true;
            }
            default:
                return false;
        }
    }
}
