/*
 * Turns a layout tree into XML by implementing the ContextHandler callbacks. Each visit or start
 * callback opens an element named after the node's local name, and each leave or end callback
 * closes it, so the output nesting follows the order in which the traversal calls them. The
 * handler callbacks wrap all output in a writer sequence started with the default culture.
 * Elements are opened through three helpers that differ in the writer call: plain startElement,
 * startMarkedElement whose result is stored on the node, and startGraphicElement with an alt-text
 * attribute. A node that is an ElementNode also gets its accessibility role as a role attribute.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecontent.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.elements2.InstreamForeignObject;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Inline;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Leader;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Wrapper;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Marker;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Rule;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Line;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Bidi;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.BlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.BasicLink;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.TagInfo;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.CharacterElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.ExternalGraphic;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.TextBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContextHandler;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphFormat;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphBlock;
import com.belvovio.signature.internal.c.a.pd.internal.tables.TableRow;
import com.belvovio.signature.internal.c.a.pd.internal.tables.TableCell;
import com.belvovio.signature.internal.c.a.pd.internal.tables.TableColumn;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.Border2;
import com.belvovio.signature.internal.pd.internal.layout.fo.PositionedNode;
import com.belvovio.signature.internal.c.a.pd.internal.font.ElementNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

/**
 * All output goes through the one writer given at construction, and the class keeps no stack of
 * its own. Well-formed output therefore depends on the traversal calling the end callbacks in
 * reverse order of the starts.
 */
class XmlElementWriter extends ContextHandler {
    private com.belvovio.signature.internal.c.a.pd.internal.output.XmlWriter writer;

    public XmlElementWriter(com.belvovio.signature.internal.c.a.pd.internal.output.XmlWriter writer) {
        this.writer = writer;
    }

    /**
     * Nothing is written here; the enclosing sequence is opened in visitHandler instead.
     */
    @Override
    public void begin() {
    }

    @Override
    public void end() {
    }

    @Override
    public void visitHandler(com.belvovio.signature.internal.c.a.pd.internal.layout.LayoutHandler handler) {
        // The sequence always starts with the default culture, and the handler argument is not
        // consulted.
        com.belvovio.signature.internal.calendar.CultureInfo2 culture = com.belvovio.signature.internal.calendar.CultureInfo2.getDefault();
        writer.startSequence(culture);
    }

    @Override
    public void leaveHandler(com.belvovio.signature.internal.c.a.pd.internal.layout.LayoutHandler handler) {
        // Closes the sequence opened in visitHandler, so every element inside the handler must
        // already be closed.
        writer.endSequence();
    }

    /**
     * Paths, frames and lines are opened with writeElement. This attaches the writer's
     * marked-element result to the node, unlike the writeStart callbacks further down.
     */
    @Override
    public void visitPath(Wrapper path) {
        writeElement(path);
    }

    @Override
    public void leavePath(Wrapper path) {
        writeEnd(path);
    }

    @Override
    public void visitFrame(Frame frame) {
        writeElement(frame);
    }

    @Override
    public void leaveFrame(Frame frame) {
        writeEnd(frame);
    }

    @Override
    public void visitLine(Line line) {
        writeElement(line);
    }

    @Override
    public void leaveLine(Line line) {
        writeEnd(line);
    }

    /**
     * From here on, most start callbacks use writeStart, which ignores the value the writer
     * returns.
     */
    @Override
    public void visitStart(PositionedNode positionedNode) {
        writeStart(positionedNode);
    }

    @Override
    public void visitEnd(PositionedNode positionedNode) {
        writeEnd(positionedNode);
    }

    @Override
    public void visitStart(TagInfo tag) {
        writeStart(tag);
    }

    @Override
    public void visitEnd(TagInfo tag) {
        writeEnd(tag);
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.pd.internal.elements2.BlockContainer block) {
        writeStart(block);
    }

    @Override
    public void visitEnd(BlockContainer block) {
        writeEnd(block);
    }

    @Override
    public void visitStart(Inline inline) {
        writeStart(inline);
    }

    @Override
    public void visitEnd(Inline inline) {
        writeEnd(inline);
    }

    @Override
    public void visitStart(ParagraphFormat paragraphData) {
        writeStart(paragraphData);
    }

