/*
 * Maps a FontUnit to and from XML as three children: a family name, a nested size element and a
 * style. The size has its own child structure, so both directions hand it to a UnitSerializer
 * built over the object that getSize returns, instead of reading or writing text here. The family
 * name is copied as raw text, and the style is converted through FontStyle by its type name. Child
 * elements are matched by lowercased name against propertyNames, and unknown or failing children
 * are skipped.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.FontUnit;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.drawing.FontStyle;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class FontUnitSerializer extends ParameterSerializer
{
	public FontUnitSerializer(FontUnit unit)
	{
		this.unit = unit;
	}

	@Override
	public void readElement(XmlReader reader)
	{
		FontUnit entity = unit;
		// This name marks where reading stops: the loop breaks at an end element with the same
		// local name.
		String nodeName = reader.getLocalName();

		skipAttributes(reader, entity);

		if (reader.isEmptyElement())
		{
			return;
		}

		while (reader.hasNext() && !reader.isEndOfStream())
		{
			// node type 15 is an end element
			if (reader.getNodeType() == 15 &&
				StringHelper.isEqual(reader.getLocalName(), nodeName))
			{
				break;
			}

			switch (reader.getNodeType())
			{
				case 15: // end element
					continue;

				case 1: // element
				{
					// do by default
				}
				break;

				default:
				{
					continue;
				}
			}

			try
			{
				switch (propertyNames.getKeyIndex(StringHelper.toLowerCaseInvariant(reader.getLocalName())))
				{

					case 0:
						// The family name is stored as the raw element text, with no conversion.
						entity.setFamilyName(reader.getValue());
						break;

					case 1:
                        // Size is a nested element, so a UnitSerializer reads it from the reader's
                        // current position instead of it being taken as text.
                        new UnitSerializer(entity.getSize()).readElement(reader);
						break;

					case 2:
						// The style text is resolved against the FontStyle type by name, the
						// reverse of the enumValueToString call in writeNamedElement.
						entity.setStyle(parseEnumValue(ManagedType.getTypeByName(FontStyle.class.getName()), reader.getValue()));
						break;

					default:
						reader.skip();
						break;
				}
			}
			catch (XmlErrorException ex)
			{
				// An XmlErrorException from a child makes the reader skip that child, and the
				// remaining children are still read.
				reader.skip();
			}
		}
	}

	@Override
	public void writeElement(XmlWriter writer)
	{
		// When the caller gives no name, the element is written as "Element".
		writeNamedElement(writer, "Element");
	}

	@Override
	public void writeNamedElement(XmlWriter writer, String nodeName)
	{
		FontUnit entity = unit;

		writer.writeElementName(nodeName);
		writer.writeElementString("FamilyName", entity.getFamilyName());
		// The size is written as a nested element named "Size", which lowercases to index 1 and so
		// reaches the UnitSerializer branch on reading.
		new UnitSerializer(entity.getSize()).writeNamedElement(writer, "Size");
		writer.writeElementString("Style", enumValueToString(ManagedType.getTypeByName(FontStyle.class.getName()), entity.getStyle()));

		writer.writeEndElement();
	}

	private void skipAttributes(XmlReader reader, FontUnit entity)
	{
		while (reader.moveToNextAttribute())
		{
			if ("xmlns".equals(reader.getAttributePrefix()))
			{
				continue;
			}

			switch (propertyNames.getKeyIndex(StringHelper.toLowerCaseInvariant(reader.getAttributeLocalName())))
			{
				default:
					break;
			}
		}
		reader.moveToContainingElement();
	}

	private final FontUnit unit;
	/**
	 * Index 0 is familyname, 1 is size and 2 is style, and these match the case numbers in
	 * readElement.
	 */
	private static final MetadataKeyTable propertyNames
	    = new MetadataKeyTable(
	        "familyname",
	        "size",
	        "style"
	    );
}
