/*
 * Holds at most one value format child, either a number or a percent element, tagged with its
 * element name so writing can restore its type. Reading builds the matching element type from the
 * child name. Writing looks the stored name up in the same table and casts the value back before
 * writing it under the cx prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ValueFormatHolder extends ElementBase
{
	private NamedValue valueFormat;
	private final static KeywordTable names = new KeywordTable("number", "percent");

	public ValueFormatHolder(final XmlReader reader)
	{
		super();
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader child) {
		            // If both children appear, the later one replaces the earlier, since each
		            // match overwrites valueFormat.
		            switch (ValueFormatHolder.names.indexOf(reader.getName())) {
		                case 0: {
		                    ValueFormatHolder.this.valueFormat = new NamedValue("number", new NumericValueElement2(reader));
		                    return true;
		                }
		                case 1: {
		                    ValueFormatHolder.this.valueFormat = new NamedValue("percent", new DoubleValue(reader));
		                    return true;
		                }
		            }
		            return false;

			}
		});
	}

	public ValueFormatHolder()
	{
		super();
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);

		// With no child read, only an empty element is written.
		if (this.valueFormat != null)
		{
			switch (names.indexOf(this.valueFormat.getName()))
			{
			case 0:
				((NumericValueElement2)this.valueFormat.getValue()).writeContent("cx", writer, this.valueFormat.getName());
				break;
			case 1:
				((DoubleValue)this.valueFormat.getValue()).writeContent("cx", writer, this.valueFormat.getName());
				break;
			}
		}
		writer.writeEndElement();
	}
}
