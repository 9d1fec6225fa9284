/*
 * Writes a spreadsheet drawing part in which each shape is rendered to an image and placed in a
 * one-cell anchor at column 0 of its row. writeDrawingPart registers the part, streams the root
 * element and one anchor per shape through the context's current writer, then pops that writer.
 * The drawing, picture and image counters live on the instance and are never reset, so ids and
 * part names keep rising across every drawing this writer produces.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class DrawingWriter  {
    /**
     * These three counters number drawing parts, picture ids and media file names; each is
     * incremented before use, so the first value is 1.
     */
    private int drawingCount;
    private int pictureCount;
    private int imageCount;
    private XlsxSheetWriter context;

    DrawingWriter(XlsxSheetWriter context) {
        this.context = context;
    }

    final String writeDrawingPart(ArrayList<XlsxSheetWriter.ShapeRow> shapes) throws Exception {
        // The part is registered before any element is written, and its path is what the caller
        // gets back after the root element is closed and the writer popped.
        String drawingPath = nextDrawingPath();
        OpenXmlWriter writer = this.context.getWriter();
        writer.writeRootElement("xdr:wsDr");
        writer.writeValue("xmlns:xdr", Namespaces.getSpreadsheetDrawingNamespace());
        writer.writeValue("xmlns:a", Namespaces.getAlternateNamespace());
        for (XlsxSheetWriter.ShapeRow shape2 : shapes) {
            byte[] imageBytes;
            XlsxSheetWriter.ShapeRow shape = shape2;
            // Each shape is rendered fully into memory before its anchor starts, so a rendering
            // failure throws before any of that shape's markup is written.
            byte[] renderImage = renderImage(shape.getShape());
            imageBytes = renderImage;
            writeOneCellAnchor(shape.getShape(), imageBytes, shape.getRow());
        }
        writer.writeEndRootElement();
        this.context.popWriter();
        return drawingPath;
    }

    private static byte[] renderImage(ShapeBase shape) throws Exception {
        ShapeRenderer renderer = shape.getShapeRenderer();
        ImageSaveOptions imageOptions = new ImageSaveOptions(101);
        // Closed in the finally block whether rendering succeeds or throws.
        MemoryStream2 stream = new MemoryStream2();
        try {
            renderer.render(stream, imageOptions);
            // Rewound so the byte copy reads from the first rendered byte rather than from where
            // the renderer stopped.
            stream.seek(0L);
            return ObjectUtil.toByteArray(stream);
        } finally {
            stream.close();
        }
    }

    private void writeOneCellAnchor(ShapeBase shape, byte[] imageBytes, int row) throws Exception {
        OpenXmlWriter writer = this.context.getWriter();
        // The children follow the order from, ext, pic, clientData that the drawing schema expects
        // inside a one-cell anchor.
        writer.writeStartElement("xdr:oneCellAnchor");
        writeFrom(row);
        writeExtent(shape);
        writePicture(shape, imageBytes);
        writer.writeEmptyElement("xdr:clientData");
        writer.writeEndElement("xdr:oneCellAnchor");
    }

    private void writeFrom(int row) {
        OpenXmlWriter writer = this.context.getWriter();
        writer.writeStartElement("xdr:from");
        // Column and column offset stay 0, so only the row differs between anchors.
        writer.writeValue("xdr:col", 0);
        writer.writeValue("xdr:colOff", 0);
        writer.writeValue("xdr:row", row);
        writer.writeValue("xdr:rowOff", ObjectUtil.toInt(0.75));
        writer.writeEndElement("xdr:from");
    }

    private void writeExtent(ShapeBase shape) {
        this.context.getWriter().writeElementWithAttributes("xdr:ext", "cx",
				ObjectUtil.toInt(shape.getWidth())
				, "cy",
				ObjectUtil.toInt(shape.getHeight()));
    }

    private void writePicture(ShapeBase shape, byte[] imageBytes) throws Exception {
        OpenXmlWriter writer = this.context.getWriter();
        writer.writeStartElement("xdr:pic");
        writeNonVisualPicPr(shape);
        writeBlipFill(imageBytes);
        writeShapeProperties(shape);
        writer.writeEndElement("xdr:pic");
    }

    private void writeNonVisualPicPr(ShapeBase shape) {
        OpenXmlWriter writer = this.context.getWriter();
        writer.writeStartElement("xdr:nvPicPr");
        // The counter advances even when the shape has its own name, so ids stay unique: a named
        // second shape gets id 2, and an unnamed third becomes "Picture 3".
        this.pictureCount++;
        String shapeName = shape.getName();
        if (!StringUtil2.hasText(shapeName)) {
            shapeName = new StringBuilder("Picture ").append(this.pictureCount).toString();
        }
        writer.writeElementWithAttributes("xdr:cNvPr", "id", Integer.toString(this.pictureCount), "name", shapeName);
        writer.writeStartElement("xdr:cNvPicPr");
        writer.writeElementWithAttributes("a:picLocks", "noChangeAspect", "1");
        writer.writeEndElement("xdr:cNvPicPr");
        writer.writeEndElement("xdr:nvPicPr");
    }

    private void writeBlipFill(byte[] imageBytes) throws Exception {
        OpenXmlWriter writer = this.context.getWriter();
        writer.writeStartElement("xdr:blipFill");
        writer.writeStartElement("a:blip");
        writer.writeAttribute("xmlns:r", Namespaces.getDefaultNamespace());
        this.imageCount++;
        // Each image gets the next media name, such as "/xl/media/image1" and then
        // "/xl/media/image2", and the id returned by the context links the blip to it through
        // r:embed.
        String relationshipId = this.context.addImage(imageBytes, 6, new StringBuilder("/xl/media/image").append(this.imageCount).toString());
        writer.writeAttribute("r:embed", relationshipId);
        writeExtLst();
        writer.writeEndElement("a:blip");
        writer.writeStartElement("a:stretch");
        writer.writeEmptyElement("a:fillRect");
        writer.writeEndElement("a:stretch");
        writer.writeEndElement("xdr:blipFill");
    }

    private void writeExtLst() {
        OpenXmlWriter writer = this.context.getWriter();
        writer.writeStartElement("a:extLst");
        writer.writeStartElement("a:ext");
        writer.writeAttribute("uri", "{28A0092B-C50C-407E-A947-70E740481C1C}");
        writer.writeElementWithAttributes("a14:useLocalDpi", "xmlns:a14", "http://schemas.microsoft.com/office/drawing/2010/main", "val", "0");
        writer.writeEndElement("a:ext");
        writer.writeEndElement("a:extLst");
    }

    private void writeShapeProperties(ShapeBase shapeBase) {
        OpenXmlWriter writer = this.context.getWriter();
        writer.writeStartElement("xdr:spPr");
        writer.writeStartElement("a:xfrm");
        // The transform sits at offset 0,0 with the same width and height as the anchor's extent.
        writer.writeElementWithAttributes("a:off", "x", "0", "y", "0");
        writer.writeElementWithAttributes("a:ext", "cx",
				ObjectUtil.toInt(shapeBase.getWidth())
				, "cy",
				ObjectUtil.toInt(shapeBase.getHeight()));
        writer.writeEndElement("a:xfrm");
        writer.writeStartElement("a:prstGeom");
        writer.writeAttribute("prst", "rect");
        writer.writeEmptyElement("a:avLst");
        writer.writeEndElement("a:prstGeom");
        writer.writeEndElement("xdr:spPr");
    }

    private String nextDrawingPath() throws Exception {
        this.drawingCount++;
        // The first call yields "../drawings/drawing1.xml"; addPart registers it with the drawing
        // content type and relationship type and returns the path that writeDrawingPart hands
        // back.
        String drawingPath = StringUtil.format("../drawings/drawing{0}.xml", this.drawingCount);
        return this.context.addPart(drawingPath, "application/vnd.openxmlformats-officedocument.drawing+xml", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
    }
}
