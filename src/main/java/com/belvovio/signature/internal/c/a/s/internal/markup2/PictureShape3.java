/*
 * Reads and writes a picture element made of non-visual properties, blip fill, shape properties,
 * an optional style and an optional extLst. The reading constructor fills whichever children
 * appear. The no-argument constructor creates the three required parts so the element can be built
 * in code. writeTo always emits children in a fixed order, whatever order they were read in. The
 * inherited accessors expose the parts to callers, and getQuinary is the only way to create the
 * style.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PictureShape3 extends AbstractContainer {
    private NonVisualProperties nonVisualProps;
    private BlipFill blipFill;
    private ShapeProperties5 shapeProps;
    private StyleRefs style;
    private ColorList2 extensions;

    private static final KeywordTable KEYWORDS = new KeywordTable(
        "nvPicPr",
        "blipFill",
        "spPr",
        "style",
        "extLst");

    public PictureShape3(final XmlReader reader) {
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(final XmlReader elementReader) {
                // Children are matched by the node's name against the keyword table; unmatched
                // ones are rejected by returning false.
                switch (KEYWORDS.indexOf(reader.getName())) {
                    case 0:
                        nonVisualProps = new NonVisualProperties(reader);
                        break;
                    case 1:
                        blipFill = new BlipFill(reader);
                        break;
                    case 2:
                        shapeProps = new ShapeProperties5(reader);
                        break;
                    case 3:
                        style = new StyleRefs(reader);
                        break;
                    case 4:
                        extensions = new ColorList2(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public PictureShape3() {
        // The three parts that writeTo writes unconditionally are created here. The style and
        // extensions stay null until added.
        nonVisualProps = new NonVisualProperties();
        blipFill = new BlipFill();
        shapeProps = new ShapeProperties5();
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String name) {
        // When p is not already bound to the presentationml namespace, the element declares that
        // namespace itself. Otherwise it relies on the existing binding.
        if (!("p".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/presentationml/2006/main")))) {
            writer.writeStartElement(prefix, name, "http://schemas.openxmlformats.org/presentationml/2006/main");
        }
        else {
            writer.writeStartElement(prefix, name, null);
        }
        // nonVisualProps, blipFill and shapeProps are written without null checks, so they must be
        // set when writeTo runs.
        nonVisualProps.writeTo("p", writer, "nvPicPr");
        blipFill.writeTo("p", writer, "blipFill");
        shapeProps.writeTo("p", writer, "spPr");
        if (style != null) {
            style.writeTo("p", writer, "style");
        }
        if (extensions != null) {
            extensions.writeTo("p", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Creates the style on first call. A second call, or a call after a style was read from XML,
     * throws, so at most one style element exists.
     */
    @Override
    public StyleRefs getQuinary() {
        if (style != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <style> element can be added.");
        }
        style = new StyleRefs();
        return style;
    }

    @Override
    public GlyphBuilder getPrimary() {
        return nonVisualProps;
    }

    @Override
    public BlipFill getSecondary() {
        return blipFill;
    }

    @Override
    public ShapeProperties5 getTertiary() {
        return shapeProps;
    }

    @Override
    public StyleRefs getQuaternary() {
        return style;
    }
}