    @Override
    public void visitEnd(ParagraphFormat paragraphData) {
        writeEnd(paragraphData);
    }

    @Override
    public void visitStart(TableColumn column) {
        writeStart(column);
    }

    @Override
    public void visitEnd(TableColumn column) {
        writeEnd(column);
    }

    @Override
    public void visitStart(TableCell cell) {
        writeStart(cell);
    }

    @Override
    public void visitEnd(TableCell cell) {
        writeEnd(cell);
    }

    @Override
    public void visitStart(TableRow row) {
        writeStart(row);
    }

    @Override
    public void visitEnd(TableRow row) {
        writeEnd(row);
    }

    @Override
    public void visitStart(Border2 border) {
        writeStart(border);
    }

    @Override
    public void visitEnd(Border2 border) {
        writeEnd(border);
    }

    @Override
    public void visitStart(ParagraphBlock paragraph) {
        // A fresh attribute table for each paragraph keeps attributes from carrying over between
        // elements.
        com.belvovio.signature.internal.c.a.pd.internal.sax.NamespaceTable attributes = new com.belvovio.signature.internal.c.a.pd.internal.sax.NamespaceTable();
        int span = paragraph.getColumnsSpanned();
        // The span attribute is only written when more than one column is covered
        if (span > 1) {
            // A span of 3 writes number-columns-spanned="3". Spans of 1, 0 or less add nothing,
            // and the element carries only the role, if there is one.
            addAttribute(attributes, "number-columns-spanned", IntParser.format(span));
        }
        // The span attribute goes into the table before openTag appends the role, so the span
        // comes first.
        openTag(paragraph, attributes);
    }

    @Override
    public void visitEnd(ParagraphBlock paragraph) {
        writeEnd(paragraph);
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.pd.internal.elements2.Figure fig) {
        writeStart(fig);
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.pd.internal.elements2.Figure fig) {
        writeEnd(fig);
    }

    @Override
    public void visitStart(Rule rule) {
        writeStart(rule);
    }

    @Override
    public void visitEnd(Rule rule) {
        writeEnd(rule);
    }

    @Override
    public void visitStart(Marker marker) {
        writeStart(marker);
    }

    @Override
    public void visitEnd(Marker marker) {
        writeEnd(marker);
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.pd.internal.elements2.Block block) {
        writeStart(block);
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.pd.internal.elements2.Block block) {
        writeEnd(block);
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.pd.internal.layout.fo.Filler filler) {
        writeStart(filler);
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.pd.internal.layout.fo.Filler filler) {
        writeEnd(filler);
    }

