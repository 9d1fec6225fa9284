/*
 * Holds the two non-visual children of a connection shape, cNvPr and cNvCxnSpPr, and writes them
 * back in that fixed order under the cdr prefix. The reader constructor assigns each field only
 * when its child appears. The no-arg constructor creates empty instances of both, so writeElement
 * has something to write.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents connection shape non-visual properties.
 */
public class NonVisualConnection extends ShapeElement
{
    /**
     * Stays null after reading if the source has no cNvPr child.
     */
    private NonVisualProperties2 nonVisualProps;
    private ConnectionShapeProperties connectorProps;
    
    public NonVisualConnection(final XmlReader reader) {
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader element) {
                // Children are matched on local name, so any prefix on cNvPr or cNvCxnSpPr is
                // ignored. A repeated child replaces the earlier one.
                switch (NonVisualConnection.ATTRIBUTES.indexOf(reader.getLocalName())) {
                    case 0: {
                        NonVisualConnection.this.nonVisualProps = new NonVisualProperties2(reader);
                        break;
                    }
                    case 1: {
                        NonVisualConnection.this.connectorProps = new ConnectionShapeProperties(reader);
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
    
    public NonVisualConnection() {
        this.nonVisualProps = new NonVisualProperties2();
        this.connectorProps = new ConnectionShapeProperties();
    }
    
    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        this.nonVisualProps.writeElement("cdr", writer, "cNvPr");
        this.connectorProps.writeElement("cdr", writer, "cNvCxnSpPr");
        writer.writeEndElement();
    }
    
    /**
     * Overrides the base accessor to return the cNvPr properties object; the next override returns
     * the cNvCxnSpPr object.
     */
    @Override
    public NonVisualProperties2 getFillProperties() {
        return this.nonVisualProps;
    }
    
    /**
     * Provides access to the {@code <cNvCxnSpPr>} element.
     * @return {@code ConnectionShapeProperties} object, the
     * {@code <cNvCxnSpPr>} element of the current collection.
     */
    @Override
    public ConnectionShapeProperties getEffectProperties() {
        return this.connectorProps;
    }
    
    private static final KeywordTable ATTRIBUTES = new KeywordTable(new String[] { "cNvPr", "cNvCxnSpPr" });
}
