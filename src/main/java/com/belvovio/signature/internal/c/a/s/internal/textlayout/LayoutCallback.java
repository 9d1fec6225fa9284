/*
 * Single step the layout engine runs to consume one line of text.
 */
package com.belvovio.signature.internal.c.a.s.internal.textlayout;

public interface LayoutCallback
{
    void execute();
}
