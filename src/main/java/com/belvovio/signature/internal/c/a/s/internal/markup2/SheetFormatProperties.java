/*
 * Reads and writes sheet format properties: base and default column width, default row height,
 * custom and zero height flags, thick top and bottom borders, and row and column outline levels.
 * initDefaults sets every field before attributes are parsed, so missing attributes keep their
 * defaults. writeElements writes a value only when it differs from that default, except the
 * default row height, which is written every time. NaN marks the two doubles as unset.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SheetFormatProperties extends ElementBase
{
	/**
	 * Stored in a long, but writeElements compares only its low 32 bits against the default of 8.
	 */
	private long baseColumnWidth;
	private double defaultColumnWidth;
	private double defaultRowHeight;
	private boolean customHeight;
	private boolean zeroHeight;
	private boolean thickTop;
	private boolean thickBottom;
	/**
	 * Outline levels are stored as bytes. Zero is the default and is never written.
	 */
	private byte outlineLevelRow;
	private byte outlineLevelCol;
	
	public SheetFormatProperties(XmlReader reader)
	{
		initDefaults();
		
		readAttributes(reader, new AttributeHandler() { @Override public boolean handle(String name, String value)
		{
			switch (attributeNames.indexOf(name))
			{
				case 0:
					baseColumnWidth = parseLong(value);
					return true;
				case 1:
					defaultColumnWidth = parseDouble(value);
					return true;
				case 2:
					defaultRowHeight = parseDouble(value);
					return true;
				case 3:
					customHeight = LongFormatter.parseBoolean(value);
					return true;
				case 4:
					zeroHeight = LongFormatter.parseBoolean(value);
					return true;
				case 5:
					thickTop = LongFormatter.parseBoolean(value);
					return true;
				case 6:
					thickBottom = LongFormatter.parseBoolean(value);
					return true;
				case 7:
					outlineLevelRow = LongFormatter.parseByte(value);
					return true;
				case 8:
					outlineLevelCol = LongFormatter.parseByte(value);
					return true;
				default:
					return false;
			}
		}});
		
		// After the attributes, readContent consumes the rest of the element, and no child content
		// is kept.
		readContent(reader);
	}
	
	public SheetFormatProperties()
	{
		initDefaults();
	}
	
	private static final KeywordTable attributeNames = new KeywordTable(
		"baseColWidth", "defaultColWidth", "defaultRowHeight", "customHeight", "zeroHeight", "thickTop", "thickBottom",
		"outlineLevelRow", "outlineLevelCol");
	
	private void initDefaults()
	{
		baseColumnWidth = 8;
		// NaN is the unset marker. writeElements tests it with DoubleUtils.isNaN, because NaN
		// never equals itself and a plain comparison could not find it.
		defaultColumnWidth = Double.NaN;
		defaultRowHeight = Double.NaN;
		customHeight = false;
		zeroHeight = false;
		thickTop = false;
		thickBottom = false;
		outlineLevelRow = 0;
		outlineLevelCol = 0;
	}
	
	@Override
	public void writeElements(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);

		// compared as an unsigned 32-bit value
		if ((this.baseColumnWidth & 0xffffffffL) != 8)
			writer.writeAttribute("baseColWidth", LongFormatter.format(this.baseColumnWidth));

		// Written only when it was read. For example, a parsed 9.5 is formatted back through
		// formatDouble.
		if (!DoubleUtils.isNaN(this.defaultColumnWidth))
			writer.writeAttribute("defaultColWidth", LongFormatter.formatDouble(this.defaultColumnWidth));

		// There is no default check here, so this attribute appears in every output, including
		// from an instance that never read it.
		writer.writeAttribute("defaultRowHeight", LongFormatter.formatDouble(this.defaultRowHeight));
		
		// Each flag defaults to false, so it is written only when true, and always as "1".
		if (this.customHeight)
			writer.writeAttribute("customHeight", this.customHeight ? "1" : "0");
			
		if (this.zeroHeight)
			writer.writeAttribute("zeroHeight", this.zeroHeight ? "1" : "0");
			
		if (this.thickTop)
			writer.writeAttribute("thickTop", this.thickTop ? "1" : "0");
			
		if (this.thickBottom)
			writer.writeAttribute("thickBottom", this.thickBottom ? "1" : "0");

		// For example, outlineLevelRow 2 is written as "2", and 0 is left out.
		if (this.outlineLevelRow != 0)
			writer.writeAttribute("outlineLevelRow", LongFormatter.format(this.outlineLevelRow));

		if (this.outlineLevelCol != 0)
			writer.writeAttribute("outlineLevelCol", LongFormatter.format(this.outlineLevelCol));
		
		writer.writeEndElement();
	}
}
