/*
 * Lists script identifiers in a fixed order. copyValues returns a new array on each call, and
 * fromName needs the exact constant name, throwing IllegalArgumentException for unknown names and
 * NullPointerException for null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

public enum MacScript {
    Roman,
    Japanese,
    Traditional_Chinese,
    Korean,
    Arabic,
    Hebrew,
    Greek,
    Russian,
    RSymbol,
    Devanagari,
    Gurmukhi,
    Gujarati,
    Oriya,
    Bengali,
    Tamil,
    Telugu,
    Kannada,
    Malayalam,
    Sinhalese,
    Burmese,
    Khmer,
    Thai,
    Laotian,
    Georgian,
    Armenian,
    Simplified_Chinese,
    Tibetan,
    Mongolian,
    Geez,
    Slavic,
    Vietnamese,
    Sindhi,
    Uninterpreted;

    public static MacScript[] copyValues() {
        return values().clone();
    }

    public static MacScript fromName(String name) {
        return Enum.valueOf(MacScript.class, name);
    }
}
