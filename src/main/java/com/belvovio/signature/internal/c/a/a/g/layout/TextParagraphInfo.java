/*
 * Pairs a paragraph name with its layout and font; only the name is settable.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

public interface TextParagraphInfo {
    String getName();

    void setName(String value);

    ReadOnlyParagraphLayout getLayout();

    FontReference getFont();
}
