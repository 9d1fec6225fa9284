/*
 * Event argument carrying one string fixed at construction; with no setter, the text cannot change
 * afterwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources3;

import com.belvovio.signature.internal.c.a.s.ms.System.EventArgs;

public class TextValue extends EventArgs
{
    private String text;

    public TextValue(String text)
    {
        this.text = text;
    }

    public final String getText()
    {
        return this.text;
    }
}
