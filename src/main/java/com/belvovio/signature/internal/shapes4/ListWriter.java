/*
 * Writes a list object as a sequence of records. writeTo sets the order: a header from
 * XmlWriterFactory, the begin record, an optional filter, and the column block. The column block
 * is a count record 345, per-column records and end record 346. Then come the table style record,
 * the alternative-text block and the closing record 344. Each column adds optional records for its
 * calculated formula, totals formula and XML properties, then ends with record 348.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.engine.cells.bridge.system.StringUtil;
import com.belvovio.signature.internal.core.engine.cells.bridge.system.io.BinaryStream;
import com.belvovio.signature.internal.deflate.streams.BinaryWriter;

class ListWriter extends RangeHandlerBase {
	private ListObject listObject;

	ListWriter(ListObject array) {
		this.listObject = array;
	}

	@Override
	void writeTo(BinaryWriter writer) throws Exception {
		XmlWriterFactory.write(this.owner, writer);
		new ListBeginRecord(this.listObject).write(writer);
		if (this.listObject.hasFilter()) {
			WorksheetBinaryWriter.writeFilter(this.listObject.getFilter(), writer);
		}
		this.writeColumns(writer);
		this.writeExtraInfo(writer);
		this.writeAlternativeText((BinaryStream) writer);
		new BiffRecord2(344).writeTo(writer);
	}

	private void writeAlternativeText(BinaryStream writer) throws Exception {
		// The counted record 35 is always written; the text body and the empty record 36 follow
		// only when the text or the description is non-empty.
		BiffRecord2.writeCountedBytes(35, 3586, 4, writer);
		if (!StringUtil.isNullOrEmpty(this.listObject.getAlternativeText()) || !StringUtil.isNullOrEmpty(this.listObject.getAlternativeDescription())) {
			this.writeAlternativeBody(writer);
			BiffRecord2.writeEmptyRecord(36, writer);
		}
	}

	private void writeAlternativeBody(BinaryStream writer) throws Exception {
		if (!StringUtil.isNullOrEmpty(this.listObject.getAlternativeText()) || !StringUtil.isNullOrEmpty(this.listObject.getAlternativeDescription())) {
			new AltTextRecord(this.listObject).write(writer);
		}
	}

	private void writeColumns(BinaryStream writer) throws Exception {
		int columnCount = this.listObject.getListColumns().getCount();
		// The count goes out before the columns it covers.
		BiffRecord2 countRecord = new BiffRecord2(345, columnCount);
		countRecord.writeTo(writer);
		for (int i = 0; i < columnCount; ++i) {
			this.writeColumn(this.listObject.getListColumns().get(i), writer);
		}
		new BiffRecord2(346).writeTo(writer);
	}

	private void writeColumn(ListColumn column, BinaryStream writer) throws Exception {
		new ListColumnRecord2(column).write(writer);
		if (column.calculatedFormula != null) {
			new CalculatedFormulaRecord(column).write(writer);
		}
		if (column.totalsFormula != null) {
			new ListColumnRecord(column).write(writer);
		}
		if (column.getXmlProperties() != null) {
			new TextRecord3(column.getXmlProperties()).write(writer);
			// The empty record 350 closes the XML properties written just above.
			BiffRecord2.writeEmptyRecord(350, writer);
		}
		new BiffRecord2(348).writeTo(writer);
	}

	private void writeExtraInfo(BinaryStream writer) throws Exception {
		TableStyleRecord4 styleRecord = new TableStyleRecord4(this.listObject);
		styleRecord.write(writer);
	}
}
