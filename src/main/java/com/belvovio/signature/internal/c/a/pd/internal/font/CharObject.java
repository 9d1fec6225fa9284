/*
 * Wraps one char as a CssValue. Instances come from of(), which builds a candidate and returns
 * whatever the shared cache's intern call yields. equals and hashCode depend only on the char, so
 * equal chars compare equal whichever instance is held. The nested creator turns property text
 * into such a value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class CharObject extends CssValue {
    private static ValueCache cache = new ValueCache();
    private final char value;

    private CharObject(char value) {
        this.value = value;
    }

    public static CharObject of(char value) {
        return (CharObject)cache.intern(new CharObject(value));
    }

    @Override
    public Object getValue() {
        return TypeConverter.box(this.value);
    }

    @Override
    public char getChar() {
        return this.value;
    }

    @Override
    public String getString() {
        return CharUtil.charToString(this.value);
    }

    @Override
    public boolean equals(Object other) {
        CharObject charObject = TypeConverter.safeCast(other, CharObject.class);
        return charObject != null && this.value == charObject.value;
    }

    @Override
    public int hashCode() {
        // The char's code unit is the hash, for example 'A' gives 65.
        return this.value;
    }

    public static class CharObjectCreator extends PropertyContext {
        public CharObjectCreator(int id) {
            super(id);
        }

        @Override
        public CssValue parse(AttributeSet2 attributes, String text, FoElement element) {
            // Only the first char is kept: "abc" yields 'a', and empty text makes charAt throw
            // StringIndexOutOfBoundsException.
            return CharObject.of(text.charAt(0));
        }
    }
}
