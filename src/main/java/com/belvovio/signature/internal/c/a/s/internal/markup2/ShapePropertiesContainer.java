/*
 * Wraps an optional shape-properties child and an optional extension list. The reading constructor
 * sets each one from an "spPr" or "extLst" child, the no-argument constructor leaves both null,
 * and createShapeProperties adds the shape properties at most once. writeContent writes each part
 * under the "cx" prefix, shape properties first, skipping whichever is null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Container for an spPr element and an extension list.
 */
public class ShapePropertiesContainer extends ElementBase {
    // singular
    private ShapeProperties5 shapeProperties;
    /**
     * Only the reading constructor sets this field, so an object built in code has no extension
     * list.
     */
    private ExtensionList extensionList;

    private static final KeywordTable attributeNames = new KeywordTable(
            "spPr",
            "extLst");

    public ShapePropertiesContainer(XmlReader shapePropertiesContainerReader) {
        readChildren(shapePropertiesContainerReader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader reader) {
                // A repeated child replaces the earlier one; other names return false.
                switch (attributeNames.indexOf(shapePropertiesContainerReader.getLocalName())) {
                    case 0:
                        ShapePropertiesContainer.this.shapeProperties = new ShapeProperties5(shapePropertiesContainerReader);
                        break;
                    case 1:
                        ShapePropertiesContainer.this.extensionList = new ExtensionList(shapePropertiesContainerReader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Leaves both fields null, so writeContent emits an empty element until createShapeProperties
     * is called.
     */
    public ShapePropertiesContainer() {
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String defaultNamespace) {
        writer.writeStartElement(prefix, defaultNamespace, null);

        if (this.shapeProperties != null)
            this.shapeProperties.writeContent("cx", writer, "spPr");

        if (this.extensionList != null)
            this.extensionList.writeContent("cx", writer, "extLst");

        writer.writeEndElement();
    }

    public final ShapeProperties5 createShapeProperties() {
        // Throws when shape properties already exist, whether they were read from XML or created
        // by an earlier call.
        if (this.shapeProperties != null) {
            throw new Exception("Only one <spPr> element can be added.");
        }

        shapeProperties = new com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5();

        return this.shapeProperties;
    }

    public final ShapeProperties5 getShapeProperties() {
        return this.shapeProperties;
    }


}
