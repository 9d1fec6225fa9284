/*
 * Holds a comparison operator and a value string read from two attributes. The operator defaults
 * to the equal code, and writeElement writes only what differs from those defaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class Criterion extends ElementBase
{
	private int /* ComparisonOperatorValues */ operator;
	private String value;
	
	/**
	 * Parsed once from its keyword, so the default and the write check compare against the same
	 * code.
	 */
	public static final int /* ComparisonOperatorValues */ EQUAL = ComparisonOperatorValues.parseComparisonOperator("equal");
	
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("operator", "val");
	
	public Criterion(final XmlReader reader)
	{
		this.initDefaults();
		
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0: operator = ComparisonOperatorValues.parseComparisonOperator(value); return true;
					// The qualified field name is needed because the handler's parameter named
					// value hides the field.
					case 1:	Criterion.this.value = value; return true;
					default:
						return false;
				}
			}
		});
		
		this.readElement(reader);
	}
	
	public Criterion()
	{
		this.initDefaults();
	}
	
	private void initDefaults()
	{
		operator = EQUAL;
	}
	
	///
	///<summary>Writes the contents of this element to the specified <c>writer</c> using the specified <c>schemePrefix</c> for its qualified name.</summary>
	///
	@Override
	public void writeElement(String schemePrefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(schemePrefix, elementName, null);
		// An operator equal to the default is left out, so an explicit "equal" attribute read from
		// input is not written back.
		if (operator != EQUAL)
			writer.writeAttributeString("operator", ComparisonOperatorValues.formatComparisonOperator(operator));
		if (value != null)
			writer.writeAttributeString("val", value);
		writer.writeEndElement();
	}
}
