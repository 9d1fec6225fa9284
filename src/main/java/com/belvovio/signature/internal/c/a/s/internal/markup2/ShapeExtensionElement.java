/*
 * Wraps an optional shape properties child (spPr) and an optional extension list (extLst), either
 * read from child elements or set in code. The reader constructor builds whichever children
 * appear, selected by their index in childNames. writeTo writes each child under the cx prefix
 * only when it is non-null, with spPr first. Shape properties can be added once through
 * addShapeProperties, while setExtensionList replaces the extension list at will.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShapeExtensionElement extends ElementBase {
    private ShapeProperties5 shapeProperties;
    private ExtensionList extensionList;

    public ShapeExtensionElement(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader element) {
                // If spPr or extLst occurs more than once, the later element replaces the earlier
                // one.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0:
                        shapeProperties = new ShapeProperties5(reader);
                        break;

                    case 1:
                        extensionList = new ExtensionList(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Leaves both children null, so writeTo emits an empty element until something is added.
     */
    public ShapeExtensionElement() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        if (shapeProperties != null) {
            shapeProperties.writeTo("cx", writer, "spPr");
        }

        if (extensionList != null) {
            extensionList.writeTo("cx", writer, "extLst");
        }
        writer.writeEndElement();
    }

    private static final KeywordTable childNames
            = new KeywordTable("spPr", "extLst");

    /**
     * Adds shape properties.
     * @return <spPr> element.
     */
    public final ShapeProperties5 addShapeProperties() {
        // Throws whether the existing value was parsed or added earlier. Callers who want to
        // change it reach it through getShapeProperties.
        if (shapeProperties != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <spPr> element can be added.");
        }

        shapeProperties = new ShapeProperties5();
        return shapeProperties;
    }

    /**
     * Sets extension list.
     * @param value The <extLst> element.
     */
    public final void setExtensionList(ExtensionList value) {
        // Unlike addShapeProperties, this has no check, so a new value replaces any existing list.
        // Setting null makes writeTo leave extLst out.
        extensionList = value;
    }

    /**
     * Gets shape properties.
     * @return <spPr> element.
     */
    public final ShapeProperties5 getShapeProperties() {
        return shapeProperties;
    }

    /**
     * Gets extension list.
     * @return <extLst> element.
     */
    public final ExtensionList getExtensionList() {
        return extensionList;
    }
}
