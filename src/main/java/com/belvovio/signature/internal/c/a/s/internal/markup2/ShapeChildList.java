/*
 * Holds an ordered, mixed list of child elements, each kept together with the local name it was
 * read under. The reading constructor maps each recognized name through tagLookup to a concrete
 * element type. It then appends a NamedValue that pairs the name with the new object. writeElement
 * walks the same list and uses each stored name to choose both the cast and the namespace prefix.
 * It writes each object back under its stored name, so the output follows list order. The empty
 * constructor only creates the list, so it writes a bare wrapper element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.common.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.core.common.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.core.common.compat.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ShapeChildList extends ElementBase
{
    /**
     * Each entry's name is one of the tagLookup strings, because only the read handler adds
     * entries. That is what lets writeElement's switch find a case for every entry.
     */
    private List<NamedValue> children;

    /**
     * Positions matter twice. The read switch turns an index into an element type, and the write
     * switch turns the same index into a cast and a prefix. Inserting or reordering a name shifts
     * both switches, and each must be changed to match.
     */
    private static final KeywordTable tagLookup = new KeywordTable("h", "p", "list", "numbered-paragraph",
        "table", "a", "section", "soft-page-break", "table-of-content", "illustration-index", "table-index",
        "object-index", "user-index", "alphabetical-index", "bibliography", "rect", "line", "polyline",
        "polygon", "regular-polygon", "path", "circle", "ellipse", "g", "page-thumbnail", "frame", "measure",
        "caption", "connector", "control", "scene", "custom-shape", "change",
        "change-start", "change-end");

    public ShapeChildList(XmlReader reader)
    {
        // The list must exist before read runs, because the handler appends to it as each child is
        // met.
        initChildren();

        read(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader node)
            {
                // The name is looked up again at write time, so the string passed to NamedValue in
                // each case must equal the table entry that selected that case.
                switch (tagLookup.indexOf(reader.getLocalName()))
                {
                    // Cases 0 to 4 hold h, p, list, numbered-paragraph and table. Cases 0 to 3 are
                    // written back with the text prefix, and case 4 with the table prefix.
                    case 0:
                    {
                        Heading4 heading = new Heading4(reader);
                        children.addItem(new NamedValue("h", heading));
                        break;
                    }
                    // p becomes an OdfTextContainer; the write side casts it back to that type and
                    // gives it the text prefix.
                    case 1:
                    {
                        OdfTextContainer odfTextContainer = new OdfTextContainer(reader);
                        children.addItem(new NamedValue("p", odfTextContainer));
                        break;
                    }
                    case 2:
                    {
                        ListElement2 listElement = new ListElement2(reader);
                        children.addItem(new NamedValue("list", listElement));
                        break;
                    }
                    case 3:
                    {
                        ListLevelStyle3 listLevelStyle = new ListLevelStyle3(reader);
                        children.addItem(new NamedValue("numbered-paragraph", listLevelStyle));
                        break;
                    }
                    case 4:
                    {
                        TableElement4 tableElement = new TableElement4(reader);
                        children.addItem(new NamedValue("table", tableElement));
                        break;
                    }
                    // The tag a is read into a DrawFrame3 and written with the draw prefix,
                    // although it sits between entries that use text.
                    case 5:
                    {
                        DrawFrame3 drawFrame = new DrawFrame3(reader);
                        children.addItem(new NamedValue("a", drawFrame));
                        break;
                    }
                    // Cases 6 to 14 cover section, soft-page-break and the index and
                    // table-of-content elements, and all of them are written back under the text
                    // prefix.
                    case 6:
                    {
                        Section section = new Section(reader);
                        children.addItem(new NamedValue("section", section));
                        break;
                    }
                    case 7:
                    {
                        // soft-page-break keeps a PlaceholderElement, so the tag survives the
                        // round trip in its place within the list.
                        PlaceholderElement placeholder = new PlaceholderElement(reader);
                        children.addItem(new NamedValue("soft-page-break", placeholder));
                        break;
                    }
                    // Each index-like tag gets its own type. table-of-content and table-index use
                    // TableOfContent and TableOfContent2, and illustration-index and user-index
                    // use IndexSection and IndexSection2.
                    case 8:
                    {
                        TableOfContent tableOfContent = new TableOfContent(reader);
                        children.addItem(new NamedValue("table-of-content", tableOfContent));
                        break;
                    }
                    case 9:
                    {
                        IndexSection indexSection = new IndexSection(reader);
                        children.addItem(new NamedValue("illustration-index", indexSection));
                        break;
                    }
                    case 10:
                    {
                        TableOfContent2 tableOfContent2 = new TableOfContent2(reader);
                        children.addItem(new NamedValue("table-index", tableOfContent2));
                        break;
                    }
                    case 11:
                    {
                        ObjectIndex objectIndex = new ObjectIndex(reader);
                        children.addItem(new NamedValue("object-index", objectIndex));
                        break;
                    }
                    case 12:
                    {
                        IndexSection2 indexSection2 = new IndexSection2(reader);
                        children.addItem(new NamedValue("user-index", indexSection2));
                        break;
                    }
                    case 13:
                    {
                        AlphabeticalIndex alphabeticalIndex = new AlphabeticalIndex(reader);
                        children.addItem(new NamedValue("alphabetical-index", alphabeticalIndex));
                        break;
                    }
                    case 14:
                    {
                        TextIndexSource textIndexSource = new TextIndexSource(reader);
                        children.addItem(new NamedValue("bibliography", textIndexSource));
                        break;
                    }
                    // Cases 15 to 31 are the shape entries; every one of them except scene is
                    // written back under draw.
                    case 15:
                    {
                        // rect is built as GraphicProperties and line as LayoutProperties. The
                        // write side casts back to the same types, so changing either mapping
                        // means changing both switches.
                        GraphicProperties graphicProperties = new GraphicProperties(reader);
                        children.addItem(new NamedValue("rect", graphicProperties));
                        break;
                    }
                    case 16:
                    {
                        LayoutProperties layoutProperties = new LayoutProperties(reader);
                        children.addItem(new NamedValue("line", layoutProperties));
                        break;
                    }
                    case 17:
                    {
                        // polyline, polygon, regular-polygon, path, circle and ellipse map to six
                        // distinct types, and write cases 17 to 22 cast back in the same sequence.
                        DrawShape4 drawShape4 = new DrawShape4(reader);
                        children.addItem(new NamedValue("polyline", drawShape4));
                        break;
                    }
                    case 18:
                    {
                        DrawShape drawShape = new DrawShape(reader);
                        children.addItem(new NamedValue("polygon", drawShape));
                        break;
                    }
                    case 19:
                    {
                        DrawShapeNode drawShapeNode = new DrawShapeNode(reader);
                        children.addItem(new NamedValue("regular-polygon", drawShapeNode));
                        break;
                    }
                    case 20:
                    {
                        DrawingShape drawingShape = new DrawingShape(reader);
                        children.addItem(new NamedValue("path", drawingShape));
                        break;
                    }
                    case 21:
                    {
                        OdfShape odfShape = new OdfShape(reader);
                        children.addItem(new NamedValue("circle", odfShape));
                        break;
                    }
                    case 22:
                    {
                        DrawingShape2 drawingShape2 = new DrawingShape2(reader);
                        children.addItem(new NamedValue("ellipse", drawingShape2));
                        break;
                    }
                    case 23:
                    {
                        GroupShape2 groupShape = new GroupShape2(reader);
                        children.addItem(new NamedValue("g", groupShape));
                        break;
                    }
                    case 24:
                    {
                        DrawPageElement drawPageElement = new DrawPageElement(reader);
                        children.addItem(new NamedValue("page-thumbnail", drawPageElement));
                        break;
                    }
                    case 25:
                    {
                        // frame is read into DrawingShape3, not into the DrawFrame3 used for a.
                        DrawingShape3 drawingShape3 = new DrawingShape3(reader);
                        children.addItem(new NamedValue("frame", drawingShape3));
                        break;
                    }
                    case 26:
                    {
                        ShapeElement2 shapeElement2 = new ShapeElement2(reader);
                        children.addItem(new NamedValue("measure", shapeElement2));
                        break;
                    }
                    case 27:
                    {
                        DrawShapeElement drawShapeElement = new DrawShapeElement(reader);
                        children.addItem(new NamedValue("caption", drawShapeElement));
                        break;
                    }
                    case 28:
                    {
                        ConnectorShape connectorShape = new ConnectorShape(reader);
                        children.addItem(new NamedValue("connector", connectorShape));
                        break;
                    }
                    case 29:
                    {
                        ControlShape controlShape = new ControlShape(reader);
                        children.addItem(new NamedValue("control", controlShape));
                        break;
                    }
                    // scene is the only entry written with the dr3d prefix.
                    case 30:
                    {
                        Scene3D scene3d = new Scene3D(reader);
                        children.addItem(new NamedValue("scene", scene3d));
                        break;
                    }
                    case 31:
                    {
                        // custom-shape returns to the draw prefix after scene.
                        OdfDrawShape odfDrawShape = new OdfDrawShape(reader);
                        children.addItem(new NamedValue("custom-shape", odfDrawShape));
                        break;
                    }
                    case 32:
                    {
                        // Cases 32 to 34 all build a TextChangeId. Only the stored name (change,
                        // change-start or change-end) keeps them apart, so each is written back
                        // under its own tag.
                        TextChangeId textChangeId = new TextChangeId(reader);
                        children.addItem(new NamedValue("change", textChangeId));
                        break;
                    }
                    case 33:
                    {
                        TextChangeId textChangeId = new TextChangeId(reader);
                        children.addItem(new NamedValue("change-start", textChangeId));
                        break;
                    }
                    case 34:
                    {
                        TextChangeId textChangeId = new TextChangeId(reader);
                        children.addItem(new NamedValue("change-end", textChangeId));
                        break;
                    }

                    // Names outside the table return false and add nothing; matched cases break to
                    // the shared return true.
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public ShapeChildList()
    {
        // Starts with an empty list, so writing produces a wrapper with no children.
        initChildren();
    }

    private void initChildren()
    {
        children = new List<NamedValue>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        // The wrapper uses the caller's prefix and name; only the children's prefixes are fixed,
        // one per case.
        writer.writeStartElement(prefix, localName, null);

        // Entries are written in list order, which is the order in which the reading constructor
        // met them.
        Iterator iterator = children.iterator();
        // The try begins right after the iterator is obtained, so every path out of the loop
        // reaches the disposal below.
        try
        {
            while (iterator.hasNext())
            {
                NamedValue namedValue = (NamedValue)iterator.next();
                // This switch has no default case; because every stored name comes from tagLookup,
                // each entry matches one case.
                switch (tagLookup.indexOf(namedValue.getName()))
                {
                    // Each case casts back to the type the read handler built for that index, so a
                    // mismatched type would fail the cast at write time.
                    case 0:
                        ((Heading4)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 1:
                        ((OdfTextContainer)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 2:
                        ((ListElement2)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 3:
                        ((ListLevelStyle3)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    // table is the one text-level entry with its own table prefix.
                    case 4:
                        ((TableElement4)namedValue.getValue()).writeElement("table", writer, namedValue.getName());
                        break;
                    // From here the prefix varies: draw for a and for the shapes, and text again
                    // for cases 6 to 14.
                    case 5:
                        ((DrawFrame3)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    case 6:
                        ((Section)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 7:
                        ((PlaceholderElement)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 8:
                        ((TableOfContent)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 9:
                        ((IndexSection)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 10:
                        ((TableOfContent2)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 11:
                        ((ObjectIndex)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 12:
                        ((IndexSection2)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 13:
                        ((AlphabeticalIndex)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 14:
                        ((TextIndexSource)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 15:
                        ((GraphicProperties)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    case 16:
                        ((LayoutProperties)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    // Shape cases 17 to 22 write with draw and match their read cases one for one.
                    case 17:
                        ((DrawShape4)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    case 18:
                        ((DrawShape)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    case 19:
                        ((DrawShapeNode)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    case 20:
                        ((DrawingShape)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    case 21:
                        ((OdfShape)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    case 22:
                        ((DrawingShape2)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    case 23:
                        ((GroupShape2)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    case 24:
                        ((DrawPageElement)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    case 25:
                        ((DrawingShape3)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    case 26:
                        ((ShapeElement2)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    case 27:
                        ((DrawShapeElement)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    case 28:
                        ((ConnectorShape)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    case 29:
                        ((ControlShape)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    // dr3d replaces draw for scene only.
                    case 30:
                        ((Scene3D)namedValue.getValue()).writeElement("dr3d", writer, namedValue.getName());
                        break;
                    case 31:
                        ((OdfDrawShape)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
                        break;
                    // The three change cases share one cast and one prefix and differ only in the
                    // name taken from the entry.
                    case 32:
                        ((TextChangeId)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 33:
                        ((TextChangeId)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    case 34:
                        ((TextChangeId)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                }
            }
        }
        finally
        {
            // This runs in finally, so the iterator is disposed even when a nested writeElement
            // throws; it is disposed only if it implements IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }

        // The end element is written after disposal, so a write failure skips it and the exception
        // propagates.
        writer.writeEndElement();
    }
}
