/*
 * Reads and writes a data field element holding a subtotal function, three flags and an optional
 * data reference list. Attributes are looked up in the shared keyword table, and the function name
 * is converted to an integer code by SubtotalFunctionMapper. A dataRefs child becomes a
 * DataRefList. writeElements writes only values that differ from the defaults in initDefaults, so
 * a freshly built instance produces an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * The data field class
 * 
 */
public class DataFieldSettings extends ElementBase
{
	private int function;
	private boolean leftLabels;
	private boolean topLabels;
	private boolean link;
	private DataRefList dataRefs;
	
	public DataFieldSettings(final XmlReader reader)
	{
		initDefaults();
		
		readAttributes(reader, new AttributeHandler() { @Override public boolean handle(String name, String value)
		{
			switch (attributeNames.indexOf(name))
			{
				case 0:
					// The function is kept as the mapper's integer code, and writeElements
					// converts it back to a name.
					function = SubtotalFunctionMapper.parse(value);
					return true;
				case 1:
					leftLabels = LongFormatter.parseBoolean(value);
					return true;
				case 2:
					topLabels = LongFormatter.parseBoolean(value);
					return true;
				case 3:
					link = LongFormatter.parseBoolean(value);
					return true;
				default:
					return false;
			}
		}});
		
		readChildren(reader, new ChildHandler() { @Override public boolean handle(XmlReader childReader)
		{
			// Only position 4 of the table, dataRefs, is accepted as a child, and any other child
			// is declined.
			switch (attributeNames.indexOf(reader.getName()))
			{
				case 4:
					dataRefs = new DataRefList(reader);
					return true;
				default:
					return false;
			}
		}});
	}
	
	public DataFieldSettings()
	{
		initDefaults();
	}
	
	/**
	 * Computed once at class load from the name "sum". Both the default and the write check
	 * compare against this code, so a sum function is never written out.
	 */
	public static final int DEFAULT_FUNCTION = SubtotalFunctionMapper.parse("sum");
	
	private static final KeywordTable attributeNames = new KeywordTable(
		"function", "leftLabels", "topLabels", "link", "dataRefs");
	
	private void initDefaults()
	{
		function = DEFAULT_FUNCTION;
		leftLabels = false;
		topLabels = false;
		link = false;
	}
	
	@Override
	public void writeElements(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		
		// For example, a field read with function "sum" writes no function attribute, while any
		// other parsed function is formatted back to its name.
		if (this.function != DEFAULT_FUNCTION)
			writer.writeAttribute("function", SubtotalFunctionMapper.format(this.function));
			
		// The three flags default to false, so each one is written only when true, and always as
		// "1".
		if (this.leftLabels)
			writer.writeAttribute("leftLabels", this.leftLabels ? "1" : "0");
			
		if (this.topLabels)
			writer.writeAttribute("topLabels", this.topLabels ? "1" : "0");
			
		if (this.link)
			writer.writeAttribute("link", this.link ? "1" : "0");
		
		// dataRefs stays null unless a dataRefs child was read. When present, it is written under
		// the fixed "ssml" prefix.
		if (this.dataRefs != null)
			this.dataRefs.writeElements("ssml", writer, "dataRefs");
		
		writer.writeEndElement();
	}
}
