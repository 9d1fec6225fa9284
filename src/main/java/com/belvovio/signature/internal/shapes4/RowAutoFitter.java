/*
 * Fits the text of an ordered list of cell entries into the width their columns allow. Entries are
 * added with addEntry, then autoFit measures each non-empty entry that is not excluded. A single
 * cell first takes over the blank entries that follow it in the list; a merged entry spanning
 * several rows gets its width scaled by how many lines of text fit its height. Text that is still
 * too wide is cut to the available width. For rich text the cut is made run by run. dispose drops
 * the entry list, so no other call may follow it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.base.system.DisposableState;
import com.belvovio.signature.internal.vendor.office.cells.base.system.StringUtil;
import com.belvovio.signature.internal.c.a.c.a.css.FontEntry;
import com.belvovio.signature.internal.vendor.office.cells.base.system.collections.ListUtil;
import java.util.ArrayList;

class RowAutoFitter implements DisposableState {
	ArrayList entries = new ArrayList();
	int startIndex;
	float scale;

	RowAutoFitter(int startIndex, float scale) {
		this.startIndex = startIndex;
		this.scale = scale;
	}

	void addEntry(DataValue value) {
		CellTextEntry entry = new CellTextEntry(value);
		entries.add(entry);
	}

	int getColumnWidth(Worksheet ws, int firstColumn, int lastColumn) {
		return ws.getCells().columns.getWidthPixel(firstColumn, lastColumn);
	}

	int getRowsHeight(Worksheet ws, int firstRow, int lastRow) {
		int height = 0;
		for (int k = firstRow; k <= lastRow; k++) {
			height += ws.getCells().getRowHeightPixel(k);
		}
		return height;
	}

	void autoFit(AutoFitContext ctx) throws Exception {
		int size = this.entries.size();
		// size is read once; the loop only marks entries and never adds or removes them.
		for (int idx = 0; idx < size; idx++) {
			CellTextEntry entry = (CellTextEntry) this.entries.get(idx);
			if (!StringUtil.isNullOrEmpty(entry.text) && !entry.skipAutoFit) {
				int neededWidth = entry.measureWidth(ctx.measurer);
				int availWidth = this.getColumnWidth(ctx.worksheet, entry.column,
						entry.column + entry.columnSpan - 1);
				if (neededWidth > availWidth) {
					if ((entry.columnSpan != 1) || (entry.rowSpan != 1)) {
						if (entry.rowSpan > 1) {
							Font font = entry.style.getFont();
							int desiredCellHeight = FontEntry
									.measure(font.getName(), font.getSize(),
											entry.text, font.getFontStyle()).getHeight();
							int availHeight = this.getRowsHeight(ctx.worksheet,
									entry.row, entry.row + entry.rowSpan - 1);
							// Integer division gives the number of whole lines that fit. Rows 60
							// px high with a 20 px line give 3, so a width of 100 becomes 300; a
							// height below one line gives 0, and the width becomes 0.
							availWidth *= availHeight / desiredCellHeight;
						}

						if (neededWidth > availWidth) {
							fitEntry(ctx, entry, availWidth);
						}
					} else {
						// a single cell may overflow into the blank cells that follow it
						int spannedCellsCount = this.countBlankFollowing(size,
								idx);
						// Example: an entry in column 2 followed by two blank entries gets span 3,
						// and its width is read again over columns 2 to 4.
						if (spannedCellsCount > 0) {
							entry.columnSpan += spannedCellsCount;
							availWidth = this.getColumnWidth(ctx.worksheet, entry.column,
									entry.column + entry.columnSpan - 1);
							// The absorbed entries are marked, so later passes of this loop skip
							// them.
							clearSpanned(idx, spannedCellsCount);
						}

						if (neededWidth > availWidth) {
							fitEntry(ctx, entry, availWidth);
						}
					}
				}
			}
		}
	}

	/**
	 * For rich text, each run is measured in order and added to visibleRuns until the total passes
	 * the width. That run is cut to the width left for it, and later runs are dropped. Example: a
	 * width of 100 with runs of 60 and 70 gives a sum of 130, so the second run is cut to 100 + 70
	 * - 130 = 40.
	 */
	private void fitEntry(AutoFitContext ctx, CellTextEntry entry, int availableWidth) throws Exception {
		if (entry.cell.isRichText()) {
			int sum = 0;
			ArrayList runs = entry.cell.getTextRuns();
			int size = runs.size();
			entry.visibleRuns.clear();
			for (int i = 0; i < size; i++) {
				TextRun run = (TextRun) runs.get(i);
				run.width = ctx.measurer.getTextWidth(run.font, run.text);
				sum += run.width;
				ListUtil.add(entry.visibleRuns, run);
				if (sum > availableWidth) {
					run.text = ctx.measurer.splitByWidth(run.font, run.text, availableWidth + run.width
							- sum,257)[0];
					break;
				}
			}
		} else {
			// Plain text keeps only the first piece of the split at the available width; the
			// style's horizontal alignment is passed to the split.
			entry.text = ctx.measurer.splitByWidth(entry.style.getFont(), entry.text,
					availableWidth, entry.style.getHorizontalAlignment())[0];
		}
	}

	/**
	 * Marks the entries at from+1 through from+count as blank, spanned and excluded from fitting.
	 */
	private void clearSpanned(int from, int count) {
		while (count > 0) {
			CellTextEntry entry = (CellTextEntry) this.entries.get(from + count);
			entry.style = StyleDefaults.BLANK;
			entry.spanned = true;
			entry.skipAutoFit = true;
			count--;
		}
	}

	/**
	 * Counts the consecutive entries after idx whose text is null or empty, stopping at the first
	 * entry with text or at size.
	 */
	private int countBlankFollowing(int size, int idx) {
		int count = 0;
		for (int i = idx + 1; i < size; i++) {
			CellTextEntry entry = (CellTextEntry) this.entries.get(i);
			if (StringUtil.isNullOrEmpty(entry.text)) {
				count++;
			} else {
				break;
			}
		}
		return count;
	}

	@Override
	public void dispose() {
		this.entries = null;
	}
}
