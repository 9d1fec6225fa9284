/*
 * Models a table style made of a GUID style id, a style name, an optional background, up to
 * thirteen cell-style parts and an optional extension list. The parts cover the whole table, the
 * banded rows and columns, the first and last rows and columns, and the four corner cells. The
 * reading constructor fills the id and name from attributes and creates one part per recognised
 * child element, matched by local name against the same keyword table used for attributes. Each
 * part can also be created once in code through its add method. writeTo always writes both
 * attributes, then whichever parts exist in one fixed order under the a prefix, whatever order
 * they were read in.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableStyle2 extends com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase {
	/**
	 * Indices 0 and 1 are attributes and 2 to 16 are child elements; the case labels depend on
	 * this order.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("styleId", "styleName", "tblBg", "wholeTbl",
			"band1H", "band2H", "band1V", "band2V", "lastCol", "firstCol", "lastRow", "seCell", "swCell", "firstRow",
			"neCell", "nwCell", "extLst");

	/**
	 * Created at construction so that resetDefaults and setStyleGuid can copy into it rather than
	 * replace it.
	 */
	private com.belvovio.signature.internal.c.a.s.ms.System.ClassType styleGuid = new com.belvovio.signature.internal.c.a.s.ms.System.ClassType();

	public final com.belvovio.signature.internal.c.a.s.ms.System.ClassType getStyleGuid() {
		return styleGuid;
	}

	public final void setStyleGuid(com.belvovio.signature.internal.c.a.s.ms.System.ClassType value) {
		// Writes the value into the held instance through copyTo instead of storing the argument
		// itself.
		value.copyTo(styleGuid);
	}

	private String styleName;

	public final String getStyleName() {
		return styleName;
	}

	public final void setStyleName(String value) {
		styleName = value;
	}

	private ThemeableStyle tableBackground;

	public final ThemeableStyle getTableBackground() {
		return tableBackground;
	}

	private TableCellStyles wholeTable;

	public final TableCellStyles getWholeTable() {
		return wholeTable;
	}

	private TableCellStyles band1Horizontal;

	public final TableCellStyles getBand1Horizontal() {
		return band1Horizontal;
	}

	private TableCellStyles band2Horizontal;

	public final TableCellStyles getBand2Horizontal() {
		return band2Horizontal;
	}

	private TableCellStyles band1Vertical;

	public final TableCellStyles getBand1Vertical() {
		return band1Vertical;
	}

	private TableCellStyles band2Vertical;

	public final TableCellStyles getBand2Vertical() {
		return band2Vertical;
	}

	private TableCellStyles lastColumn;

	public final TableCellStyles getLastColumn() {
		return lastColumn;
	}

	private TableCellStyles firstColumn;

	public final TableCellStyles getFirstColumn() {
		return firstColumn;
	}

	private TableCellStyles lastRow;

	public final TableCellStyles getLastRow() {
		return lastRow;
	}

	private TableCellStyles southEastCell;

	public final TableCellStyles getSouthEastCell() {
		return southEastCell;
	}

	private TableCellStyles southWestCell;

	public final TableCellStyles getSouthWestCell() {
		return southWestCell;
	}

	private TableCellStyles firstRow;

	public final TableCellStyles getFirstRow() {
		return firstRow;
	}

	private TableCellStyles northEastCell;

	public final TableCellStyles getNorthEastCell() {
		return northEastCell;
	}

	private TableCellStyles northWestCell;

	public final TableCellStyles getNorthWestCell() {
		return northWestCell;
	}

	private ExtensionList4 extensionList;

	/**
	 * Returns the list typed as CopyableElement, the same type setExtensionList accepts.
	 */
	public final CopyableElement getExtensionList() {
		return extensionList;
	}

	public TableStyle2(final XmlReader input) {
		super();
		resetDefaults();
		readAttributes(input, new AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				switch (attributeNames.indexOf(localName)) {
				case 0:
					// Unlike the setter, this replaces the held instance with a newly parsed one.
					styleGuid = new com.belvovio.signature.internal.c.a.s.ms.System.ClassType(value);
					return true;
				case 1:
					styleName = value;
					return true;
				}
				return false;
			}
		});
		readChildren(input, new ChildHandler() {
			@Override
			public boolean handle(XmlReader reader) {
				// Children are matched by local name, so a namespace prefix on the child element
				// does not affect the match.
				switch (attributeNames.indexOf(input.getLocalName())) {
				case 2:
					// Each case assigns without checking, so a repeated child element replaces the
					// part read before it.
					tableBackground = new ThemeableStyle(input);
					return true;
				case 3:
					wholeTable = new TableCellStyles(input);
					return true;
				case 4:
					band1Horizontal = new TableCellStyles(input);
					return true;
				case 5:
					band2Horizontal = new TableCellStyles(input);
					return true;
				case 6:
					band1Vertical = new TableCellStyles(input);
					return true;
				case 7:
					band2Vertical = new TableCellStyles(input);
					return true;
				case 8:
					lastColumn = new TableCellStyles(input);
					return true;
				case 9:
					firstColumn = new TableCellStyles(input);
					return true;
				case 10:
					lastRow = new TableCellStyles(input);
					return true;
				case 11:
					southEastCell = new TableCellStyles(input);
					return true;
				case 12:
					southWestCell = new TableCellStyles(input);
					return true;
				case 13:
					firstRow = new TableCellStyles(input);
					return true;
				case 14:
					northEastCell = new TableCellStyles(input);
					return true;
				case 15:
					northWestCell = new TableCellStyles(input);
					return true;
				case 16:
					extensionList = new ExtensionList4(input);
					return true;
				}
				return false;
			}
		});
	}

	public TableStyle2() {
		super();
		resetDefaults();
	}

	private void resetDefaults() {
		// Only the GUID gets a default here; styleName and every part start as null.
		com.belvovio.signature.internal.c.a.s.ms.System.ClassType.DEFAULT.copyTo(styleGuid);
	}

	@Override
	public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter output,
			String localName) {
		output.writeStartElement(prefix, localName, null);
		// The id is the text from LongFormatter.formatGuid, upper-cased and wrapped in braces; for
		// example, lowercase hex letters come out uppercase between { and }.
		output.writeAttributeString("styleId", StringHelper.concat(new String[] {
				"{", StringHelper.toUpperCase(LongFormatter.formatGuid(styleGuid.getValue())), "}" }));
		// Written even when styleName was never set.
		output.writeAttributeString("styleName", styleName);
		// Parts follow in a fixed order, background first and extension list last, and each is
		// omitted when null.
		if (tableBackground != null)
			tableBackground.writeTo("a", output, "tblBg");
		if (wholeTable != null)
			wholeTable.writeTo("a", output, "wholeTbl");
		if (band1Horizontal != null)
			band1Horizontal.writeTo("a", output, "band1H");
		if (band2Horizontal != null)
			band2Horizontal.writeTo("a", output, "band2H");
		if (band1Vertical != null)
			band1Vertical.writeTo("a", output, "band1V");
		if (band2Vertical != null)
			band2Vertical.writeTo("a", output, "band2V");
		if (lastColumn != null)
			lastColumn.writeTo("a", output, "lastCol");
		if (firstColumn != null)
			firstColumn.writeTo("a", output, "firstCol");
		if (lastRow != null)
			lastRow.writeTo("a", output, "lastRow");
		if (southEastCell != null)
			southEastCell.writeTo("a", output, "seCell");
		if (southWestCell != null)
			southWestCell.writeTo("a", output, "swCell");
		if (firstRow != null)
			firstRow.writeTo("a", output, "firstRow");
		if (northEastCell != null)
			northEastCell.writeTo("a", output, "neCell");
		if (northWestCell != null)
			northWestCell.writeTo("a", output, "nwCell");
		if (extensionList != null)
			extensionList.writeTo("a", output, "extLst");
		output.writeEndElement();
	}

	/**
	 * Each add method creates an empty part only when none is present, stores it and returns it
	 * for the caller to fill. A second call, or a call after that element was read from input,
	 * throws.
	 */
	public final ThemeableStyle addTableBackground() {
		if (tableBackground != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <tblBg> element can be added.");
		tableBackground = new ThemeableStyle();
		return tableBackground;
	}

	public final TableCellStyles addWholeTable() {
		if (wholeTable != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <wholeTbl> element can be added.");
		wholeTable = new TableCellStyles();
		return wholeTable;
	}

	public final TableCellStyles addBand1Horizontal() {
		if (band1Horizontal != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <band1H> element can be added.");
		band1Horizontal = new TableCellStyles();
		return band1Horizontal;
	}

	public final TableCellStyles addBand2Horizontal() {
		if (band2Horizontal != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <band2H> element can be added.");
		band2Horizontal = new TableCellStyles();
		return band2Horizontal;
	}

	public final TableCellStyles addBand1Vertical() {
		if (band1Vertical != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <band1V> element can be added.");
		band1Vertical = new TableCellStyles();
		return band1Vertical;
	}

	public final TableCellStyles addBand2Vertical() {
		if (band2Vertical != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <band2V> element can be added.");
		band2Vertical = new TableCellStyles();
		return band2Vertical;
	}

	public final TableCellStyles addLastColumn() {
		if (lastColumn != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <lastCol> element can be added.");
		lastColumn = new TableCellStyles();
		return lastColumn;
	}

	public final TableCellStyles addFirstColumn() {
		if (firstColumn != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <firstCol> element can be added.");
		firstColumn = new TableCellStyles();
		return firstColumn;
	}

	public final TableCellStyles addLastRow() {
		if (lastRow != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <lastRow> element can be added.");
		lastRow = new TableCellStyles();
		return lastRow;
	}

	public final TableCellStyles addSouthEastCell() {
		if (southEastCell != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <seCell> element can be added.");
		southEastCell = new TableCellStyles();
		return southEastCell;
	}

	public final TableCellStyles addSouthWestCell() {
		if (southWestCell != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <swCell> element can be added.");
		southWestCell = new TableCellStyles();
		return southWestCell;
	}

	public final TableCellStyles addFirstRow() {
		if (firstRow != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <firstRow> element can be added.");
		firstRow = new TableCellStyles();
		return firstRow;
	}

	public final TableCellStyles addNorthEastCell() {
		if (northEastCell != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <neCell> element can be added.");
		northEastCell = new TableCellStyles();
		return northEastCell;
	}

	public final TableCellStyles addNorthWestCell() {
		if (northWestCell != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <nwCell> element can be added.");
		northWestCell = new TableCellStyles();
		return northWestCell;
	}

	/**
	 * The value is cast to ExtensionList4, so any other CopyableElement type throws
	 * ClassCastException; null is accepted and clears the list, so writeTo then omits it.
	 */
	public final void setExtensionList(CopyableElement value) {
		extensionList = (ExtensionList4) value;
	}
}
