package com.belvovio.signature.internal.shapes4;

abstract class MatrixBase extends AbstractCursor {

	// Creates a matrix over the source iterator; when cycle is false,
	// rows and columns are swapped.
	public MatrixBase(CellIterator source, int planes, boolean cycle) {
		super(source);
		this.planes = planes;

		if (cycle) {
			this.rows = source.getRowCount();
			this.columns = source.getColumnCount();
		} else {
			this.rows = source.getColumnCount();
			this.columns = source.getRowCount();
		}
	}

	// Reset to initial position to start from beginning.
	@Override
	public void reset() {
		cursor.reset();
		position = 0;
		// lastIndex -1 marks that no element has been read since the reset.
		lastIndex = -1;
		atStart = true;
		ready = true;
	}

	// Size of range.
	@Override
	public int getSize() {
		// Counts planes times columns; rows are not part of this size.
		return planes * columns;
	}

	/* number of planes */
	protected final int planes;

	/* row count per plane instance. */
	protected final int rows;

	/* column count per plane instance. */
	protected final int columns;
}
