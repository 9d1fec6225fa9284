/*
 * Holds a sketch-style shape description made of an sd attribute, a geometry child, type, seed and
 * extLst. A single table, geometryKeys, serves both attributes and children, and each handler
 * accepts only its own indices. The geometry is stored as a NamedValue pairing the element name
 * with the object. writeTo uses that stored name to pick the cast, and the 0xFFFFFFFF sentinel to
 * omit sd and seed.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SketchShapeProperties extends ElementBase {

    private long sd;
    private NamedValue geometry;
    private LineSketchChoice type;
    private long seed;
    private ExtensionList4 extLst;

    public SketchShapeProperties(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                // Only index 0 ("sd") is taken as an attribute, so an attribute named after any of
                // the child entries returns false.
                switch (geometryKeys.indexOf(localName)) {
                    case 0: {
                        sd = ElementBase.parseLong(value);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Accepts indices 1 to 5, so a child named "sd" falls to the default case.
                // custGeom and prstGeom share the geometry field, and whichever comes last wins.
                switch (geometryKeys.indexOf(reader.getLocalName())) {
                    case 1: {
                        geometry = new NamedValue("custGeom", new CustomGeometry(reader));
                        break;
                    }
                    case 2: {
                        geometry = new NamedValue("prstGeom", new PresetGeometry2(reader));
                        break;
                    }
                    case 3: {
                        type = new LineSketchChoice(reader);
                        break;
                    }
                    case 4: {
                        // seed is element text rather than an attribute, so the reader moves to
                        // the content and then parses the string as a long.
                        reader.moveToContent();
                        seed = ElementBase.parseLong(reader.readString());
                        break;
                    }
                    case 5: {
                        extLst = new ExtensionList4(reader);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public SketchShapeProperties() {
        initDefaults();
    }

    // 0xFFFFFFFF marks a value that is not set and is not written
    private void initDefaults() {
        sd = 4294967295L;
        seed = 4294967295L;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        // Ignores the prefix argument and always writes "ask" in the sketchy-shapes namespace,
        // declaring "a" when it is not yet bound.
        writer.writeStartElement("ask", localName, "http://schemas.microsoft.com/office/drawing/2018/sketchyshapes");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null)
            writer.writeAttributeString("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        // Only the low 32 bits are compared. For example, setSd(-1) gives -1 & 0xffffffffL =
        // 4294967295, so sd is omitted just as if it had never been set.
        if ((sd & 0xffffffffL) != 4294967295L) {
            writer.writeAttribute("sd", LongFormatter.format(sd));
        }
        if (geometry != null) {
            // The stored name selects the cast, and the same name is reused as the element name
            // under the "a" prefix.
            switch (geometryKeys.indexOf(geometry.getName())) {
                case 1:
                    ((CustomGeometry) geometry.getValue()).writeTo("a", writer, geometry.getName());
                    break;
                case 2:
                    ((PresetGeometry2) geometry.getValue()).writeTo("a", writer, geometry.getName());
                    break;
                default:
                    break;
            }
        }
        if (type != null) {
            type.writeTo("ask", writer, "type");
        }
        if ((seed & 0xffffffffL) != 4294967295L) {
            // seed is written as a child element holding its text, unlike sd, which is written as
            // an attribute.
            writeValueElement("ask", writer, "seed", LongFormatter.format(seed), false);
        }
        if (extLst != null) {
            extLst.writeTo("ask", writer, "extLst");
        }
        writer.writeEndElement();
    }

    public final LineSketchChoice createType() {
        if (type != null) {
            throw new Exception("Only one <type> element can be added.");
        }
        type = new LineSketchChoice();
        return type;
    }

    /**
     * Only "custGeom" and "prstGeom" are accepted. Any other name, including valid table entries
     * such as "sd" or "type", throws "Wrong element"; a second call throws even if the name is
     * valid.
     */
    public final NamedValue createGeometry(String elementName) {
        if (geometry != null) {
            throw new Exception("Geometry already is initialized.");
        }
        switch (geometryKeys.indexOf(elementName)) {
            case 1:
                geometry = new NamedValue("custGeom", new CustomGeometry());
                break;
            case 2:
                geometry = new NamedValue("prstGeom", new PresetGeometry2());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", elementName}));
        }
        return geometry;
    }

    public final long getSd() {
        return sd;
    }

    public final void setSd(long value) {
        sd = value;
    }

    public final NamedValue getGeometry() {
        return geometry;
    }

    public final LineSketchChoice getType() {
        return type;
    }

    /**
     * The order of the entries fixes the case numbers used in both handlers, in writeTo and in
     * createGeometry.
     */
    private static final KeywordTable geometryKeys = new KeywordTable("sd", "custGeom", "prstGeom", "type", "seed", "extLst");

}
