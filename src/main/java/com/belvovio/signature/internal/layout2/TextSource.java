/*
 * A node carrying a string set once at construction and read through getText.
 */
package com.belvovio.signature.internal.layout2;

import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;

public class TextSource extends Node2
{
    private String text;

    public TextSource(String text)
    {
        this.text = text;
    }

    public final String getText()
    {
        return text;
    }
}
