package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Holds child elements as NamedValue pairs in read order. The XML constructor fills only this
 * list, so getBody and getStyle return null on instances read from XML.
 */
public final class ShapeTree extends DataSourceBase {
    private ShapeProperties4 nonVisualProps;
    private GraphicFillProperties groupShapeProps;
    private List<NamedValue> children;
    private ColorList2 parent;

    /**
     * Creates instance of ShapeTree and initializes it with data from XML.
     *
     * @param reader XML reader.
     */
    public ShapeTree(XmlReader reader) {
        initChildren();
        readElement(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {

                // Matches the outer reader's current local name, not the child argument, against
                // childNames index 0. Any other child is reported as not handled by returning
                // false.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        GraphicFrame graphicFrame = new GraphicFrame(reader);
                        // The element is stored under "graphicFrame", whatever local name matched.
                        children.addItem(new NamedValue("graphicFrame", graphicFrame));
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });

    }

    /**
     * Creates instance of ShapeTree.
     */
    public ShapeTree() {
        // Only this constructor creates the objects that getBody and getStyle return.
        initChildren();
        nonVisualProps = new ShapeProperties4();
        groupShapeProps = new GraphicFillProperties();
    }

    private void initChildren() {
        this.children = new List<NamedValue>();
    }

    /**
     * Writes nothing.
     *
     * @param prefix namespace prefix.
     * @param writer XmlWriter instance.
     * @param name   node name.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {

    }

    /**
     * Creates a child element by name and adds it to the children.
     *
     * @param name element name
     * @return the added element
     */
    @Override
    public NamedValue getSourceByName(String name) {
        // Each call appends a new element, so repeated calls leave duplicates. Only childNames
        // index 1 is accepted; everything else throws, including index 0.
        switch (childNames.indexOf(name)) {
            case 1: {
                NamedValue namedValue = new NamedValue("cxnSp", new ConnectorShape3());
                children.addItem(namedValue);
                return namedValue;
            }
            default: {
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
            }
        }
    }

    /**
     * Gets ShapeProperties
     */
    @Override
    public AbstractXmlNode getBody() {
        return nonVisualProps;
    }

    /**
     * Gets GroupShapeProperties
     */
    @Override
    public GraphicFillProperties getStyle() {
        return groupShapeProps;
    }

    /**
     * Gets all child elements
     */
    @Override
    public List<NamedValue> getChildren() {
        return children;
    }

    /**
     * Gets parent element.
     */
    @Override
    public CopyableElement getParent() {
        return parent;
    }

    /**
     * Sets parent element.
     */
    @Override
    public void setExtension(CopyableElement extension) {
        // An extension that is not a ColorList2 fails the cast with ClassCastException; null is
        // stored as it is.
        this.parent = (ColorList2) extension;
    }

    /**
     * Positions here are the case labels in both switches, so reordering changes which name each
     * branch accepts.
     */
    private static final KeywordTable childNames = new KeywordTable("E2oFrame", "sp");
}
