/*
 * Holds one fill, either a pattern fill or a gradient fill, chosen by the child element's name and
 * stored as a NamedValue so writeXml can pick the cast from the same keyword table. If several
 * fill children appear, each overwrites the last, so only the final one is kept.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FillChoice2 extends XmlElementBase
{
	private NamedValue fill;

	private static final KeywordTable fillTypes = new KeywordTable(
		"patternFill",
		"gradientFill");

	public FillChoice2(XmlReader reader)
	{
		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				switch (fillTypes.indexOf(reader.getLocalName()))
				{
					case 0:
						FillChoice2.this.fill = new NamedValue("patternFill", new PatternFill2(reader));
						break;
					case 1:
						FillChoice2.this.fill = new NamedValue("gradientFill", new GradientFill(reader));
						break;
					default:
						// Any other child returns false and is left to readChildren.
						return false;
				}
				return true;
			}
		});
	}

	public FillChoice2()
	{
	}

	@Override
	public void writeXml(String _prefix, XmlWriter writer, String _name)
	{
        writer.writeStartElement(_prefix, _name, null);
		// With no fill read, the element is written empty.
		if (this.fill != null)
		{
			switch (fillTypes.indexOf(this.fill.getName()))
			{
				case 0:
					((PatternFill2)this.fill.getValue()).writeXml("ssml", writer, this.fill.getName());
					break;
				case 1:
					((GradientFill)this.fill.getValue()).writeXml("ssml", writer, this.fill.getName());
					break;
			}
		}

		writer.writeEndElement();
	}
}
