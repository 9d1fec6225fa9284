/*
 * Wraps one group shape under a dsp element and writes it out with the namespace declarations its
 * content may use. The reading constructor stores a GroupShape only when a child named spTree is
 * met, while the no-argument constructor starts with an empty GroupShape. On writing, the start
 * tag always uses the dsp prefix, then declares each of nine drawing, math, word-processing,
 * compatibility and presentation namespaces that the writer has not already bound, and finally the
 * shape is written as dsp:spTree.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DiagramElement extends ElementBase
{
    private GroupShape diagram;

    public DiagramElement(final XmlReader reader)
    {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader)
            {
        // The case numbers follow the order of names in keys, so spTree is case 0 and every other
        // child name returns false.
        switch (keys.indexOf(reader.getLocalName()))
                {
                    case 0: // spTree
                        DiagramElement.this.diagram = new GroupShape(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public DiagramElement()
    {
        // A new element starts with an empty group shape so that a shape tree can be written
        // without any reading.
        this.diagram = new GroupShape();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        // The prefix argument is not used here; the start tag is always dsp and binds the diagram
        // namespace itself.
        writer.writeStartElement("dsp", localName,
            "http://schemas.microsoft.com/office/drawing/2008/diagram");

        // A declaration is added only when lookupPrefix finds no prefix for the URI, so a
        // namespace already declared by an outer element is not declared again. For example, if an
        // enclosing element already bound a to the drawingml main URI, this check skips the
        // xmlns:a attribute.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null)
            writer.writeAttribute("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/math") == null)
            writer.writeAttribute("xmlns", "m", null, "http://schemas.openxmlformats.org/officeDocument/2006/math");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/wordprocessingml/2006/main") == null)
            writer.writeAttribute("xmlns", "w", null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing") == null)
            writer.writeAttribute("xmlns", "wp", null, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/drawing/2010/main") == null)
            writer.writeAttribute("xmlns", "a14", null, "http://schemas.microsoft.com/office/drawing/2010/main");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/markup-compatibility/2006") == null)
            writer.writeAttribute("xmlns", "mc", null, "http://schemas.openxmlformats.org/markup-compatibility/2006");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/presentationml/2006/main") == null)
            writer.writeAttribute("xmlns", "p", null, "http://schemas.openxmlformats.org/presentationml/2006/main");
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/powerpoint/2010/main") == null)
            writer.writeAttribute("xmlns", "p14", null, "http://schemas.microsoft.com/office/powerpoint/2010/main");

        // The shape tree is written last, after all namespace declarations, because attributes can
        // only be added to the start tag before any child content.
        diagram.writeElement("dsp", writer, "spTree");
        writer.writeEndElement();
    }

    public final DataSourceBase getDiagram()
    {
        return diagram;
    }

    /**
     * Single-name table whose position 0 matches case 0 in the constructor.
     */
    private static final KeywordTable keys = new KeywordTable(
        "spTree");
}
