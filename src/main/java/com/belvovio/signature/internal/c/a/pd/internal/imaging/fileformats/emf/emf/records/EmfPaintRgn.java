/*
 * Holds a region-painting record: a bounds rectangle, a declared region data size and the parsed
 * EmfRegionData object. It is built from an existing EmfRecord or empty by passing the fixed code
 * 74.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfRegionData;

public final class EmfPaintRgn extends EmfDrawingRecordType
{
    private final Rectangle bounds = new Rectangle();
    private int rgnDataSize;
    private EmfRegionData rgnData;

    public EmfPaintRgn(EmfRecord baseRecord) { super(baseRecord); }

    public EmfPaintRgn() { super(74); }

    public Rectangle getBounds() { return bounds; }

    public void setBounds(Rectangle value) { value.CloneTo(this.bounds); }

    public int getRgnDataSize() { return this.rgnDataSize; }

    /**
     * Stored as given, with no check against rgnData. rgnData stays null until setRgnData runs and
     * is then kept by reference.
     */
    public void setRgnDataSize(int value) { this.rgnDataSize = value; }

    public EmfRegionData getRgnData() { return this.rgnData; }

    public void setRgnData(EmfRegionData value) { this.rgnData = value; }
}
