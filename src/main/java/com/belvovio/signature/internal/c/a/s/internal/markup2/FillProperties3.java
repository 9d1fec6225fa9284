/*
 * Holds at most one of six fill kinds: no fill, solid, gradient, picture, pattern or group fill.
 * Each recognized child replaces the stored fill, so when several appear the last one wins.
 * writeTo places the stored fill, if any, between the start and end tags, so a default-constructed
 * instance writes an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FillProperties3 extends XmlElementBase
{
	private NamedValue fill;

	/**
	 * Parsing uses these exact entries as NamedValue names. That lets writeTo map the stored name
	 * back to the same index and cast the value to the matching type.
	 */
	private static final KeywordTable fillNames = new KeywordTable("noFill", "solidFill", "gradFill",
		"blipFill", "pattFill", "grpFill");

	public FillProperties3(XmlReader reader)
	{
		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader child)
			{

				switch (fillNames.indexOf(reader.getLocalName()))
				{
					case 0:
						//element <noFill>
						fill = new NamedValue("noFill", new MainNamespaceElement(reader));
						break;

					case 1:
						// element <solidFill>
						fill = new NamedValue("solidFill", new ColorElement3(reader));
						break;

					case 2:
						// element <gradFill>
						fill = new NamedValue("gradFill", new GradientFillProperties(reader));
						break;

					case 3:
						// element <blipFill>
						fill = new NamedValue("blipFill", new BlipFill(reader));
						break;

					case 4:
						//element <pattFill>
						fill = new NamedValue("pattFill", new PatternFill(reader));
						break;

					case 5:
						//element <grpFill>
						fill = new NamedValue("grpFill", new GenericElement6(reader));
						break;

					// Unknown children are reported as unhandled and leave fill unchanged.
					default:
						return false;

				}
				return true;
			}
		});
	}

	public FillProperties3()
	{
	}

	@Override
	public void writeTo(String nodeName, XmlWriter writer, String nsPrefix)
	{

		writer.writeStartElement(nodeName, nsPrefix, null);

		if (fill != null)
		{
			// Every kind is written with the "a" string and its stored name.
			switch (fillNames.indexOf(fill.getName()))
			{
				case 0:

					((MainNamespaceElement) fill.getValue()).writeTo("a", writer, fill.getName());
					break;

				case 1:
					((ColorElement3) fill.getValue()).writeTo("a", writer, fill.getName());
					break;

				case 2:
					((GradientFillProperties) fill.getValue()).writeTo("a", writer, fill.getName());
					break;

				case 3:
					((BlipFill) fill.getValue()).writeTo("a", writer, fill.getName());
					break;

				case 4:
					((PatternFill) fill.getValue()).writeTo("a", writer, fill.getName());
					break;

				case 5:
					((GenericElement6) fill.getValue()).writeTo("a", writer, fill.getName());
					break;

			}
		}

		writer.writeEndElement();
	}
}
