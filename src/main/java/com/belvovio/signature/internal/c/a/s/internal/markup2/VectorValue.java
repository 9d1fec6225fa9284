/*
 * Wraps a single VariantVector child, read from a "vector" element and written back under the "vt"
 * prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class VectorValue extends XmlElementBase
{
	private VariantVector vector;

	private static final KeywordTable attributeNames = new KeywordTable(
		"vector");

	public VectorValue(XmlReader reader)
	{
		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				switch (attributeNames.indexOf(reader.getLocalName()))
				{
					case 0:
						VectorValue.this.vector = new VariantVector(reader);
						return true;
				}
				return false;
			}
		});
	}

	/**
	 * Unlike the reader constructor, which leaves the vector null unless a vector child appears,
	 * this one starts with an empty VariantVector.
	 */
	public VectorValue()
	{
		vector = new VariantVector();
	}

	@Override
	public void writeXml(String _prefix, XmlWriter writer, String _name)
	{
        writer.writeStartElement(_prefix, _name, null);
		if (vector != null)
			vector.writeXml("vt", writer, "vector");
		writer.writeEndElement();
	}

	/**
	 * Returns the held instance itself, so changes made through it appear in later writeXml
	 * output.
	 */
	public final VariantVector getVector()
	{
		return vector;
	}

}
