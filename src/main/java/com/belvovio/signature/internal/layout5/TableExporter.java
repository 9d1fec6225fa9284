/*
 * Writes a table out as nested markup elements by overriding TableProcessor's callbacks. These
 * callbacks are expected to arrive in nested order: table start, then rows, each row's cells, then
 * the ends. onTableStart opens Table, writes its properties and column widths, and opens
 * TableRowGroup. onTableEnd closes both. Each cell records its merge spans and row properties from
 * the processor's current state.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class TableExporter extends TableProcessor {

	private WmlWriter writer;

	TableExporter(WmlWriter writer) {
		super(false);
		this.writer = writer;
	}

	@Override
	protected final void onTableStart(Table table) {
		this.writer.writeStartElement("Table");
		MergeUtil.writeProperties(this.writer, table);
		this.writeColumns();
		this.writer.writeStartElement("TableRowGroup");
	}

	@Override
	protected final void onTableEnd(Table table) {
		this.writer.writeEndElement();
		this.writer.writeEndElement();
	}

	@Override
	protected final void onRowStart() {
		this.writer.writeStartElement("TableRow");
	}

	@Override
	protected final void onRowEnd() {
		this.writer.writeEndElement();
	}

	@Override
	protected final void onCellStart() {
		this.writer.writeStartElement("TableCell");
		CellMergeState state;
		// Spans of 1 are the default and are left out. A cell spanning 3 columns and 1 row gets
		// only ColumnSpan="3".
		if ((state = this.currentState().getMergeState()).getColumnSpan() > 1) {
			this.writer.writeIntAttribute("ColumnSpan", state.getColumnSpan());
		}

		if (state.getRowSpan() > 1) {
			this.writer.writeIntAttribute("RowSpan", state.getRowSpan());
		}

		MergeUtil.writeProperties(this.writer, state.getRowProps());
	}

	@Override
	protected final void onCellEnd() {
		this.writer.writeEndElement();
	}

	private void writeColumns() {
		this.writer.writeStartElement("Table.Columns");

		// One TableColumn is written per column of the current state. Each Width is the formatted
		// number followed by "pt".
		for (int i = 0; i < this.currentState().getColumnCount(); ++i) {
			this.writer.writeStartElement("TableColumn");
			String width = StringUtil.format("{0}pt", NumberParser.formatDouble(this.getCellWidthPoints(i)));
			this.writer.writeAttribute("Width", width);
			this.writer.writeEndElement();
		}

		this.writer.writeEndElement();
	}
}
