/*
 * Declares the callbacks a spreadsheet output writer implements. They take layout objects (text
 * blocks, pages, boxes, rows and runs), cell formats, styles, number formats, borders and colour
 * styles, plus flush and endWrite. Every method returns void, so nothing written is handed back to
 * the caller.
 */
package com.belvovio.signature.internal.c.a.pd.internal.writers;

import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.records.CellStyleRecord;
import com.belvovio.signature.internal.c.a.pd.internal.core.ObjectInterface;
import com.belvovio.signature.internal.c.a.pd.internal.common.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.layout.CellRect;
import com.belvovio.signature.internal.c.a.pd.internal.layout.FragmentPosition;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LineState;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.PageBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.elements.NumberFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.style.ColorStyle;

/**
 * Extends ObjectInterface, so an implementation must also meet that interface's contract.
 */
public interface SpreadsheetWriter extends ObjectInterface {
	void writeStyled(TextBlock block, boolean next);

	void writeTextBlock(TextBlock block);

	void writeFont(LineState value);

	void writeFontStyle(ColorStyle style);

	void writeValue(Object value);

	void writeNode(CellRect rect);

	void writeObject(Object range);

	void writeValues(Object object, ObjectList<NumberFormat2> values);

	void writeCellStyleType(ObjectList<CellStyleRecord> cellStyle);

	void writeCellValue(NumberFormat2 cellValue);

	void writeParagraph(Page2 paragraph);

	void writeContainer(PageBox container);

	void writeRow(FragmentPosition row);

	/**
	 * Differs from writeCellFormat only by the extra boolean argument.
	 */
	void writeCellFormatted(CellFormat cell, Object range, boolean value);

	void flush();

	void writeRuns(ObjectList<TextRun> runs);

	void setAttribute(String name, Object value);

	void writeCellStyle(CellStyle cellStyle);

	void writeBorderInfo(BorderInfo2 info);

	/**
	 * writeBorder and writeBorderEnd take the same CellBorder type, as do writeCellStyle and
	 * writeCellStyleEnd. The interface itself does not enforce any call order between them.
	 */
	void writeBorder(CellBorder border);

	void writeBorderEnd(CellBorder border);

	void writeCellFormat(CellFormat cell, Object range);

	void writeCellStyleEnd(CellStyle cellStyle);

	void endWrite();
}
