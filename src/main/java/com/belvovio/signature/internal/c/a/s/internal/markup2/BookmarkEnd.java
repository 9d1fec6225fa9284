/*
 * Models a bookmark end element with two integer attributes: an id and a displaced-by-custom-XML
 * code. The reading constructor sets defaults, fills fields from the attributes it recognizes,
 * then hands the rest of the element to readContent. writeTo emits an empty element carrying those
 * attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class BookmarkEnd extends ElementBase {
	/**
	 * Code parsed and formatted by DirectionEnum; 0 is the default and means the attribute is left
	 * out on write.
	 */
	private int displacedByCustomXml;
	private int bookmarkId;
	/**
	 * Index 0 and 1 here select the cases in the attribute handler, so this order must match them.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("w_DisplacedByCustomXml", "w_Id");

	/**
	 * Constructor from reader.
	 * 
	 * @param xmlReader Xml reader.
	 */
	public BookmarkEnd(XmlReader xmlReader) {
		super();

		// Defaults are set before attributes are read so that an absent attribute keeps its
		// default.
		this.reset();
		this.readAttributes(xmlReader, new AttributeHandler() {

			@Override
			public boolean handle(String name, String value) {
				switch (BookmarkEnd.attributeNames.indexOf(name)) {
				case 0:
					displacedByCustomXml = DirectionEnum.parse(value);
					return true;
				case 1:
					// Parsed as a long and narrowed to int, so a value past int range keeps only
					// its low 32 bits.
					bookmarkId = (int) LongFormatter.parseLong(value);
					return true;
				default:
					return false;
				}
			}
		});

		this.readContent(xmlReader);
	}

	/**
	 * Constructor.
	 */
	public BookmarkEnd() {
		super();

		this.reset();
	}

	private void reset() {
		this.displacedByCustomXml = 0;
	}

	/**
	 * Write to writer.
	 * 
	 * @param prefix Prefix.
	 * @param writer Xml writer.
	 * @param localName Name.
	 */
	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);

		// Skipped at the default of 0, so reading and writing an element without the attribute
		// does not add it.
		if (this.displacedByCustomXml != 0)
			writer.writeAttributeString("w:displacedByCustomXml", DirectionEnum.format(this.displacedByCustomXml));
		// Always written, even if no id was read, in which case the field's initial 0 is
		// formatted.
		writer.writeAttributeString("w:id", LongFormatter.format(this.bookmarkId));

		writer.writeEndElement();
	}
}
