/*
 * Models a spreadsheet row with the attributes r, spans, s, customFormat, ht, hidden,
 * customHeight, outlineLevel, collapsed, thickTop, thickBot and ph, a list of c cell children and
 * an optional extLst. initDefaults runs first in both constructors and creates the cell list. The
 * reader constructor then reads the attributes and the children. writeContent writes only
 * non-default attributes, then the cells in insertion order, then the extension list.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class SpreadsheetRow extends ElementBase {
	/**
	 * Holds an unsigned 32-bit value in a long; 0xFFFFFFFF is the unset sentinel, so the largest
	 * 32-bit value is never written as a row index.
	 */
	private long rowIndex; // uint
	private String spans;
	/**
	 * Unsigned 32-bit style index; 0 is the default and is not written.
	 */
	private long styleIndex; // uint
	private boolean customFormat;
	private double height;
	private boolean hidden;
	private boolean customHeight;
	/**
	 * Treated as unsigned on output through the 0xFF mask.
	 */
	private byte outlineLevel;
	private boolean collapsed;
	private boolean thickTop;
	private boolean thickBot;
	private boolean placeholder;
	private List<Cell2> cells;
	private ExtensionList2 extensionList;

	/**
	 * Holds both the attribute names (indices 0 to 11) and the child element names (12 and 13), so
	 * the two handlers share one table.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("r", "spans", "s", "customFormat", "ht", "hidden", "customHeight", "outlineLevel", "collapsed", "thickTop",
			"thickBot", "ph", "c", "extLst");

	public SpreadsheetRow(final XmlReader reader) {
		initDefaults();
            readAttributes(reader, new ElementBase.AttributeHandler() {
                @Override
                public boolean handle(String attname, String attvalue) {
                    switch (attributeNames.indexOf(attname)) {
                        case 0:
                            rowIndex = ElementBase.parseLong(attvalue);
                            return true;
                        case 1:
                            spans = attvalue;
                            return true;
                        case 2:
                            styleIndex = ElementBase.parseLong(attvalue);
                            return true;
                        case 3:
                            customFormat = LongFormatter.parseBoolean(attvalue);
                            return true;
                        case 4:
                            height = ElementBase.parseDouble(attvalue);
                            return true;
                        case 5:
                            hidden = LongFormatter.parseBoolean(attvalue);
                            return true;
                        case 6:
                            customHeight = LongFormatter.parseBoolean(attvalue);
                            return true;
                        case 7:
                            outlineLevel = LongFormatter.parseByte(attvalue);
                            return true;
                        case 8:
                            collapsed = LongFormatter.parseBoolean(attvalue);
                            return true;
                        case 9:
                            thickTop = LongFormatter.parseBoolean(attvalue);
                            return true;
                        case 10:
                            thickBot = LongFormatter.parseBoolean(attvalue);
                            return true;
                        case 11:
                            placeholder = LongFormatter.parseBoolean(attvalue);
                            return true;
                    }
                    return false;
                }
            });
            readChildren(reader, new ElementBase.ChildHandler() {
                @Override
                public boolean handle(XmlReader child) {
                    // Each c child is appended, keeping document order; a second extLst replaces
                    // the first.
                    switch (attributeNames.indexOf(reader.getName())) {
                        case 12:
                            Cell2 cell = new Cell2(reader);
                            // cells must already exist here, which is why initDefaults runs before
                            // readChildren.
                            cells.addItem(cell);
                            break;
                        case 13:
                            extensionList = new ExtensionList2(reader);
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });
	}

	public SpreadsheetRow() {
		initDefaults();
	}

	private void initDefaults() {
		// Sentinel for a missing r attribute; writeContent tests only the low 32 bits.
		this.rowIndex = 0xFFFFFFFFL;
		this.styleIndex = 0;
		this.customFormat = false;
		// NaN means there is no ht attribute; any real height, including 0, is written.
		this.height = Double.NaN;
		this.hidden = false;
		this.customHeight = false;
		this.outlineLevel = 0;
		this.collapsed = false;
		this.thickTop = false;
		this.thickBot = false;
		this.placeholder = false;
		cells = new List<Cell2>();
	}

	@Override
	public void writeContent(final String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);

		// The mask keeps only the low 32 bits, so -1L and 0xFFFFFFFFL both count as unset, while 5
		// is written as "5".
		if ((this.rowIndex & 0xFFFFFFFFL) != 0xFFFFFFFFL) { 
			writer.writeAttribute("r", LongFormatter.formatLong(rowIndex));
		}

		if (this.spans != null) {
			writer.writeAttribute("spans", this.spans);
		}

		if ((this.styleIndex & 0xFFFFFFFFL) != 0L) { 
			writer.writeAttribute("s", LongFormatter.formatLong(this.styleIndex));
		}

		// These booleans appear only when true, and then always as "1"; false and absent give the
		// same output.
		if (this.customFormat) {
			writer.writeAttribute("customFormat", this.customFormat ? "1" : "0");
		}

		if (!DoubleUtils.isNaN(this.height)) {
			writer.writeAttribute("ht", LongFormatter.formatDouble(this.height));
		}

		if (this.hidden) {
			writer.writeAttribute("hidden", this.hidden ? "1" : "0");
		}

		if (this.customHeight) {
			writer.writeAttribute("customHeight", this.customHeight ? "1" : "0");
		}

		// Example: the byte -1 masks to 255, which is non-zero, so the attribute is written; 0 is
		// left out.
		if ((this.outlineLevel & 0xFF) != 0) { 
			writer.writeAttribute("outlineLevel", LongFormatter.formatByte(this.outlineLevel));
		}

		if (this.collapsed) {
			writer.writeAttribute("collapsed", this.collapsed ? "1" : "0");
		}

		if (this.thickTop) {
			writer.writeAttribute("thickTop", this.thickTop ? "1" : "0");
		}

		if (this.thickBot) {
			writer.writeAttribute("thickBot", this.thickBot ? "1" : "0");
		}

		if (this.placeholder) {
			writer.writeAttribute("ph", this.placeholder ? "1" : "0");
		}

		// Cells are written with prefix ssml and name c, in the order they were parsed or added
		// through addCell.
		Iterator iterator = cells.iterator();
		try {
			while (iterator.hasNext()) {
				((Cell2) iterator.next()).writeContent("ssml", writer, "c");
			}
		} finally {
			// The iterator is disposed in finally, and only when it implements IDisposable, so the
			// cleanup runs even if writing a cell throws.
			if (TypeHelper.isInstance(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		if (this.extensionList != null) {
			extensionList.writeContent("ssml", writer, "extLst");
		}

		writer.writeEndElement();
	}

	/**
	 * The new cell is stored in the row before it is returned, so callers fill it in place.
	 */
	public final Cell2 addCell() {
		Cell2 cell = new Cell2();
		cells.addItem(cell);
		return cell;
	}

	public final long getRowIndex() {
		return rowIndex;
	}

	public final void setRowIndex(long value) {
		this.rowIndex = value;
	}

	public final boolean getHidden() {
		return hidden;
	}

	public final void setHidden(boolean value) {
		this.hidden = value;
	}

	/**
	 * Returns the cells as an array, in list order.
	 */
	public final Cell2[] getCells() {
		return this.cells.toArray(new Cell2[0]);
	}
}
