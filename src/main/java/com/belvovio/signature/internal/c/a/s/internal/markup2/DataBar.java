/*
 * Reads and writes a data bar element: minimum and maximum length, whether the value is shown, a
 * list of value conditions and a color. The reading constructor fills fields from attributes and
 * child elements. The parameterless constructor builds two default conditions and a default color.
 * Both constructors start from initDefaults, and writeElements writes only the attributes that
 * differ from those defaults, then the first two conditions and the color.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.slides.Collections.Generic.List;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * The databar class
 * 
 */
public class DataBar extends ElementBase
{
	private long minLength;
	private long maxLength;
	private boolean showValue;
	private List<ValueCondition> cfvos;
	private ColorElement2 color;
	
	public DataBar(final XmlReader reader)
	{
		// Defaults are set before reading so any attribute missing from the XML keeps its default,
		// and so cfvos exists before children are appended to it.
		initDefaults();
		
		readAttributes(reader, new AttributeHandler() { @Override public boolean handle(String name, String value)
		{
			switch (attributeNames.indexOf(name))
			{
				case 0:
					minLength = parseLong(value);
					return true;
				case 1:
					maxLength = parseLong(value);
					return true;
				case 2:
					showValue = LongFormatter.parseBoolean(value);
					return true;
				default:
					return false;
			}
		}});
		
		// Each matching child is appended in document order, so the first cfvo read is the one
		// returned by getFirstCfvo.
		readChildren(reader, new ChildHandler() { @Override public boolean handle(XmlReader childReader)
		{
			switch (attributeNames.indexOf(reader.getName()))
			{
				case 3:
					ValueCondition valueCondition = new ValueCondition(reader);
					cfvos.addItem(valueCondition);
					break;
				case 4:
					color = new ColorElement2(reader);
					break;
				default:
					return false;
			}
			return true;
		}});
	}
	
	public DataBar()
	{
		initDefaults();
		// Exactly two conditions are seeded because writeElements always writes entries 0 and 1.
		this.cfvos.addItem(new ValueCondition());
		this.cfvos.addItem(new ValueCondition());
		this.color = new ColorElement2();
	}
	
	/**
	 * One table serves both handlers. Positions 0 to 2 are attributes and 3 and 4 are children,
	 * and the switch cases depend on these positions, so reordering the table changes parsing.
	 */
	private static final KeywordTable attributeNames = new KeywordTable(
		"minLength", "maxLength", "showValue", "cfvo", "color");
	
	private void initDefaults()
	{
		minLength = 10;
		maxLength = 90;
		showValue = true;
		cfvos = new List<ValueCondition>();
	}
	
	@Override
	public void writeElements(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		
		// lengths are compared as unsigned 32-bit values
		if ((this.minLength & 0xffffffffL) != 10)
			writer.writeAttribute("minLength", LongFormatter.format(this.minLength));
			
		// Same unsigned 32-bit check against the default of 90. For example, 80 is written as "80"
		// and 90 is left out.
		if ((this.maxLength & 0xffffffffL) != 90)
			writer.writeAttribute("maxLength", LongFormatter.format(this.maxLength));
			
		// True is the default, so the attribute is written only when the value is false, and then
		// always as "0".
		if (!this.showValue)
			writer.writeAttribute("showValue", this.showValue ? "1" : "0");
		
		// Conditions and color use the fixed "ssml" prefix, whatever prefix the element itself was
		// given.
		this.getFirstCfvo().writeElements("ssml", writer, "cfvo");
		this.getSecondCfvo().writeElements("ssml", writer, "cfvo");
		this.color.writeElements("ssml", writer, "color");
		
		writer.writeEndElement();
	}
	
	//- Properties ----------------------------------------------------------
	
	public final ValueCondition getFirstCfvo() { return this.cfvos.get_Item(0); }
	public final ValueCondition getSecondCfvo() { return this.cfvos.get_Item(1); }
}
