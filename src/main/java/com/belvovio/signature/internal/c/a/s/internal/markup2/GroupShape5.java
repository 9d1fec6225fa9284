/*
 * Models a group of shapes: a non-visual property block, a group property block, an ordered mix of
 * child shapes and an optional extension list. The reading constructor dispatches on each child's
 * local name. It stores the three singular parts in fields and every shape-like child in one list
 * tagged with its element name. A grpSp child is read by a nested GroupShape5, so groups recurse.
 * writeElement emits the two property blocks, then the list in stored order, then the extension
 * list, whatever order the input used.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class GroupShape5 extends DataSourceBase {
    /**
     * writeElement calls this and groupProps without a null check. The no-arg constructor creates
     * both so that an empty group can be written.
     */
    private ShapeProperties4 nonVisualProps;
    private GraphicFillProperties groupProps;
    /**
     * Entries come only from the reading constructor or getSourceByName, so each name is one of
     * elementNames' entries 2 to 8. That name picks both the cast in writeElement and the written
     * tag.
     */
    private List<NamedValue> children;
    /**
     * Optional. It stays null unless an extLst child was read or setExtension was called, and a
     * null value is left out of the output.
     */
    private ColorList2 extensions;
    private static final KeywordTable elementNames = new KeywordTable("nvGrpSpPr", "grpSpPr", "sp",
            "AlternateContent", "grpSp", "graphicFrame", "cxnSp", "pic", "contentPart", "extLst");

    public GroupShape5(XmlReader reader) {
        initChildren();
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                // Matches the local name, so the prefix used in the source does not matter. Output
                // prefixes are fixed in writeElement.
                switch (elementNames.indexOf(reader.getLocalName())) {
                    case 0:
                    {
                        nonVisualProps = new ShapeProperties4(reader);
                        return true;
                    }
    
                    case 1:
                    {
                        groupProps = new GraphicFillProperties(reader);
                        return true;
                    }
    
                    case 2:
                    {
                        SlideShape slideShape = new SlideShape(reader);
                        children.addItem(new NamedValue("sp", slideShape));
                        return true;
                    }
    
                    case 3:
                    {
                        // AlternateContent is the one child that writeElement writes with the "mc"
                        // prefix instead of "p".
                        MarkupCompatibilityProperties compatProps = new MarkupCompatibilityProperties(reader);
                        children.addItem(new NamedValue("AlternateContent", compatProps));
                        return true;
                    }
    
                    case 4:
                    {
                        GroupShape5 groupShape = new GroupShape5(reader);
                        children.addItem(new NamedValue("grpSp", groupShape));
                        return true;
                    }
    
                    case 5:
                    {
                        GraphicFrame graphicFrame = new GraphicFrame(reader);
                        children.addItem(new NamedValue("graphicFrame", graphicFrame));
                        return true;
                    }
    
                    case 6:
                    {
                        ConnectorShape3 connector = new ConnectorShape3(reader);
                        children.addItem(new NamedValue("cxnSp", connector));
                        return true;
                    }
    
                    case 7:
                    {
                        // pic children are read as AlternateContent2 and written back under the
                        // same "pic" tag.
                        AlternateContent2 alternateContent2 = new AlternateContent2(reader);
                        children.addItem(new NamedValue("pic", alternateContent2));
                        return true;
                    }
    
                    case 8:
                    {
                        ContentPartElement contentPart = new ContentPartElement(reader);
                        children.addItem(new NamedValue("contentPart", contentPart));
                        return true;
                    }
    
                    case 9:
                    {
                        extensions = new ColorList2(reader);
                        return true;
                    }
    
                    default:
                    {
                        // Unrecognised children are not kept anywhere, so they are absent when the
                        // group is written again.
                        return false;
                    }
                }
            }
        });
    }

    public GroupShape5() {
        initChildren();
        nonVisualProps = new ShapeProperties4();
        groupProps = new GraphicFillProperties();
    }

    private void initChildren() {
        children = new List<NamedValue>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        nonVisualProps.writeElement("p", writer, "nvGrpSpPr");
        groupProps.writeElement("p", writer, "grpSpPr");
        // The try/finally disposes the iterator when it implements IDisposable, even if a child's
        // write throws.
        Iterator iterator = children.iterator();

        try {
            while (iterator.hasNext()) {
                NamedValue child = (NamedValue) iterator.next();
                switch (elementNames.indexOf(child.getName())) {
                    case 2:
                    {
                        ((SlideShape) child.getValue()).writeElement("p", writer, child.getName());
                        break;
                    }

                    case 3:
                    {
                        ((MarkupCompatibilityProperties) child.getValue()).writeElement("mc", writer, child.getName());
                        break;
                    }

                    case 4:
                    {
                        ((GroupShape5) child.getValue()).writeElement("p", writer, child.getName());
                        break;
                    }

                    case 5:
                    {
                        ((GraphicFrame) child.getValue()).writeElement("p", writer, child.getName());
                        break;
                    }

                    case 6:
                    {
                        ((ConnectorShape3) child.getValue()).writeElement("p", writer, child.getName());
                        break;
                    }

                    case 7:
                    {
                        ((AlternateContent2) child.getValue()).writeElement("p", writer, child.getName());
                        break;
                    }

                    case 8:
                    {
                        ((ContentPartElement) child.getValue()).writeElement("p", writer, child.getName());
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        if (extensions != null) {
            extensions.writeElement("p", writer, "extLst");
        }

        writer.writeEndElement();
    }

    @Override
    public void setExtension(CopyableElement extension) {
        // The cast throws ClassCastException for any extension that is not a ColorList2. A null
        // argument clears the field, so writeElement then omits extLst.
        extensions = (ColorList2) extension;
    }

    @Override
    public NamedValue getSourceByName(String name) {
        NamedValue namedValue;
        switch (elementNames.indexOf(name)) {
            case 2:
            {
                namedValue = new NamedValue("sp", new SlideShape());
                break;
            }

            case 3:
            {
                namedValue = new NamedValue("AlternateContent", new MarkupCompatibilityProperties());
                break;
            }

            case 4:
            {
                namedValue = new NamedValue("grpSp", new GroupShape5());
                break;
            }

            case 5:
            {
                namedValue = new NamedValue("graphicFrame", new GraphicFrame());
                break;
            }

            case 6:
            {
                namedValue = new NamedValue("cxnSp", new ConnectorShape3());
                break;
            }

            case 7:
            {
                namedValue = new NamedValue("pic", new AlternateContent2());
                break;
            }

            case 8:
            {
                namedValue = new NamedValue("contentPart", new ContentPartElement());
                break;
            }

            default:
            {
                throw new Exception(StringHelper.concatAll(new String[]{"Wrong element: ", name}));
            }
        }

        children.addItem(namedValue);
        return namedValue;
    }

    @Override
    public AbstractXmlNode getSourceKind() {
        return nonVisualProps;
    }

    @Override
    public GraphicFillProperties getReference() {
        return groupProps;
    }

    /**
     * Returns the live list, not a copy, so additions or removals by the caller change what
     * writeElement outputs.
     */
    @Override
    public List<NamedValue> getPoints() {
        return children;
    }

    @Override
    public CopyableElement getExtension() {
        return extensions;
    }
}
