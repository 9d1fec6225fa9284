/*
 * Reads and writes an element with two optional children, an entity query and geo data, keeping at
 * most one of each.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.adapter.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class GeoDataContainer extends ElementBase
{
    private EntityReference2 entityQuery;

    private GeoEntityElement geoData;
    
	public GeoDataContainer(XmlReader reader)
	{
		readChildren(reader,
			new ChildHandler()
			{
				@Override
				public boolean handle(XmlReader unused)
				{
					// The handler reads the local name from the constructor's reader, not from its
					// argument; a repeated child replaces the earlier one.
					switch (names.indexOf(reader.getLocalName()))
					{
						case 0:
							entityQuery = new EntityReference2(reader);
							break;
						case 1:
							geoData = new GeoEntityElement(reader);
							break;
						default:
							return false;
					}
					return true;
				}
			}
		);
	}

	public GeoDataContainer()
	{
	}
	
	private static final KeywordTable names =
		new KeywordTable(
			"geoDataEntityQuery",
			"geoData");
	
	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
	    writer.writeStartElement(prefix, localName, null);
	    // Children are written with the cx prefix in a fixed order, entity query first; a null
	    // child is left out, so the default constructor yields an empty element.
	    if (entityQuery != null)
	    	entityQuery.writeElement("cx", writer, "geoDataEntityQuery");
        if (geoData != null)
        	geoData.writeElement("cx", writer, "geoData");
        writer.writeEndElement();
	}
}
