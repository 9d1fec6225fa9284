/*
 * Keeps an int offset set through setOffset, beside a Buffer that each instance creates when
 * constructed.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry3;

import com.belvovio.signature.internal.shaded.vendor.imaging.core.buffers.Buffer;

public class CursorHolder
{
    private int offset;
    private Buffer buffer = new Buffer();

    public void setOffset(int value)
    {
        offset = value;
    }
}
