/*
 * Groups up to four optional query-result children, each parsed by its own type and stored in its
 * own field. The constructor dispatches each child through the name table. writeTo emits the
 * children that are set, with prefix cx, in the fixed table order, whatever order they had in the
 * input.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class GeoQueryResultsElement extends XmlElementBase
{
    private GeoLocationQueryResults geoLocation;
    private GeoDataQueryList geoDataEntity;
    private GeoDataPointToEntityQueryResult geoDataPointToEntity;
    private GeoChildEntityList geoChildEntities;
    private static final KeywordTable attributeNames;
    
    public GeoQueryResultsElement(final XmlReader reader) {
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(final XmlReader current) {
                // Names are looked up by getName, the name as read including any prefix, rather
                // than by local name; any other child returns false.
                switch (GeoQueryResultsElement.attributeNames.indexOf(reader.getName())) {
                    case 0: {
                        GeoQueryResultsElement.this.geoLocation = new GeoLocationQueryResults(reader);
                        // Each case breaks to the shared return true; a second child with the same
                        // name overwrites the field.
                        break;
                    }
                    case 1: {
                        GeoQueryResultsElement.this.geoDataEntity = new GeoDataQueryList(reader);
                        break;
                    }
                    case 2: {
                        GeoQueryResultsElement.this.geoDataPointToEntity = new GeoDataPointToEntityQueryResult(reader);
                        break;
                    }
                    case 3: {
                        GeoQueryResultsElement.this.geoChildEntities = new GeoChildEntityList(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }
    
    public GeoQueryResultsElement() {
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        // Children that were not read stay null and are left out, so an empty instance writes only
        // its own element.
        xmlWriter.writeStartElement(s, s2, null);
        if (this.geoLocation != null) {
            this.geoLocation.writeTo("cx", xmlWriter, "geoLocationQueryResults");
        }
        if (this.geoDataEntity != null) {
            this.geoDataEntity.writeTo("cx", xmlWriter, "geoDataEntityQueryResults");
        }
        if (this.geoDataPointToEntity != null) {
            this.geoDataPointToEntity.writeTo("cx", xmlWriter, "geoDataPointToEntityQueryResults");
        }
        if (this.geoChildEntities != null) {
            this.geoChildEntities.writeTo("cx", xmlWriter, "geoChildEntitiesQueryResults");
        }
        xmlWriter.writeEndElement();
    }
    
    static {
        // The same names serve as the output local names in writeTo.
        attributeNames = new KeywordTable("geoLocationQueryResults", "geoDataEntityQueryResults", "geoDataPointToEntityQueryResults", "geoChildEntitiesQueryResults");
    }
}
