/*
 * Models a chart title element with optional text, layout, overlay flag, shape properties, text
 * properties and extension list, each read from its matching child. Callers create children
 * through the add methods, each of which throws if that child already exists. The text and the
 * extension list can instead be replaced through setters. writeElement writes only the children
 * that are set, always in the order tx, layout, overlay, spPr, txPr, extLst, under the c prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class Title extends ElementBase {
    private ChartText text;
    private LayoutElement layout;
    private OnOffValue overlay;
    private ShapeProperties5 shapeProperties;
    private TextBody textProperties;
    private ExtensionList3 extLst;
    /**
     * The case numbers in the reader constructor follow this order. A repeated child name
     * overwrites its field, so each field holds the last child read.
     */
    private static final KeywordTable CHILD_KEYWORDS = new KeywordTable("tx", "layout",
            "overlay", "spPr", "txPr", "extLst");

    public Title(XmlReader reader) {
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                switch (CHILD_KEYWORDS.indexOf(reader.getLocalName())) {
                    case 0: {
                        text = new ChartText(reader);
                        break;
                    }
                    case 1: {
                        layout = new LayoutElement(reader);
                        break;
                    }
                    case 2: {
                        overlay = new OnOffValue(reader);
                        break;
                    }
                    case 3: {
                        shapeProperties = new ShapeProperties5(reader);
                        break;
                    }
                    case 4: {
                        textProperties = new TextBody(reader);
                        break;
                    }
                    case 5: {
                        extLst = new ExtensionList3(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Leaves every child null, so writing a new Title gives an empty element until children are
     * added.
     */
    public Title() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (this.text != null) {
            // The text and layout children are written through their own writeContent and writeTo
            // methods rather than writeElement, but get the same c prefix.
            this.text.writeContent("c", writer, "tx");
        }
        if (this.layout != null) {
            this.layout.writeTo("c", writer, "layout");
        }
        if (this.overlay != null) {
            this.overlay.writeElement("c", writer, "overlay");
        }
        if (this.shapeProperties != null) {
            this.shapeProperties.writeElement("c", writer, "spPr");
        }
        if (this.textProperties != null) {
            this.textProperties.writeElement("c", writer, "txPr");
        }
        if (this.extLst != null) {
            this.extLst.writeElement("c", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * The add methods keep at most one of each child: a second call throws instead of replacing. A
     * caller that needs to replace the text uses setText.
     */
    public final ChartText addText() {
        if (this.text != null) {
            throw new Exception("Only one <tx> element can be added.");
        }
        this.text = new ChartText();
        return this.text;
    }

    /**
     * Unlike addText, this replaces any existing text, and passing null removes the tx child from
     * the output.
     */
    public final void setText(ChartText value) {
        this.text = value;
    }

    public final LayoutElement addLayout() {
        if (this.layout != null) {
            throw new Exception("Only one <layout> element can be added.");
        }
        this.layout = new LayoutElement();
        return this.layout;
    }

    public final OnOffValue addOverlay() {
        if (this.overlay != null) {
            throw new Exception("Only one <overlay> element can be added.");
        }
        this.overlay = new OnOffValue();
        return this.overlay;
    }

    public final ShapeProperties5 addShapeProperties() {
        if (this.shapeProperties != null) {
            throw new Exception("Only one <spPr> element can be added.");
        }
        this.shapeProperties = new ShapeProperties5();
        return this.shapeProperties;
    }

    public final TextBody addTextProperties() {
        if (this.textProperties != null) {
            throw new Exception("Only one <txPr> element can be added.");
        }
        this.textProperties = new TextBody();
        return this.textProperties;
    }

    /**
     * The value is cast to ExtensionList3, so any other CopyableElement fails here with a
     * ClassCastException rather than at write time.
     */
    public final void setExtLst(CopyableElement value) {
        this.extLst = (ExtensionList3) value;
    }

    public final ChartText getText() {
        return this.text;
    }

    public final LayoutElement getLayout() {
        return this.layout;
    }

    public final OnOffValue getOverlay() {
        return this.overlay;
    }

    public final ShapeProperties5 getShapeProperties() {
        return this.shapeProperties;
    }

    public final TextBody getTextProperties() {
        return this.textProperties;
    }

    public final CopyableElement getExtLst() {
        return this.extLst;
    }
}
