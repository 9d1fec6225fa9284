/*
 * Reads and writes a shape build entry with spid, grpId and uiExpand attributes and at most one
 * bldAsOne or bldSub child, which is kept together with its element name in a NamedValue. A single
 * keyword table indexes both kinds: indices 0 to 2 are attributes and 3 to 4 are children. writeTo
 * always writes spid and grpId, writes uiExpand only when true, and chooses the child's writer by
 * the stored name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShapeBuild extends ElementBase {
    private String shapeId;
    private long groupId;
    private boolean uiExpand;
    private NamedValue buildProperties;
    private static final KeywordTable attributeNames = new KeywordTable("spid", "grpId", "uiExpand", "bldAsOne", "bldSub");

    public ShapeBuild(XmlReader xmlReader) {
        resetUiExpand();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        shapeId = value;
                        return true;
                    case 1:
                        // grpId stays 0 when the attribute is absent, since nothing else sets the
                        // field.
                        groupId = parseLong(value);
                        return true;
                    case 2:
                        uiExpand = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (attributeNames.indexOf(xmlReader.getLocalName())) {
                    case 3:
                        // If both children appear, the later one replaces the earlier, because
                        // both cases store into buildProperties.
                        buildProperties = new NamedValue("bldAsOne", new NoOpElement(xmlReader));
                        break;
                    case 4:
                        buildProperties = new NamedValue("bldSub", new BuildElement2(xmlReader));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ShapeBuild() {
        resetUiExpand();
    }

    private void resetUiExpand() {
        this.uiExpand = false;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("spid", shapeId);
        // A missing grpId is written from its default of 0.
        writer.writeAttribute("grpId", LongFormatter.formatLong(groupId));
        if (uiExpand) {
            // This branch is reached only when uiExpand is true, so the attribute written is
            // always "1".
            writer.writeAttribute("uiExpand", uiExpand ? "1" : "0");
        }
        if (buildProperties != null) {
            // The stored name selects the concrete type to cast to, and both child kinds are
            // written under the p prefix.
            switch (attributeNames.indexOf(buildProperties.getName())) {
                case 3:
                    ((NoOpElement) buildProperties.getValue()).writeTo("p", writer, buildProperties.getName());
                    break;
                case 4:
                    ((BuildElement2) buildProperties.getValue()).writeTo("p", writer, buildProperties.getName());
                    break;
            }
        }
        writer.writeEndElement();
    }

    public final String getShapeId() {
        return shapeId;
    }
}
