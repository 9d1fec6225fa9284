/*
 * Collects PolygonInfo entries, one for each "geoPolygon" child, in document order. It writes them
 * back inside a wrapper element whose namespace and name come from the caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class GeoPolygonListElement extends ElementBase
{
	private List<PolygonInfo> polygons;
	private static final KeywordTable geoPolygonKey = new KeywordTable("geoPolygon");

	public GeoPolygonListElement(final XmlReader reader)
	{
		this.initPolygons();
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// Children other than "geoPolygon" return false and are not stored.
				switch (geoPolygonKey.indexOf(reader.getLocalName()))
				{

					case 0:
						PolygonInfo polygonInfo = new PolygonInfo(reader);
						polygons.addItem(polygonInfo);
						return true;
					default:
						return false;

				}
			}
		});
	}

	public GeoPolygonListElement()
	{
		this.initPolygons();
	}

	private void initPolygons()
	{
		this.polygons = new List<PolygonInfo>();
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{

		writer.writeStartElement(ns, name, null);
		// Each polygon is written with the fixed "cx" prefix. The finally block disposes the
		// iterator if it implements IDisposable, even when a polygon write throws.
		Iterator iterator = this.polygons.iterator();
		try
		{
			while (iterator.hasNext())
				((PolygonInfo)iterator.next()).writeTo("cx", writer, "geoPolygon");
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}
		writer.writeEndElement();
	}

}
