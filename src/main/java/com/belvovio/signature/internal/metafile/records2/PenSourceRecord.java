/*
 * ObjectBase record grouping three references: an AffineMatrix named pen, a FloatList source and a
 * PointModeRecord named brush. IndexedShapeRecord keeps one of these as its info. All three fields
 * start null and are stored as given.
 */
package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.c.a.a.g.imaging.AffineMatrix;

public class PenSourceRecord extends ObjectBase
{
    private AffineMatrix pen;
    private FloatList source;
    private PointModeRecord brush;

    public final AffineMatrix getPen()
    {
        return this.pen;
    }

    public final void setPen(AffineMatrix value)
    {
        this.pen = value;
    }

    public final FloatList getSource()
    {
        return this.source;
    }

    public final void setSource(FloatList value)
    {
        this.source = value;
    }

    public final PointModeRecord getBrush()
    {
        return this.brush;
    }

    public final void setBrush(PointModeRecord value)
    {
        this.brush = value;
    }
}
