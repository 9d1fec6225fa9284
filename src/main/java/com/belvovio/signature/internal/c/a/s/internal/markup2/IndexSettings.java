/*
 * Reads and writes index settings: a scope, a relative tab stop flag, five flags that choose which
 * object kinds to include, and two optional template child elements. Both constructors apply
 * resetDefaults before any reading. writeElement skips each attribute that still holds its default
 * and writes the non-default text when it differs. The scope is stored as a DocumentPartType code
 * and turned back into its name on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class IndexSettings extends XmlElementBase
{
	private int indexScope;
	private boolean relativeTabStop;
	private boolean useSpreadsheetObjects;
	private boolean useMathObjects;
	private boolean useDrawObjects;
	private boolean useChartObjects;
	private boolean useOtherObjects;
	private TextStyleElement titleTemplate;
	private IndexEntryList entryTemplate;
	/**
	 * The code of the document scope serves both as the default scope and as the test that
	 * suppresses the index-scope attribute on output.
	 */
	public static final int documentType = DocumentPartType.fromName("document");
	/**
	 * Indices 0 to 6 are attribute names and 7 and 8 are child element names; both handlers switch
	 * on these positions.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("text:index-scope", "text:relative-tab-stop-position", "text:use-spreadsheet-objects", "text:use-math-objects", "text:use-draw-objects", "text:use-chart-objects", "text:use-other-objects", "index-title-template", "object-index-entry-template");
	public IndexSettings(XmlReader reader)
	{
		resetDefaults();
		readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean onAttribute(String name, String value)
			{
				switch (attributeNames.lookup(name))
				{
					case 0:
						// The scope name becomes a code through DocumentPartType, and writeElement
						// uses toName to turn it back into text.
						indexScope = DocumentPartType.fromName(value);
						return true;
					case 1:
						relativeTabStop = LongFormatter.parseBoolean(value);
						return true;
					case 2:
						useSpreadsheetObjects = LongFormatter.parseBoolean(value);
						return true;
					case 3:
						useMathObjects = LongFormatter.parseBoolean(value);
						return true;
					case 4:
						useDrawObjects = LongFormatter.parseBoolean(value);
						return true;
					case 5:
						useChartObjects = LongFormatter.parseBoolean(value);
						return true;
					case 6:
						useOtherObjects = LongFormatter.parseBoolean(value);
						return true;
					default:
						return false;
				}
			}
		});
		// A repeated template child replaces the earlier one.
		readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean onChild(XmlReader childReader)
			{
				switch (attributeNames.lookup(reader.getLocalName()))
				{
					case 7:
						titleTemplate = new TextStyleElement(reader);
						break;
					case 8:
						entryTemplate = new IndexEntryList(reader);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}
	public IndexSettings()
	{
		resetDefaults();
	}
	private void resetDefaults()
	{
		// Only relativeTabStop defaults to true and every object flag starts false, which matches
		// the checks in writeElement.
		indexScope = documentType;
		relativeTabStop = true;
		useSpreadsheetObjects = false;
		useMathObjects = false;
		useDrawObjects = false;
		useChartObjects = false;
		useOtherObjects = false;
	}
	@Override
	public void writeElement(String name, XmlWriter writer, String xmlNamespace)
	{
		writer.writeStartElement(name, xmlNamespace, (String)null);
		// For example, a scope read as "document" equals the default code and is not written back.
		if (indexScope != documentType)
			writer.writeAttribute("text:index-scope", DocumentPartType.toName(indexScope));
		// This line runs only when the flag is false, so the text written is always "false".
		if (!relativeTabStop)
			writer.writeAttribute("text:relative-tab-stop-position", relativeTabStop ? "true" : "false");
		if (useSpreadsheetObjects)
			writer.writeAttribute("text:use-spreadsheet-objects", useSpreadsheetObjects ? "true" : "false");
		if (useMathObjects)
			writer.writeAttribute("text:use-math-objects", useMathObjects ? "true" : "false");
		if (useDrawObjects)
			writer.writeAttribute("text:use-draw-objects", useDrawObjects ? "true" : "false");
		if (useChartObjects)
			writer.writeAttribute("text:use-chart-objects", useChartObjects ? "true" : "false");
		if (useOtherObjects)
			writer.writeAttribute("text:use-other-objects", useOtherObjects ? "true" : "false");
		// The templates are written after all the attributes, title template first.
		if (titleTemplate != null)
			titleTemplate.writeElement("text", writer, "index-title-template");
		if (entryTemplate != null)
			entryTemplate.writeElement("text", writer, "object-index-entry-template");
		writer.writeEndElement();
	}
}
