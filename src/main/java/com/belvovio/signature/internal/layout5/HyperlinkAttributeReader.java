/*
 * Reads a w:hyperlink element into an XmlMappingInfo. The static read method creates a new reader
 * for each element. That reader first walks the element's attributes and then its child elements,
 * using the WordmlDocumentReader it was given and that reader's attribute reader.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

/**
 * Reads attributes of w:hyperlink.
 */
final class HyperlinkAttributeReader extends ShapeXmlHelper
{
	private HyperlinkAttributeReader(WordmlDocumentReader source)
	{
		this.source = source;
		xmlReader = source.getOptions();
	}
	static XmlMappingInfo read(WordmlDocumentReader source) throws Exception
	{
		HyperlinkAttributeReader reader;
		reader = new HyperlinkAttributeReader(source);
		return reader.readAttributes();
	}

	/**
	 * Reads attributes of w:hyperlink.
	 */
	private XmlMappingInfo readAttributes() throws Exception
	{
		// The element name is captured before the attributes are visited, so hasNextChild can tell
		// when this element's children end.
		String parentElement = xmlReader.getLocalName();
		XmlMappingInfo mapping = new XmlMappingInfo();

		// Read attributes of the w:hyperlink element.
		while (xmlReader.moveNextAttribute())
		{
			switch (attributeNames.getKeywordIndex(xmlReader.getLocalName()))
			{
				case 0:
				{
					// The id is stored only after source.resolveName resolves it; the other two
					// recognised attributes are stored as raw text.
					mapping.setId(source.resolveName(xmlReader.getValue()));
					break;
				}
				case 1:
				{
					mapping.setXPath(xmlReader.getValue());
					break;
				}
				case 2:
				{
					mapping.setPrefixes(xmlReader.getValue());
					break;
				}
				// Any attribute other than the first three keywords, including the other names in
				// the table, is reported as unexpected.
				default:
					reportUnexpectedTag(xmlReader);
					break;
			}
		}

		while (xmlReader.hasNextChild(parentElement))
		{
			switch (attributeNames.getKeywordIndex(xmlReader.getLocalName()))
			{
				// Of the children, only extLst (keyword index 8) is read; every other child is
				// skipped.
				case 8:
				{
					mapping.setExtensions(ExtensionListReader.read(source));
					break;
				}
				default:
					skipUnsupportedTag(xmlReader);
					break;
			}
		}

		return mapping;
	}

	private WordmlDocumentReader source;
	private OoxmlAttributeReader xmlReader;

	private static final KeywordTable attributeNames = new KeywordTable("id", "tgtFrame", "tooltip", "action", "endSnd",
			"highlightClick", "history", "invalidUrl", "extLst", "snd");
}
