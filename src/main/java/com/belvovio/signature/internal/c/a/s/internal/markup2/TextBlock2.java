/*
 * Models an element that stores four text: attributes plus an ordered, mixed list of block
 * children. Reading matches attributes by their full prefixed name and children by local name
 * against one keyword table. Each child goes into a NamedValue that pairs its local name with an
 * object of the class chosen for it, in document order. writeContent walks the same list and uses
 * the stored name to pick both the cast and the namespace prefix for each child. Both constructors
 * share initDefaults, so the list is never null and the protected flag starts unset.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * An element holding headings, paragraphs, lists, indexes, tables and drawing shapes.
 */
public class TextBlock2 extends ElementBase {
    // <Field name="styleName" Type="String">
    private String styleName;
    // <Field name="name" Type="String">
    private String name;
    // <Field name="protected" Type="byte" Min="0" Max="1" Default="Default">
    private byte protectedFlag;
    // <Field name="protectionKey" Type="String">
    private String protectionKey;
    // <Field name="children" Type="List[Of Object].NamedValue[Of String,
    // Object]" Wrapper="NamedValue">
    private List<NamedValue> children;

    // Keywords
    /// <summary>
    /// text:style-name
    /// </summary>
    /// <summary>
    /// text:name
    /// </summary>
    /// <summary>
    /// text:protected
    /// </summary>
    /// <summary>
    /// text:protection-key
    /// </summary>
    /// <summary>
    /// text:h
    /// </summary>
    /// <summary>
    /// text:p
    /// </summary>
    /// <summary>
    /// text:list
    /// </summary>
    /// <summary>
    /// text:numbered-paragraph
    /// </summary>
    /// <summary>
    /// table:table
    /// </summary>
    /// <summary>
    /// draw:a
    /// </summary>
    /// <summary>
    /// text:section
    /// </summary>
    /// <summary>
    /// text:soft-page-break
    /// </summary>
    /// <summary>
    /// text:table-of-content
    /// </summary>
    /// <summary>
    /// text:illustration-index
    /// </summary>
    /// <summary>
    /// text:table-index
    /// </summary>
    /// <summary>
    /// text:object-index
    /// </summary>
    /// <summary>
    /// text:user-index
    /// </summary>
    /// <summary>
    /// text:alphabetical-index
    /// </summary>
    /// <summary>
    /// text:bibliography
    /// </summary>
    /// <summary>
    /// draw:rect
    /// </summary>
    /// <summary>
    /// draw:line
    /// </summary>
    /// <summary>
    /// draw:polyline
    /// </summary>
    /// <summary>
    /// draw:polygon
    /// </summary>
    /// <summary>
    /// draw:regular-polygon
    /// </summary>
    /// <summary>
    /// draw:path
    /// </summary>
    /// <summary>
    /// draw:circle
    /// </summary>
    /// <summary>
    /// draw:ellipse
    /// </summary>
    /// <summary>
    /// draw:g
    /// </summary>
    /// <summary>
    /// draw:page-thumbnail
    /// </summary>
    /// <summary>
    /// draw:frame
    /// </summary>
    /// <summary>
    /// draw:measure
    /// </summary>
    /// <summary>
    /// draw:caption
    /// </summary>
    /// <summary>
    /// draw:connector
    /// </summary>
    /// <summary>
    /// draw:control
    /// </summary>
    /// <summary>
    /// dr3d:scene
    /// </summary>
    /// <summary>
    /// draw:custom-shape
    /// </summary>
    /// <summary>
    /// text:change
    /// </summary>
    /// <summary>
    /// text:change-start
    /// </summary>
    /// <summary>
    /// text:change-end
    /// </summary>
    /// <summary>
    /// text:index-title
    /// </summary>
    private static final KeywordTable KEYS = new KeywordTable("text:style-name", "text:name", "text:protected",
            "text:protection-key", "h", "p", "list", "numbered-paragraph", "table", "a", "section",
            "soft-page-break", "table-of-content", "illustration-index", "table-index", "object-index", "user-index",
            "alphabetical-index", "bibliography", "rect", "line", "polyline", "polygon", "regular-polygon", "path",
            "circle", "ellipse", "g", "page-thumbnail", "frame", "measure", "caption", "connector", "control", "scene",
            "custom-shape", "change", "change-start", "change-end", "index-title");

