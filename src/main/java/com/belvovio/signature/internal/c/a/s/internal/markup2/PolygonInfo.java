/*
 * Reads and writes an empty element with three attributes: polygonId, numPoints and pcaRings. The
 * reader constructor passes each attribute to a handler that picks the field by its position in
 * ATTR_KEYS, then calls readContent on the same reader. writeElement writes all three attributes
 * each time, with numPoints turned back to text through nc.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class PolygonInfo extends XmlElementBase {
    private String polygonId;
    private int numPoints;
    private String pcaRings;
    private static final KeywordTable ATTR_KEYS = new KeywordTable("polygonId", "numPoints", "pcaRings");

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
    public void writeElement(String prefix, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(prefix, localName, null);
        // Unlike the other elements here, none of the three attributes is guarded by a null or
        // default check before writing.
        xmlWriter.writeAttributeString("polygonId", this.polygonId);
        xmlWriter.writeAttributeString("numPoints", nc.l0(this.numPoints));
        xmlWriter.writeAttributeString("pcaRings", this.pcaRings);
        xmlWriter.writeEndElement();
    }

    public PolygonInfo(yd xmlReader) {
        readAttributes(xmlReader, new XmlElementBase.AttributeHandler() {
            @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.AttributeHandler
            public boolean handle(String name, String value) {
                // Case numbers follow ATTR_KEYS order, 0 polygonId, 1 numPoints, 2 pcaRings; other
                // attributes return false.
                switch (PolygonInfo.ATTR_KEYS.indexOf(name)) {
                    case 0:
                        PolygonInfo.this.polygonId = value;
                        return true;
                    case 1:
                        PolygonInfo.this.numPoints = nc.i8(value);
                        return true;
                    case 2:
                        PolygonInfo.this.pcaRings = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Attributes are taken before readContent is called on the same reader.
        readContent(xmlReader);
    }

    /**
     * Leaves both strings null and numPoints 0.
     */
    public PolygonInfo() {
    }
}
