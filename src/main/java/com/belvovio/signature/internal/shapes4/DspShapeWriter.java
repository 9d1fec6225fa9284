/*
 * Writes a drawing shape as dsp-prefixed XML: a connector or plain shape element with an optional
 * modelId, then shape, visual and style properties. Non-connectors with a text body also get the
 * text body and an optional text transform.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.framework.system.StringUtil;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;

class DspShapeWriter extends ShapeWriterBase {
    
    DspShapeWriter(DrawingShape shape) {
        super(shape);
        // Assigned after the base constructor returns, so code run by that constructor still sees
        // the earlier prefix value.
        super.prefix = "dsp";
    }
        
    @Override
    void writeShape(XmlWriter writer) throws Exception {
        // Connectors are written as cxnSp and never get a text body.
        boolean connector = writeNonVisualFlag(shape);
        if (connector)
            writer.writeStartElement(prefix + ":cxnSp");
        else
            writer.writeStartElement(prefix + ":sp");
        if (shape.modelId != null)
            writer.writeAttribute("modelId", shape.modelId);
        writeShapeProperties(writer, false, connector, false);
        writeVisualProperties(writer);
        writeStyle(writer);
        if (!connector && shape.textBody != null) {
            TextBodyWriter textWriter = new TextBodyWriter(writer, shape, "a", settings);
            textWriter.write("dsp:txBody");
            // txXfrm follows txBody and needs both a modelId and a transform array. The array is
            // read as x, y, cx, cy from indexes 0 to 3, each truncated to long.
            if (shape.modelId != null) {
                //write text box transform
                if (shape.textBody.transform != null) {
                    writer.writeStartElement(prefix + ":txXfrm");
                    writer.writeStartElement("a:off");
                    writer.writeAttribute("x", DateFormatter.format((long) shape.textBody.transform[0]));
                    writer.writeAttribute("y", DateFormatter.format((long) shape.textBody.transform[1]));
                    writer.writeEndElement();
                    writer.writeStartElement("a:ext");
                    writer.writeAttribute("cx", DateFormatter.format((long) shape.textBody.transform[2]));
                    writer.writeAttribute("cy", DateFormatter.format((long) shape.textBody.transform[3]));
                    writer.writeEndElement();
                    writer.writeEndElement();
                }
            }
        }
        writer.writeEndElement();
    }
    
    /**
     * The id comes from the non-visual properties when set, else the shape id with 0 replaced by
     * 1. The name argument is replaced by the shape's name, which is written only when non-empty.
     */
    @Override
    void writeNonVisualProperties(XmlWriter writer, String name,
            boolean isShapeModel) throws Exception {
        writer.writeStartElement(prefix + ":cNvPr");
        if (nonVisual.properties != null) {
            writer.writeAttribute("id", nonVisual.properties.id);
        } else {
            int id = shape.getId();
            if (id == 0)
                id = 1;
            writer.writeAttribute("id", IntFormatter.format(id));
        }
        name = shape.getName();
        if (!StringUtil.isNullOrEmpty(name))
            writer.writeAttribute("name", name);
        writer.writeEndElement();
    }
}
