package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * An ODF bibliography source whose fields are all optional string attributes, except the type,
 * which is kept as an index. Text found between child elements is kept and written back escaped.
 */
public class BibliographySource extends ElementBase
{
	/**
	 * Index into BibEntryType. It is 0 until parsed and is always written out, even when the
	 * source had no type attribute.
	 */
	private int bibliographyType;
	// <xs:attribute name="text:identifier" type="xs:string" use="optional"/>
	private String identifier;
	// <xs:attribute name="text:address" type="xs:string" use="optional"/>
	private String address;
	// <xs:attribute name="text:annote" type="xs:string" use="optional"/>
	private String annote;
	// <xs:attribute name="text:author" type="xs:string" use="optional"/>
	private String author;
	// <xs:attribute name="text:booktitle" type="xs:string" use="optional"/>
	private String booktitle;
	// <xs:attribute name="text:chapter" type="xs:string" use="optional"/>
	private String chapter;
	// <xs:attribute name="text:edition" type="xs:string" use="optional"/>
	private String edition;
	// <xs:attribute name="text:editor" type="xs:string" use="optional"/>
	private String editor;
	// <xs:attribute name="text:howpublished" type="xs:string" use="optional"/>
	private String howPublished;
	// <xs:attribute name="text:institution" type="xs:string" use="optional"/>
	private String institution;
	// <xs:attribute name="text:journal" type="xs:string" use="optional"/>
	private String journal;
	// <xs:attribute name="text:month" type="xs:string" use="optional"/>
	private String month;
	// <xs:attribute name="text:note" type="xs:string" use="optional"/>
	private String note;
	// <xs:attribute name="text:number" type="xs:string" use="optional"/>
	private String number;
	// <xs:attribute name="text:organizations" type="xs:string" use="optional"/>
	private String organizations;
	// <xs:attribute name="text:pages" type="xs:string" use="optional"/>
	private String pages;
	// <xs:attribute name="text:publisher" type="xs:string" use="optional"/>
	private String publisher;
	// <xs:attribute name="text:school" type="xs:string" use="optional"/>
	private String school;
	// <xs:attribute name="text:series" type="xs:string" use="optional"/>
	private String series;
	// <xs:attribute name="text:title" type="xs:string" use="optional"/>
	private String title;
	// <xs:attribute name="text:report-type" type="xs:string" use="optional"/>
	private String reportType;
	// <xs:attribute name="text:volume" type="xs:string" use="optional"/>
	private String volume;
	// <xs:attribute name="text:year" type="xs:string" use="optional"/>
	private String year;
	// <xs:attribute name="text:url" type="xs:string" use="optional"/>
	private String url;
	// <xs:attribute name="text:custom1" type="xs:string" use="optional"/>
	private String custom1;
	// <xs:attribute name="text:custom2" type="xs:string" use="optional"/>
	private String custom2;
	// <xs:attribute name="text:custom3" type="xs:string" use="optional"/>
	private String custom3;
	// <xs:attribute name="text:custom4" type="xs:string" use="optional"/>
	private String custom4;
	// <xs:attribute name="text:custom5" type="xs:string" use="optional"/>
	private String custom5;
	// <xs:attribute name="text:isbn" type="xs:string" use="optional"/>
	private String isbn;
	// <xs:attribute name="text:issn" type="xs:string" use="optional"/>
	private String issn;
	/**
	 * Text and whitespace nodes met while scanning children, joined in document order. It stays
	 * null if none are seen, and then nothing is written.
	 */
	private String extraXml;

