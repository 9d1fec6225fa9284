/*
 * Holds a map's id, XPath, denormalized flag, XML data type and optional extension list. The
 * reading constructor parses attributes first and child elements second, using one KeywordTable
 * for both: positions 0 to 3 are attributes and position 4, extLst, is the only child accepted.
 * writeElement always writes mapId, xpath and xmlDataType, writes denormalized only when it is
 * true, and writes the extension list under the ssml prefix when it is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MapInfo extends ElementBase {
    private long mapId;
    private String xpath;
    private boolean denormalized;
    private int dataType;
    private ExtensionList2 extList;

    public MapInfo(final XmlReader reader) {
        // Defaults are set before parsing, so attributes missing from the XML keep false and 0.
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                switch (attributeNames.indexOf(attrName)) {
                    case 0:
                        mapId = ElementBase.parseLong(attrValue);
                        return true;
                    case 1:
                        xpath = attrValue;
                        return true;
                    case 2:
                        denormalized = LongFormatter.parseBoolean(attrValue);
                        return true;
                    case 3:
                        dataType = XmlDataTypeMap.parseXmlDataType(attrValue);
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    // Only index 4 matches here, so a child named like an attribute maps to 0 to 3
                    // and returns false.
                    case 4:
                        extList = new ExtensionList2(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public MapInfo() {
        initDefaults();
    }

    private void initDefaults() {
        this.denormalized = false;
        this.dataType = 0;
    }

    @Override
    public void writeElement(String namespaceURI, XmlWriter writer, String elmName) {
        writer.writeStartElement(namespaceURI, elmName, null);

        writer.writeAttributeString("mapId", LongFormatter.formatLong(this.mapId));
        writer.writeAttributeString("xpath", this.xpath);
        if (this.denormalized)
            writer.writeAttributeString("denormalized", this.denormalized ? "1" : "0");
        // Always written, so the default data type 0 is also formatted and emitted.
        writer.writeAttributeString("xmlDataType", XmlDataTypeMap.formatXmlDataType(this.dataType));
        if (this.extList != null)
            this.extList.writeElement("ssml", writer, "extLst");

        writer.writeEndElement();
    }

    final static private KeywordTable attributeNames = new KeywordTable("mapId", "xpath", "denormalized", "xmlDataType", "extLst");
}
