/*
 * Converts a table:table element read from XML into a document Table node. Attributes are read
 * into the grid's table properties first, then child elements into its columns and rows, and only
 * then is the grid laid out into rows and cells. Break paragraphs go before and after the table,
 * and section headers and footers may be copied into the body. Names are matched by their position
 * in one keyword table, so every switch's case numbers depend on that list's order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class TableConverter {
	/**
	 * Positions 0 to 4 are column and row containers, 5 to 16 unsupported children, 17 style-name,
	 * 18 to 32 unsupported attributes, 33 page and 34 column.
	 */
	private static final KeywordTable TABLE_KEYWORDS = new KeywordTable("table-column", "table-columns", "table-row",
			"table-rows", "table-header-rows", "dde-source", "forms", "desc", "named-expressions", "scenario", "shapes",
			"table-column-group", "table-header-columns", "table-row-group", "table-source", "title", "soft-page-break",
			"style-name", "name", "is-sub-table", "print", "print-ranges", "protected", "protection-key",
			"protection-key-digest-algorithm", "template-name", "use-banding-columns-styles",
			"use-banding-rows-styles", "use-first-column-styles", "use-first-row-styles", "use-last-column-styles",
			"use-last-row-styles", "id", "page", "column");

	static void convertTable(ReaderContext reader, CompositeNode node) throws Exception {
		TableGridLayout2 grid = new TableGridLayout2(reader.getPageStack());
		readTableProperties(reader, grid);
		// When no style-name attribute set properties, or its lookup gave none, default properties
		// keep the later break and writing-mode reads working.
		if (grid.getTableProps() == null) {
			grid.setTableProps(new CellProperties());
		}

		readTableContent(reader, grid);

		appendBreak(node, grid.getTableProps().breakBefore);

		// A table that directly follows another table gets a paragraph in between.
		if (node.zzWmS() instanceof Table) {
			Paragraph paragraph = new Paragraph(reader.getDocument());
			paragraph.zzXlE().zzX54(AttributeValue.INSERTED_PARAGRAPH);
			node.appendChild(paragraph);
		}

		node.appendChild(createTable(reader, grid));

		appendBreak(node, grid.getTableProps().breakAfter);

		addHeadersFooters(reader, node, grid.getTableProps());
	}

	static void readTableContent(ReaderContext reader, TableGridLayout2 grid) throws Exception {
		XmlElementReader xml = reader.getReader();
		// Unknown children are skipped; children 5 to 16, such as forms or soft page breaks, only
		// produce a warning.
		while (xml.isElement("table")) {
			switch (TABLE_KEYWORDS.indexOf(xml.getLocalName())) {
			case 0:
				TableColumnParser.parseColumns(reader, grid.getColumns());
				break;
			case 1:
				readColumns(reader, grid.getColumns());
				break;
			case 2:
				TableRowReader.readRowOnce(reader, grid);
				break;
			case 3:
			case 4:
				readRows(reader, grid);
				break;
			case 16:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				reader.warnImportTag(1, true, "table:table");
				break;
			default:
				xml.skip();
				break;
			}
		}
	}

	private static void readColumns(ReaderContext reader, ItemList6 columns) {
		XmlElementReader xml = reader.getReader();
		while (xml.isElement("table-columns")) {
			if ("table-column".equals(xml.getLocalName())) {
				TableColumnParser.parseColumns(reader, columns);
			} else {
				xml.skip();
			}
		}
	}

	private static void readRows(ReaderContext reader, TableGridLayout2 grid) throws Exception {
		XmlElementReader xml = reader.getReader();
		// Name and prefix are captured before the loop because the reader's current name changes
		// as it moves through the rows; the name both ends the loop and marks rows as header rows.
		String localName = xml.getLocalName();
		String prefix = xml.getPrefix();
		while (xml.isElement(localName)) {
			switch (TABLE_KEYWORDS.indexOf(xml.getLocalName())) {
			case 2:
				TableRowReader.readRow(reader, grid, "table-header-rows".equals(localName));
				break;
			case 16:
				reader.warnImportTag(1, true,
						StringUtil.format("{0}:{1}", prefix, localName));
				break;
			default:
				xml.skip();
				break;
			}
		}
	}

	private static void readTableProperties(ReaderContext reader, TableGridLayout2 grid) {
		XmlElementReader xml = reader.getReader();
		while (xml.nextAttribute()) {
			switch (TABLE_KEYWORDS.indexOf(xml.getLocalName())) {
			// Style names are unescaped before the table style lookup, which is also told whether
			// the reader is already inside a table.
			case 17:
				String name = TextEscaper.decodeUnderscoreEscapes(xml.getValue());
				grid.setTableProps((CellProperties) reader.getPageStack().findStyle(name, "table", reader.isInTable(), true));
				break;
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
				reader.warnImportTag(256, false, "table:table");
				break;
			default:
				reader.warnUnexpectedTag("table:table", xml.getLocalName());
				break;
			}
		}
	}

	private static Table createTable(ReaderContext reader, TableGridLayout2 grid) throws Exception {
		grid.layout(ElementWriter.createSectionInfo(reader.getFrameStack(), reader.getLastTitle()));

		Table table = new Table(reader.getDocument());

		CellProperties props = grid.getTableProps();
		for (CellRow cellRow : grid) {
			addRowGroup(grid, cellRow, table);
		}

		// A table without rows is returned without direction, alignment, width or autofit
		// settings.
		if (table.getRows().getCount() == 0) {
			return table;
		}

		// Only rl-tb and lr-tb set direction; any other writing mode keeps the table's default.
		if ("rl-tb".equals(props.getWritingMode())) {
			table.setBidi(true);
		} else if ("lr-tb".equals(props.getWritingMode())) {
			table.setBidi(false);
		}

		table.setAlignment(props.getAlignment());
		table.setPreferredWidth(props.getPreferredWidth());

		boolean autoFit = grid.canAutoFit();
		if (table.getAllowAutoFit() != autoFit) {
			table.setAllowAutoFit(autoFit);
		}

		return table;
	}

	private static void appendBreak(CompositeNode node, String s) {
		node.getDocument();
		// Only the values page and column add a break; any other value adds nothing.
		switch (TABLE_KEYWORDS.indexOf(s)) {
		case 33:
			appendBreakParagraph(node, ControlChar.PAGE_BREAK);
			break;
		case 34:
			appendBreakParagraph(node, ControlChar.COLUMN_BREAK);
			break;
		default:
			break;
		}
	}

	private static void appendBreakParagraph(CompositeNode node, String s) {
		// A node without children gets no break paragraph, so a break before a table at the start
		// of the node is dropped.
		if (!node.hasChildNodes()) {
			return;
		}

		Paragraph paragraph = new Paragraph(node.getDocument());
		paragraph.zzXlE().zzX54(AttributeValue.INSERTED_PARAGRAPH);
		paragraph.appendChild(new Run(node.getDocument(), s));
		node.appendChild(paragraph);
	}

	private static void addHeadersFooters(ReaderContext reader, CompositeNode node, CellProperties props) {
		Body body;

		// Copies go only into a Body whose parent section has no headers or footers yet, taken
		// from the section info built from the table's style name.
		if (!needsHeaders(body = ObjectUtil.cast(node, Body.class))) {
			return;
		}

		SectionInfo sectionInfo = ElementWriter.createSectionInfo(reader.getFrameStack(), props.getStyleName());

		for (HeaderFooter footer : sectionInfo.getSection().getHeadersFooters()) {
			body.getParentSection().getHeadersFooters().add(footer.deepClone(true));
		}
	}

	private static boolean needsHeaders(Body body) {
		if (body == null || body.getParentSection() == null
				|| body.getParentSection().getHeadersFooters().getCount() != 0) {
			return false;
		}

		return true;
	}

	/**
	 * The previous row, if any, gives the template cell (its first cell) and the source for
	 * vertically merged cells; each added cell then becomes the next template. A repeat count of n
	 * appends n - 1 clones, so 3 yields three identical rows, and 0 or 1 adds none.
	 */
	private static void addRowGroup(TableGridLayout2 grid, CellRow cellRow, Table table) {
		Cell cell = new Cell(table.getDocument());
		Row row = null;
		if (table.getFirstRow() != null) {
			cell = (row = table.getLastRow()).getFirstCell();
		}

		table.appendChild(new Row(table.getDocument(), cellRow.getRowFormat()));
		for (int i = 0; i < cellRow.getCount(); i++) {
			cell = addCell(grid, table, cellRow, i, cell, row);
		}

		if (cellRow.getCell(0).getVerticalMerge() == 2 && row != null) {
			table.getLastRow().zzWco().zzY4Z(row.zzWco().zzWOe());
		}

		for (int i = 1; i < cellRow.getRepeatCount(); i++) {
			table.appendChild(table.getLastRow().deepClone(true));
		}
	}

	private static Cell addCell(TableGridLayout2 grid, Table table, CellRow cellRow, int i, Cell cell, Row row) {
		CellEntry cellInfo;
		// An entry without its own cell borrows one: a shallow clone of the previous row's cell at
		// that index when vertically merged, keeping its width, else a clone of the cell added
		// just before.
		if ((cellInfo = cellRow.getCell(i)).getCell() == null) {
			if (canReuseMergedCell(cellInfo, row, i)) {
				cellInfo.setCell((Cell) row.getCells().get(i).deepClone(false));
				cellInfo.getCell().zzWUB().zzX54(PreferredWidth.zzZMX(row.getCells().get(i).zzWUB().zzYRL()));
			} else {
				cellInfo.setCell((Cell) cell.deepClone(false));
			}

			if (cellInfo.getHorizontalMerge() == 2) {
				cellInfo.getCell().zzWUB().zzX54(PreferredWidth.zzZMX(0));
			}
		} else if (cellInfo.getHorizontalMerge() != 2) {
			// Entries with their own cell get a width the grid measures from their column index
			// and position.
			int width = grid.measureWidth(cellInfo.getColumnIndex(), i);
			cellInfo.getCell().zzWUB().zzX54(PreferredWidth.zzZMX(width));
		}

		cellInfo.getCell().zzWUB().setHorizontalMerge(cellInfo.getHorizontalMerge());
		cellInfo.getCell().zzWUB().setVerticalMerge(cellInfo.getVerticalMerge());

		table.getLastRow().getCells().add(cellInfo.getCell());

		return cellInfo.getCell();
	}

	private static boolean canReuseMergedCell(CellEntry cellInfo, Row row, int i) {
		if (cellInfo.getVerticalMerge() == 2 && row != null && row.getCells().get(i) != null) {
			return true;
		}

		return false;
	}
}