    /**
     * Links are opened with writeElement, so, like paths and lines, they keep the marked-element
     * result on the node. The matching end callback closes them by name.
     */
    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.pd.internal.elements2.BasicLink inlineSpan) {
        writeElement(inlineSpan);
    }

    @Override
    public void visitEnd(BasicLink inlineSpan) {
        writeEnd(inlineSpan);
    }

    /**
     * An external graphic is written whole in one call: it is opened with its alt-text attribute
     * and closed at once.
     */
    @Override
    public void visitStart(ExternalGraphic panBelvoVio) {
        writeAltText(panBelvoVio);
        writeEnd(panBelvoVio);
    }

    /**
     * Unlike an external graphic, the foreign object is only opened here and closed in visitEnd,
     * so callbacks that arrive between the two calls end up nested inside it.
     */
    @Override
    public void visitStart(InstreamForeignObject part) {
        writeAltText(part);
    }

    @Override
    public void visitEnd(InstreamForeignObject part) {
        writeEnd(part);
    }

    @Override
    public void visitStart(com.belvovio.signature.internal.c.a.pd.internal.elements2.Glyph glyph) {
        writeStart(glyph);
    }

    @Override
    public void visitEnd(com.belvovio.signature.internal.c.a.pd.internal.elements2.Glyph glyph) {
        writeEnd(glyph);
    }

    @Override
    public void visitStart(Leader leader) {
        writeStart(leader);
    }

    @Override
    public void visitEnd(Leader leader) {
        writeEnd(leader);
    }

    @Override
    public void visitStart(Bidi bidi) {
        writeStart(bidi);
    }

    @Override
    public void visitEnd(Bidi bidi) {
        writeEnd(bidi);
    }

    /**
     * Characters and text buffers become empty elements: they are opened as marked elements and
     * closed straight away.
     */
    @Override
    public void visitStart(CharacterElement charInfo) {
        writeElement(charInfo);
        writeEnd(charInfo);
    }

    @Override
    public void visitStart(TextBuffer buffer) {
        writeElement(buffer);
        writeEnd(buffer);
    }

    /**
     * Opens a plain element with a new, empty attribute table and drops the writer's return value.
     */
    private void writeStart(ContentSource element) {
        openTag(element, new com.belvovio.signature.internal.c.a.pd.internal.sax.NamespaceTable());
    }

    /**
     * Opens the element through startMarkedElement and stores the returned object on the node with
     * setElement, which keeps a reference from the node to its output element.
     */
    private void writeElement(ContentSource element) {
        com.belvovio.signature.internal.c.a.pd.internal.sax.NamespaceTable attributes = new com.belvovio.signature.internal.c.a.pd.internal.sax.NamespaceTable();
        String name = element.getLocalName();
        // A content source that is not an ElementNode gets no role attribute.
        if (element instanceof ElementNode) {
            writeRole((ElementNode) element, attributes);
        }
        element.setElement(writer.startMarkedElement(name, attributes));
    }

    /**
     * The role lookup here has no instanceof check, unlike writeElement, so the element passed in
     * must also be an ElementNode or the cast throws.
     */
    private void writeAltText(com.belvovio.signature.internal.c.a.pd.internal.elements2.AbstractFoElement foElement) {
        com.belvovio.signature.internal.c.a.pd.internal.sax.NamespaceTable attributes = new com.belvovio.signature.internal.c.a.pd.internal.sax.NamespaceTable();
        String name = foElement.getLocalName();
        writeRole((ElementNode) foElement, attributes);
        // The alt-text attribute is namespaced. Its qualified name is the extension prefix, a
        // colon and alt-text, and its value is the element's alt text.
        addQualifiedAttribute(attributes, "http://xmlgraphics.apache.org/fop/extensions", "alt-text", com.belvovio.signature.internal.c.a.pd.internal.extensions.ExtensionNamespace.PREFIX, foElement.getAltText());
        // Graphic elements use their own writer call and, like marked elements, keep the returned
        // object on the node.
        foElement.setElement(writer.startGraphicElement(name, attributes));
    }

    /**
     * Shared by writeStart and the paragraph callback. The role is appended to whatever attributes
     * the caller has already put in the table. The writer's result is returned, although both
     * callers ignore it.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.output.FontSource2 openTag(ContentSource element, com.belvovio.signature.internal.c.a.pd.internal.sax.NamespaceTable attributes) {
        String name = element.getLocalName();
        if (element instanceof ElementNode) {
            writeRole((ElementNode) element, attributes);
        }
        return writer.startElement(name, attributes);
    }

    private void addAttribute(com.belvovio.signature.internal.c.a.pd.internal.sax.NamespaceTable attributes, String attrName, String value) {
        // Adds an unqualified attribute: empty namespace URI, a qualified name equal to the local
        // name, and type CDATA.
        attributes.add("", attrName, attrName, "CDATA", value);
    }

    private void addQualifiedAttribute(com.belvovio.signature.internal.c.a.pd.internal.sax.NamespaceTable attributes, String namespace, String localPart, String prefix, String value) {
        // Builds the qualified name by joining the prefix, a colon and the local part: prefix p
        // with local part alt-text gives p:alt-text.
        attributes.add(namespace, localPart, StringHelper.concat(new String[]{prefix, ":", localPart}), "CDATA", value);
    }

    private void writeRole(ElementNode element, com.belvovio.signature.internal.c.a.pd.internal.sax.NamespaceTable attributes) {
        // A null role adds no attribute; any other value is written as it is.
        String role = element.getAccessibility().getRole();
        if (role != null)
            addAttribute(attributes, "role", role);
    }

    /**
     * Closes by local name only, so the name must match the one used when the element was opened
     * for the output to nest correctly.
     */
    private void writeEnd(ContentSource element) {
        String name = element.getLocalName();
        writer.endElement(name);
    }
}
