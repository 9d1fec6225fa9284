/*
 * Keeps a list of pt points. Parsing appends every pt child in order, while the default
 * constructor seeds three empty points. writeTo and the three getters read positions 0 to 2, so
 * the list needs at least three entries, and entries beyond the third are never written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PointCollection2 extends XmlElementBase
{
	private List<PointCoordinates> points;

	private static final KeywordTable pointAttributeNames = new KeywordTable("pt");

	public PointCollection2(final XmlReader reader)
	{
		this.initPoints();

		this.readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// Each pt child appends a new point, and other names return false.
				switch (pointAttributeNames.indexOf(reader.getName()))
				{
					case 0:
						PointCoordinates point = new PointCoordinates(reader);
						points.addItem(point);
						return true;
				}
				return false;
			}
		});
	}

	public PointCollection2()
	{
		this.initPoints();

		points.addItem(new PointCoordinates());
		points.addItem(new PointCoordinates());
		points.addItem(new PointCoordinates());
	}

	private void initPoints()
	{
		this.points = new List<PointCoordinates>();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);

		// Points are always written with the "a" prefix, independent of this element's own prefix.
		this.getFirstPoint().writeTo("a", writer, "pt");
		this.getSecondPoint().writeTo("a", writer, "pt");
		this.getThirdPoint().writeTo("a", writer, "pt");

		writer.writeEndElement();
	}

	public final PointCoordinates getFirstPoint()
	{
		return this.points.get_Item(0);
	}

	public final PointCoordinates getSecondPoint()
	{
		return this.points.get_Item(1);
	}

	public final PointCoordinates getThirdPoint()
	{
		return this.points.get_Item(2);
	}
}
