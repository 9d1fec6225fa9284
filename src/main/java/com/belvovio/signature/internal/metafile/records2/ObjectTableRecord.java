/*
 * ObjectBase record holding an AffineMatrix named pen and an array of FloatList objects, which can
 * include CoordsRecord instances because that class extends FloatList. Both are stored and
 * returned as the same references.
 */
package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.c.a.a.g.imaging.AffineMatrix;

public final class ObjectTableRecord extends ObjectBase
{
    private AffineMatrix pen;
    private FloatList[] objects;

    public final AffineMatrix getPen()
    {
        return this.pen;
    }

    public final void setPen(AffineMatrix value)
    {
        this.pen = value;
    }

    public final FloatList[] getObjects()
    {
        return this.objects;
    }

    public final void setObjects(FloatList[] value)
    {
        this.objects = value;
    }
}
