/*
 * Collection contract for paragraph infos: add, presize, clear and export as an array.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

public interface TextParagraphList {
    void add(TextParagraphInfo textParagraphInfo);

    void ensureCapacity(int capacity);

    void clear();

    TextParagraphInfo[] toArray();
}
