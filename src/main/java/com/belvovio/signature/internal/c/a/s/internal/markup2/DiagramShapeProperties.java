/*
 * Models a diagram element with a name attribute and up to five optional children: a 3D scene, a
 * 3D shape, text properties, style references and an extension list. The reading constructor first
 * takes the name through readAttributes. It then hands each child element to a handler that builds
 * the matching object. writeElement emits the name and then each child that is present, all under
 * the dgm prefix. Only the name and the style have getters.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Diagram element with a name and optional 3D, text, style and extension children.
 */
public class DiagramShapeProperties extends XmlElementBase {
    // The name.
    private String name;

    // The 3D scene.
    private Scene3DProperties scene3d;

    // The 3D shape.
    private ThreeDProperties sp3d;

    // The text properties.
    private DiagramTextProperties txPr;

    // The style.
    private StyleRefs style;

    // The extensions.
    private ExtensionList4 extLst;

    /**
     * Attribute and child element names.
     */
    private static final KeywordTable CHILD_NAMES = new KeywordTable("name", "scene3d", "sp3d", "txPr", "style",
            "extLst");

    /**
     * Initializes a new instance of the {@link DiagramShapeProperties} class.
     *
     * @param reader
     * 	The reader.
     */
    public DiagramShapeProperties(XmlReader reader) {
        // One KeywordTable serves both attributes and children. Index 0 is the only attribute
        // case, so an attribute with a child's name, such as scene3d at index 1, falls to default
        // and is not kept.
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (CHILD_NAMES.indexOf(name)) {
                    case 0:
                        DiagramShapeProperties.this.name = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildElements(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Only indices 1 to 5 are children here. A child element called name gives index
                // 0, which has no case, so the handler returns false for it.
                switch (CHILD_NAMES.indexOf(reader.getLocalName())) {
                    case 1:
                        // A repeated child replaces the earlier object, so only the last element
                        // of each kind is kept.
                        scene3d = new Scene3DProperties(reader);
                        break;
                    case 2:
                        sp3d = new ThreeDProperties(reader);
                        break;
                    case 3:
                        txPr = new DiagramTextProperties(reader);
                        break;
                    case 4:
                        style = new StyleRefs(reader);
                        break;
                    case 5:
                        extLst = new ExtensionList4(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Initializes a new instance of the {@link DiagramShapeProperties} class.
     */
    public DiagramShapeProperties() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        writer.writeAttribute("name", name);

        // Children are written in this fixed order whatever order they were read in. Any child
        // that was absent from the input, or that the no-argument constructor left null, is
        // skipped.
        if (scene3d != null) {
            scene3d.writeElement("dgm", writer, "scene3d");
        }

        if (sp3d != null) {
            sp3d.writeElement("dgm", writer, "sp3d");
        }

        if (txPr != null) {
            txPr.writeElement("dgm", writer, "txPr");
        }

        if (style != null) {
            style.writeElement("dgm", writer, "style");
        }

        if (extLst != null) {
            extLst.writeElement("dgm", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * 获取名字
     *
     * @return The name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Gets the style.
     *
     * @return The style.
     */
    public final StyleRefs getStyle() {
        return style;
    }
}
