/*
 * Models an element with a formula-type code, boolean flags, cell references, an unsigned "si"
 * index and text content, read from attributes and the first node inside the element. Each field
 * starts at its schema default in initFields, and writeElement writes an attribute only when its
 * value differs from that default or, for strings, is non-null. The text content is read as a
 * single node and written back with &, < and > escaped. Getters and setters cover type, reference,
 * calcAlways, startOffset and content; the other fields are set only by the reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TimeNode extends ElementBase
{
	// <xs:attribute name="t" type="ST_FormulaType" use="optional" default="normal"/>
	private int type;
	// <xs:attribute name="aca" type="xs:boolean" use="optional" default="0"/>
	private boolean accumulate;
	// <xs:attribute name="ref" type="xs:string" use="optional"/>
	private String reference;
	// <xs:attribute name="dt2D" type="xs:boolean" use="optional" default="0"/>
	private boolean twoDimensional;
	// <xs:attribute name="dtr" type="xs:boolean" use="optional" default="0"/>
	private boolean dataTableRow;
	// <xs:attribute name="del1" type="xs:boolean" use="optional" default="0"/>
	private boolean deleted1;
	// <xs:attribute name="del2" type="xs:boolean" use="optional" default="0"/>
	private boolean deleted2;
	// <xs:attribute name="r1" type="xs:string" use="optional"/>
	private String reference1;
	// <xs:attribute name="r2" type="xs:string" use="optional"/>
	private String reference2;
	// <xs:attribute name="ca" type="xs:boolean" use="optional" default="0"/>
	private boolean calcAlways;
	// <xs:attribute name="si" use="optional" default="FFFFFFFF"/>
	private long startOffset;
	// <xs:attribute name="bx" type="xs:boolean" use="optional" default="0"/>
	private boolean boxed;
	private String content;
	/**
	 * Code for "normal", the schema default for "t"; initFields starts from it and writeElement
	 * compares against it, so "t" is written only for other types.
	 */
	public static final int DEFAULT_TYPE = FormulaTypeValues.parse("normal");

	public TimeNode(XmlReader reader)
	{
		initFields();
		// Extract attributes
		readAttributes(reader, new ElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				// Case numbers follow the order of names in ATTRIBUTE_NAMES; names not in it
				// return false and are passed back to readAttributes.
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:
						type = FormulaTypeValues.parse(value);
						return true;
					case 1:
						accumulate = LongFormatter.parseBoolean(value);
						return true;
					case 2:
						reference = value;
						return true;
					case 3:
						twoDimensional = LongFormatter.parseBoolean(value);
						return true;
					case 4:
						dataTableRow = LongFormatter.parseBoolean(value);
						return true;
					case 5:
						deleted1 = LongFormatter.parseBoolean(value);
						return true;
					case 6:
						deleted2 = LongFormatter.parseBoolean(value);
						return true;
					case 7:
						reference1 = value;
						return true;
					case 8:
						reference2 = value;
						return true;
					case 9:
						calcAlways = LongFormatter.parseBoolean(value);
						return true;
					case 10:
						// Stored in a long, which holds every 32-bit unsigned value, including
						// 0xFFFFFFFF, without going negative.
						startOffset = ElementBase.parseUnsignedLong(value);
						return true;
					case 11:
						boxed = LongFormatter.parseBoolean(value);
						return true;
				}
				return false;
			}

		});
		// Extract child elements
		if (reader.isEmptyElement()) return;
		// Moves to the first node after the start tag and keeps its value as the content; the
		// reader is left on that node.
		reader.moveNext();
		content = reader.getValue();
	}

	public TimeNode()
	{
		initFields();
	}

	private void initFields()
	{
		type = DEFAULT_TYPE;
		accumulate = false;
		twoDimensional = false;
		dataTableRow = false;
		deleted1 = false;
		deleted2 = false;
		calcAlways = false;
		// 0xFFFFFFFF is the schema default for "si" and the value writeElement treats as absent.
		startOffset = 0xFFFFFFFFL;
		boxed = false;
	}

	/**
	 * Attributes equal to their defaults are omitted, so a default-constructed node writes a bare
	 * start and end tag. Content is escaped as XML text before being passed to writeRaw.
	 */
	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		// Write the start tag and namespaces
		writer.writeStartElement(prefix, name, null);
		// Write the attributes
		if (type != DEFAULT_TYPE)
			writer.writeAttributeString("t", FormulaTypeValues.format(type));
		if (accumulate)
			writer.writeAttributeString("aca", accumulate ? "1" : "0");
		if (reference != null)
			writer.writeAttributeString("ref", reference);
		if (twoDimensional)
			writer.writeAttributeString("dt2D", twoDimensional ? "1" : "0");
		if (dataTableRow)
			writer.writeAttributeString("dtr", dataTableRow ? "1" : "0");
		if (deleted1)
			writer.writeAttributeString("del1", deleted1 ? "1" : "0");
		if (deleted2)
			writer.writeAttributeString("del2", deleted2 ? "1" : "0");
		if (reference1 != null)
			writer.writeAttributeString("r1", reference1);
		if (reference2 != null)
			writer.writeAttributeString("r2", reference2);
		if (calcAlways)
			writer.writeAttributeString("ca", calcAlways ? "1" : "0");
		// Only the low 32 bits are compared, so 0x1FFFFFFFF is also taken as the default and
		// omitted, while a value such as 5 is written.
		if ((startOffset & 0xFFFFFFFFL) != 0xFFFFFFFFL)
			writer.writeAttributeString("si", LongFormatter.formatLong(startOffset));
		if (boxed)
			writer.writeAttributeString("bx", boxed ? "1" : "0");
		// Write child elements
		writer.writeRaw(escapeText(content));
		// End the element
		writer.writeEndElement();
	}

	/**
	 * Returns null for null input; & is replaced first so the ampersands brought in by &lt; and
	 * &gt; are not escaped again, e.g. "a<b&c" becomes "a&lt;b&amp;c".
	 */
	private static String escapeText(String value)
	{
		if (value == null) return null;
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public final int getType()
	{
		return type;
	}

	public final void setType(int value)
	{
		type = value;
	}

	public final String getReference()
	{
		return reference;
	}

	public final void setReference(String value)
	{
		reference = value;
	}

	public final boolean getCalcAlways()
	{
		return calcAlways;
	}

	public final void setCalcAlways(boolean value)
	{
		calcAlways = value;
	}

	public final long getStartOffset()
	{
		return startOffset;
	}

	/**
	 * A value whose low 32 bits are all ones is omitted on output as the default.
	 */
	public final void setStartOffset(long value)
	{
		startOffset = value;
	}

	public final String getContent()
	{
		return content;
	}

	public final void setContent(String value)
	{
		content = value;
	}

	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
			//
			"t", "aca", "ref", "dt2D", "dtr", "del1", "del2", "r1", "r2", "ca", "si", "bx");
}
