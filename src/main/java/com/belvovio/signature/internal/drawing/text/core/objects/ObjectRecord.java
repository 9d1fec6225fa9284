/*
 * Mutable pair of an integer index and a ByteBuffers reference; the setters store without checks,
 * and the getter returns the same ByteBuffers instance that was set.
 */
package com.belvovio.signature.internal.drawing.text.core.objects;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;

public class ObjectRecord extends CloneableObject {
    private int index;
    private ByteBuffers pen;

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int value)
    {
        index = value;
    }

    public ByteBuffers getPen()
    {
        return pen;
    }

    public void setPen(ByteBuffers value)
    {
        pen = value;
    }
}
