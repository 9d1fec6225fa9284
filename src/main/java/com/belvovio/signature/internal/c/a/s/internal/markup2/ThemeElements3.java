/*
 * Holds a theme's three schemes (color, font and format) and an optional extension list, all as
 * child elements. The reading constructor matches children by local name against a table and
 * builds each part. The empty constructor creates the three schemes but no extension list.
 * writeElement writes each part that is present under prefix a, in a fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;

public class ThemeElements3 extends ElementBase
{
	private ColorScheme2 colorScheme;
	private FontSchemeElement fontScheme;
	private ThemeElements formatScheme;
	private ExtensionList4 extensionList;

	private static final KeywordTable attributeNames = new KeywordTable("clrScheme", "fontScheme", "fmtScheme", "extLst");

	public ThemeElements3(XmlReader reader)
	{
        readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Matching by local name ignores the namespace prefix. Unknown children return
                // false, and a repeated child replaces the earlier one.
                switch (ThemeElements3.attributeNames.indexOf(reader.getLocalName())) {
                    default:
                        return false;
                    case 0:
                            ThemeElements3.this.colorScheme = new ColorScheme2(reader);
                            break;
                    case 1:
                            ThemeElements3.this.fontScheme = new FontSchemeElement(reader);
                            break;
                    case 2:
                            ThemeElements3.this.formatScheme = new ThemeElements(reader);
                            break;
                    case 3:
                            ThemeElements3.this.extensionList = new ExtensionList4(reader);
                }
                return true;
            }
        });
	}

	/**
	 * extensionList is left null, so it is left out on write until setExtensionList supplies one.
	 */
	public ThemeElements3()
	{
		this.colorScheme = new ColorScheme2();
		this.fontScheme = new FontSchemeElement();
		this.formatScheme = new ThemeElements();
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		// Every part is null-checked, so an element read without some of its children still
		// writes, just without them. The order is clrScheme, fontScheme, fmtScheme, then extLst.
		writer.writeStartElement(prefix, localName, null);
		if (this.colorScheme != null)
			this.colorScheme.writeElement("a", writer, "clrScheme");
		if (this.fontScheme != null)
			this.fontScheme.writeElement("a", writer, "fontScheme");
		if (this.formatScheme != null)
			this.formatScheme.writeElement("a", writer, "fmtScheme");
		if (this.extensionList != null)
			this.extensionList.writeElement("a", writer, "extLst");

		writer.writeEndElement();
	}


	/**
	 * The value is cast to ExtensionList4, so any other CopyableElement subtype throws
	 * ClassCastException.
	 */
	public final void setExtensionList(CopyableElement value)
		{
		this.extensionList = (ExtensionList4)value;
	}

	public final ColorScheme2 getColorScheme()
	{
		return this.colorScheme;
	}
	public final FontSchemeElement getFontScheme() {
		return this.fontScheme;
	}
	public final ThemeElements getFormatScheme() {
		return this.formatScheme;
	}
	/**
	 * Returns the extension list typed as CopyableElement, or null when none was read or set.
	 */
	public final CopyableElement getExtensionList() {
		return this.extensionList;
	}
}
