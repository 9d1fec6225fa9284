package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Holds the information about the Data Table
 */
public class DataTable2 extends ElementBase {

    /**
     * This element specifies whether horizontal borders should be drawn on the
     * data table
     */
    private OnOffValue horzBorder;

    /**
     * This element specifies whether vertical borders should be drawn on the
     * data table
     */
    private OnOffValue vertBorder;
    /**
     * Whether an outline is drawn around the data table, read from and written as showOutline.
     */
    private OnOffValue outline;
    /**
     * This element specifies whether each of the data series shall have their
     * values displayed in the data table
     */
    private OnOffValue keys;

    /**
     * This element specifies the visual shape properties that are applied to
     * the data table so that it can be more easily distinguished from the other
     * objects in the chart area
     */
    private ShapeProperties5 shapeProperties;

    /**
     * This element specifies the text properties of the data table
     */
    private TextBody textProperties;
    /**
     * Extension list, read and written as extLst and exposed as CopyableElement.
     */
    private CharUtils extensionList;

    /**
     * Element names of the children, in the order the constructor switch matches their indices.
     * Reordering this table changes which field each child is stored in.
     */
    private static final KeywordTable CHILD_NAMES = new KeywordTable(
            "showHorzBorder",
            "showVertBorder",
            "showOutline",
            "showKeys",
            "spPr",
            "txPr",
            "extLst"
    );

    public DataTable2(XmlReader reader) {
        readChildren(
                reader,
                new ChildHandler() {
                    @Override
                    public boolean handleChild(XmlReader childReader) {
                        // A child with an unknown name returns false and is left to the caller as
                        // not handled. A repeated child replaces the one read before it.
                        switch (CHILD_NAMES.indexOf(reader.getLocalName())) {
                            case 0:
                                horzBorder = new OnOffValue(reader);
                                break;
                            case 1:
                                vertBorder = new OnOffValue(reader);
                                break;
                            case 2:
                                outline = new OnOffValue(reader);
                                break;
                            case 3:
                                keys = new OnOffValue(reader);
                                break;
                            case 4:
                                shapeProperties = new ShapeProperties5(reader);
                                break;
                            case 5:
                                textProperties = new TextBody(reader);
                                break;
                            case 6:
                                extensionList = new CharUtils(reader);
                                break;
                            default:
                                return false;
                        }
                        return true;
                    }
                }
        );
    }

    /**
     * Every child stays null here, so writeElement outputs only the bare element.
     */
    public DataTable2() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        // Children are always written in the fixed order below, whatever order they were read in,
        // and always with the "c" prefix, whatever prefix the table itself uses. Absent children
        // are skipped.
        writer.writeStartElement(prefix, elementName, null);

        if (horzBorder != null)
            horzBorder.writeElement("c", writer, "showHorzBorder");
        if (vertBorder != null)
            vertBorder.writeElement("c", writer, "showVertBorder");
        if (outline != null)
            outline.writeElement("c", writer, "showOutline");
        if (keys != null)
            keys.writeElement("c", writer, "showKeys");
        if (shapeProperties != null)
            shapeProperties.writeElement("c", writer, "spPr");
        if (textProperties != null)
            textProperties.writeElement("c", writer, "txPr");
        if (extensionList != null)
            extensionList.writeElement("c", writer, "extLst");

