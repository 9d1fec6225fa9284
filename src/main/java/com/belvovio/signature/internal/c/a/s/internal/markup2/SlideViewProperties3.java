/*
 * Wraps a common slide-view properties child and an optional extension list, reading them from the
 * cSldViewPr and extLst children. writeElement writes both back under the "p" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SlideViewProperties3 extends XmlElementBase
{
	public SlideViewProperties3(final XmlReader reader)
	{
		readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader element)
			{
				// Child names that are not in CHILD_NAMES return false and are left to
				// readChildren.
				switch (CHILD_NAMES.indexOf(reader.getLocalName()))
				{
					case 0:
					{
						SlideViewProperties3.this.commonSlideViewProperties = new SlideViewProperties(reader);
						break;
					}
					case 1:
					{
						SlideViewProperties3.this.extensionList = new ExtensionListNode(reader);
						break;
					}
					default:
						return false;

				}
				return true;
			}
		});
	}

	public SlideViewProperties3()
	{
		// The no-argument constructor creates the common properties because writeElement writes
		// them with no null check; the reader constructor sets them only when a cSldViewPr child
		// is present.
		this.commonSlideViewProperties = new SlideViewProperties();
	}

	private SlideViewProperties commonSlideViewProperties;

	private ExtensionListNode extensionList;

	private static final KeywordTable CHILD_NAMES = new KeywordTable("cSldViewPr", "extLst");

	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		// cSldViewPr is always written before extLst, whatever order the children were read in.
		this.commonSlideViewProperties.writeElement("p", writer, "cSldViewPr");
		if (this.extensionList != null)
		{
			this.extensionList.writeElement("p", writer, "extLst");
		}
		writer.writeEndElement();
	}

	public final SlideViewProperties getCommonSlideViewProperties()
	{
		return this.commonSlideViewProperties;
	}
}
