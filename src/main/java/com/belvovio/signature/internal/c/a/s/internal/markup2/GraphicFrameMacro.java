/*
 * Models a graphic frame that has an optional macro name, a published flag and three child parts:
 * non-visual properties, a 2D transform and graphic data. The parts are read from XML by name and
 * written back in that fixed order. The overridden getPart, getRelation and getTarget methods
 * return these three children to the ChartElementBase API.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class GraphicFrameMacro extends ChartElementBase
{
    private static final KeywordTable keyTable;
    private String macro;
    private boolean published;
    private DrawingProperties nonVisualProps;
    private Transform2D transform;
    private GraphicFrameData graphicData;
    
    /**
     * The reading constructor creates only the children present in the input, whereas the
     * no-argument constructor creates all three.
     */
    public GraphicFrameMacro(final XmlReader xmlReader) {
        this.resetFlags();
        this.readAttribute(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(final String name, final String value) {
                // Case numbers follow keyTable order: cases 0–1 are attributes and cases 2–4 are
                // child elements.
                switch (GraphicFrameMacro.keyTable.lookup(name)) {
                    case 0: {
                        GraphicFrameMacro.this.macro = value;
                        return true;
                    }
                    case 1: {
                        GraphicFrameMacro.this.published = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChild(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(final XmlReader reader) {
                switch (GraphicFrameMacro.keyTable.lookup(xmlReader.getName())) {
                    case 2: {
                        GraphicFrameMacro.this.nonVisualProps = new DrawingProperties(xmlReader);
                        break;
                    }
                    case 3: {
                        GraphicFrameMacro.this.transform = new Transform2D(xmlReader);
                        break;
                    }
                    case 4: {
                        GraphicFrameMacro.this.graphicData = new GraphicFrameData(xmlReader);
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
     * All three children are created here, so an object built in code can be written at once
     * without setting them first.
     */
    public GraphicFrameMacro() {
        this.resetFlags();
        this.nonVisualProps = new DrawingProperties();
        this.transform = new Transform2D();
        this.graphicData = new GraphicFrameData();
    }
    
    private void resetFlags() {
        this.published = false;
    }
    
    @Override
    public void writeTo(final String prefix, final XmlWriter xmlWriter, final String tagName) {
        xmlWriter.writeStartElement(prefix, tagName, null);
        // A null macro leaves out the attribute entirely.
        if (this.macro != null) {
            xmlWriter.writeAttribute("macro", this.macro);
        }
        // fPublished is written only when true, so its value is always "1"; false is the default a
        // reader restores.
        if (this.published) {
            xmlWriter.writeAttribute("fPublished", this.published ? "1" : "0");
        }
        // Child prefixes are fixed ("cdr" for the first two and "a" for graphic) and do not follow
        // the prefix argument, which applies only to the outer element.
        this.nonVisualProps.writeElement("cdr", xmlWriter, "nvGraphicFramePr");
        this.transform.writeTo("cdr", xmlWriter, "xfrm");
        this.graphicData.writeElement("a", xmlWriter, "graphic");
        xmlWriter.writeEndElement();
    }
    
    @Override
    public ChartElement getPart() {
        return this.nonVisualProps;
    }
    
    @Override
    public Transform2D getRelation() {
        return this.transform;
    }
    
    @Override
    public GraphicFrameData getTarget() {
        return this.graphicData;
    }
    
    static {
        keyTable = new KeywordTable("macro", "fPublished", "nvGraphicFramePr", "xfrm", "graphic");
    }
}
