/*
 * Models a body of text content: an optional change-info block, then a mixed, ordered run of text,
 * list, table, index, drawing-shape and change-mark elements. The reading constructor looks up
 * each child's local name in ATTRIBUTE_NAMES, builds the matching element object and stores it in
 * children together with that name. writeXml walks the same list and looks each stored name up
 * again to choose the cast, the namespace prefix and the write method. Both switches key on the
 * table index, so the table order, the two case lists and the stored names must stay in step.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ContentBody extends ElementBase {
    /**
     * One table serves reading and writing. Index 0 is change-info, which goes to its own field,
     * and indexes 1 to 35 are the child elements kept in the list. Inserting a name shifts every
     * later index, and with it every later case in both switches.
     */
    private static final KeywordTable ATTRIBUTE_NAMES;
    /**
     * Stays null after reading unless a change-info element was present; the default constructor
     * sets an empty one instead. writeXml skips it when it is null.
     */
    private CoreProperties changeInfo;
    /**
     * Holds each child in document order as a NamedValue of its element name and parsed object.
     * Mixed content such as a paragraph, a table and another paragraph is therefore written back
     * in that same order.
     */
    private List<NamedValue> children;

    public ContentBody(XmlReader reader) {
        // The list must exist before the child pass below, because every case except 0 adds to it.
        this.initChildren();
        this.read(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                // The name comes from the outer reader, not from the node argument. Each matched
                // case breaks out and reaches the return true below; a name missing from the table
                // goes to default, returns false and stores nothing.
                switch (ContentBody.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    // change-info goes to its own field, not into the list. A second one replaces
                    // the first, and writeXml writes it ahead of the other children wherever it
                    // appeared in the input.
                    case 0:
                        ContentBody.this.changeInfo = new CoreProperties(reader);
                        break;
                    // Each stored name is the same literal as its table entry. That lets writeXml
                    // find index 1 again for an h child.
                    case 1:
                        Heading4 heading = new Heading4(reader);
                        ContentBody.this.children.addItem(new NamedValue("h", heading));
                        break;
                    case 2:
                        OdfTextContainer paragraph = new OdfTextContainer(reader);
                        ContentBody.this.children.addItem(new NamedValue("p", paragraph));
                        break;
                    // Lists and numbered paragraphs are stored like paragraphs, under their own
                    // names, so they keep their place between the surrounding children.
                    case 3:
                        ListElement2 list = new ListElement2(reader);
                        ContentBody.this.children.addItem(new NamedValue("list", list));
                        break;
                    case 4:
                        ListLevelStyle3 numberedParagraph = new ListLevelStyle3(reader);
                        ContentBody.this.children.addItem(new NamedValue("numbered-paragraph", numberedParagraph));
                        break;
                    case 5:
                        TableElement4 table = new TableElement4(reader);
                        ContentBody.this.children.addItem(new NamedValue("table", table));
                        break;
                    // The a element is kept in the same list as text. writeXml later gives it the
                    // draw prefix, not text.
                    case 6:
                        DrawFrame3 anchor = new DrawFrame3(reader);
                        ContentBody.this.children.addItem(new NamedValue("a", anchor));
                        break;
                    case 7:
                        Section section = new Section(reader);
                        ContentBody.this.children.addItem(new NamedValue("section", section));
                        break;
                    case 8:
                        PlaceholderElement pageBreak = new PlaceholderElement(reader);
                        ContentBody.this.children.addItem(new NamedValue("soft-page-break", pageBreak));
                        break;
                    // Cases 9 to 15 are the index and bibliography kinds, each with its own
                    // element type.
                    case 9:
                        TableOfContent tableOfContent = new TableOfContent(reader);
                        ContentBody.this.children.addItem(new NamedValue("table-of-content", tableOfContent));
                        break;
                    case 10:
                        IndexSection illustrationIndex = new IndexSection(reader);
                        ContentBody.this.children.addItem(new NamedValue("illustration-index", illustrationIndex));
                        break;
                    case 11:
                        TableOfContent2 tableIndex = new TableOfContent2(reader);
                        ContentBody.this.children.addItem(new NamedValue("table-index", tableIndex));
                        break;
                    case 12:
                        ObjectIndex objectIndex = new ObjectIndex(reader);
                        ContentBody.this.children.addItem(new NamedValue("object-index", objectIndex));
                        break;
                    case 13:
                        IndexSection2 userIndex = new IndexSection2(reader);
                        ContentBody.this.children.addItem(new NamedValue("user-index", userIndex));
                        break;
                    case 14:
                        AlphabeticalIndex alphabeticalIndex = new AlphabeticalIndex(reader);
                        ContentBody.this.children.addItem(new NamedValue("alphabetical-index", alphabeticalIndex));
                        break;
                    case 15:
                        TextIndexSource bibliography = new TextIndexSource(reader);
                        ContentBody.this.children.addItem(new NamedValue("bibliography", bibliography));
                        break;
                    // From here to case 32 the children are drawing shapes. writeXml writes all of
                    // them with the draw prefix, except scene, which gets dr3d.
                    case 16:
                        GraphicProperties rect = new GraphicProperties(reader);
                        ContentBody.this.children.addItem(new NamedValue("rect", rect));
                        break;
                    case 17:
                        DrawShape3 line = new DrawShape3(reader);
                        ContentBody.this.children.addItem(new NamedValue("line", line));
                        break;
                    case 18:
                        DrawShape4 polyline = new DrawShape4(reader);
                        ContentBody.this.children.addItem(new NamedValue("polyline", polyline));
                        break;
                    case 19:
                        DrawShape polygon = new DrawShape(reader);
                        ContentBody.this.children.addItem(new NamedValue("polygon", polygon));
                        break;
                    case 20:
                        DrawShapeNode regularPolygon = new DrawShapeNode(reader);
                        ContentBody.this.children.addItem(new NamedValue("regular-polygon", regularPolygon));
                        break;
                    case 21:
                        DrawingShape path = new DrawingShape(reader);
                        ContentBody.this.children.addItem(new NamedValue("path", path));
                        break;
                    case 22:
                        OdfShape circle = new OdfShape(reader);
                        ContentBody.this.children.addItem(new NamedValue("circle", circle));
                        break;
                    case 23:
                        DrawingShape2 ellipse = new DrawingShape2(reader);
                        ContentBody.this.children.addItem(new NamedValue("ellipse", ellipse));
                        break;
                    // A group is stored as one child, whatever shapes it holds, so it is written
                    // back as a single g element.
                    case 24:
                        GroupShape2 group = new GroupShape2(reader);
                        ContentBody.this.children.addItem(new NamedValue("g", group));
                        break;
                    case 25:
                        DrawPageElement pageThumbnail = new DrawPageElement(reader);
                        ContentBody.this.children.addItem(new NamedValue("page-thumbnail", pageThumbnail));
                        break;
                    case 26:
                        DrawingShape3 frame = new DrawingShape3(reader);
                        ContentBody.this.children.addItem(new NamedValue("frame", frame));
                        break;
                    case 27:
                        ShapeElement2 measure = new ShapeElement2(reader);
                        ContentBody.this.children.addItem(new NamedValue("measure", measure));
                        break;
                    case 28:
                        DrawShapeElement caption = new DrawShapeElement(reader);
                        ContentBody.this.children.addItem(new NamedValue("caption", caption));
                        break;
                    case 29:
                        ConnectorShape connector = new ConnectorShape(reader);
                        ContentBody.this.children.addItem(new NamedValue("connector", connector));
                        break;
                    case 30:
                        ControlShape control = new ControlShape(reader);
                        ContentBody.this.children.addItem(new NamedValue("control", control));
                        break;
                    case 31:
                        Scene3D scene = new Scene3D(reader);
                        ContentBody.this.children.addItem(new NamedValue("scene", scene));
                        break;
                    case 32:
                        OdfDrawShape customShape = new OdfDrawShape(reader);
                        ContentBody.this.children.addItem(new NamedValue("custom-shape", customShape));
                        break;
                    // change, change-start and change-end share the TextChangeId type. Only the
                    // stored name tells them apart, so each is written back under its own tag.
                    case 33:
                        TextChangeId change = new TextChangeId(reader);
                        ContentBody.this.children.addItem(new NamedValue("change", change));
                        break;
                    case 34:
                        TextChangeId changeStart = new TextChangeId(reader);
                        ContentBody.this.children.addItem(new NamedValue("change-start", changeStart));
                        break;
                    case 35:
                        TextChangeId changeEnd = new TextChangeId(reader);
                        ContentBody.this.children.addItem(new NamedValue("change-end", changeEnd));
                        break;
                    // Unknown names return here, before the return true below.
                    default:
                        return false;
                }

                // Reached only by a matched case.
                return true;
            }
        });
    }

    /**
     * This constructor supplies an empty change-info.
     */
    public ContentBody() {
        this.initChildren();
        this.changeInfo = new CoreProperties();
    }

    /**
     * Both constructors call this, so the list is never null when writeXml iterates it.
     */
    private void initChildren() {
        this.children = new List();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        // The element itself uses the caller's prefix, but change-info and each child use a fixed
        // prefix of their own below.
        writer.writeStartElement(prefix, localName, (String) null);
        if (this.changeInfo != null) {
            // Written under the office prefix with the local name change-info, before any list
            // child.
            this.changeInfo.writeElement("office", writer, "change-info");
        }
        Iterator iterator = this.children.iterator();

        try {
            // The do-while with a break on an exhausted iterator runs the same as a plain while
            // loop over children.
            do {
                if (!iterator.hasNext()) {
                    break;
                }

                NamedValue child = (NamedValue) iterator.next();
                // The stored name is looked up again to choose the cast. For an h child the lookup
                // gives 1, the value is cast to Heading4 and written through writeXml with prefix
                // text and local name h. Index 0 has no case because change-info never enters the
                // list.
                switch (ATTRIBUTE_NAMES.indexOf(child.getName())) {
                    case 1:
                        Heading4 heading = (Heading4) child.getValue();
                        heading.writeXml("text", writer, child.getName());
                        break;
                    // Paragraphs use writeContent rather than writeXml. The child types name their
                    // write methods differently, so each case must call the method its own type
                    // provides.
                    case 2:
                        OdfTextContainer paragraph = (OdfTextContainer) child.getValue();
                        paragraph.writeContent("text", writer, child.getName());
                        break;
                    case 3:
                        ListElement2 list = (ListElement2) child.getValue();
                        list.writeXml("text", writer, child.getName());
                        break;
                    case 4:
                        ListLevelStyle3 numberedParagraph = (ListLevelStyle3) child.getValue();
                        numberedParagraph.writeXml("text", writer, child.getName());
                        break;
                    // Tables take the table prefix; the text-flow elements above and the indexes
                    // below take text.
                    case 5:
                        TableElement4 table = (TableElement4) child.getValue();
                        table.write("table", writer, child.getName());
                        break;
                    // The a element is written with the draw prefix, unlike the text children
                    // around it.
                    case 6:
                        DrawFrame3 anchor = (DrawFrame3) child.getValue();
                        anchor.writeElement("draw", writer, child.getName());
                        break;
                    case 7:
                        Section section = (Section) child.getValue();
                        section.writeXml("text", writer, child.getName());
                        break;
                    case 8:
                        PlaceholderElement pageBreak = (PlaceholderElement) child.getValue();
                        pageBreak.writeContent("text", writer, child.getName());
                        break;
                    // Cases 9 to 15 write the index kinds, each with the text prefix and the name
                    // it was read with.
                    case 9:
                        TableOfContent tableOfContent = (TableOfContent) child.getValue();
                        tableOfContent.writeElement("text", writer, child.getName());
                        break;
                    case 10:
                        IndexSection illustrationIndex = (IndexSection) child.getValue();
                        illustrationIndex.writeTo("text", writer, child.getName());
                        break;
                    case 11:
                        TableOfContent2 tableIndex = (TableOfContent2) child.getValue();
                        tableIndex.writeElement("text", writer, child.getName());
                        break;
                    case 12:
                        ObjectIndex objectIndex = (ObjectIndex) child.getValue();
                        objectIndex.writeXml("text", writer, child.getName());
                        break;
                    case 13:
                        IndexSection2 userIndex = (IndexSection2) child.getValue();
                        userIndex.writeElement("text", writer, child.getName());
                        break;
                    case 14:
                        AlphabeticalIndex alphabeticalIndex = (AlphabeticalIndex) child.getValue();
                        alphabeticalIndex.writeTo("text", writer, child.getName());
                        break;
                    case 15:
                        TextIndexSource bibliography = (TextIndexSource) child.getValue();
                        bibliography.writeElement("text", writer, child.getName());
                        break;
                    // From here to case 32 each shape is written with the draw prefix, through
                    // whichever write method its type offers.
                    case 16:
                        GraphicProperties rect = (GraphicProperties) child.getValue();
                        rect.writeTo("draw", writer, child.getName());
                        break;
                    case 17:
                        DrawShape3 line = (DrawShape3) child.getValue();
                        line.writeElement("draw", writer, child.getName());
                        break;
                    case 18:
                        DrawShape4 polyline = (DrawShape4) child.getValue();
                        polyline.writeElement("draw", writer, child.getName());
                        break;
                    case 19:
                        DrawShape polygon = (DrawShape) child.getValue();
                        polygon.writeXml("draw", writer, child.getName());
                        break;
                    case 20:
                        DrawShapeNode regularPolygon = (DrawShapeNode) child.getValue();
                        regularPolygon.writeElement("draw", writer, child.getName());
                        break;
                    case 21:
                        DrawingShape path = (DrawingShape) child.getValue();
                        path.writeXml("draw", writer, child.getName());
                        break;
                    case 22:
                        OdfShape circle = (OdfShape) child.getValue();
                        circle.writeTo("draw", writer, child.getName());
                        break;
                    case 23:
                        DrawingShape2 ellipse = (DrawingShape2) child.getValue();
                        ellipse.writeTo("draw", writer, child.getName());
                        break;
                    case 24:
                        GroupShape2 group = (GroupShape2) child.getValue();
                        group.writeXml("draw", writer, child.getName());
                        break;
                    // DrawPageElement is written through its writeAttributes method, with the same
                    // prefix and stored name as the other shapes.
                    case 25:
                        DrawPageElement pageThumbnail = (DrawPageElement) child.getValue();
                        pageThumbnail.writeAttributes("draw", writer, child.getName());
                        break;
                    case 26:
                        DrawingShape3 frame = (DrawingShape3) child.getValue();
                        frame.writeXml("draw", writer, child.getName());
                        break;
                    case 27:
                        ShapeElement2 measure = (ShapeElement2) child.getValue();
                        measure.writeElement("draw", writer, child.getName());
                        break;
                    case 28:
                        DrawShapeElement caption = (DrawShapeElement) child.getValue();
                        caption.writeContents("draw", writer, child.getName());
                        break;
                    case 29:
                        ConnectorShape connector = (ConnectorShape) child.getValue();
                        connector.writeXml("draw", writer, child.getName());
                        break;
                    case 30:
                        ControlShape control = (ControlShape) child.getValue();
                        control.writeXml("draw", writer, child.getName());
                        break;
                    // scene is the only child written with the dr3d prefix.
                    case 31:
                        Scene3D scene = (Scene3D) child.getValue();
                        scene.writeElement("dr3d", writer, child.getName());
                        break;
                    case 32:
                        OdfDrawShape customShape = (OdfDrawShape) child.getValue();
                        customShape.writeXml("draw", writer, child.getName());
                        break;
                    // The three change marks are written with the text prefix, each under the name
                    // it was read with.
                    case 33:
                        TextChangeId change = (TextChangeId) child.getValue();
                        change.writeXml("text", writer, child.getName());
                        break;
                    case 34:
                        TextChangeId changeStart = (TextChangeId) child.getValue();
                        changeStart.writeXml("text", writer, child.getName());
                        break;
                    case 35:
                        TextChangeId changeEnd = (TextChangeId) child.getValue();
                        changeEnd.writeXml("text", writer, child.getName());
                }
            } while (true);
        } finally {
            // The iterator is disposed when it implements IDisposable, even if a child's write
            // throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        // This line comes after the finally block, so the end tag is not written if a child's
        // write throws.
        writer.writeEndElement();
    }

    static {
        ATTRIBUTE_NAMES = new KeywordTable(new String[]{"change-info", "h", "p", "list", "numbered-paragraph", "table", "a", "section", "soft-page-break", "table-of-content", "illustration-index", "table-index", "object-index", "user-index", "alphabetical-index", "bibliography", "rect", "line", "polyline", "polygon", "regular-polygon", "path", "circle", "ellipse", "g", "page-thumbnail", "frame", "measure", "caption", "connector", "control", "scene", "custom-shape", "change", "change-start", "change-end"});
    }
}
