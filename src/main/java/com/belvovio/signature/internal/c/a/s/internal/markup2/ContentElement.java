/*
 * Holds one container element as a set of optional layout attributes plus an ordered list of named
 * child elements, and writes it back out as XML. The reader constructor fills the attribute fields
 * and the child list, createElement appends empty children by name for building a tree in code,
 * and writeContent emits the start tag, the set attributes, each child in list order and the end
 * tag. All three switch on positions in the shared ELEMENT_NAMES table, so the table order and
 * every case number must stay in step.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Text containing element.
 */
public class ContentElement extends ElementBase {

    /**
     * Layout and linking attributes are kept as the raw strings read from the XML, with no unit or
     * number parsing; null means the attribute was absent, and such an attribute is not written.
     */
    private String chainNextName;
    private String cornerRadius;
    private String minHeight;
    private String minWidth;
    private String maxHeight;
    private String maxWidth;
    private String textId;
    /**
     * Children in document order, each paired with the local name it was read or created under;
     * that name later picks the cast and the write call, so name and value type must stay matched.
     */
    private List<NamedValue> children;

    /**
     * Positions 0 to 6 hold the prefixed attribute names and positions 7 to 41 the child element
     * local names. Inserting or reordering an entry shifts the meaning of every later case number
     * in all three switches; for example "section" sits at index 13, which is why case 13 builds a
     * Section.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable(
            "draw:chain-next-name",
            "draw:corner-radius",
            "fo:min-height",
            "fo:min-width",
            "fo:max-height",
            "fo:max-width",
            "text:id",

            "h",
            "p",
            "list",
            "numbered-paragraph",
            "table",
            "a",
            "section",
            "soft-page-break",
            "table-of-content",
            "illustration-index",
            "table-index",
            "object-index",
            "user-index",
            "alphabetical-index",
            "bibliography",
            "rect",
            "line",
            "polyline",
            "polygon",
            "regular-polygon",
            "path",
            "circle",
            "ellipse",
            "g",
            "page-thumbnail",
            "frame",
            "measure",
            "caption",
            "connector",
            "control",
            "scene",
            "custom-shape",
            "change",
            "change-start",
            "change-end"
    );

    /**
     * Parses the element at the reader's current position, attributes first and then child
     * elements.
     */
    public ContentElement(XmlReader reader) {
        // The child list has to exist before readChildren runs, because the child handler appends
        // to it.
        initChildren();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Attribute names are compared in full against the prefixed entries 0 to 6, so
                // "draw:corner-radius" lands in case 1; a name matching none of these returns
                // false and is reported as unhandled to readAttributes.
                switch (ELEMENT_NAMES.indexOf(name)) {
                    case 0:
                        chainNextName = value;
                        return true;
                    case 1:
                        cornerRadius = value;
                        return true;
                    case 2:
                        minHeight = value;
                        return true;
                    case 3:
                        minWidth = value;
                        return true;
                    case 4:
                        maxHeight = value;
                        return true;
                    case 5:
                        maxWidth = value;
                        return true;
                    case 6:
                        textId = value;
                        return true;
                }
                return false;
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Dispatches on the reader's current local name, so only entries 7 to 41 are meant
                // to match here; for a child named "p" the index is 8, an OdfTextContainer is
                // built from the reader and stored under "p".
                switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                    case 7: {
                        Heading4 h = new Heading4(reader);
                        children.addItem(new NamedValue("h", h));
                        break;
                    }
                    case 8: {
                        OdfTextContainer p = new OdfTextContainer(reader);
                        children.addItem(new NamedValue("p", p));
                        break;
                    }
                    case 9: {
                        ListElement2 list = new ListElement2(reader);
                        children.addItem(new NamedValue("list", list));
                        break;
                    }
                    case 10: {
                        // A numbered-paragraph child is modelled by ListLevelStyle3; on output the
                        // stored name, not the Java type, selects the matching cast.
                        ListLevelStyle3 numberedParagraph = new ListLevelStyle3(reader);
                        children.addItem(new NamedValue("numbered-paragraph", numberedParagraph));
                        break;
                    }
                    case 11: {
                        TableElement4 table = new TableElement4(reader);
                        children.addItem(new NamedValue("table", table));
                        break;
                    }
                    case 12: {
                        // Local name "a" is stored as a DrawFrame3 and is later written under the
                        // "draw" namespace.
                        DrawFrame3 a = new DrawFrame3(reader);
                        children.addItem(new NamedValue("a", a));
                        break;
                    }
                    case 13: {
                        Section section = new Section(reader);
                        children.addItem(new NamedValue("section", section));
                        break;
                    }
                    case 14: {
                        PlaceholderElement softPageBreak = new PlaceholderElement(reader);
                        children.addItem(new NamedValue("soft-page-break", softPageBreak));
                        break;
                    }
                    case 15: {
                        TableOfContent tableOfContent = new TableOfContent(reader);
                        children.addItem(new NamedValue("table-of-content", tableOfContent));
                        break;
                    }
                    case 16: {
                        IndexSection illustrationIndex = new IndexSection(reader);
                        children.addItem(new NamedValue("illustration-index", illustrationIndex));
                        break;
                    }
                    case 17: {
                        TableOfContent2 tableIndex = new TableOfContent2(reader);
                        children.addItem(new NamedValue("table-index", tableIndex));
                        break;
                    }
                    case 18: {
                        ObjectIndex objectIndex = new ObjectIndex(reader);
                        children.addItem(new NamedValue("object-index", objectIndex));
                        break;
                    }
                    case 19: {
                        IndexSection2 userIndex = new IndexSection2(reader);
                        children.addItem(new NamedValue("user-index", userIndex));
                        break;
                    }
                    case 20: {
                        AlphabeticalIndex alphabeticalIndex = new AlphabeticalIndex(reader);
                        children.addItem(new NamedValue("alphabetical-index", alphabeticalIndex));
                        break;
                    }
                    case 21: {
                        TextIndexSource bibliography = new TextIndexSource(reader);
                        children.addItem(new NamedValue("bibliography", bibliography));
                        break;
                    }
                    case 22: {
                        GraphicProperties rect = new GraphicProperties(reader);
                        children.addItem(new NamedValue("rect", rect));
                        break;
                    }
                    case 23: {
                        DrawShape3 line = new DrawShape3(reader);
                        children.addItem(new NamedValue("line", line));
                        break;
                    }
                    case 24: {
                        DrawShape4 polyline = new DrawShape4(reader);
                        children.addItem(new NamedValue("polyline", polyline));
                        break;
                    }
                    case 25: {
                        DrawShape polygon = new DrawShape(reader);
                        children.addItem(new NamedValue("polygon", polygon));
                        break;
                    }
                    case 26: {
                        DrawShapeNode regularPolygon = new DrawShapeNode(reader);
                        children.addItem(new NamedValue("regular-polygon", regularPolygon));
                        break;
                    }
                    case 27: {
                        DrawingShape path = new DrawingShape(reader);
                        children.addItem(new NamedValue("path", path));
                        break;
                    }
                    case 28: {
                        OdfShape circle = new OdfShape(reader);
                        children.addItem(new NamedValue("circle", circle));
                        break;
                    }
                    case 29: {
                        DrawingShape2 ellipse = new DrawingShape2(reader);
                        children.addItem(new NamedValue("ellipse", ellipse));
                        break;
                    }
                    case 30: {
                        GroupShape2 g = new GroupShape2(reader);
                        children.addItem(new NamedValue("g", g));
                        break;
                    }
                    case 31: {
                        DrawPageElement pageThumbnail = new DrawPageElement(reader);
                        children.addItem(new NamedValue("page-thumbnail", pageThumbnail));
                        break;
                    }
                    case 32: {
                        DrawingShape3 frame = new DrawingShape3(reader);
                        children.addItem(new NamedValue("frame", frame));
                        break;
                    }
                    case 33: {
                        ShapeElement2 measure = new ShapeElement2(reader);
                        children.addItem(new NamedValue("measure", measure));
                        break;
                    }
                    case 34: {
                        DrawShapeElement caption = new DrawShapeElement(reader);
                        children.addItem(new NamedValue("caption", caption));
                        break;
                    }
                    case 35: {
                        ConnectorShape connector = new ConnectorShape(reader);
                        children.addItem(new NamedValue("connector", connector));
                        break;
                    }
                    case 36: {
                        ControlShape control = new ControlShape(reader);
                        children.addItem(new NamedValue("control", control));
                        break;
                    }
                    case 37: {
                        Scene3D scene = new Scene3D(reader);
                        children.addItem(new NamedValue("scene", scene));
                        break;
                    }
                    case 38: {
                        OdfDrawShape customShape = new OdfDrawShape(reader);
                        children.addItem(new NamedValue("custom-shape", customShape));
                        break;
                    }
                    case 39: {
                        // The three change markers share the TextChangeId type, so only the stored
                        // name tells change, change-start and change-end apart when they are
                        // written.
                        TextChangeId change = new TextChangeId(reader);
                        children.addItem(new NamedValue("change", change));
                        break;
                    }
                    case 40: {
                        TextChangeId changeStart = new TextChangeId(reader);
                        children.addItem(new NamedValue("change-start", changeStart));
                        break;
                    }
                    case 41: {
                        TextChangeId changeEnd = new TextChangeId(reader);
                        children.addItem(new NamedValue("change-end", changeEnd));
                        break;
                    }
                    // Any other local name, including one of the attribute entries 0 to 6, is left
                    // unhandled.
                    default:
                        return false;
                }

