/*
 * Maps a CodabarParameters object to and from an XML element that has one child element per
 * property: checksum mode, start symbol and stop symbol. readElement walks the children of the
 * current element and sets each one it recognises on the wrapped object. writeNamedElement emits
 * the same three children, in the order of the propertyNames table. Each element name, lowercased,
 * matches a key in that table, so output from this class can be read back by it. Attributes are
 * walked but set nothing. The wrapped parameters object is the only state, and both directions
 * share it.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.CodabarChecksumMode;
import com.belvovio.signature.internal.c.a.b.generation.CodabarParameters;
import com.belvovio.signature.internal.c.a.b.generation.CodabarSymbol;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class CodabarParametersSerializer extends ParameterSerializer
{
	public CodabarParametersSerializer(CodabarParameters parameters)
	{
		this.parameters = parameters;
	}

	@Override
	public void readElement(XmlReader reader)
	{
		// The start element's name is saved before the attributes are walked, because the loop
		// below stops only at an end element with this same local name.
		CodabarParameters entity = parameters;
		String nodeName = reader.getLocalName();

		skipAttributes(reader, entity);

		// A self-closing element has no children to read, so the wrapped parameters keep their
		// current values.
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

				// Only element nodes leave this switch through break and go on to the property
				// lookup; every other node type takes continue and skips it.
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
				// The child's name is lowercased before the lookup, so "CodabarStartSymbol"
				// becomes "codabarstartsymbol", which is index 1 in propertyNames and selects case
				// 1.
				switch (propertyNames.getKeyIndex(StringHelper.toLowerCaseInvariant(reader.getLocalName())))
				{

					case 0:
						entity.setCodabarChecksumMode(CodabarChecksumMode.valueOf(reader.getValue()));
						break;

					case 1:
						// parseEnumValue resolves the text against CodabarSymbol by its type name,
						// and the result is narrowed to short for the setter.
						entity.setCodabarStartSymbol((short)parseEnumValue(ManagedType.getTypeByName(CodabarSymbol.class.getName()), reader.getValue()));
						break;

					case 2:
                        entity.setCodabarStopSymbol((short)parseEnumValue(ManagedType.getTypeByName(CodabarSymbol.class.getName()), reader.getValue()));
						break;

					default:
						reader.skip();
						break;
				}
			}
			catch (XmlErrorException ex)
			{
				// When a conversion raises XmlErrorException, the child is skipped, the property
				// keeps its old value, and reading goes on with the next sibling.
				reader.skip();
			}
		}
	}

	@Override
	public void writeElement(XmlWriter writer)
	{
		writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.CodabarParameters");
	}

	@Override
	public void writeNamedElement(XmlWriter writer, String nodeName)
	{
		CodabarParameters entity = parameters;

		writer.writeElementName(nodeName);
		// The checksum mode is written by its Java enum constant name, which is the form
		// CodabarChecksumMode.valueOf expects in readElement.
		writer.writeElementString("CodabarChecksumMode", entity.getCodabarChecksumMode().name());
		writer.writeElementString("CodabarStartSymbol",enumValueToString(ManagedType.getTypeByName(CodabarSymbol.class.getName()), entity.getCodabarStartSymbol() ));
		writer.writeElementString("CodabarStopSymbol", enumValueToString(ManagedType.getTypeByName(CodabarSymbol.class.getName()), entity.getCodabarStopSymbol() ));

		writer.writeEndElement();
	}

	private void skipAttributes(XmlReader reader, CodabarParameters entity)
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
		// Moving back to the containing element leaves the reader on the element itself rather
		// than on its last attribute.
		reader.moveToContainingElement();
	}

	private final CodabarParameters parameters;
	/**
	 * The position of each key is the case number used in readElement, so reordering these keys
	 * changes which setter a child element reaches.
	 */
	private static final MetadataKeyTable propertyNames
	    = new MetadataKeyTable(
	        "codabarchecksummode",
	        "codabarstartsymbol",
	        "codabarstopsymbol"
	    );
}
