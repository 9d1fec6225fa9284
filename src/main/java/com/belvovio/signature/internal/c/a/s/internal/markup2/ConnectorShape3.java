package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents 'Global' element attributes and child nodes.
 */
public class ConnectorShape3 extends StyleGroupBase {
    private NonVisualShapeProperties nonVisualProps;
    private ShapeProperties5 shapeProps;
    private StyleRefs style;
    private ColorList2 extensionList;

    private static final KeywordTable childNames = new KeywordTable(
            "nvCxnSpPr",
            "spPr",
            "style",
            "extLst"
    );

    /**
     * Creates an element and initializes it with XML reader.
     *
     * @param reader Reader
     */
    public ConnectorShape3(final XmlReader reader) {

        // Read child elements.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                switch (childNames.lookup(reader.getName())) {
                    case 0: // nvCxnSpPr
                        nonVisualProps = new NonVisualShapeProperties(reader);
                        break;
                    case 1: // spPr
                        shapeProps = new ShapeProperties5(reader);
                        break;
                    case 2: // style
                        style = new StyleRefs(reader);
                        break;
                    case 3: // extLst
                        extensionList = new ColorList2(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Creates an element without initialization with XML reader.
     */
    public ConnectorShape3() {
        // Creates the two children that writeTo emits without a null check. The style and extLst
        // children stay null because they are optional.
        nonVisualProps = new NonVisualShapeProperties();
        shapeProps = new ShapeProperties5();
    }

    /**
     * Writes the current element and its sub elements using specified XML writer and element and namespace names.
     */
    @Override
    public void writeTo(String prefix, XmlWriter xml, String local) {
        xml.writeStartElement(prefix, local, null);


        // Write child elements.
        nonVisualProps.writeTo("p", xml, "nvCxnSpPr");
        shapeProps.writeTo("p", xml, "spPr");
        if (style != null)
            style.writeTo("p", xml, "style");
        if (extensionList != null)
            extensionList.writeTo("p", xml, "extLst");

        xml.writeEndElement();
    }

    /**
     * Creates the style element; only one may be added.
     */
    @Override
    public StyleRefs getScene() {
        // Creates the style child and returns it. A second call throws, whether the style came
        // from XML or from an earlier call.
        if (style != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <style> element can be added.");

        style = new StyleRefs();
        return style;
    }

    @Override
    public void setExtension(CopyableElement value) {
        // The value must be a ColorList2, or the cast throws ClassCastException.
        extensionList = (ColorList2) value;
    }

    /**
     * Gets the non-visual connector properties.
     */
    @Override
    public ShapeElement getFillProperties() {
        // Returns the nvCxnSpPr child.
        return nonVisualProps;
    }

    /**
     * Gets the shape properties.
     */
    @Override
    public ShapeProperties5 getEffectProperties() {
        return shapeProps;
    }

    /**
     * Gets the style element.
     */
    @Override
    public StyleRefs getShapeProperties() {
        // Returns the style child. It is null until one is read or created through getScene.
        return style;
    }

    @Override
    public CopyableElement getExtension() {
        return extensionList;
    }
}
