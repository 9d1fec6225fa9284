package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

// Geo data queries: an optional point query and an optional point-to-entity query.
public class GeoDataQueries extends ElementBase
{
    private GeoLocation2 geoDataPointQuery;
    private GeoDataPointToEntityQuery geoDataPointToEntityQuery;

    /**
     * Indices 0 and 1 are the switch cases in the constructor, so keep the order in step.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("geoDataPointQuery", "geoDataPointToEntityQuery");

    /// <summary>
    /// Initializes a new instance of the <see cref="GeoDataQueries"/> class.
    /// </summary>
    /// <param name="reader">The reader.</param>
    public GeoDataQueries(XmlReader reader)
    {
        // Either query may be absent, and a repeated child overwrites the earlier one.
        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader r) {
                switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                    case 0:
                        GeoDataQueries.this.geoDataPointQuery = new GeoLocation2(reader);
                        break;
                    case 1:
                        GeoDataQueries.this.geoDataPointToEntityQuery = new GeoDataPointToEntityQuery(reader);
                        break;
                    // Unrecognised children return false and are left to parseChildren.
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GeoDataQueries"/> class.
    /// </summary>
    public GeoDataQueries()
    {
    }

    /// <summary>
    /// Writes the element and its child queries.
    /// </summary>
    /// <param name="prefix">The prefix.</param>
    /// <param name="writer">The writer.</param>
    /// <param name="localName">The local name.</param>
    @Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Both children always use the "cx" prefix regardless of the prefix given to this element.
        // The point query is written before the entity query.
        if (this.geoDataPointQuery != null) this.geoDataPointQuery.writeTo("cx", writer, "geoDataPointQuery");

        if (this.geoDataPointToEntityQuery != null)
            this.geoDataPointToEntityQuery.writeTo("cx", writer, "geoDataPointToEntityQuery");

        writer.writeEndElement();
    }
}
