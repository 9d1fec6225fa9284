/*
 * Holds the clip rectangle of a clipping record in one final instance. getClip returns that live
 * reference, and setClip hands it to the argument's CloneTo rather than replacing it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfIntersectClipRect extends EmfClippingRecordType
{
    private final Rectangle clip = new Rectangle();

    public EmfIntersectClipRect(EmfRecord baseRecord) { super(baseRecord); }

    public Rectangle getClip() { return clip; }

    public void setClip(Rectangle value) { value.CloneTo(this.clip); }
}
