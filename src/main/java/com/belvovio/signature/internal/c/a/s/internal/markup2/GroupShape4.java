/*
 * Wraps connector shapes and group-level property objects for the DataSourceBase contract. The
 * reading constructor turns each "sp" child into a ConnectorShape3 and stores it in
 * connectionShapes as a NamedValue labelled "cxnSp". getSourceByName adds an empty one the same
 * way for authoring. The getters return the stored property objects and the connectionShapes list
 * itself.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

public final class GroupShape4 extends DataSourceBase {
    private ShapeProperties4 groupShapeProperties;
    private GraphicFillProperties nonVisualProperties;
    /**
     * Initialised at declaration, so both constructors start with an empty list before any child
     * is added.
     */
    private List<NamedValue> connectionShapes = new List<NamedValue>();
    private ColorList2 shapeTree;

    private static final KeywordTable elementNames = new KeywordTable(
            "sp"
    );

    public GroupShape4(final XmlReader reader) {
        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (elementNames.indexOf(reader.getLocalName())) {
                    case 0:
                        ConnectorShape3 connectorShape = new ConnectorShape3(reader);
                        connectionShapes.addItem(new NamedValue("cxnSp", connectorShape));
                        return true;
                    default:
                        return false;
                }

            }

        });
    }

    /**
     * Initializes a new instance of the class.
     */
    public GroupShape4() {
        // Only the authoring constructor creates these two property objects; the reading
        // constructor leaves them null.
        this.groupShapeProperties = new ShapeProperties4();
        this.nonVisualProperties = new GraphicFillProperties();
    }


    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
    }

    @Override
    public void setExtension(CopyableElement extension) {
        // The value is cast to ColorList2. null is accepted and clears the stored value; any other
        // type throws ClassCastException.
        this.shapeTree = (ColorList2) extension;
    }

    /**
     * Creates a child element for the given element name and adds it to the collection.
     */
    @Override
    public NamedValue getSourceByName(String name) {
        // Only the name "sp" is accepted. Any other name throws an exception whose message
        // includes the rejected name.
        switch (elementNames.indexOf(name)) {
            case 0:
                NamedValue namedValue = new NamedValue("cxnSp", new ConnectorShape3());
                connectionShapes.addItem(namedValue);
                return namedValue;
            default:
                throw new com.belvovio.signature.internal.slides.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }

    }

    @Override
    public AbstractXmlNode getSourceKind() {
        return this.groupShapeProperties;
    }

    @Override
    public GraphicFillProperties getReference() {
        return this.nonVisualProperties;
    }

    @Override
    public List<NamedValue> getPoints() {
        // Returns the list itself, so callers that add or remove entries change this shape's
        // contents.
        return this.connectionShapes;
    }

    @Override
    public CopyableElement getExtension() {
        return this.shapeTree;
    }

}
