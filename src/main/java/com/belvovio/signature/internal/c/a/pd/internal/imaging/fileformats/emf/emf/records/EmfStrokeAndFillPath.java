package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

/**
 * Represents EmfStrokeAndFillPath record
 */
public final class EmfStrokeAndFillPath extends EmfDrawingRecordType {
	/**
	 * Final. setBounds copies into it and getBounds returns it uncopied, so edits to the result
	 * change the record.
	 */
	private final Rectangle bounds = new Rectangle();

    /**
     * Initializes a new instance of the <see cref="EmfStrokeAndFillPath"/> class.
     *
     * @param defaultRecord Default record.
     */
    public EmfStrokeAndFillPath(EmfRecord defaultRecord) {
        super(defaultRecord);
    }

    public EmfStrokeAndFillPath() {
        // Builds a fresh record with type code 63 rather than from an existing record.
        super(63);
    }

    public Rectangle getBounds() {
        return this.bounds;
    }

    public void setBounds(Rectangle value) {
        value.CloneTo(this.bounds);
    }
}
