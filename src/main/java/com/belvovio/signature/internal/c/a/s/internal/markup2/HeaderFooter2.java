/*
 * Reads and writes a header and footer element made of four visibility flags, for slide number,
 * header, footer and date, plus an optional extension list. Every flag defaults to true in
 * initDefaults, which both constructors call first. writeElements writes a flag only when it has
 * been turned off. The reading constructor takes the flags from attributes and the list from an
 * extLst child, and the setters let callers change the flags before writing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * The header and footer class
 * 
 */
public class HeaderFooter2 extends ElementBase
{
	private boolean showSlideNumber;
	private boolean showHeader;
	private boolean showFooter;
	private boolean showDate;
	private ColorList2 extensionList;
	
	public HeaderFooter2(final XmlReader reader)
	{
		// This must run before reading, so an attribute missing from the XML leaves its item
		// shown.
		initDefaults();
		
		readAttributes(reader, new AttributeHandler() { @Override public boolean handle(String name, String value)
		{
			switch (attributeNames.indexOf(name))
			{
				case 0:
					showSlideNumber = LongFormatter.parseBoolean(value);
					return true;
				case 1:
					showHeader = LongFormatter.parseBoolean(value);
					return true;
				case 2:
					showFooter = LongFormatter.parseBoolean(value);
					return true;
				case 3:
					showDate = LongFormatter.parseBoolean(value);
					return true;
				default:
					return false;
			}
		}});
		
		readChildren(reader, new ChildHandler() { @Override public boolean handle(XmlReader childReader)
		{
			// Children are matched by local name, so the extLst child is found whatever prefix it
			// carries.
			switch (attributeNames.indexOf(reader.getLocalName()))
			{
				case 4:
					extensionList = new ColorList2(reader);
					return true;
				default:
					return false;
			}
		}});
	}
	
	public HeaderFooter2()
	{
		initDefaults();
	}
	
	/**
	 * Positions 0 to 3 are attributes and position 4 is the child. Both switches depend on these
	 * indexes.
	 */
	private static final KeywordTable attributeNames = new KeywordTable(
		"sldNum", "hdr", "ftr", "dt", "extLst");
	
	private void initDefaults()
	{
		showSlideNumber = true;
		showHeader = true;
		showFooter = true;
		showDate = true;
	}
	
	@Override
	public void writeElements(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		
		// The default is true, so only a false value reaches this write, and the ternary then
		// always yields "0". The same holds for the three checks below.
		if (!this.showSlideNumber)
			writer.writeAttribute("sldNum", this.showSlideNumber ? "1" : "0");
		
		if (!this.showHeader)
			writer.writeAttribute("hdr", this.showHeader ? "1" : "0");
		
		if (!this.showFooter)
			writer.writeAttribute("ftr", this.showFooter ? "1" : "0");
			
		if (!this.showDate)
			writer.writeAttribute("dt", this.showDate ? "1" : "0");
		
		// The list is null unless it was read or set. When present, it is written under the fixed
		// "p" prefix.
		if (this.extensionList != null)
			this.extensionList.writeElements("p", writer, "extLst");
		
		writer.writeEndElement();
	}
	
	//- Properties ----------------------------------------------------------
	
	public final void setExtensionList(ExtensionBase value) { this.extensionList = (ColorList2)value; }
	
	public final boolean getShowSlideNumber() { return this.showSlideNumber; }
	public final void setShowSlideNumber(boolean value) { this.showSlideNumber = value; }

	public final boolean getShowHeader() { return this.showHeader; }
	public final void setShowHeader(boolean value) { this.showHeader = value; }

	public final boolean getShowFooter() { return this.showFooter; }
	public final void setShowFooter(boolean value) { this.showFooter = value; }

	public final boolean getShowDate() { return this.showDate; }
	public final void setShowDate(boolean value) { this.showDate = value; }

	/**
	 * Returns the stored list as the wider ExtensionBase type. Its setter casts back to
	 * ColorList2, so only that type, or null, can be stored.
	 */
	public final ExtensionBase getExtensionList() { return this.extensionList; }
}
