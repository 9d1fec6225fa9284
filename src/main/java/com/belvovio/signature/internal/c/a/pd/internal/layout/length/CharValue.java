package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.ids.Interner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * This property value stores a single character.
 *
 */
public class CharValue extends Value {
    /**
     * char values cache.
     */
    private static Interner cache = new Interner();
    /**
     * The char value.
     */
    private final char value;

    /**
     * The constructor is private so that every instance comes through of() and the interner.
     */
    private CharValue(char c) {
        value = c;
    }

    /**
     * Construct a char value.
     *
     * @param c the char
     * @return the created char value
     */
    public static CharValue of(char c) {
        // Interning returns one shared instance per character, so equal chars obtained from of()
        // are the same object.
        return (CharValue) cache.intern(new CharValue(c));
    }

    /**
     * Returns this char value.
     *
     * @return the value
     */
    @Override
    public Object getRawValue() {
        return value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public char getCharValue() {
        return value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String asString() {
        return CharUtil.toString(value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        CharValue other = TypeConverter.tryCast(o, CharValue.class);

        // Equality depends only on the char, matching hashCode, which the interner needs to find
        // an existing entry.
        return other != null && (this.value == other.value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // The char's code is its own hash; for example, 'A' hashes to 65.
        return this.value;
    }
}
