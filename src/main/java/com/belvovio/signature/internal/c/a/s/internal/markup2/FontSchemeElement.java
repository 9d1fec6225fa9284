/*
 * Models a font scheme element with a name attribute, major-font and minor-font children, and an
 * optional extension-list child. The reading constructor takes the name from the attributes and
 * builds each child by matching its local name against the same key table, so a later duplicate
 * replaces an earlier one. writeContent writes both font sets unconditionally, so the no-argument
 * constructor creates empty ones; the extension list is emitted only when set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FontSchemeElement extends ElementBase
{
	private String name;
	private TextFontSet majorFont;
	private TextFontSet minorFont;
	private ExtensionList4 extList;

	public FontSchemeElement(final XmlReader reader)
	{
		
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String attrValue)
			{
				switch (attrKeys.indexOf(name))
				{
					case 0:
						FontSchemeElement.this.name = attrValue;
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
				// Index 0 ("name") is an attribute key, so a child with that local name reaches
				// the default branch and is reported as not handled.
				switch (attrKeys.indexOf(reader.getLocalName()))
				{
					case 1:
						majorFont = new TextFontSet(reader);
						break;
					case 2:
						minorFont = new TextFontSet(reader);
						break;
					case 3:
						extList = new ExtensionList4(reader);
						break;					
					default:
						return false;
				}
				return true;
			}
		});
	}

	public FontSchemeElement()
	{		 
		this.majorFont = new TextFontSet();
		this.minorFont = new TextFontSet();
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String tag)
	{
		writer.writeStartElement(prefix, tag, null);

		writer.writeAttribute("name", this.name);

		this.majorFont.writeContent("a", writer, "majorFont");
		this.minorFont.writeContent("a", writer, "minorFont");

		if (this.extList != null)
		{
			this.extList.writeContent("a", writer, "extLst");
		}

		writer.writeEndElement();
	}

	private static final KeywordTable attrKeys = new KeywordTable(
		"name",
		"majorFont",
		"minorFont",
		"extLst");

	/**
	 * The argument must be an ExtensionList4 or null; any other CopyableElement type fails the
	 * cast with a ClassCastException.
	 */
	public final void setExtList(CopyableElement setExtList)
	{
		this.extList = (ExtensionList4) setExtList;
	}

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
	 Gets the majorFont.
	*/
	public final TextFontSet getMajorFont()
	{
		return majorFont;
	}

	/**
	 Gets the minorFont.
	*/
	public final TextFontSet getMinorFont()
	{
		return minorFont;
	}

	/**
	 Gets the extList.
	*/
	public final CopyableElement getExtList()
	{
		return extList;
	}
}
