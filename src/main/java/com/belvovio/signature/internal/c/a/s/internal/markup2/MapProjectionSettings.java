/*
 * Reads and writes map projection settings: five attributes and an optional geoCache child. The
 * reader constructor zeroes the two code fields, looks up each attribute key's position in
 * settingKeys, and stores either a parsed code or the raw string. It then builds a
 * DataProviderElement when a child's local name matches position 5. writeTo skips each code while
 * it is 0 and the child while it is null, and passes the three string attributes as stored.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Projection settings.
 */
public class MapProjectionSettings extends ElementBase {

    public MapProjectionSettings(final XmlReader reader) {
        resetFields();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                // Cases 0 and 1 turn the text into codes through MapProjection and GeoDataType;
                // cases 2 to 4 keep the raw string.
                switch (settingKeys.indexOf(key)) {
                    case 0:
                        projectionType = MapProjection.parseProjection(value);
                        return true;
                    case 1:
                        viewedRegionType = GeoDataType.parseGeoDataType(value);
                        return true;
                    case 2:
                        cultureLanguage = value;
                        return true;
                    case 3:
                        cultureRegion = value;
                        return true;
                    case 4:
                        attribution = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Matching uses the local name, so a prefix on the child does not matter. Only
                // index 5 is an element; a child named like one of the attributes falls to
                // default.
                switch (settingKeys.indexOf(reader.getLocalName())) {
                    case 5:
                        geoCache = new DataProviderElement(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public MapProjectionSettings() {
        resetFields();
    }

    /**
     * Zero means "not set" for both codes, and writeTo relies on it to leave them out.
     */
    private void resetFields() {
        this.projectionType = 0;
        this.viewedRegionType = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (projectionType != 0) {
            writer.writeAttribute("projectionType",
                    MapProjection.formatProjection(projectionType));
        }
        if (viewedRegionType != 0) {
            writer.writeAttribute("viewedRegionType",
                    GeoDataType.formatGeoDataType(viewedRegionType));
        }
        // Unlike the codes, the three string attributes have no guard and are passed as stored,
        // including null when never read.
        writer.writeAttribute("cultureLanguage", cultureLanguage);
        writer.writeAttribute("cultureRegion", cultureRegion);
        writer.writeAttribute("attribution", attribution);
        if (geoCache != null) {
            // The child is written under prefix "cx" with local name "geoCache".
            geoCache.writeTo("cx", writer, "geoCache");
        }
        writer.writeEndElement();
    }

    // Setting attributes.
    private int projectionType;
    private int viewedRegionType;
    private String cultureLanguage;
    private String cultureRegion;
    private String attribution;

    // Setting elements.
    private DataProviderElement geoCache;

    /**
     * Order is significant: the switch cases use these positions, with attributes at 0 to 4 and
     * the element at 5.
     */
    private static final KeywordTable settingKeys = new KeywordTable(
            // Attributes
            "projectionType", "viewedRegionType", "cultureLanguage",
            "cultureRegion", "attribution",
            // Elements
            "geoCache");
}
