/*
 * Turns a rendering tree into an SVG document by visiting its nodes and writing XML elements
 * through a shared XmlWriter. writeDocument opens the svg root and a scaled group, lets the tree
 * call back into the visit methods, then closes both. Page and canvas starts open groups that the
 * matching end callbacks close, so the tree must report them in nested order. Images in some
 * formats are saved as separate files, named by SvgNameGenerator and linked with xlink:href.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg4;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

public class SvgRenderer extends RenderVisitor
{
    /**
     * Both fields are replaced at the start of every document and used by every visit callback.
     * Two documents written at the same time through one instance would therefore share them.
     */
    private XmlWriter xmlWriter;
    private SvgNameGenerator idGenerator;
    private static final String svgNamespace = "http://www.w3.org/2000/svg";
    private static final String xlinkNamespace = "http://www.w3.org/1999/xlink";

    public void writeToFile(ApsNode root, String fileName)
    {
        // The stream is disposed in the finally block even if writing fails. The file name also
        // tells SvgNameGenerator where to put image files.
        FileStream2 stream = FileStreams.create(fileName);
        try
        {
            writeDocument(root, stream, fileName);
        }
        finally
        {
            if (stream != null)
                stream.dispose();
        }

    }

    public void writeTo(ApsNode root, Stream stream)
    {
        // This method does not dispose the caller's stream.
        writeDocument(root, stream, null);
    }

    private void writeDocument(ApsNode root, Stream stream, String fileName)
    {
        idGenerator = new SvgNameGenerator(fileName);

        xmlWriter = new XmlWriter(stream, EncodingHelper.getUtf8());
        xmlWriter.setIndent(true);
        xmlWriter.setIndentation(1);
        xmlWriter.setNamespaces(true);

        // The namespace declarations are written as plain attributes on the root element.
        xmlWriter.writeStartElement("svg");
        xmlWriter.writeAttributeString("xmlns", svgNamespace);
        xmlWriter.writeAttributeString("xmlns:xlink", xlinkNamespace);

        xmlWriter.writeStartElement("g");
        // This one outer group scales every coordinate in the document by 1.33333.
        xmlWriter.writeAttributeString("transform", "scale(1.33333)");

        // The visit callbacks write the page content inside the open group. The two end calls
        // below then close g and svg in that order.
        root.accept(this);

        xmlWriter.writeEndElement(); // g
        xmlWriter.writeEndElement(); // svg
        xmlWriter.flush();
        xmlWriter.close();
    }

    @Override
    public void visitPageStart(Page2 page)
    {
        xmlWriter.writeStartElement("g");
    }

    @Override
    public void visitPageEnd(Page2 page)
    {
        xmlWriter.writeEndElement();
    }

    @Override
    public void visitCanvasStart(Canvas canvas)
    {
        xmlWriter.writeStartElement("g");
        Matrix2 m = canvas.getTransform();
        // Attributes must come right after writeStartElement, before any content. The six values
        // follow the SVG matrix(a,b,c,d,e,f) order, so an identity transform moved by 10 and 20.5
        // gives matrix(1,0,0,1,10,20.5).
        writeAttribute("transform", StringHelper.format(
            "matrix({0},{1},{2},{3},{4},{5})",
            new Object[]{
            formatFloat(m.getM11()),
            formatFloat(m.getM12()),
            formatFloat(m.getM21()),
            formatFloat(m.getM22()),
            formatFloat(m.getOffsetX()),
            formatFloat(m.getOffsetY())}));
    }

    @Override
    public void visitCanvasEnd(Canvas canvas)
    {
        xmlWriter.writeEndElement();
    }

    @Override
    public void visitGlyphs(GlyphRun run)
    {
        xmlWriter.writeStartElement("text");

        writeAttribute("x", run.getLocation().getX());
        writeAttribute("y", run.getLocation().getY());

        TextStyle ts = run.getFont();
        writeAttribute("font-family", ts.getFontFamily());
        writeAttribute("font-size", ts.getFontSize());
        writeAttribute("fill", run.getFillColor());

        // Weight and style are written only when they are set, so the SVG defaults apply
        // otherwise.
        if(ts.isBold())
            writeAttribute("font-weight", "bold");
        if(ts.isItalic())
            writeAttribute("font-style", "italic");

        xmlWriter.writeString(run.getText());

        xmlWriter.writeEndElement();
    }

    @Override
    public void visitImage(ImageNode node)
    {
        // only these formats are written out as separate linked files
        switch (node.getFormat())
        {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                xmlWriter.writeStartElement("image");

                writeAttribute("x", node.getContext().getX());
                writeAttribute("y", node.getContext().getY());

                writeAttribute("width", node.getBounds().getWidth());
                writeAttribute("height", node.getBounds().getHeight());

                // Each image gets a new numbered file that holds its raw bytes. The element
                // references that file by its resolved name instead of embedding the data.
                String writeImageType = idGenerator.nextName(node.getFormat());
                FileStream2 stream = FileStreams.create(writeImageType);
                try
                {
                    stream.write(node.getImageData(), 0, node.getImageData().length);
                }
                finally
                {
                    if (stream != null)
                        stream.dispose();
                }

                writeAttribute("xlink:href", idGenerator.resolveUri(writeImageType));
                xmlWriter.writeEndElement();
                break;
            // Any other format produces no element at all.
            default:
                break;
        }
    }

    private void writeAttribute(String name, float value)
    {
        xmlWriter.writeAttributeString(name, formatFloat(value));
    }

    private void writeAttribute(String name, DrColor color)
    {
        xmlWriter.writeAttributeString(name, formatColor(color));
    }

    private void writeAttribute(String name, String value)
    {
        xmlWriter.writeAttributeString(name, value);
    }

    private static String formatFloat(float value)
    {
        // The format keeps at most two decimals, drops trailing zeros and uses a dot separator.
        // For example, 3.14159 gives 3.14, 12.50 gives 12.5 and 2.0 gives 2.
        return FloatUtil.format(value, "0.##", CultureInfo2.getInvariantCulture());
    }

    private static String formatColor(DrColor color)
    {
        // Each channel becomes two lowercase hex digits and alpha is ignored, so red 255, green
        // 128 and blue 0 give #ff8000.
        return StringHelper.format(
            "#{0:x2}{1:x2}{2:x2}",
            new Object[]{Integer.valueOf(color.getR()), Integer.valueOf(color.getG()), Integer.valueOf(color.getB())});
    }
}
