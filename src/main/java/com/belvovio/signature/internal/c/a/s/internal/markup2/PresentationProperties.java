/*
 * Reads and writes a print-settings element. Each constructor first sets defaults, and the reading
 * one then overrides them from the "prnWhat" and "clrMode" attributes, the three flag attributes
 * and an "extLst" child. writeElement emits only values that differ from those defaults, so an
 * element left at its defaults is written with no attributes. One keyword table serves both the
 * attribute names (indexes 0 to 4) and the child name (index 5).
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
* Complex type representing print properties of the presentation.
*/
public class PresentationProperties extends ElementBase
{
	/**
	* Object to show while printing.
	*/
	private int printWhat;
	
	/**
	* Color rendering mode.
	*/
	private int colorMode;
	
	/**
	* Whether hidden slides shall be printed or not.
	*/
	private boolean hiddenSlides;
	
	/**
	* Fit document to paper size.
	*/
	private boolean scaleToFitPaper;
	
	/**
	* If true slide outlines are printed.
	*/
	private boolean frameSlides;
	
	/**
	* Defines the extension list with one or more optional additional extensions for object element.
	*/
	private ExtensionListNode extLst;
	/**
	 * These defaults are also what writeElement compares against; a value equal to them is not
	 * written.
	 */
	public static final int defaultPrintWhat = ViewTypeNames.indexOf("slides");
	public static final int defaultColorMode = ColorModeEnum.parse("clr");
	
	/**
	* List of possible property tag names.
	*/
	private static final KeywordTable propertyKeys = new KeywordTable("prnWhat", "clrMode", "hiddenSlides", "scaleToFitPaper", "frameSlides", "extLst");
	
	public PresentationProperties(XmlReader reader)
	{
		// Defaults must be set before the attributes are read, because any attribute absent from
		// the element keeps its default.
		initDefaults();
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)

			{
				switch (propertyKeys.indexOf(name))
				{
					case 0:
					{
						printWhat = ViewTypeNames.indexOf(value);
						return true;
					}
					case 1:
					{
						colorMode = ColorModeEnum.parse(value);
						return true;
					}
					case 2:
					{
						hiddenSlides = LongFormatter.parseBoolean(value);
						return true;
					}
					case 3:
					{
						scaleToFitPaper = LongFormatter.parseBoolean(value);
						return true;
					}
					case 4:
					{
						frameSlides = LongFormatter.parseBoolean(value);
						return true;
					}
				}
				return false;
			}
		});
		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)

			{
				// Child names that match indexes 0 to 4 fall through to false, so only "extLst"
				// builds a node.
				switch (propertyKeys.indexOf(reader.getName()))
				{
					case 5:
					{
						extLst = new ExtensionListNode(reader);
						return true;
					}
				}
				return false;
			}
		});
	}
	
	public PresentationProperties()
	{
		initDefaults();
	}
	
	private void initDefaults()
	{
		printWhat = defaultPrintWhat;
		colorMode = defaultColorMode;
		hiddenSlides = false;
		scaleToFitPaper = false;
		frameSlides = false;
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter xmlWriter, String elementName)

	{
		xmlWriter.writeStartElement(prefix, elementName, null);
		if (printWhat != defaultPrintWhat)
		{
			xmlWriter.writeAttribute("prnWhat", ViewTypeNames.nameOf(printWhat));
		}
		if (colorMode != defaultColorMode)
		{
			xmlWriter.writeAttribute("clrMode", ColorModeEnum.toName(colorMode));
		}
		// Each flag is written only when true, so its attribute value is always "1"; false is left
		// implicit.
		if (hiddenSlides)
		{
			xmlWriter.writeAttribute("hiddenSlides", hiddenSlides ? "1" : "0");
		}
		if (scaleToFitPaper)
		{
			xmlWriter.writeAttribute("scaleToFitPaper", scaleToFitPaper ? "1" : "0");
		}
		if (frameSlides)
		{
			xmlWriter.writeAttribute("frameSlides", frameSlides ? "1" : "0");
		}
		if (extLst != null)
		{
			// The extension list is always written with prefix "p", whatever prefix this element
			// uses.
			extLst.writeElement("p", xmlWriter, "extLst");
		}
		xmlWriter.writeEndElement();
	}
}
