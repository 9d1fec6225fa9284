/*
 * Represents a shape group. It reads non-visual and group properties, an ordered mixed list of sp,
 * grpSp and AlternateContent children (each wrapped in a NamedValue tagged with its element name),
 * and an optional extension list. writeElement emits the two property elements, then the children
 * in stored order, then the extension list. getSourceByName appends a new empty child of a named
 * kind. The accessors hand out the children list and the property objects themselves, so callers
 * change the group in place.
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

public class GroupShape extends DataSourceBase {
    private NonVisualDrawingPropsElement nonVisualProperties;
    private GraphicFillProperties groupProperties;
    /**
     * A single list keeps the relative order of all three child kinds; the stored name chooses the
     * cast when writing.
     */
    private List<NamedValue> children;
    private ExtensionList4 extensionList;
    /**
     * Indices 2 to 4 are the child kinds shared by reading, writing and getSourceByName.
     */
    private static final KeywordTable elementNames = new KeywordTable("nvGrpSpPr", "grpSpPr", "sp", "grpSp", "AlternateContent", "extLst");

    public GroupShape(XmlReader reader) {
        // The list must exist before reading because the child handler appends to it.
        initChildren();
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Child elements are matched by the local name of the enclosing reader.
                switch (GroupShape.elementNames.indexOf(reader.getLocalName())) {
                    case 0:
                        nonVisualProperties = new NonVisualDrawingPropsElement(reader);
                        break;
                    case 1:
                        groupProperties = new GraphicFillProperties(reader);
                        break;
                    case 2:
                        DiagramShape shape = new DiagramShape(reader);
                        children.addItem(new NamedValue("sp", shape));
                        break;
                    case 3:
                        // Nested groups are read recursively through this same constructor.
                        GroupShape group = new GroupShape(reader);
                        children.addItem(new NamedValue("grpSp", group));
                        break;
                    case 4:
                        MarkupCompatibilityProperties alternate = new MarkupCompatibilityProperties(reader);
                        children.addItem(new NamedValue("AlternateContent", alternate));
                        break;
                    case 5:
                        extensionList = new ExtensionList4(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * The no-argument constructor creates both property objects, which writeElement writes without
     * a null check.
     */
    public GroupShape() {
        initChildren();
        nonVisualProperties = new NonVisualDrawingPropsElement();
        groupProperties = new GraphicFillProperties();
    }

    private void initChildren() {
        children = new List<NamedValue>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.startElement(prefix, localName, null);
        // Child elements use the fixed "dsp" prefix, and alternate content uses "mc", whatever
        // prefix the caller passes.
        nonVisualProperties.writeElement("dsp", writer, "nvGrpSpPr");
        groupProperties.writeElement("dsp", writer, "grpSpPr");
        {
            Iterator<NamedValue> enumerator = children.iterator();
            try {
                while (enumerator.hasNext()) {
                    NamedValue child = enumerator.next();
                    // A stored name outside indices 2 to 4 matches no case and writes nothing.
                    switch (GroupShape.elementNames.indexOf(child.getName())) {
                        case 2:
                            ((DiagramShape) child.getValue()).writeElement("dsp", writer, child.getName());
                            break;
                        case 3:
                            ((GroupShape) child.getValue()).writeElement("dsp", writer, child.getName());
                            break;
                        case 4:
                            ((MarkupCompatibilityProperties) child.getValue()).writeElement("mc", writer, child.getName());
                            break;
                    }
                }
            } finally {
                // Disposal sits in finally so it also runs if writing a child throws, and it
                // happens only when the iterator implements IDisposable.
                if (TypeHelper.isCastable(enumerator, IDisposable.class)) {
                    ((IDisposable) enumerator).dispose();
                }
            }
        }

        if (extensionList != null) {
            extensionList.writeElement("dsp", writer, "extLst");
        }

        writer.finish();
    }

    @Override
    public void setExtension(ExtensionBase extension) {
        // An extension that is not an ExtensionList4 fails this cast with a ClassCastException.
        this.extensionList = (ExtensionList4) extension;
    }

    @Override
    public NamedValue getSourceByName(String name) {
        NamedValue namedValue;
        // For example, "grpSp" appends a new empty GroupShape wrapped as "grpSp" and returns that
        // wrapper. An unknown name throws "Wrong element: " followed by the name, and nothing is
        // added.
        switch (elementNames.indexOf(name)) {
            case 2:
                namedValue = new NamedValue("sp", new DiagramShape());
                break;
            case 3:
                namedValue = new NamedValue("grpSp", new GroupShape());
                break;
            case 4:
                namedValue = new NamedValue("AlternateContent", new MarkupCompatibilityProperties());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        children.addItem(namedValue);
        return namedValue;
    }

    @Override
    public AbstractXmlNode getSourceKind() {
        return this.nonVisualProperties;
    }

    @Override
    public GraphicFillProperties getReference() {
        return this.groupProperties;
    }

    @Override
    public List<NamedValue> getPoints() {
        // The live list is returned, so additions by the caller are written out later.
        return children;
    }

    @Override
    public ExtensionBase getExtension() {
        return extensionList;
    }

}
