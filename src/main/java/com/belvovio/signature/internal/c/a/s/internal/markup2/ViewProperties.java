/*
 * Reads and writes a view-properties element holding a chart-scaling child, an optional slide list
 * and an optional extension list, all written under prefix p.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents view properties with a list of slides.
 */
public final class ViewProperties extends ElementBase 
{
	private ChartScaling2 viewProperties;
	private SlideList2 slideList;
	private ExtensionListNode extensionList;

	/**
	 * Entries are matched against child local names; their positions are the case numbers used in
	 * the reading constructor.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("cViewPr", "sldLst", "extLst");

	public ViewProperties(XmlReader reader) 
	{		
		readElements(reader, new ChildHandler() {
			@Override
		public boolean handleElement(XmlReader elementReader) 
			{
			// A repeated child replaces the earlier one; unknown names return false.
			switch (attributeNames.indexOf(reader.getLocalName())) 
			{
					case 0:
						viewProperties = new ChartScaling2(reader);
						return true;
					case 1:
						slideList = new SlideList2(reader);
						return true;
					case 2:
						extensionList = new ExtensionListNode(reader);
						return true;
				}
			return false;
			}
		});
	}

	/**
	 * Creates a default cViewPr child, because writeElement writes it without a null check.
	 */
	public ViewProperties()
	{
		viewProperties = new ChartScaling2();
	}

	@Override
    public void writeElement(String prefix, XmlWriter writer, String name) 
	{
        writer.writeStartElement(prefix, name, null);

		// cViewPr is always written first, followed by the slide list and the extension list when
		// present.
		viewProperties.writeElement("p", writer, "cViewPr");
		if (slideList != null)
			slideList.writeElement("p", writer, "sldLst");

		if (extensionList != null)
			extensionList.writeElement("p", writer, "extLst");

		writer.writeEndElement();
    }

	/**
	 * Gets or sets the list of slides for which view properties are specified.
	 */
	public final void setSlideList(SlideList2 value) 
	{
		slideList = value;
	}
	public final SlideList2 getSlideList() 
	{
		return slideList;
	}

}
