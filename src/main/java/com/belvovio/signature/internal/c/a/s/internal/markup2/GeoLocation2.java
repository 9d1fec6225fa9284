/*
 * Holds a geographic entity level and a latitude/longitude pair read from attributes, and writes
 * them back as attributes of an empty element. Attribute values are parsed into typed fields, and
 * readChildren then handles the element body.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class GeoLocation2 extends ElementBase
{
    private int entityType;
    private double latitude;
    private double longitude;
    private static final KeywordTable attributeNames = new KeywordTable("entityType", "latitude", "longitude");
    
    public GeoLocation2(XmlReader reader)
    {
        this.initFields();
        this.readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String attributeName, String attributeValue)
            {
                switch (attributeNames.indexOf(attributeName))
                {
                    case 0:
                    {
                        entityType = GeographicLevelValues.parse(attributeValue);
                        break;
                    }
                    case 1:
                    {
                        // Both coordinates are parsed with ElementBase.parseDouble and turned back
                        // into text with LongFormatter.formatDouble in write.
                        latitude = ElementBase.parseDouble(attributeValue);
                        break;
                    }
                    case 2:
                    {
                        longitude = ElementBase.parseDouble(attributeValue);
                        break;
                    }
                    default:
                    {
                        return false;
                    }
                }
                return true;
            }
        });
        this.readChildren(reader);
    }

    public GeoLocation2()
    {
        this.initFields();
    }

    private void initFields()
    {
        // These are the defaults for a missing attribute: entity level 0 and NaN coordinates,
        // which keeps an unset coordinate distinct from a real 0.0.
        this.entityType = 0;
        this.latitude = Double.NaN;
        this.longitude = Double.NaN;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String elementName)
    {
        // All three attributes are written every time, defaults included, so the output carries
        // entityType, latitude and longitude even when the input lacked them.
        writer.writeStartElement(prefix, elementName, null);
        writer.writeAttributeString("entityType", GeographicLevelValues.format(entityType));
        writer.writeAttributeString("latitude", LongFormatter.formatDouble(latitude));
        writer.writeAttributeString("longitude", LongFormatter.formatDouble(longitude));
        writer.writeEndElement();
    }
}
