/*
 * Canonical keyword values: intern maps empty text to the shared EMPTY instance and passes every
 * other text through a shared InternPool, returning whatever instance the pool gives back, so
 * equal keywords can share one object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.ids.InternPool;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class KeywordValue extends Value {
    public static KeywordValue EMPTY;
    private static InternPool pool;
    private String value;

    private KeywordValue(String value) {
        this.value = value;
    }

    public static KeywordValue intern(String text) {
        // Empty text never reaches the pool, so callers get EMPTY for it.
        if (StringHelper.isEmpty(text)) {
            return EMPTY;
        } else {
            KeywordValue keyword = new KeywordValue(text);
            return (KeywordValue)pool.intern(keyword);
        }
    }

    @Override
    public Object getRawValue() {
        return this.value;
    }

    @Override
    public String asString() {
        return this.value;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (that instanceof KeywordValue) {
            KeywordValue other = (KeywordValue)that;
            // Compares the wrapped text by reference first, then by content, so two separately
            // built keywords with the same text are equal.
            return other.value == this.value || other.value.equals(this.value);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    static {
        // Both statics are assigned here and intern depends on both; the class initializer runs
        // before any static call, so they are set before first use.
        EMPTY = new KeywordValue(StringHelper.EMPTY);
        pool = new InternPool();
    }
}