    // <Constructor Args="reader">
    public TextBlock2(XmlReader reader) {
        // Must run before readChildren, because the child handler appends to children; it also
        // leaves protectedFlag at -1 when no text:protected attribute is present.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handleAttribute(String name, String value) {
                // Attributes are looked up by their full name with the text: prefix, so only
                // positions 0 to 3 can match here; an attribute named p would map to 5 and fall to
                // default.
                switch (KEYS.indexOf(name)) {
                    default:
                        {
                            // Returning false reports the attribute as not taken by this class.
                            return false;
                        }
                    case 0:
                        {
                            // Kept as raw text; null means the attribute is left out on write.
                            styleName = value;
                            return true;
                        }
                    case 1:
                        {
                            // The qualified this is needed because the handler's own parameter is
                            // also called name, so a plain name = value would only reassign that
                            // parameter.
                            TextBlock2.this.name = value;
                            return true;
                        }
                    case 2:
                        {
                            // The byte from parseFlag is kept as it is; writeContent writes true
                            // for 1, false for any other value except -1, and nothing for -1.
                            protectedFlag = ElementBase.parseFlag(value);
                            return true;
                        }
                    case 3:
                        {
                            // Kept as raw text and written back unchanged when non-null.
                            protectionKey = value;
                            return true;
                        }
                }
            }

        });
        // Children are handled only after every attribute has been stored.
        readChildren(reader, new ChildHandler() {

            @Override
            public boolean handleChild(XmlReader child) {
                // Children are matched by local name only, so the prefix is ignored when choosing
                // the class; any child whose local name is p reaches case 5.
                switch (KEYS.indexOf(reader.getLocalName())) {
                    default:
                        {
                            // Unmatched children return false here at once and never reach the
                            // return true after the switch.
                            return false;
                        }
                    // Each case stores the same local name that sits at its position in KEYS;
                    // writeContent looks that string up again, so the two must stay identical or
                    // the child is skipped on write.
                    case 4:
                        {
                            Heading4 heading = new Heading4(reader);
                            // Children of all kinds share one list, and the order of addItem calls
                            // is document order, which writeContent keeps; repeated children are
                            // all kept.
                            children.addItem(new NamedValue("h", heading));
                            break;
                        }
                    case 5:
                        {
                            // A paragraph is parsed by OdfTextContainer and comes back out under
                            // the text prefix as p.
                            OdfTextContainer paragraph = new OdfTextContainer(reader);
                            children.addItem(new NamedValue("p", paragraph));
                            break;
                        }
                    case 6:
                        {
                            ListElement2 listElement = new ListElement2(reader);
                            children.addItem(new NamedValue("list", listElement));
                            break;
                        }
                    case 7:
                        {
                            ListLevelStyle3 numberedParagr = new ListLevelStyle3(reader);
                            children.addItem(new NamedValue("numbered-paragraph", numberedParagr));
                            break;
                        }
                    case 8:
                        {
                            // The table child is parsed by TableElement4 and is the only block
                            // child written back under the table prefix.
                            TableElement4 tableElement = new TableElement4(reader);
                            children.addItem(new NamedValue("table", tableElement));
                            break;
                        }
                    case 9:
                        {
                            // The local name a is parsed into an InnerShadowData and written back
                            // with the draw prefix, not text.
                            InnerShadowData a = new InnerShadowData(reader);
                            children.addItem(new NamedValue("a", a));
                            break;
                        }
                    case 10:
                        {
                            Section section = new Section(reader);
                            children.addItem(new NamedValue("section", section));
                            break;
                        }
                    case 11:
                        {
                            PlaceholderElement softPageBreak = new PlaceholderElement(reader);
                            children.addItem(new NamedValue("soft-page-break", softPageBreak));
                            break;
                        }
                    case 12:
                        {
                            // Positions 12 to 18 are the index-like children; each has its own
                            // class here and is written back under the text prefix.
                            TableOfContent toc = new TableOfContent(reader);
                            children.addItem(new NamedValue("table-of-content", toc));
                            break;
                        }
                    case 13:
                        {
                            IndexSection iToc = new IndexSection(reader);
                            children.addItem(new NamedValue("illustration-index", iToc));
                            break;
                        }
                    case 14:
                        {
                            TableOfContent2 tIndex = new TableOfContent2(reader);
                            children.addItem(new NamedValue("table-index", tIndex));
                            break;
                        }
                    case 15:
                        {
                            ObjectIndex oToc = new ObjectIndex(reader);
                            children.addItem(new NamedValue("object-index", oToc));
                            break;
                        }
                    case 16:
                        {
                            IndexSection2 uToc = new IndexSection2(reader);
                            children.addItem(new NamedValue("user-index", uToc));
                            break;
                        }
                    case 17:
                        {
                            AlphabeticalIndex aToc = new AlphabeticalIndex(reader);
                            children.addItem(new NamedValue("alphabetical-index", aToc));
                            break;
                        }
                    case 18:
                        {
                            ShapeVisibilityContext bToc = new ShapeVisibilityContext(reader);
                            children.addItem(new NamedValue("bibliography", bToc));
                            break;
                        }
                    case 19:
                        {
                            // Positions 19 to 35 are drawing shapes; writeContent uses the draw
                            // prefix for all of them except scene.
                            GraphicProperties rect = new GraphicProperties(reader);
                            children.addItem(new NamedValue("rect", rect));
                            break;
                        }
                    case 20:
                        {
                            LayoutProperties line = new LayoutProperties(reader);
                            children.addItem(new NamedValue("line", line));
                            break;
                        }
                    case 21:
                        {
                            DrawShape4 polyline = new DrawShape4(reader);
                            children.addItem(new NamedValue("polyline", polyline));
                            break;
                        }
                    case 22:
                        {
                            DrawShape polygon = new DrawShape(reader);
                            children.addItem(new NamedValue("polygon", polygon));
                            break;
                        }
                    case 23:
                        {
                            DrawShapeNode regPoly = new DrawShapeNode(reader);
                            children.addItem(new NamedValue("regular-polygon", regPoly));
                            break;
                        }
                    case 24:
                        {
                            DrawingShape4 path = new DrawingShape4(reader);
                            children.addItem(new NamedValue("path", path));
                            break;
                        }
                    case 25:
                        {
                            OdfShape circle = new OdfShape(reader);
                            children.addItem(new NamedValue("circle", circle));
                            break;
                        }
                    case 26:
                        {
                            DrawingShape2 ellipse = new DrawingShape2(reader);
                            children.addItem(new NamedValue("ellipse", ellipse));
                            break;
                        }
                    case 27:
                        {
                            GroupShape2 g = new GroupShape2(reader);
                            children.addItem(new NamedValue("g", g));
                            break;
                        }
                    case 28:
                        {
                            DrawPageElement tPage = new DrawPageElement(reader);
                            children.addItem(new NamedValue("page-thumbnail", tPage));
                            break;
                        }
                    case 29:
                        {
                            DrawingShape3 frame = new DrawingShape3(reader);
                            children.addItem(new NamedValue("frame", frame));
                            break;
                        }
                    case 30:
                        {
                            ShapeElement2 measure = new ShapeElement2(reader);
                            children.addItem(new NamedValue("measure", measure));
                            break;
                        }
                    case 31:
                        {
                            DrawShapeElement caption = new DrawShapeElement(reader);
                            children.addItem(new NamedValue("caption", caption));
                            break;
                        }
                    case 32:
                        {
                            ConnectorShape connector = new ConnectorShape(reader);
                            children.addItem(new NamedValue("connector", connector));
                            break;
                        }
                    case 33:
                        {
                            ControlShape control = new ControlShape(reader);
                            children.addItem(new NamedValue("control", control));
                            break;
                        }
                    case 34:
                        {
                            // scene is the one child that writeContent later writes under the dr3d
                            // prefix.
                            Scene3D scene = new Scene3D(reader);
                            children.addItem(new NamedValue("scene", scene));
                            break;
                        }
                    case 35:
                        {
                            OdfDrawShape customShape = new OdfDrawShape(reader);
                            children.addItem(new NamedValue("custom-shape", customShape));
                            break;
                        }
                    case 36:
                        {
                            // Positions 36, 37 and 38 all build a TextChangeId, so only the stored
                            // name tells change, change-start and change-end apart.
                            TextChangeId change = new TextChangeId(reader);
                            children.addItem(new NamedValue("change", change));
                            break;
                        }
                    case 37:
                        {
                            TextChangeId changeStart = new TextChangeId(reader);
                            children.addItem(new NamedValue("change-start", changeStart));
                            break;
                        }
                    case 38:
                        {
                            TextChangeId changeEnd = new TextChangeId(reader);
                            children.addItem(new NamedValue("change-end", changeEnd));
                            break;
                        }
                    case 39:
                        {
                            // index-title is parsed recursively as another TextBlock2, so its
                            // attributes and children follow these same rules one level deeper.
                            TextBlock2 indexTitle = new TextBlock2(reader);
                            children.addItem(new NamedValue("index-title", indexTitle));
                            break;
                        }
                }
                // Every matched case breaks to here, so the child counts as handled.
                return true;
            }

        });
    }

    /**
     * Shared by both constructors; -1 marks text:protected as absent.
     */
    private void initDefaults() {
        protectedFlag = -1;
        // Each instance gets its own empty list.
        children = new List<NamedValue>();
    }

    // <Constructor>
    public TextBlock2() {
        initDefaults();
    }

    /// <Method Declaration="Public" Name="WriteContent">
    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        // Attributes are written first in fixed order, then the children in list order, all inside
        // this one element.
        writer.writeStartElement(prefix, name, null);
        if (styleName != null) {
            writer.writeAttributeString("text:style-name", styleName);
        }
        // this.name is needed because the parameter name, the output element name, shadows the
        // field; text:name is written on every call, unlike the other three attributes.
        writer.writeAttributeString("text:name", this.name);
        if (protectedFlag != -1) {
            // For example, a flag of 1 writes text:protected as true, 0 writes false, and the
            // default -1 writes nothing.
            writer.writeAttributeString("text:protected", protectedFlag == 1 ? "true" : "false");
        }
        if (protectionKey != null) {
            writer.writeAttributeString("text:protection-key", protectionKey);
        }
        {
            // try/finally makes the iterator's disposal run even if a child's writeContent throws.
            Iterator<NamedValue> iterator = children.iterator();
            try {
                for (; iterator.hasNext();) {
                    NamedValue item = iterator.next();
                    // The stored local name gives back the same index used when reading, so these
                    // case numbers must stay aligned with the child handler; the reading
                    // constructor only adds names that have a case here.
                    switch (KEYS.indexOf(item.getName())) {
                        // Headings, paragraphs, lists and numbered paragraphs go back under the
                        // text prefix with their stored name, so a ("p", paragraph) entry is
                        // written with prefix text and name p.
                        case 4:
                            {
                                ((Heading4) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        case 5:
                            {
                                ((OdfTextContainer) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        case 6:
                            {
                                ((ListElement2) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        case 7:
                            {
                                ((ListLevelStyle3) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        // The cast must match the class the child handler created for the same
                        // name, here TableElement4.
                        case 8:
                            {
                                ((TableElement4) item.getValue()).writeContent("table", writer, item.getName());
                                break;
                            }
                        // a is written under draw even though it sits among the text children.
                        case 9:
                            {
                                ((InnerShadowData) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 10:
                            {
                                ((Section) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        case 11:
                            {
                                ((PlaceholderElement) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        // The index-like children at positions 12 to 18 are all written under the
                        // text prefix.
                        case 12:
                            {
                                ((TableOfContent) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        case 13:
                            {
                                ((IndexSection) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        case 14:
                            {
                                ((TableOfContent2) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        case 15:
                            {
                                ((ObjectIndex) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        case 16:
                            {
                                ((IndexSection2) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        case 17:
                            {
                                ((AlphabeticalIndex) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        case 18:
                            {
                                ((ShapeVisibilityContext) item.getValue()).writeContent("text", writer,
                                                                                        item.getName());
                                break;
                            }
                        // From here to case 35 every shape is written under draw, except scene at
                        // case 34.
                        case 19:
                            {
                                ((GraphicProperties) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 20:
                            {
                                ((LayoutProperties) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 21:
                            {
                                ((DrawShape4) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 22:
                            {
                                ((DrawShape) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 23:
                            {
                                ((DrawShapeNode) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 24:
                            {
                                ((DrawingShape4) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 25:
                            {
                                ((OdfShape) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 26:
                            {
                                ((DrawingShape2) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 27:
                            {
                                ((GroupShape2) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 28:
                            {
                                ((DrawPageElement) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 29:
                            {
                                ((DrawingShape3) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 30:
                            {
                                ((ShapeElement2) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 31:
                            {
                                ((DrawShapeElement) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 32:
                            {
                                ((ConnectorShape) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        case 33:
                            {
                                ((ControlShape) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        // scene alone uses the dr3d prefix.
                        case 34:
                            {
                                ((Scene3D) item.getValue()).writeContent("dr3d", writer, item.getName());
                                break;
                            }
                        case 35:
                            {
                                ((OdfDrawShape) item.getValue()).writeContent("draw", writer, item.getName());
                                break;
                            }
                        // Cases 36 to 38 share a cast; the stored name alone decides whether
                        // change, change-start or change-end is written.
                        case 36:
                            {
                                ((TextChangeId) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        case 37:
                            {
                                ((TextChangeId) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        case 38:
                            {
                                ((TextChangeId) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                        // A nested index-title calls this same method on the child, with prefix
                        // text, so nesting depth is bounded only by the data read.
                        case 39:
                            {
                                ((TextBlock2) item.getValue()).writeContent("text", writer, item.getName());
                                break;
                            }
                    }
                }
            }
            finally {
                // Only an iterator that implements IDisposable is disposed; any other is left
                // alone.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    IDisposable disposable = (IDisposable) iterator;
                    disposable.dispose();
                }
            }
        }
        // Closed after the last child, so every child ends up nested inside this element.
        writer.writeEndElement();
    }
}