	public BibliographySource(XmlReader reader)
	{
		initFields();
		// Extract attributes
		readAttributes(reader, new ElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				// Case numbers follow the order of ATTRIBUTE_NAMES. Inserting a name shifts every
				// later case.
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:
						bibliographyType = BibEntryType.typeIndex(value);
						return true;
					case 1:
						identifier = value;
						return true;
					case 2:
						address = value;
						return true;
					case 3:
						annote = value;
						return true;
					case 4:
						author = value;
						return true;
					case 5:
						booktitle = value;
						return true;
					case 6:
						chapter = value;
						return true;
					case 7:
						edition = value;
						return true;
					case 8:
						editor = value;
						return true;
					case 9:
						howPublished = value;
						return true;
					case 10:
						institution = value;
						return true;
					case 11:
						journal = value;
						return true;
					case 12:
						month = value;
						return true;
					case 13:
						note = value;
						return true;
					case 14:
						number = value;
						return true;
					case 15:
						organizations = value;
						return true;
					case 16:
						pages = value;
						return true;
					case 17:
						publisher = value;
						return true;
					case 18:
						school = value;
						return true;
					case 19:
						series = value;
						return true;
					case 20:
						title = value;
						return true;
					case 21:
						reportType = value;
						return true;
					case 22:
						volume = value;
						return true;
					case 23:
						year = value;
						return true;
					case 24:
						url = value;
						return true;
					case 25:
						custom1 = value;
						return true;
					case 26:
						custom2 = value;
						return true;
					case 27:
						custom3 = value;
						return true;
					case 28:
						custom4 = value;
						return true;
					case 29:
						custom5 = value;
						return true;
					case 30:
						isbn = value;
						return true;
					case 31:
						issn = value;
						return true;
				}
				return false;
			}

		});
		// Extract child elements
		if (reader.isEmptyElement()) return;
		// The element's own name is saved to recognise its end tag. Nested elements are consumed
		// whole by skip, so their end tags never reach this check.
		String endName = reader.getName();
		// After skip() the reader already sits on the following node. This flag makes the next
		// pass examine that node instead of calling moveNext and losing it.
		boolean done = false;
		// Node types: 1 element, 3 text, 13 whitespace, 14 significant whitespace, 15 end element
		while ((done && !reader.isEof()) || reader.moveNext())
		{
			done = false;
			// Parsing stops on the element's own end tag, and the reader is left positioned there.
			if (reader.getNodeType() == 15 && StringExtensions.areEqual(reader.getName(), endName)) return;
			// No name is matched, so every child element is consumed by skip and only the
			// surrounding text is kept.
			if (reader.getNodeType() == 1)
				switch (ATTRIBUTE_NAMES.indexOf(reader.getName()))
				{
					default:
						reader.skip();
						done = true;
						break;
				}
			else if (reader.getNodeType() == 13 ||
					reader.getNodeType() == 14 ||
					reader.getNodeType() == 3)
			{
				extraXml = StringExtensions.concat(extraXml, reader.getValue());
			}
		}
	}

	public BibliographySource()
	{
		initFields();
	}

	/**
	 * Only the type needs a value. The string fields stay null, which writeElement reads as
	 * absent.
	 */
	private void initFields()
	{
		bibliographyType = 0;
	}

	/**
	 * Only non-null attributes are written, except the type, which is always written. extraXml
	 * goes out through writeString, escaped, after all attributes.
	 */
	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		// Write the start tag and namespaces
		writer.writeStartElement(prefix, name, null);
		// Write the attributes
		writer.writeAttributeString("text:bibliography-type", BibEntryType.typeName(bibliographyType));
		if (identifier != null)
			writer.writeAttributeString("text:identifier", identifier);
		if (address != null)
			writer.writeAttributeString("text:address", address);
		if (annote != null)
			writer.writeAttributeString("text:annote", annote);
		if (author != null)
			writer.writeAttributeString("text:author", author);
		if (booktitle != null)
			writer.writeAttributeString("text:booktitle", booktitle);
		if (chapter != null)
			writer.writeAttributeString("text:chapter", chapter);
		if (edition != null)
			writer.writeAttributeString("text:edition", edition);
		if (editor != null)
			writer.writeAttributeString("text:editor", editor);
		if (howPublished != null)
			writer.writeAttributeString("text:howpublished", howPublished);
		if (institution != null)
			writer.writeAttributeString("text:institution", institution);
		if (journal != null)
			writer.writeAttributeString("text:journal", journal);
		if (month != null)
			writer.writeAttributeString("text:month", month);
		if (note != null)
			writer.writeAttributeString("text:note", note);
		if (number != null)
			writer.writeAttributeString("text:number", number);
		if (organizations != null)
			writer.writeAttributeString("text:organizations", organizations);
		if (pages != null)
			writer.writeAttributeString("text:pages", pages);
		if (publisher != null)
			writer.writeAttributeString("text:publisher", publisher);
		if (school != null)
			writer.writeAttributeString("text:school", school);
		if (series != null)
			writer.writeAttributeString("text:series", series);
		if (title != null)
			writer.writeAttributeString("text:title", title);
		if (reportType != null)
			writer.writeAttributeString("text:report-type", reportType);
		if (volume != null)
			writer.writeAttributeString("text:volume", volume);
		if (year != null)
			writer.writeAttributeString("text:year", year);
		if (url != null)
			writer.writeAttributeString("text:url", url);
		if (custom1 != null)
			writer.writeAttributeString("text:custom1", custom1);
		if (custom2 != null)
			writer.writeAttributeString("text:custom2", custom2);
		if (custom3 != null)
			writer.writeAttributeString("text:custom3", custom3);
		if (custom4 != null)
			writer.writeAttributeString("text:custom4", custom4);
		if (custom5 != null)
			writer.writeAttributeString("text:custom5", custom5);
		if (isbn != null)
			writer.writeAttributeString("text:isbn", isbn);
		if (issn != null)
			writer.writeAttributeString("text:issn", issn);
		// Write child elements
		if (extraXml != null)
			writer.writeString(extraXml);
		// End the element
		writer.writeEndElement();
	}

	/**
	 * Order must match the case numbers in the attribute handler.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
			//
			"text:bibliography-type", "text:identifier", "text:address", "text:annote", "text:author", "text:booktitle", "text:chapter", "text:edition", "text:editor", "text:howpublished", "text:institution", "text:journal", "text:month", "text:note", "text:number", "text:organizations", "text:pages", "text:publisher", "text:school", "text:series", "text:title", "text:report-type", "text:volume", "text:year", "text:url", "text:custom1", "text:custom2", "text:custom3", "text:custom4", "text:custom5", "text:isbn", "text:issn");
} // BibliographySource
