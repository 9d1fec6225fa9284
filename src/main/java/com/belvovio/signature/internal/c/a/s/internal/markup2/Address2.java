/*
 * Holds an address made of four optional text parts and an entity-type code, read from XML
 * attributes and written back as child elements. The reading constructor first sets the default
 * type. It then lets readAttributes pass each attribute name and value to a handler, which fills a
 * field chosen by the name's position in addressKeys, and finally calls readContent. On write,
 * each text part is emitted only when it is not null, while the entity type is always emitted.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class Address2 extends ElementBase {
    private String countryRegion;
    private String adminDistrict1;
    private String adminDistrict2;
    private String postalCode;
    private int entityType;
    /**
     * Positions in this table are the case numbers used by the attribute handler, so reordering
     * the names changes which field each attribute fills.
     */
    private static final KeywordTable addressKeys = new KeywordTable("countryRegion", "adminDistrict1", "adminDistrict2", "postalCode", "entityType");

    public Address2(XmlReader reader) {
        // Runs before any attribute is read, so an input without an entityType attribute keeps the
        // code at 0.
        resetEntityType();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                // An unknown name returns false, which leaves the attribute unclaimed for
                // readAttributes instead of storing it.
                switch (addressKeys.lookup(localName)) {
                    case 0:
                        countryRegion = value;
                        return true;
                    case 1:
                        adminDistrict1 = value;
                        return true;
                    case 2:
                        adminDistrict2 = value;
                        return true;
                    case 3:
                        postalCode = value;
                        return true;
                    case 4:
                        // The text becomes an int code through GeographicLevelValues.parse, and
                        // write turns it back with GeographicLevelValues.format.
                        entityType = GeographicLevelValues.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public Address2() {
        resetEntityType();
    }

    private void resetEntityType() {
        this.entityType = 0;
    }

    @Override
    public void write(String localPrefix, XmlWriter writer, String localName) {
        writer.writeStartElement(localPrefix, localName, null);
        if (this.countryRegion != null) {
            writer.writeElementString("countryRegion", this.countryRegion);
        }
        if (this.adminDistrict1 != null) {
            writer.writeElementString("adminDistrict1", this.adminDistrict1);
        }
        if (this.adminDistrict2 != null) {
            writer.writeElementString("adminDistrict2", this.adminDistrict2);
        }
        if (this.postalCode != null) {
            writer.writeElementString("postalCode", this.postalCode);
        }
        // Unlike the four text parts, the type is written even when it was never set, as the
        // formatted form of code 0.
        writer.writeElementString("entityType", GeographicLevelValues.format(this.entityType));
        writer.writeEndElement();
    }
}
