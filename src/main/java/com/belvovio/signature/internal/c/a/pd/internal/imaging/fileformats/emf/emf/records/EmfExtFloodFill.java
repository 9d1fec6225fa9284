package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;

/**
 * EMR_EXTFLOODFILL record
 * <p>
 * The EMR_EXTFLOODFILL record fills an area of the display surface with a brush.
 * </p>
 */
public final class EmfExtFloodFill extends EmfDrawingRecordType {
    // MUST be within device context world space
    private final Point start ;
    /**
     * Raw 32-bit value, stored as given.
     */
    private int argb32Color;
    private int floodFillMode;

    /**
     * This is the only constructor. start is allocated here because setStart copies into it rather
     * than replacing it.
     */
    public EmfExtFloodFill(EmfRecord record) {
        super(record);
        this.start = new Point();
    }

    /**
     * Location to start fill.
     */
    public Point getStart() {
        return this.start;
    }

    /**
     * Copies value into start, and null throws NullPointerException. Later edits to value do not
     * affect the record.
     */
    public void setStart(Point value) {
        value.CloneTo(this.start);
    }

    /**
     * The logical color to fill.
     */
    public int getArgb32Color() {
        return this.argb32Color;
    }

    public void setArgb32Color(int value) {
        this.argb32Color = value;
    }


    public int getFloodFillMode() {
        return this.floodFillMode;
    }

    public void setFloodFillMode(int value) {
        this.floodFillMode = value;
    }

}
