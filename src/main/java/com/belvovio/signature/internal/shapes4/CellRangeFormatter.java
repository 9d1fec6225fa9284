/*
 * Walks every occupied cell of its area, using the row tree's cursor and then each row's column
 * cursor, and handles each cell whose getParent returns 5 by removing the shared-table entry at
 * that cell's index. When needsFormulaCheck is true, an entry is removed only if it is not area
 * based and its formula reads as one token pointing at this object's row and column. With p_bFlag
 * set, the removed entry's type and value are written back into the cell, and string values go
 * through the global string pool.
 */
package com.belvovio.signature.internal.shapes4;

class CellRangeFormatter extends CellAddressing {
	protected CellArea area;
	protected CellRangeFormatter(int p_ix, int p_iy, CellArea p_area) {
		super(p_ix, p_iy);
		this.area = p_area;
	}

	CellArea getArea() {
		return this.area;
	}

	void setArea(CellArea p_area) {
		this.area = p_area;
	}

	@Override
	boolean isAreaBased() {
		return true;
	}

	void applyToCells(Cells p_cells, boolean p_bFlag) {
		AbstractBTree rb = p_cells.getRowTree();
		IntCursor imIntCursor = rb.getCursor(this.area.StartRow, this.area.EndRow, false);
		if (imIntCursor == null) {
			return;
		}

		SharedStringTable sharedStringTable = p_cells.sharedStringTable;
		// An empty shared table has nothing to remove, so the walk stops here.
		if (sharedStringTable.count < 1) {
			return;
		}

		CellAddressing cellAddressing2 = null;
		boolean flag = this.needsFormulaCheck();
		ByteStream bw2 = null;
		if (flag) {
			bw2 = p_cells.owner.getParent().createByteStream();
		}

		// One CellValue2 is passed to every setItem call; when p_bFlag is false its fields are
		// never assigned.
		CellValue2 cellValue2 = new CellValue2();
		while (true) {
			int i = imIntCursor.next();
			// A negative index marks the end of the row cursor.
			if (i < 0) {
				return;
			}

			AbstractBitArray bitArray = rb.getRow(i);
			IntCursor imIntCursor2 = bitArray.getCursor(this.area.StartColumn, this.area.EndColumn, false);
			if (imIntCursor2 != null) {
				int i2;
				while (true) {
					i2 = imIntCursor2.next();
					if (i2 < 0) {
						break;
					}

					if (bitArray.getParent(i2) == 5) {
						if (flag) {
							int j = bitArray.getLength(i2);
							cellAddressing2 = sharedStringTable.getEntry(j);
							if (cellAddressing2.isAreaBased()) {
								continue;
							}

							// Only entries whose formula is a single token at this row and column are removed
							bw2.read(cellAddressing2.formulaData, 0, -1);
							if (bw2.available() != 1) {
								continue;
							}

							bw2.reset();
							if (bw2.getFirstValue() != row || bw2.getSecondValue() != column) {
								continue;
							}

							sharedStringTable.removeEntry(j);
						} else if (p_bFlag) {
							int j = bitArray.getLength(i2);
							cellAddressing2 = sharedStringTable.getEntry(j);
							sharedStringTable.removeEntry(j);
						} else {
							sharedStringTable.removeEntry(bitArray.getLength(i2));
						}

						if (p_bFlag) {
							cellValue2.type = cellAddressing2.type;
							if (cellValue2.type == 4) {
								cellValue2.value = p_cells.getGlobals().stringPool.getOrAdd((String) cellAddressing2.value);
							} else {
								cellValue2.value = cellAddressing2.value;
							}
						}

						bitArray.setItem(i2, cellValue2);
					}
				}

				i2 = -1;
				bitArray.isEqual(i2, i2);
			}
		}
	}
}
