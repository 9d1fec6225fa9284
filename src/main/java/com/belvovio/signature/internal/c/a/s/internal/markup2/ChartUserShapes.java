/*
 * Holds the user shapes of a chart as an ordered list of anchors, each a NamedValue whose name,
 * relSizeAnchor or absSizeAnchor, decides the concrete type stored as its value. The reading
 * constructor and addAnchor both create the pair for a name, and writeElement switches on that
 * same name to cast the value back and write it under the cdr prefix. Anchor order in the list is
 * kept from reading and adding through to writing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ChartUserShapes extends ElementBase {
    /**
     * Each entry's name must stay in step with its value's type: relSizeAnchor holds a
     * ConnectorShape2 and absSizeAnchor a DrawingAnchorContent, or the casts in writeElement fail.
     */
    private List<NamedValue> anchors;
    private static final KeywordTable ANCHOR_NAMES = new KeywordTable("relSizeAnchor", "absSizeAnchor");

    public ChartUserShapes(XmlReader reader) {
        initAnchors();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Child elements are appended in document order; any other local name returns
                // false and adds nothing.
                switch (ANCHOR_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        ConnectorShape2 shape2 = new ConnectorShape2(reader);
                        anchors.addItem(new NamedValue("relSizeAnchor", shape2));
                        break;
                    case 1:
                        DrawingAnchorContent drawingAnchorContent = new DrawingAnchorContent(reader);
                        anchors.addItem(new NamedValue("absSizeAnchor", drawingAnchorContent));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ChartUserShapes() {
        initAnchors();
    }

    private void initAnchors() {
        anchors = new List<NamedValue>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        // The root always uses the c prefix and the chart namespace, whatever prefix argument is
        // passed.
        writer.writeStartElement("c", localName, "http://schemas.openxmlformats.org/drawingml/2006/chart");
        // Each namespace is declared here only when the writer has no prefix bound to it yet,
        // which avoids a duplicate xmlns declaration when an enclosing element already declared
        // it; these must come before any child element is started.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/chartDrawing") == null)
            writer.writeAttributeNs("xmlns", "cdr", null, "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null)
            writer.writeAttributeNs("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeAttributeNs("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/math") == null)
            writer.writeAttributeNs("xmlns", "m", null, "http://schemas.openxmlformats.org/officeDocument/2006/math");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/wordprocessingml/2006/main") == null)
            writer.writeAttributeNs("xmlns", "w", null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing") == null)
            writer.writeAttributeNs("xmlns", "wp", null, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/drawing/2010/main") == null)
            writer.writeAttributeNs("xmlns", "a14", null, "http://schemas.microsoft.com/office/drawing/2010/main");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/markup-compatibility/2006") == null)
            writer.writeAttributeNs("xmlns", "mc", null, "http://schemas.openxmlformats.org/markup-compatibility/2006");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/presentationml/2006/main") == null)
            writer.writeAttributeNs("xmlns", "p", null, "http://schemas.openxmlformats.org/presentationml/2006/main");
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/powerpoint/2010/main") == null)
            writer.writeAttributeNs("xmlns", "p14", null, "http://schemas.microsoft.com/office/powerpoint/2010/main");
        Iterator anchorIterator = anchors.iterator();
        try {
            while (anchorIterator.hasNext()) {
                NamedValue anchor = (NamedValue) anchorIterator.next();
                // An anchor whose name matches neither table entry is written as nothing, since
                // the switch has no default.
                switch (ANCHOR_NAMES.indexOf(anchor.getName())) {
                    case 0:
                        ((ConnectorShape2) anchor.getValue()).writeElement("cdr", writer, anchor.getName());
                        break;

                    case 1:
                        ((DrawingAnchorContent) anchor.getValue()).writeElement("cdr", writer, anchor.getName());
                        break;
                }
            }
        } finally {
            // Disposal sits in finally so it happens even if writing an anchor throws.
            if (TypeHelper.isInstance(anchorIterator, IDisposable.class)) ((IDisposable) anchorIterator).dispose();
        }
        writer.writeEndElement();
    }

    /**
     * Creates an empty anchor of the named kind, appends it at the end so it is written last, and
     * returns the pair so the caller can fill in its value; any other name throws with the name in
     * the message, e.g. "Wrong element: foo".
     */
    public final NamedValue addAnchor(String anchorName) {
        NamedValue anchor;
        switch (ANCHOR_NAMES.indexOf(anchorName)) {
            case 0:
                anchor = new NamedValue("relSizeAnchor", new ConnectorShape2());
                break;

            case 1:
                anchor = new NamedValue("absSizeAnchor", new DrawingAnchorContent());
                break;

            default:
                throw new Exception(StringHelper.concat(new String[]{
                        "Wrong element: ", anchorName
                }));
        }
        anchors.addItem(anchor);
        return anchor;
    }

    /**
     * Returns the field itself: items added to it directly bypass the name check in addAnchor.
     */
    public final List<NamedValue> getAnchors() {
        return anchors;
    }
}
