/*
 * Adds a text value to the sized data holder; it is set only through setText.
 */
package com.belvovio.signature.internal.c.a.a.g.objects;

/**
 * Text object.
 */
public class TextObject extends SizedDataObject {
    private String text;

    public final void setText(String value) {
        text = value;
    }
}
