/*
 * Holds up to two optional children, a "geoChildEntitiesQuery" entity and a "geoChildEntities"
 * hierarchy, filled from an XmlReader and written back under the "cx" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class GeoEntities extends XmlElementBase {
    // Fields
    private GeoEntity childEntitiesQuery;
    private GeoHierarchyElement childEntities;

    private final static KeywordTable ELEMENT_NAMES = new KeywordTable("geoChildEntitiesQuery", "geoChildEntities");

    public GeoEntities(final XmlReader reader) {
        readChildren(reader,
                new ChildHandler() {
                    @Override
                    public boolean handleChild(XmlReader child) {
                        // The reader's current qualified name is looked up in the table, and a
                        // repeated child replaces the earlier one.
                        switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                            case 0:
                                childEntitiesQuery = new GeoEntity(reader);
                                return true;
                            case 1:
                                childEntities = new GeoHierarchyElement(reader);
                                return true;
                        }
                        return false;
                    }
                }
        );
    }

    /**
     * Both children stay null here, so writeTo then produces only an empty element.
     */
    public GeoEntities() {
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        // Each child is written only when present, the query first and the hierarchy second,
        // whatever their order in the input.
        writer.writeStartElement(ns, name, null);
        if (childEntitiesQuery != null) childEntitiesQuery.writeTo("cx", writer, "geoChildEntitiesQuery");
        if (childEntities != null) childEntities.writeTo("cx", writer, "geoChildEntities");
        writer.writeEndElement();
    }
}
