/*
 * Holds the per-column cell state. reset clears the cell, range, text, value and link fields and
 * empties the reused valueList. styleForColumnSensitive picks a "ce" style name from the range,
 * the cell, the row or the column style, in that order of precedence.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.cells.common.system.StringUtil;

class CellFormatState { 
	Cell cell; 
	CellRangeBounds range; 
	OdsCellField field; 
	Hyperlink hyperlink; 
	String value; 
	String styleSuffix; 
	CellText text; 
	int columnIndex; 
	ValueList valueList; 
	/**
	 * reset sets columnIndex and rowIndex to -1 but leaves state untouched, and it keeps the same
	 * valueList instance.
	 */
	void reset() {
		range = null;
		columnIndex = -1;
		rowIndex = -1;
		valueList.clear();
		hyperlink = null;
		field = null;
		text = null;
		value = null;
		styleSuffix = null;
		cell = null;
	}
	int rowIndex; 
	int state;
	CellFormatState(int columnIndex) {
		this.columnIndex = columnIndex;
		valueList = new ValueList();
	}
	String styleForColumnSensitive(PivotCellCursor options, Row row, ColumnStyleSource styleSource) {
		// automatic cell style names have the form "ce" + style index, optionally followed by the suffix
		String styleKey = null;

		if (range != null && range.index != 0) {
			styleKey = "ce" + range.index;
		} else if (cell != null) {
			int cellStyle = cell.getStyleIndex();
			if (cellStyle < 1) {
				if (row != null && row.hasStyle()) {
					int styleIndex = row.getStyleIndex();
					styleKey = "ce" + styleIndex;
				}
			} else if (cellStyle == 15) {
				int columnStyle = styleSource.styleForColumn(columnIndex);
				if (columnStyle > -1 && cellStyle != columnStyle)
					styleKey = "ce15";
			} else {
				styleKey = "ce" + cellStyle;
			}
		} else if (row != null && row.hasStyle()) {
			int index = row.getStyleIndex();
			styleKey = "ce" + index;
		} else if (!StringUtil.isEmpty(styleSuffix)) {
			int columnStyle = styleSource.styleForColumn(columnIndex);
			if (columnStyle > -1 && columnStyle != 15) {
				styleKey = "ce" + columnStyle;
			}
		}

		if (StringUtil.isEmpty(styleSuffix)) {
			return styleKey;
		}

		// The suffix is added to whatever key was chosen. For example, cell style 7 with suffix
		// "_a" gives "ce7_a", and with no key found the result is "ce_a".
		return styleKey == null ? "ce" + styleSuffix : styleKey + styleSuffix;
	}	

	boolean differsFrom(int row) {
		return range != null && (range.startRow != row || range.startColumn != columnIndex);
	}

}
