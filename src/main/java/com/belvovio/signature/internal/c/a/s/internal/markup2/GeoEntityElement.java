package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class GeoEntityElement extends ElementBase {
    private String entityName;

    private String entityId;

    /**
     * NaN until an east attribute is read, so an unset bound differs from a real 0.0; the same
     * holds for west, north and south.
     */
    private double east;

    private double west;

    private double north;

    private double south;

    private GeoPolygonListElement geoPolygons;

    private CopyrightList copyrights;

    private static final KeywordTable ATTRIBUTES = new KeywordTable("entityName", "entityId", "east", "west", "north", "south", "geoPolygons", "copyrights");

    public GeoEntityElement() {
        resetFields();
    }

    private void resetFields() {
        this.east = Double.NaN;
        this.west = Double.NaN;
        this.north = Double.NaN;
        this.south = Double.NaN;
    }

    public GeoEntityElement(final XmlReader reader) {
        resetFields();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String ns, String value) {
                switch (ATTRIBUTES.indexOf(ns)) {
                    case 0:
                        entityName = value;
                        return true;
                    case 1:
                        entityId = value;
                        return true;
                    case 2:
                        east = parseDouble(value);
                        return true;
                    case 3:
                        west = parseDouble(value);
                        return true;
                    case 4:
                        north = parseDouble(value);
                        return true;
                    case 5:
                        south = parseDouble(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Child elements are read from the outer reader, not the handler argument.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                switch (ATTRIBUTES.indexOf(reader.getName())) {
                    case 6:
                        geoPolygons = new GeoPolygonListElement(reader);
                        break;
                    case 7:
                        copyrights = new CopyrightList(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    @Override
    public void writeAttributes(String ns, XmlWriter writer, String localName) {
        writer.writeStartElement(ns, localName, null);
        // These six have no null or NaN checks: an absent name goes to the writer as null, and an
        // unset bound as LongFormatter.format(NaN).
        writer.writeAttribute("entityName", entityName);
        writer.writeAttribute("entityId", entityId);
        writer.writeAttribute("east", LongFormatter.format(this.east));
        writer.writeAttribute("west", LongFormatter.format(this.west));
        writer.writeAttribute("north", LongFormatter.format(this.north));
        writer.writeAttribute("south", LongFormatter.format(this.south));
        if (geoPolygons != null) {
            geoPolygons.writeAttributes("cx", writer, "geoPolygons");
        }
        if (copyrights != null) {
            copyrights.writeAttributes("cx", writer, "copyrights");
        }
        writer.writeEndElement();
    }
}
