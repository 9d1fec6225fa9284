/*
 * Models a colour scheme: a name attribute, twelve colour slots and an optional extension list,
 * read from XML and written back in a fixed order. The reading constructor takes the name from the
 * attributes, then fills each slot from its matching child element. Slots whose element is absent
 * stay null. The no-argument constructor gives every colour slot an empty ColorChoice5 but leaves
 * extensions null, so such a scheme writes no extLst.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ColorScheme2 extends XmlElementBase
{
	private String schemeName;
	private ColorChoice5 dark1, light1, dark2, light2,
	accent1, accent2, accent3, accent4, accent5, accent6,
	hyperlink, followedHyperlink;
	private ExtensionList4 extensions;

	/**
	 * One table serves both attributes and children. Index 0 is used only as an attribute and 1 to
	 * 13 only as child elements, so a child called name or an attribute called dk1 falls through
	 * to the default case.
	 */
	private static final KeywordTable elementNames = new KeywordTable("name", "dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "hlink", "folHlink", "extLst");

	public ColorScheme2(XmlReader reader)
	{
		readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch(elementNames.indexOf(name))
				{
					case 0: schemeName = value; return true;
					default: return false;
				}     
			}
		});
		readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader reader__)
			{
				// For example, a child with local name accent3 gives index 7 and fills accent3; a
				// second accent3 child would overwrite the first.
				switch(elementNames.indexOf(reader.getLocalName()))
				{
					case 1: dark1 = new ColorChoice5(reader); break;
					case 2: light1 = new ColorChoice5(reader); break;
					case 3: dark2 = new ColorChoice5(reader); break;
					case 4: light2 = new ColorChoice5(reader); break;
					case 5: accent1 = new ColorChoice5(reader); break;
					case 6: accent2 = new ColorChoice5(reader); break;
					case 7: accent3 = new ColorChoice5(reader); break;
					case 8: accent4 = new ColorChoice5(reader); break;
					case 9: accent5 = new ColorChoice5(reader); break;
					case 10: accent6 = new ColorChoice5(reader); break;
					case 11: hyperlink = new ColorChoice5(reader); break;
					case 12: followedHyperlink = new ColorChoice5(reader); break;
					case 13: extensions = new ExtensionList4(reader); break;
					// Unknown children return false; known ones break out of the switch to reach
					// the shared return true.
					default: return false;
				}
				return true;
			}
		});
	}

	public ColorScheme2()
	{
		dark1 = new ColorChoice5();
		light1 = new ColorChoice5();
		dark2 = new ColorChoice5();
		light2 = new ColorChoice5();
		accent1 = new ColorChoice5();
		accent2 = new ColorChoice5();
		accent3 = new ColorChoice5();
		accent4 = new ColorChoice5();
		accent5 = new ColorChoice5();
		accent6 = new ColorChoice5();
		hyperlink = new ColorChoice5();
		followedHyperlink = new ColorChoice5();
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		writer.writeAttributeString("name", schemeName);
		// Colours are written in fixed order dk1, lt1, dk2, lt2, accent1 to accent6, hlink,
		// folHlink, each under the a prefix whatever the prefix argument. None of them is
		// null-checked, so every slot must hold a ColorChoice5; only extLst is optional.
		dark1.writeElement("a", writer, "dk1");
		light1.writeElement("a", writer, "lt1");
		dark2.writeElement("a", writer, "dk2");
		light2.writeElement("a", writer, "lt2");
		accent1.writeElement("a", writer, "accent1");
		accent2.writeElement("a", writer, "accent2");
		accent3.writeElement("a", writer, "accent3");
		accent4.writeElement("a", writer, "accent4");
		accent5.writeElement("a", writer, "accent5");
		accent6.writeElement("a", writer, "accent6");
		hyperlink.writeElement("a", writer, "hlink");
		followedHyperlink.writeElement("a", writer, "folHlink");
		if (extensions != null)
			extensions.writeContent("a", writer, "extLst");     
		writer.writeEndElement();
	}

	public final void setExtensions(CopyableElement value)
	{
		// The cast throws ClassCastException if value is not an ExtensionList4; null is accepted
		// and leaves out extLst on write.
		extensions = (ExtensionList4)value;
	}
	
	public final String getSchemeName()
	{
		return schemeName;  
	}

	public final void setSchemeName(String value)
	{
		schemeName = value;
	}

	public final ColorChoice5 getDark1()
	{
		return dark1;
	}

	public final ColorChoice5 getLight1()
	{
		return light1;
	}

	public final ColorChoice5 getDark2()
	{
		return dark2;
	}

	public final ColorChoice5 getLight2()
	{
		return light2;
	}

	public final ColorChoice5 getAccent1()
	{
		return accent1;
	}

	public final ColorChoice5 getAccent2()
	{
		return accent2;
	}

	public final ColorChoice5 getAccent3()
	{
		return accent3;
	}

	public final ColorChoice5 getAccent4()
	{
		return accent4;
	}

	public final ColorChoice5 getAccent5()
	{
		return accent5;
	}

	public final ColorChoice5 getAccent6()
	{
		return accent6;
	}

	public final ColorChoice5 getHyperlink()
	{
		return hyperlink;
	}

	public final ColorChoice5 getFollowedHyperlink()
	{
		return followedHyperlink;
	}

	public final CopyableElement getExtensions()
	{
		// Returned as CopyableElement, the same type setExtensions takes.
		return extensions;
	}
}
