/*
 * Carries a bounding Rectangle and start and end Points; one constructor wraps an existing
 * EmfRecord, the other passes the fixed value 46 upward.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfChord extends EmfDrawingRecordType
{
	/**
	 * All three fields are final; each setter writes into the existing instance through the
	 * argument's CloneTo, and a null argument throws NullPointerException.
	 */
	private final Rectangle box = new Rectangle();
    private final Point start = new Point();
    private final Point end = new Point();

    public EmfChord(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    public EmfChord()
    {
        super(46);
    }

    public Rectangle getBox() {
        return box;
    }

    public void setBox(Rectangle value) {
        value.CloneTo(this.box);
    }

    public Point getStart() {
        return start;
    }

    public void setStart(Point value) {
        value.CloneTo(this.start);
    }

    public Point getEnd() {
        return end;
    }

    public void setEnd(Point value) {
        value.CloneTo(this.end);
    }
}