        writer.writeEndElement();
    }

    /**
     * Creates instance of <see cref="ShowHorzBorder"/> and appends it to the
     * end of collection of child nodes of the current node.
     *
     * @return <see cref="ShowHorzBorder"/>
     * @throws Exception when more than one instance of <see
     *                            cref="ShowHorzBorder"/> is appended.
     */
    public final OnOffValue addHorzBorder() {
        // The add methods never replace an existing child, and a second call on the same child
        // throws.
        if (horzBorder != null) {
            throw new Exception("Only one <showHorzBorder> element can be added.");
        }

        horzBorder = new OnOffValue();
        return horzBorder;
    }

    /**
     * Creates instances of <see cref="ShowVertBorder"/> and appends it to the
     * end of collection of child nodes of the current node.
     *
     * @return <see cref="ShowVertBorder"/>
     * @throws Exception when more than one instance of <see
     *                            cref="ShowVertBorder"/> is appended.
     */
    public final OnOffValue addVertBorder() {
        if (vertBorder != null) {
            throw new Exception("Only one <showVertBorder> element can be added.");
        }

        vertBorder = new OnOffValue();
        return vertBorder;
    }

    /**
     * Creates instances of <see cref="ShowOutline"/> and appends it to the end
     * of collection of child nodes of the current node.
     *
     * @return <see cref="ShowOutline"/>
     * @throws Exception when more than one instance of <see
     *                            cref="ShowOutline"/> is appended.
     */
    public final OnOffValue addOutline() {
        if (outline != null) {
            throw new Exception("Only one <showOutline> element can be added.");
        }

        outline = new OnOffValue();
        return outline;
    }

    /**
     * Creates instances of <see cref="ShowKeys"/> and appends itto the end of
     * collection of child nodes of the current node.
     *
     * @return <see cref="ShowKeys"/>
     * @throws Exception when more than one instance of <see
     *                            cref="ShowKeys"/> is appended.
     */
    public final OnOffValue addKeys() {
        if (keys != null) {
            throw new Exception("Only one <showKeys> element can be added.");
        }

        keys = new OnOffValue();
        return keys;
    }

    /**
     * Creates instances of <see cref="ShapeProperties"/> and appends itto the
     * end of collection of child nodes of the current node.
     *
     * @return <see cref="ShapeProperties"/>
     * @throws Exception when more than one instance of <see
     *                            cref="ShapeProperties"/> is appended.
     */
    public final ShapeProperties5 addShapeProperties() {
        if (shapeProperties != null) {
            throw new Exception("Only one <spPr> element can be added.");
        }

        shapeProperties = new ShapeProperties5();
        return shapeProperties;
    }

    /**
     * Creates instances of <see cref="TextProperties"/> and appends it to the
     * end of collection of child nodes of the current node.
     *
     * @return <see cref="TextProperties"/>
     * @throws Exception when more than one instance of <see
     *                            cref="TextProperties"/> is appended.
     */
    public final TextBody addTextProperties() {
        if (textProperties != null) {
            throw new Exception("Only one <txPr> element can be added.");
        }

        textProperties = new TextBody();
        return textProperties;
    }

    /**
     * Sets the <see cref="ExtensionList"/> child of the current node.
     *
     * @param value the extension list element
     */
    public final void setExtensionList(CopyableElement value) {
        // The value is cast to CharUtils, so any other CopyableElement throws ClassCastException.
        // Null clears the extension list.
        extensionList = (CharUtils) value;
    }

    /**
     * Gets instance of <see cref="ShowHorzBorder"/> in collection of child
     * nodes of the current node.
     *
     * @return <see cref="ShowHorzBorder"/>
     */
    public final OnOffValue getHorzBorder() {
        return horzBorder;
    }

    /**
     * Gets instance of <see cref="ShowVertBorder"/> in collection of child
     * nodes of the current node.
     *
     * @return <see cref="ShowVertBorder"/>
     */
    public final OnOffValue getVertBorder() {
        return vertBorder;
    }

    /**
     * Gets instance of <see cref="ShowOutline"/> in collection of child nodes
     * of the current node.
     *
     * @return <see cref="ShowOutline"/>
     */
    public final OnOffValue getOutline() {
        return outline;
    }

    /**
     * Gets instance of <see cref="ShowKeys"/> in collection of child nodes of
     * the current node.
     *
     * @return <see cref="ShowKeys"/>
     */
    public final OnOffValue getKeys() {
        return keys;
    }

    /**
     * Gets instance of <see cref="ShapeProperties"/> in collection of child
     * nodes of the current node.
     *
     * @return <see cref="ShapeProperties"/>
     */
    public final ShapeProperties5 getShapeProperties() {
        return shapeProperties;
    }

    /**
     * Gets instance of <see cref="TextProperties"/> in collection of child
     * nodes of the current node.
     *
     * @return <see cref="TextProperties"/>
     */
    public final TextBody getTextProperties() {
        return textProperties;
    }

    /**
     * Gets instance of <see cref="ExtensionList"/> in collection of child nodes
     * of the current node.
     *
     * @return <see cref="ExtensionList"/>.
     */
    public final CopyableElement getExtensionList() {
        return extensionList;
    }
}
