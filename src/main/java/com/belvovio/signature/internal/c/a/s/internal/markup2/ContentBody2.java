/*
 * Holds an ordered list of typed child elements, each kept with the tag name it was read from. The
 * reading constructor looks up each child's local name in tagNames, builds the matching element
 * type and stores it as a NamedValue. writeTo walks the same list in order and uses the stored
 * name to recover the type and namespace prefix. It writes every child inside one start and end
 * element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ContentBody2 extends ElementBase {
    /**
     * Order matches the input document, and writeTo replays it unchanged, so child order survives
     * a round trip.
     */
    private List<NamedValue> items;
    /**
     * Position in this table is the dispatch code for both reading and writing; inserting or
     * reordering a name would shift every case in both switches.
     */
    private static final KeywordTable tagNames = new KeywordTable("h", "p", "list", "numbered-paragraph", "table", "a",
            "section", "soft-page-break", "table-of-content", "illustration-index", "table-index", "object-index",
            "user-index", "alphabetical-index", "bibliography", "rect", "line", "polyline", "polygon",
            "regular-polygon", "path", "circle", "ellipse", "g", "page-thumbnail", "frame", "measure", "caption",
            "connector", "control", "scene", "custom-shape", "change", "change-start", "change-end", "index-title");

    /**
     * Builds the list from the reader's children. Any child whose local name is not in tagNames is
     * reported as unhandled and is not stored.
     */
    public ContentBody2(XmlReader reader) {
        // The list must exist before readChildren, since the callback adds to it.
        initItems();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                NamedValue namedValue;
                // Dispatch uses the local name only, so the input prefix is not kept; writeTo
                // later supplies a fixed prefix for each kind.
                switch (tagNames.indexOf(reader.getLocalName())) {
                    case 0:
                        // Each case pairs a tag with its element class and stores the literal tag
                        // name. That name must equal the table entry so that writeTo's lookup
                        // lands on the same case.
                        final Heading4 heading = new Heading4(reader);
                        namedValue = new NamedValue("h", heading);
                        break;
                    case 1:
                        // p is held as an OdfTextContainer; this pairing is what the cast in case
                        // 1 of writeTo relies on.
                        final OdfTextContainer odfTextContainer = new OdfTextContainer(reader);
                        namedValue = new NamedValue("p", odfTextContainer);
                        break;
                    case 2:
                        final ListElement2 listElement = new ListElement2(reader);
                        namedValue = new NamedValue("list", listElement);
                        break;
                    case 3:
                        // numbered-paragraph is built as a ListLevelStyle3, and that class must
                        // also be the cast target in case 3 of writeTo.
                        final ListLevelStyle3 listLevelStyle = new ListLevelStyle3(reader);
                        namedValue = new NamedValue("numbered-paragraph", listLevelStyle);
                        break;
                    case 4:
                        // table is the one child that writeTo gives the table prefix instead of
                        // text or draw.
                        final TableElement4 tableElement = new TableElement4(reader);
                        namedValue = new NamedValue("table", tableElement);
                        break;
                    case 5:
                        // The tag a is stored as a DrawFrame3 and is later written with the draw
                        // prefix.
                        final DrawFrame3 drawFrame = new DrawFrame3(reader);
                        namedValue = new NamedValue("a", drawFrame);
                        break;
                    case 6:
                        // section, like the index tags in cases 8 to 14, is written back with the
                        // text prefix.
                        final Section section = new Section(reader);
                        namedValue = new NamedValue("section", section);
                        break;
                    case 7:
                        // soft-page-break is parsed into a PlaceholderElement, and its cast in
                        // writeTo must name the same class.
                        final PlaceholderElement placeholderElement = new PlaceholderElement(reader);
                        namedValue = new NamedValue("soft-page-break", placeholderElement);
                        break;
                    case 8:
                        // Cases 8 to 14 map the index tags to their own classes; table-of-content
                        // and table-index use two different TableOfContent classes.
                        final TableOfContent tableOfContent = new TableOfContent(reader);
                        namedValue = new NamedValue("table-of-content", tableOfContent);
                        break;
                    case 9:
                        final IndexSection indexSection = new IndexSection(reader);
                        namedValue = new NamedValue("illustration-index", indexSection);
                        break;
                    case 10:
                        final TableOfContent2 tableOfContent2 = new TableOfContent2(reader);
                        namedValue = new NamedValue("table-index", tableOfContent2);
                        break;
                    case 11:
                        final ObjectIndex objectIndex = new ObjectIndex(reader);
                        namedValue = new NamedValue("object-index", objectIndex);
                        break;
                    case 12:
                        final IndexSection2 indexSection2 = new IndexSection2(reader);
                        namedValue = new NamedValue("user-index", indexSection2);
                        break;
                    case 13:
                        final AlphabeticalIndex alphabeticalIndex = new AlphabeticalIndex(reader);
                        namedValue = new NamedValue("alphabetical-index", alphabeticalIndex);
                        break;
                    case 14:
                        final TextIndexSource textIndexSource = new TextIndexSource(reader);
                        namedValue = new NamedValue("bibliography", textIndexSource);
                        break;
                    case 15:
                        // From here through case 31, every child except scene is written back with
                        // the draw prefix.
                        final GraphicProperties graphicProperties = new GraphicProperties(reader);
                        namedValue = new NamedValue("rect", graphicProperties);
                        break;
                    case 16:
                        final DrawShape3 drawShape = new DrawShape3(reader);
                        namedValue = new NamedValue("line", drawShape);
                        break;
                    case 17:
                        final DrawShape4 drawShape2 = new DrawShape4(reader);
                        namedValue = new NamedValue("polyline", drawShape2);
                        break;
                    case 18:
                        final DrawShape drawShape3 = new DrawShape(reader);
                        namedValue = new NamedValue("polygon", drawShape3);
                        break;
                    case 19:
                        final DrawShapeNode drawShapeNode = new DrawShapeNode(reader);
                        namedValue = new NamedValue("regular-polygon", drawShapeNode);
                        break;
                    case 20:
                        final DrawingShape drawingShape = new DrawingShape(reader);
                        namedValue = new NamedValue("path", drawingShape);
                        break;
                    case 21:
                        final OdfShape shape = new OdfShape(reader);
                        namedValue = new NamedValue("circle", shape);
                        break;
                    case 22:
                        final DrawingShape2 drawingShape2 = new DrawingShape2(reader);
                        namedValue = new NamedValue("ellipse", drawingShape2);
                        break;
                    case 23:
                        // g is stored as a GroupShape2; like its neighbours, it is written with
                        // the draw prefix.
                        final GroupShape2 groupShape = new GroupShape2(reader);
                        namedValue = new NamedValue("g", groupShape);
                        break;
                    case 24:
                        final DrawPageElement drawPageElement = new DrawPageElement(reader);
                        namedValue = new NamedValue("page-thumbnail", drawPageElement);
                        break;
                    case 25:
                        final DrawingShape3 drawingShape3 = new DrawingShape3(reader);
                        namedValue = new NamedValue("frame", drawingShape3);
                        break;
                    case 26:
                        final ShapeElement2 shapeElement = new ShapeElement2(reader);
                        namedValue = new NamedValue("measure", shapeElement);
                        break;
                    case 27:
                        final DrawShapeElement drawShapeElement = new DrawShapeElement(reader);
                        namedValue = new NamedValue("caption", drawShapeElement);
                        break;
                    case 28:
                        final ConnectorShape connectorShape = new ConnectorShape(reader);
                        namedValue = new NamedValue("connector", connectorShape);
                        break;
                    case 29:
                        final ControlShape controlShape = new ControlShape(reader);
                        namedValue = new NamedValue("control", controlShape);
                        break;
                    case 30:
                        // scene is the only child written with the dr3d prefix.
                        final Scene3D scene3D = new Scene3D(reader);
                        namedValue = new NamedValue("scene", scene3D);
                        break;
                    case 31:
                        final OdfDrawShape odfDrawShape = new OdfDrawShape(reader);
                        namedValue = new NamedValue("custom-shape", odfDrawShape);
                        break;
                    case 32:
                        // Cases 32 to 34 share TextChangeId, so only the stored name tells change,
                        // change-start and change-end apart on output.
                        final TextChangeId textChangeId = new TextChangeId(reader);
                        namedValue = new NamedValue("change", textChangeId);
                        break;
                    case 33:
                        final TextChangeId textChangeId2 = new TextChangeId(reader);
                        namedValue = new NamedValue("change-start", textChangeId2);
                        break;
                    case 34:
                        final TextChangeId textChangeId3 = new TextChangeId(reader);
                        namedValue = new NamedValue("change-end", textChangeId3);
                        break;
                    case 35:
                        // index-title is read into a TextBlock2 and written back under the text
                        // prefix.
                        final TextBlock2 textBlock = new TextBlock2(reader);
                        namedValue = new NamedValue("index-title", textBlock);
                        break;
                    // Returning false reports the child as not handled, so it is neither built nor
                    // added to items.
                    default:
                        return false;
                }
                // Reached only from a matched case, so every stored name is one of the tagNames
                // entries.
                items.addItem(namedValue);
                return true;
            }
        });
    }

    /**
     * Starts with an empty list, so writeTo on a new instance emits just an empty element.
     */
    public ContentBody2() {
        initItems();
    }

    /**
     * Both constructors call this, so items is never null when writeTo runs.
     */
    private void initItems() {
        items = new List<NamedValue>();
    }

    /**
     * The caller picks this element's prefix and name; the children get the fixed prefixes chosen
     * in the switch, not tagPrefix.
     */
    @Override
    public void writeTo(String tagPrefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(tagPrefix, elementName, null);
        // The iterator is typed raw, so each element is cast to NamedValue before use.
        Iterator iterator = items.iterator();
        try {
            // The loop visits children in the order they were read or added.
            while (iterator.hasNext()) {
                final NamedValue namedValue = (NamedValue) iterator.next();
                // The switch has no default case, so a name outside the table would write nothing;
                // the reading switch, however, stores only table names.
                final String name = namedValue.getName();
                // Each child goes back out under the namespace prefix of its element kind.
                switch (tagNames.indexOf(name)) {
                    // Example: a child with local name h is written with prefix text, whatever
                    // prefix it had on input.
                    case 0:
                        ((Heading4) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 1:
                        ((OdfTextContainer) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 2:
                        ((ListElement2) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 3:
                        ((ListLevelStyle3) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 4:
                        ((TableElement4) namedValue.getValue()).writeTo("table", writer, name);
                        break;
                    // Case numbers here must mirror the reading switch; a mismatch would cast a
                    // stored value to the wrong class and throw.
                    case 5:
                        ((DrawFrame3) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 6:
                        ((Section) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 7:
                        ((PlaceholderElement) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 8:
                        ((TableOfContent) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 9:
                        ((IndexSection) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 10:
                        ((TableOfContent2) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 11:
                        ((ObjectIndex) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 12:
                        ((IndexSection2) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 13:
                        ((AlphabeticalIndex) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 14:
                        ((TextIndexSource) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 15:
                        ((GraphicProperties) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 16:
                        ((DrawShape3) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 17:
                        ((DrawShape4) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 18:
                        ((DrawShape) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 19:
                        ((DrawShapeNode) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 20:
                        ((DrawingShape) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 21:
                        ((OdfShape) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 22:
                        ((DrawingShape2) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 23:
                        ((GroupShape2) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 24:
                        ((DrawPageElement) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 25:
                        ((DrawingShape3) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 26:
                        ((ShapeElement2) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 27:
                        ((DrawShapeElement) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 28:
                        ((ConnectorShape) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 29:
                        ((ControlShape) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    case 30:
                        ((Scene3D) namedValue.getValue()).writeTo("dr3d", writer, name);
                        break;
                    case 31:
                        ((OdfDrawShape) namedValue.getValue()).writeTo("draw", writer, name);
                        break;
                    // The three change tags all cast to TextChangeId and keep their own stored
                    // name as the element name.
                    case 32:
                        ((TextChangeId) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 33:
                        ((TextChangeId) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 34:
                        ((TextChangeId) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                    case 35:
                        ((TextBlock2) namedValue.getValue()).writeTo("text", writer, name);
                        break;
                }
            }
        } finally {
            // Disposal runs whether or not a child's writeTo throws, and only when the iterator
            // implements IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // This line is skipped if a child write throws, which leaves the element open in the
        // writer.
        writer.writeEndElement();
    }
}