                // Reaching this point means exactly one child was parsed and appended.
                return true;
            }
        });
    }

    /**
     * Creates an empty element with no attributes and no children, to be filled through
     * createElement.
     */
    public ContentElement() {
        initChildren();
    }

    private void initChildren() {
        children = new List<NamedValue>();
    }

    /**
     * Attributes come out in the fixed table order whatever order they were read in; children
     * follow in list order, and the element is closed last.
     */
    @Override
    public void writeContent(String namespace, XmlWriter writer, String name) {
        writer.writeStartElement(namespace, name, null);

        // Each attribute is written only when set, so an element read without it round-trips
        // without it.
        if (chainNextName != null) {
            writer.writeAttributeString("draw:chain-next-name", chainNextName);
        }
        if (cornerRadius != null) {
            writer.writeAttributeString("draw:corner-radius", cornerRadius);
        }
        if (minHeight != null) {
            writer.writeAttributeString("fo:min-height", minHeight);
        }
        if (minWidth != null) {
            writer.writeAttributeString("fo:min-width", minWidth);
        }
        if (maxHeight != null) {
            writer.writeAttributeString("fo:max-height", maxHeight);
        }
        if (maxWidth != null) {
            writer.writeAttributeString("fo:max-width", maxWidth);
        }
        if (textId != null) {
            writer.writeAttributeString("text:id", textId);
        }

        // Walks the children in the order they were read or created.
        Iterator iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue item = (NamedValue) iterator.next();
                // The stored name is mapped back to its table index to choose both the cast and
                // the namespace passed on: text-model children get "text", the table gets "table",
                // shapes get "draw" and the scene gets "dr3d". A name outside 7 to 41 matches no
                // case, and that child is skipped without error.
                switch (ELEMENT_NAMES.indexOf(item.getName())) {
                    // The write method differs per child type (writeTo, writeElement,
                    // writeContent, write, writeXml, writeAttributes, writeContents), so adding a
                    // child kind needs its own case here with the matching call as well as entries
                    // in the reader and in createElement.
                    case 7:
                        ((Heading4) item.getValue()).writeTo("text", writer, item.getName());
                        break;
                    case 8:
                        ((OdfTextContainer) item.getValue()).writeContent("text", writer, item.getName());
                        break;
                    case 9:
                        ((ListElement2) item.getValue()).writeElement("text", writer, item.getName());
                        break;
                    case 10:
                        ((ListLevelStyle3) item.getValue()).writeTo("text", writer, item.getName());
                        break;
                    case 11:
                        ((TableElement4) item.getValue()).write("table", writer, item.getName());
                        break;
                    case 12:
                        ((DrawFrame3) item.getValue()).writeElement("draw", writer, item.getName());
                        break;
                    // For a child stored as "section", index 13 casts the value to Section and
                    // calls writeTo with namespace "text" and name "section".
                    case 13:
                        ((Section) item.getValue()).writeTo("text", writer, item.getName());
                        break;
                    case 14:
                        ((PlaceholderElement) item.getValue()).writeContent("text", writer, item.getName());
                        break;
                    case 15:
                        ((TableOfContent) item.getValue()).writeElement("text", writer, item.getName());
                        break;
                    case 16:
                        ((IndexSection) item.getValue()).writeTo("text", writer, item.getName());
                        break;
                    case 17:
                        ((TableOfContent2) item.getValue()).writeElement("text", writer, item.getName());
                        break;
                    case 18:
                        ((ObjectIndex) item.getValue()).writeTo("text", writer, item.getName());
                        break;
                    case 19:
                        ((IndexSection2) item.getValue()).writeElement("text", writer, item.getName());
                        break;
                    case 20:
                        ((AlphabeticalIndex) item.getValue()).writeTo("text", writer, item.getName());
                        break;
                    case 21:
                        ((TextIndexSource) item.getValue()).writeElement("text", writer, item.getName());
                        break;
                    case 22:
                        ((GraphicProperties) item.getValue()).writeTo("draw", writer, item.getName());
                        break;
                    case 23:
                        ((DrawShape3) item.getValue()).writeElement("draw", writer, item.getName());
                        break;
                    case 24:
                        ((DrawShape4) item.getValue()).writeElement("draw", writer, item.getName());
                        break;
                    case 25:
                        ((DrawShape) item.getValue()).writeTo("draw", writer, item.getName());
                        break;
                    case 26:
                        ((DrawShapeNode) item.getValue()).writeElement("draw", writer, item.getName());
                        break;
                    case 27:
                        ((DrawingShape) item.getValue()).writeXml("draw", writer, item.getName());
                        break;
                    case 28:
                        ((OdfShape) item.getValue()).writeTo("draw", writer, item.getName());
                        break;
                    case 29:
                        ((DrawingShape2) item.getValue()).writeTo("draw", writer, item.getName());
                        break;
                    case 30:
                        ((GroupShape2) item.getValue()).writeTo("draw", writer, item.getName());
                        break;
                    case 31:
                        ((DrawPageElement) item.getValue()).writeAttributes("draw", writer, item.getName());
                        break;
                    case 32:
                        ((DrawingShape3) item.getValue()).writeTo("draw", writer, item.getName());
                        break;
                    case 33:
                        ((ShapeElement2) item.getValue()).writeElement("draw", writer, item.getName());
                        break;
                    case 34:
                        ((DrawShapeElement) item.getValue()).writeContents("draw", writer, item.getName());
                        break;
                    case 35:
                        ((ConnectorShape) item.getValue()).writeTo("draw", writer, item.getName());
                        break;
                    case 36:
                        ((ControlShape) item.getValue()).writeTo("draw", writer, item.getName());
                        break;
                    case 37:
                        ((Scene3D) item.getValue()).writeElement("dr3d", writer, item.getName());
                        break;
                    case 38:
                        ((OdfDrawShape) item.getValue()).writeXml("draw", writer, item.getName());
                        break;
                    case 39:
                        ((TextChangeId) item.getValue()).writeTo("text", writer, item.getName());
                        break;
                    case 40:
                        ((TextChangeId) item.getValue()).writeTo("text", writer, item.getName());
                        break;
                    case 41:
                        ((TextChangeId) item.getValue()).writeTo("text", writer, item.getName());
                        break;
                }
            }
        } finally {
            // Runs even when a child write throws; the iterator is disposed only when it
            // implements IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Closes the element opened at the start, after every child has been written.
        writer.writeEndElement();
    }

    /**
     * Builds an empty child of the type registered for the given local name, appends it to the end
     * of children and returns the pair so the caller can fill it. Each call adds a new child, so
     * calling twice with "p" yields two paragraphs.
     */
    public final NamedValue createElement(String name) {
        NamedValue result;
        switch (ELEMENT_NAMES.indexOf(name)) {
            // Uses the same name-to-type pairs as the reader constructor, so a tree built in code
            // is written out exactly like one read from XML.
            case 7:
                result = new NamedValue("h", new Heading4());
                break;
            case 8:
                result = new NamedValue("p", new OdfTextContainer());
                break;
            case 9:
                result = new NamedValue("list", new ListElement2());
                break;
            case 10:
                result = new NamedValue("numbered-paragraph", new ListLevelStyle3());
                break;
            case 11:
                result = new NamedValue("table", new TableElement4());
                break;
            case 12:
                result = new NamedValue("a", new DrawFrame3());
                break;
            case 13:
                result = new NamedValue("section", new Section());
                break;
            case 14:
                result = new NamedValue("soft-page-break", new PlaceholderElement());
                break;
            case 15:
                result = new NamedValue("table-of-content", new TableOfContent());
                break;
            case 16:
                result = new NamedValue("illustration-index", new IndexSection());
                break;
            case 17:
                result = new NamedValue("table-index", new TableOfContent2());
                break;
            case 18:
                result = new NamedValue("object-index", new ObjectIndex());
                break;
            case 19:
                result = new NamedValue("user-index", new IndexSection2());
                break;
            case 20:
                result = new NamedValue("alphabetical-index", new AlphabeticalIndex());
                break;
            case 21:
                result = new NamedValue("bibliography", new TextIndexSource());
                break;
            case 22:
                result = new NamedValue("rect", new GraphicProperties());
                break;
            case 23:
                result = new NamedValue("line", new DrawShape3());
                break;
            case 24:
                result = new NamedValue("polyline", new DrawShape4());
                break;
            case 25:
                result = new NamedValue("polygon", new DrawShape());
                break;
            case 26:
                result = new NamedValue("regular-polygon", new DrawShapeNode());
                break;
            case 27:
                result = new NamedValue("path", new DrawingShape());
                break;
            case 28:
                result = new NamedValue("circle", new OdfShape());
                break;
            case 29:
                result = new NamedValue("ellipse", new DrawingShape2());
                break;
            case 30:
                result = new NamedValue("g", new GroupShape2());
                break;
            case 31:
                result = new NamedValue("page-thumbnail", new DrawPageElement());
                break;
            case 32:
                result = new NamedValue("frame", new DrawingShape3());
                break;
            case 33:
                result = new NamedValue("measure", new ShapeElement2());
                break;
            case 34:
                result = new NamedValue("caption", new DrawShapeElement());
                break;
            case 35:
                result = new NamedValue("connector", new ConnectorShape());
                break;
            case 36:
                result = new NamedValue("control", new ControlShape());
                break;
            case 37:
                result = new NamedValue("scene", new Scene3D());
                break;
            case 38:
                result = new NamedValue("custom-shape", new OdfDrawShape());
                break;
            case 39:
                result = new NamedValue("change", new TextChangeId());
                break;
            case 40:
                result = new NamedValue("change-start", new TextChangeId());
                break;
            case 41:
                result = new NamedValue("change-end", new TextChangeId());
                break;
            // Attribute names at positions 0 to 6 and unknown names both end here, so only child
            // element names are accepted; for instance "text:id" throws "Wrong element: text:id".
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }

        // Appended only after the switch, so a rejected name leaves the list unchanged.
        children.addItem(result);
        return result;
    }

    /**
     * Returns the live list held by this element, so changes made through it show up in the next
     * writeContent.
     */
    public final List<NamedValue> getChildren() {
        return children;
    }
}
