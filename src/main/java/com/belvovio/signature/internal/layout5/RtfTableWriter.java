/*
 * Writes RTF row definitions for table rows through the FontTableWriter's writer. writeRow
 * captures one row's definition in an in-memory stream by swapping the writer's text target, then
 * sends the capture to the real output. flushBuffer and flushPending send that same capture again,
 * so the last captured definition is repeated as rows are added or ended. rowBuffer's count
 * decides the mode: above one, addRow writes definitions directly and writeRow does nothing.
 * beginTable must run first to reset the row counter and the depth.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.RowBuffer;

/**
 * RTF table writer.
 */
final class RtfTableWriter {
	private FontTableWriter writer;
	private RowPropertyWriter rowPropsWriter;
	private CellWriter cellWriter;
	private MemoryStream2 output;
	private TextWriterBase bufferedStream;
	/**
	 * Its count drives isBuffering and pendingFlush, and its offset shifts every \trleft and
	 * \cellx value.
	 */
	private RowBuffer rowBuffer = new RowBuffer();
	private int rowIndex;
	private Row currentRow;
	/**
	 * rowIndex is copied here by writeRow and restored by endRow, so rows counted by addRow in
	 * between do not advance the outer numbering.
	 */
	private int savedRowIndex;
	/**
	 * Set by endRow only when one buffer level remains, and cleared again after one extra write of
	 * the capture.
	 */
	private boolean pendingFlush;

	RtfTableWriter(FontTableWriter writer) throws Exception {
		this.writer = writer;
		rowPropsWriter = new RowPropertyWriter(this.writer);
		cellWriter = new CellWriter(this.writer);
		output = new MemoryStream2();
		bufferedStream = new BufferedWriterAdapter(output);
	}

	final void writeRow(Row row) throws Exception {
		if (isBuffering()) {
			return;
		}

		currentRow = row;
		savedRowIndex = rowIndex;
		writeBufferedRows();
	}

	/**
	 * The counter is bumped after the definition is written, so the first row added after
	 * beginTable gets \irow 0. In non-buffering mode, if compact export is off, the earlier
	 * capture is written again.
	 */
	final void addRow(Row row) throws Exception {
		if (isBuffering()) {
			writeRowDefinition(row);
		} else if (!writer.getSaveOptions().getExportCompactSize()) {
			flushBuffer();
		}

		rowIndex++;
	}

	final void flushPending() throws Exception {
		if (pendingFlush) {
			flushBuffer();
			pendingFlush = false;
		}
	}

	final void beginTable(Table table) {
		rowBuffer.setDepth(table.getDepth());
		rowIndex = 0;
		pendingFlush = false;
	}

	final void endRow() {
		rowBuffer.pop();
		rowIndex = savedRowIndex;
		// After the pop, exactly one level left means a nested level just closed, so flushPending
		// will write the stored definition once more.
		pendingFlush = rowBuffer.getCount() == 1;
	}

	private void writeBufferedRows() throws Exception {
		// Position and length are reset so the capture holds only this row's definition and not
		// the previous one.
		output.setPosition(0L);
		output.setLength(0L);
		// Flushing before the swap keeps pending text on the original target ahead of the captured
		// definition, and the second flush pushes the definition into the memory stream before the
		// original writer is restored.
		writer.getWriter().flush();

		TextWriterBase original = writer.getWriter().getTextWriter();
		writer.getWriter().setTextWriter(bufferedStream);
		writeRowDefinition(currentRow);
		writer.getWriter().flush();
		writer.getWriter().setTextWriter(original);
		writer.getWriter().getTextWriter().writeValue(output);
	}

	private void flushBuffer() throws Exception {
		writer.getWriter().flush();
		writer.getWriter().getTextWriter().writeValue(output);
	}

	private void writeRowDefinition(Row row) throws Exception {
		writer.getWriter().writeKeyword("\\trowd");
		writer.getWriter().writeKeywordValue("\\irow", rowIndex);
		writer.getWriter().writeKeywordValue("\\irowband", rowIndex);
		writer.getWriter().writeKeywordFlag("\\lastrow", row.isLastRow());

		TableAttributes format = row.getRowFormat();
		rowPropsWriter.writeRowProperties(format, false);

		// Example: offset 100, left padding 108, cell widths 2000 and 3000 give \trleft 208, then
		// \cellx 2208 and \cellx 5208, because each \cellx is the running right edge.
		int bufferOffset = rowBuffer.getOffset();
		int leftEdge = bufferOffset + format.getCellPaddingLeft();
		writer.getWriter().writeKeywordValue("\\trleft", leftEdge);

		Cell cell = row.getFirstCell();
		while (cell != null) {
			cellWriter.writeCell(cell.getCellFormat(false));
			leftEdge += cell.getCellWidth().getValue();
			writer.getWriter().writeKeywordValue("\\cellx", leftEdge);
			cell = (Cell) cell.getNextSibling();
		}
	}

	/**
	 * True only when the buffer holds more than one level.
	 */
	final boolean isBuffering() {
		if (rowBuffer.getCount() > 1) {
			return true;
		} else {
			return false;
		}
	}

	final int getBufferedRowCount() {
		return rowBuffer.getCount();
	}
}
