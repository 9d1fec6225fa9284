/*
 * Models a connector shape with macro and fPublished attributes and nvCxnSpPr, spPr and style
 * children, parsed from an XmlReader or built empty. writeElement always emits the two properties
 * children, emits the style child only when present, and uses the "cdr" prefix for all of them.
 * The overridden accessors return these same child objects, and getScene creates the style child
 * at most once. Callers build a shape by filling in the returned objects before writing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ConnectorShapeElement extends StyleGroupBase {
    private String macro;
    private boolean published;
    private NonVisualConnection nonVisualProperties;
    private ShapeProperties5 shapeProperties;
    private StyleRefs style;
    /**
     * The first two names are attributes and the last three are child elements; the switch cases
     * use their positions.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("macro", "fPublished", "nvCxnSpPr", "spPr", "style");

    public ConnectorShapeElement(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String attributeValue) {
                switch (ConnectorShapeElement.KEYWORDS.indexOf(name)) {
                    case 0:
                        ConnectorShapeElement.this.macro = attributeValue;
                        return true;
                    case 1:
                        ConnectorShapeElement.this.published = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                switch (ConnectorShapeElement.KEYWORDS.indexOf(xmlReader.getLocalName())) {
                    case 2:
                        ConnectorShapeElement.this.nonVisualProperties = new NonVisualConnection(xmlReader);
                        break;
                    case 3:
                        ConnectorShapeElement.this.shapeProperties = new ShapeProperties5(xmlReader);
                        break;
                    case 4:
                        ConnectorShapeElement.this.style = new StyleRefs(xmlReader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ConnectorShapeElement() {
        initDefaults();
        // writeElement dereferences both of these without a null check, so the empty constructor
        // creates them up front; the parsing constructor sets them only when the matching child
        // elements appear.
        this.nonVisualProperties = new NonVisualConnection();
        this.shapeProperties = new ShapeProperties5();
    }

    private void initDefaults() {
        // fPublished defaults to false, which is also the value writeElement leaves out.
        this.published = false;
    }

    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(namespace, name, null);
        if (this.macro != null) {
            xmlWriter.writeAttribute("macro", this.macro);
        }
        if (this.published) {
            // Only reached when published is true, so this always writes "1".
            xmlWriter.writeAttribute("fPublished", this.published ? "1" : "0");
        }
        this.nonVisualProperties.writeElement("cdr", xmlWriter, "nvCxnSpPr");
        this.shapeProperties.writeElement("cdr", xmlWriter, "spPr");
        if (this.style != null) {
            this.style.writeElement("cdr", xmlWriter, "style");
        }
        xmlWriter.writeEndElement();
    }

    @Override
    public StyleRefs getScene() {
        if (this.style != null) {
            // Refuses to replace a style that was parsed or created earlier; a second call throws
            // instead of discarding it.
            throw new com.belvovio.signature.internal.compat.lib.shared.exceptions.Exception("Only one <style> element can be added.");
        }
        this.style = new StyleRefs();
        return this.style;
    }

    @Override
    public ShapeElement createFill() {
        return this.nonVisualProperties;
    }

    @Override
    public ShapeProperties5 createLine() {
        return this.shapeProperties;
    }

    @Override
    public StyleRefs getEffectList() {
        return this.style;
    }
}
