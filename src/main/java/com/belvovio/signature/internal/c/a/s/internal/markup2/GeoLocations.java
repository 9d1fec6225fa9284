/*
 * Reads up to two child elements, a query parsed as Address2 and a locations element, and writes
 * whichever are present back with the "cx" prefix. Output order is fixed, query first, whatever
 * order the input had.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class GeoLocations extends ElementBase
{
	/**
	 * Null until a geoLocationQuery child is read; a second such child replaces the first.
	 */
	private Address2 geoLocationQuery;
	private GeoLocationElement geoLocations; 
	
	private static final KeywordTable keys = new KeywordTable(
		"geoLocationQuery",
		"geoLocations");
	
	public GeoLocations(final XmlReader reader)
	{
		readChildren(reader,
			new ChildHandler() {
				@Override
				public boolean handle(XmlReader current)
				{
					switch (keys.indexOf(reader.getLocalName()))
					{
					case 0:
						geoLocationQuery = new Address2(reader);
						break;
					case 1:
						geoLocations = new GeoLocationElement(reader);
						break;
					// Other child names return false and are not stored.
					default:
						return false;
					}
					return true;
				}});		
	}
	public GeoLocations()
	{
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		if (geoLocationQuery != null)
			geoLocationQuery.writeTo("cx", writer, "geoLocationQuery");
		if (geoLocations != null)
			geoLocations.writeTo("cx", writer, "geoLocations");
		writer.writeEndElement();
	}
}
