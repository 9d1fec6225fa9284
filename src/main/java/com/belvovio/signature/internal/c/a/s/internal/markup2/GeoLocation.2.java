/*
 * Stores a geographic point (latitude and longitude), an entity name and an entity type code as
 * attributes, plus an optional postal address child. The reader constructor sets defaults, reads
 * attributes by their index in childNames, then reads children, accepting only index 4 (address).
 * writeTo writes the coordinates only when they are not NaN, always writes entityName and
 * entityType, and appends the address when present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Geographic location with coordinates, entity name and type, and an optional address.
 */
public class GeoLocation extends ElementBase {
    private double latitude;
    private double longitude;
    private String entityName;
    private int entityType;
    private PostalAddress address;

    public GeoLocation(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Indices 0 to 3 cover the attributes. Index 4 is the child element name and is
                // handled only in the child pass below.
                switch (childNames.indexOf(name)) {
                    case 0:
                        latitude = parseDouble(value);
                        return true;

                    case 1:
                        longitude = parseDouble(value);
                        return true;

                    case 2:
                        entityName = value;
                        return true;

                    case 3:
                        // The text is mapped to an int code by GeographicLevelValues, and writeTo
                        // maps it back with format.
                        entityType = GeographicLevelValues.parse(value);
                        return true;

                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader element) {
                // Every name other than address, including the four attribute names, lands in
                // default and is reported as unhandled.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 4:
                        address = new PostalAddress(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public GeoLocation() {
        initDefaults();
    }

    /**
     * NaN marks a coordinate as unset so writeTo can omit it. A document lacking latitude reads in
     * and writes out without that attribute.
     */
    private void initDefaults() {
        this.latitude = Double.NaN;
        this.longitude = Double.NaN;
        this.entityType = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        if (!DoubleHelper.isNaN(latitude)) {
            writer.writeAttribute("latitude", LongFormatter.format(latitude));
        }

        if (!DoubleHelper.isNaN(longitude)) {
            writer.writeAttribute("longitude", LongFormatter.format(longitude));
        }

        // Written whether or not a value was read. entityType falls back to code 0 from
        // initDefaults.
        writer.writeAttribute("entityName", entityName);
        writer.writeAttribute("entityType", GeographicLevelValues.format(entityType));

        if (address != null) {
            address.writeTo("cx", writer, "address");
        }

        writer.writeEndElement();
    }

    private static final KeywordTable childNames
            = new KeywordTable("latitude", "longitude", "entityName", "entityType", "address");
}
