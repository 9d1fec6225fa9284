package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

/**
 * Represents EmfStrokePath record
 */
public final class EmfStrokePath extends EmfDrawingRecordType {
	/**
	 * Final. setBounds copies into it and getBounds returns this instance, so edits to the result
	 * change the record.
	 */
	private final Rectangle bounds = new Rectangle();

    /**
     * Initializes a new instance of the <see cref="EmfStrokePath"/> class.
     *
     * @param defaultRecord Default record.
     */
    public EmfStrokePath(EmfRecord defaultRecord) {
        super(defaultRecord);
    }

    public EmfStrokePath() {
        // Builds a fresh record with type code 64 rather than from an existing record.
        super(64);
    }

    public Rectangle getBounds() {
        return this.bounds;
    }

    public void setBounds(Rectangle value) {
        value.CloneTo(this.bounds);
    }
}
