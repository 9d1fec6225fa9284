/*
 * Represents theme style data: an optional name attribute plus fill, line, effect and
 * background-fill style lists. Reading takes the name from the attributes and builds each list
 * from the child whose local name matches the key table, so a later duplicate replaces an earlier
 * one. writeContent writes all four lists unconditionally, in a fixed order under the "a" prefix,
 * so each must be non-null when it runs. The no-argument constructor creates empty lists, whereas
 * the reading constructor sets only the lists present in the input.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ThemeElements extends ElementBase
{
	private String name;
	private FillGroup fillStyles;
	private LineStyleList lineStyles;
	private EffectStyleList effectStyles;
	private FillChoice bgFillStyles;

	public ThemeElements(final XmlReader reader)
	{
		resetDefaults();
		
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String attrValue)
			{
				switch (attrKeys.indexOf(name))
				{
					case 0:
						ThemeElements.this.name = attrValue;
						return true;
				}
				return false;
			}
		});

		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// Index 0 is the "name" attribute key, so a child with that local name is left
				// unhandled.
				switch (attrKeys.indexOf(reader.getLocalName()))
				{
					case 1:
						fillStyles = new FillGroup(reader);
						break;
					case 2:
						lineStyles = new LineStyleList(reader);
						break;
					case 3:
						effectStyles = new EffectStyleList(reader);
						break;
					case 4:
						bgFillStyles = new FillChoice(reader);
						break;					
					default:
						return false;
				}
				return true;
			}
		});
	}

	public ThemeElements()
	{	
		resetDefaults();
		this.fillStyles = new FillGroup();
		this.lineStyles = new LineStyleList();
		this.effectStyles = new EffectStyleList();
		this.bgFillStyles = new FillChoice();
	}
	
	private void resetDefaults()
	{
		// The empty string is the "no name" marker that writeContent checks.
		name = "";
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String tag)
	{
		writer.writeStartElement(prefix, tag, null);

		// An empty name is omitted, so reading name="" gives the same output as reading no name
		// attribute.
		if (!"".equals(this.name))
			writer.writeAttribute("name", this.name);

		this.fillStyles.writeContent("a", writer, "fillStyleLst");
		this.lineStyles.writeContent("a", writer, "lnStyleLst");
		this.effectStyles.writeContent("a", writer, "effectStyleLst");
		this.bgFillStyles.writeContent("a", writer, "bgFillStyleLst");

		writer.writeEndElement();
	}

	private static final KeywordTable attrKeys = new KeywordTable(
		"name",
		"fillStyleLst",
		"lnStyleLst",
		"effectStyleLst",
		"bgFillStyleLst");

	/**
	 Gets the name.
	*/
	public final String getName()
	{
		return name;
	}

	/**
	 Sets the name.
	*/
	public final void setName(String setName)
	{
		name = setName;
	}

	/**
	 Gets the fillStyles.
	*/
	public final FillGroup getFillStyles()
	{
		return fillStyles;
	}

	/**
	 Gets the lineStyles.
	*/
	public final LineStyleList getLineStyles()
	{
		return lineStyles;
	}

	/**
	 Gets the effectStyles.
	*/
	public final EffectStyleList getEffectStyles()
	{
		return effectStyles;
	}

	/**
	 Gets the bgFillStyles.
	*/
	public final FillChoice getBgFillStyles()
	{
		return bgFillStyles;
	}
}
