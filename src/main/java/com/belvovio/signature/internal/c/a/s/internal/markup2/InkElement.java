/*
 * Represents an ink-markup element made of eight string reference attributes and six optional
 * child objects, each child held in a single field. The reader constructor fills the strings from
 * attributes and builds each recognized child from the reader. write emits the non-null attributes
 * and then the children in a fixed order under the "inkml" prefix, whatever order they were read
 * in. A later child with the same name replaces an earlier one.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class InkElement extends ElementBase {
    /**
     * Each ...Ref string is kept verbatim and is never parsed or checked against the child
     * objects. Null means absent and suppresses the attribute on write.
     */
    private String xmlId;
    private String contextRef;
    private String canvasRef;
    private String canvasTransformRef;
    private String traceFormatRef;
    private String inkSourceRef;
    private String brushRef;
    private String timestampRef;
    /**
     * Child objects, where null means the child is not written. Each field is named after the
     * element it is read from and written as, not after its Java type.
     */
    private Trace canvas;
    private InkContext canvasTransform;
    private InkChannelsElement traceFormat;
    private InkDeviceElement inkSource;
    private InkContainer brush;
    private TimedElement timestamp;
    /**
     * One table serves both lookups. Indexes 0–7 are attribute names matched in the attribute
     * handler, and 8–13 are child element local names matched in the child handler. Inserting or
     * reordering entries shifts the case numbers in both switches.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("xml:id",
            "contextRef",
            "canvasRef",
            "canvasTransformRef",
            "traceFormatRef",
            "inkSourceRef",
            "brushRef",
            "timestampRef",
            "canvas",
            "canvasTransform",
            "traceFormat",
            "inkSource",
            "brush",
            "timestamp");

    public InkElement() {
    }

    /**
     * Both handlers are handed to the base-class readers. Each handler returns true for a name it
     * consumed and false otherwise.
     */
    public InkElement(XmlReader reader) {
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Matching uses the full name as passed in, so "xml:id" must arrive with its
                // prefix. A child name such as "canvas" arriving as an attribute gives index 8,
                // falls into no case and is reported unhandled.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        InkElement.this.xmlId = value;
                        return true;
                    case 1:
                        InkElement.this.contextRef = value;
                        return true;
                    case 2:
                        InkElement.this.canvasRef = value;
                        return true;
                    case 3:
                        InkElement.this.canvasTransformRef = value;
                        return true;
                    case 4:
                        InkElement.this.traceFormatRef = value;
                        return true;
                    case 5:
                        InkElement.this.inkSourceRef = value;
                        return true;
                    case 6:
                        InkElement.this.brushRef = value;
                        return true;
                    case 7:
                        InkElement.this.timestampRef = value;
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Children are matched on local name only, so any prefix is ignored. An attribute
                // name like "brushRef" gives index 6, hits default and returns false. Each
                // recognized case builds the child from the reader and replaces any earlier child
                // of the same name.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 8:
                        InkElement.this.canvas = new Trace(reader);
                        break;
                    case 9:
                        InkElement.this.canvasTransform = new InkContext(reader);
                        break;
                    case 10:
                        InkElement.this.traceFormat = new InkChannelsElement(reader);
                        break;
                    case 11:
                        InkElement.this.inkSource = new InkDeviceElement(reader);
                        break;
                    case 12:
                        InkElement.this.brush = new InkContainer(reader);
                        break;
                    case 13:
                        InkElement.this.timestamp = new TimedElement(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    @Override
    public void write(String ns, XmlWriter writer, String name) {
        // All attributes must be written before any child element is started, which is why the
        // eight Ref checks come first.
        writer.writeStartElement(ns, name, null);
        if (this.xmlId != null)
            writer.writeAttribute("xml:id", this.xmlId);
        if (this.contextRef != null)
            writer.writeAttribute("contextRef", this.contextRef);
        if (this.canvasRef != null)
            writer.writeAttribute("canvasRef", this.canvasRef);
        if (this.canvasTransformRef != null)
            writer.writeAttribute("canvasTransformRef", this.canvasTransformRef);
        if (this.traceFormatRef != null)
            writer.writeAttribute("traceFormatRef", this.traceFormatRef);
        if (this.inkSourceRef != null)
            writer.writeAttribute("inkSourceRef", this.inkSourceRef);
        if (this.brushRef != null)
            writer.writeAttribute("brushRef", this.brushRef);
        if (this.timestampRef != null) {
            writer.writeAttribute("timestampRef", this.timestampRef);
        }
        // Children are written in this fixed order with the "inkml" prefix rather than the
        // caller's ns, so a different prefix passed for the element itself does not carry over to
        // its children.
        if (this.canvas != null) {
            this.canvas.write("inkml", writer, "canvas");
        }
        if (this.canvasTransform != null) {
            this.canvasTransform.write("inkml", writer, "canvasTransform");
        }
        if (this.traceFormat != null) {
            this.traceFormat.write("inkml", writer, "traceFormat");
        }
        if (this.inkSource != null) {
            this.inkSource.write("inkml", writer, "inkSource");
        }
        if (this.brush != null) {
            this.brush.write("inkml", writer, "brush");
        }
        if (this.timestamp != null) {
            this.timestamp.write("inkml", writer, "timestamp");
        }
        writer.writeEndElement();
    }

    /**
     * The setters accept null, which removes that child from the output.
     */
    public final void setCanvas(Trace value) {
        this.canvas = value;
    }

    public final void setCanvasTransform(InkContext value) {
        this.canvasTransform = value;
    }

    public final void setTraceFormat(InkChannelsElement value) {
        this.traceFormat = value;
    }

    public final void setInkSource(InkDeviceElement value) {
        this.inkSource = value;
    }

    public final void setBrush(InkContainer value) {
        this.brush = value;
    }

    public final void setTimestamp(TimedElement value) {
        this.timestamp = value;
    }

    public final String getXmlId() {
        return this.xmlId;
    }

    public final void setXmlId(String value) {
        this.xmlId = value;
    }

    public final String getContextRef() {
        return this.contextRef;
    }

    public final void setContextRef(String value) {
        this.contextRef = value;
    }

    public final String getCanvasRef() {
        return this.canvasRef;
    }

    public final void setCanvasRef(String value) {
        this.canvasRef = value;
    }

    public final String getCanvasTransformRef() {
        return this.canvasTransformRef;
    }

    public final void setCanvasTransformRef(String value) {
        this.canvasTransformRef = value;
    }

    public final String getTraceFormatRef() {
        return this.traceFormatRef;
    }

    public final void setTraceFormatRef(String value) {
        this.traceFormatRef = value;
    }

    public final String getInkSourceRef() {
        return this.inkSourceRef;
    }

    public final void setInkSourceRef(String value) {
        this.inkSourceRef = value;
    }

    public final String getBrushRef() {
        return this.brushRef;
    }

    public final void setBrushRef(String value) {
        this.brushRef = value;
    }

    public final String getTimestampRef() {
        return this.timestampRef;
    }

    public final void setTimestampRef(String value) {
        this.timestampRef = value;
    }

    public final Trace getCanvas() {
        return this.canvas;
    }

    public final InkContext getCanvasTransform() {
        return this.canvasTransform;
    }

    public final InkChannelsElement getTraceFormat() {
        return this.traceFormat;
    }

    public final InkDeviceElement getInkSource() {
        return this.inkSource;
    }

    public final InkContainer getBrush() {
        return this.brush;
    }

    public final TimedElement getTimestamp() {
        return this.timestamp;
    }
}
