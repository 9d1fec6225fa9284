/*
 * Swaps or releases cell-table entries while an owning bit array is walked, writing a shared
 * CellValue2 back into the matching slot. With a byte array, each matched entry is replaced by a
 * fresh copy that keeps the old row and column. Without one, the entry is released and its old
 * value is written back; for value type 4 that value is first looked up in the workbook string
 * store.
 */
package com.belvovio.signature.internal.shapes4;

class CellVisitor implements CellMatcher {

	private CellDataTable sheetData;
	private IndexedStore styles;
	private byte[] data;
	/**
	 * The same instance goes to setItem on every match, and its fields are overwritten each time.
	 */
	private CellValue2 cellValue = new CellValue2();

	public CellVisitor(Cells cells, byte[] data) {
		this.sheetData = cells.cellTable;
		this.styles = cells.getWorkbookData().stringStore;
		this.data = data;
		if (this.data != null) {
			// Set once here because the data branch only ever changes the value field.
			this.cellValue.type = 5;
		}
	}

	@Override
	public boolean processCell(AbstractBitArray owner, int index) {
		// Only slots whose parent value is 5 are handled; any other slot returns false and is left
		// untouched.
		if (owner.getParent(index) == 5) {
			int key = owner.getLength(index);
			CellAddressing oldCell = this.sheetData.entries[key];
			if (this.data != null) {
				// Each replacement gets its own copy, so the cells never share one array with this
				// visitor or with each other.
				byte[] newData = new byte[this.data.length];
				System.arraycopy(this.data, 0, newData, 0, this.data.length);
				CellAddressing newCell = new CellAddressing(oldCell.row, oldCell.column, newData);
				newCell.setModified(false);
				this.sheetData.replace(key, newCell);
				if (owner.isFull()) {
					this.cellValue.value = newCell;
					owner.setItem(index, this.cellValue);
				}
			} else {
				this.sheetData.release(key);
				this.cellValue.type = oldCell.valueType;
				if (oldCell.valueType == 4) {
					this.cellValue.value = this.styles.findByKey((String) oldCell.value);
				} else {
					this.cellValue.value = oldCell.value;
				}
				owner.setItem(index, this.cellValue);
			}
			return true;
		}
		return false;
	}
}
