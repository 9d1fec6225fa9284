/*
 * Declares conversion of a BitFlags type to keyword text and back, with array-slot parsing.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public interface KeywordConverter<T extends BitFlags> {
    String toKeyword(T value);
    T fromKeyword(String keyword);
    boolean tryParse(String str, T[] result);
}
