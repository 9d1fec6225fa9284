/*
 * Reads a diagram definition element from an XML reader into attribute fields and child objects,
 * and writes it back with writeTo. Both constructors call initDefaults first, so the two lists
 * exist and the three attributes hold the defaults that writeTo compares against to decide what to
 * leave out. One keyword table serves both the attribute handler, at positions 0 to 2, and the
 * child handler, at positions 3 to 10. Children are written in one fixed order whatever order they
 * were read in.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

import java.util.Iterator;

public class DiagramDefinition extends ElementBase
{
    private String uniqueId;
    private String minVersion;
    private String defStyle;
    private List<LocaleValue> titles;
    private List<LanguageValue2> descriptions;
    private CategoryCollectionElement categoryList;
    private DataModelElement sampleData;
    private DataModelElement styleData;
    private DataModelElement colorData;
    private LayoutNode2 layoutNode;
    private ExtensionList4 extensionList;

    /**
     * These default values are also the markers writeTo uses to leave an attribute out, so
     * changing one changes what gets written.
     */
    private void initDefaults()
    {
        this.uniqueId = "";
        this.minVersion = "http://schemas.openxmlformats.org/drawingml/2006/diagram";
        this.defStyle = "";
        this.titles = new List<LocaleValue>();
        this.descriptions = new List<LanguageValue2>();
    }

    public DiagramDefinition(yd reader)
    {
        this.initDefaults();
        // Attribute names match positions 0 to 2 of ATTRIBUTE_NAMES; the handler returns true for
        // those and false for any other position.
        this.readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        DiagramDefinition.this.uniqueId = value;
                        return true;
                    case 1:
                        DiagramDefinition.this.minVersion = value;
                        return true;
                    case 2:
                        DiagramDefinition.this.defStyle = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Child element names match positions 3 to 10; title and desc may repeat and are appended
        // in document order, while each other child replaces any earlier one of the same name.
        this.readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(yd child)
            {
                switch (ATTRIBUTE_NAMES.indexOf(reader.t9()))
                {
                    case 3:
                        LocaleValue title = new LocaleValue(reader);
                        DiagramDefinition.this.titles.addItem(title);
                        break;
                    case 4:
                        LanguageValue2 description = new LanguageValue2(reader);
                        DiagramDefinition.this.descriptions.addItem(description);
                        break;
                    case 5:
                        DiagramDefinition.this.categoryList = new CategoryCollectionElement(reader);
                        break;
                    case 6:
                        DiagramDefinition.this.sampleData = new DataModelElement(reader);
                        break;
                    case 7:
                        DiagramDefinition.this.styleData = new DataModelElement(reader);
                        break;
                    case 8:
                        DiagramDefinition.this.colorData = new DataModelElement(reader);
                        break;
                    case 9:
                        DiagramDefinition.this.layoutNode = new LayoutNode2(reader);
                        break;
                    case 10:
                        DiagramDefinition.this.extensionList = new ExtensionList4(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Creates the one child that writeTo writes without a null check, so a new definition always
     * has a layout node.
     */
    public DiagramDefinition()
    {
        this.initDefaults();
        this.layoutNode = new LayoutNode2();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        // Elements are written under the dgm prefix bound to the diagram namespace, and the prefix
        // argument is not used.
        writer.writeStartElement("dgm", name, "http://schemas.openxmlformats.org/drawingml/2006/diagram");
        // Each of the six namespace declarations is added only when the writer has no prefix for
        // that namespace yet, so a definition nested in a document that already declares them does
        // not repeat them.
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
        // Each attribute is written only when it differs from its initDefaults value; for example
        // a minVer equal to the diagram namespace URI is left out, so a read and write round trip
        // drops default values.
        if (!"".equals(this.uniqueId))
            writer.writeAttribute("uniqueId", this.uniqueId);
        if (!"http://schemas.openxmlformats.org/drawingml/2006/diagram".equals(this.minVersion))
            writer.writeAttribute("minVer", this.minVersion);
        if (!"".equals(this.defStyle))
            writer.writeAttribute("defStyle", this.defStyle);

        // The finally block disposes the iterator when it implements IDisposable, even if writing
        // a title throws.
        Iterator iterator = titles.iterator();
        try
        {
            while (iterator.hasNext())
                ((LocaleValue) iterator.next()).writeTo("dgm", writer, "title");
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        Iterator descIterator = descriptions.iterator();
        try
        {
            while (descIterator.hasNext())
                ((LanguageValue2) descIterator.next()).writeTo("dgm", writer, "desc");
        }
        finally
        {
            if (TypeHelper.isInstanceOf(descIterator, IDisposable.class))
                ((IDisposable) descIterator).dispose();
        }
        // Optional children are skipped when null; the order of these calls is the output order.
        if (this.categoryList != null)
            this.categoryList.writeTo("dgm", writer, "catLst");
        if (this.sampleData != null)
            this.sampleData.writeTo("dgm", writer, "sampData");
        if (this.styleData != null)
            this.styleData.writeTo("dgm", writer, "styleData");
        if (this.colorData != null)
            this.colorData.writeTo("dgm", writer, "clrData");
        // layoutNode is written without a null check: the reader constructor sets it only when a
        // layoutNode child was read, so writeTo needs a non-null layout node.
        this.layoutNode.writeTo("dgm", writer, "layoutNode");
        if (this.extensionList != null)
            this.extensionList.writeTo("dgm", writer, "extLst");

        writer.writeEndElement();
    }


    public final String getUniqueId()
    {
        return this.uniqueId;
    }

    public final CategoryCollectionElement getCategoryList()
    {
        return this.categoryList;
    }

    public final LayoutNode2 getLayoutNode()
    {
        return this.layoutNode;
    }

    /**
     * The order of this table fixes the case numbers used by both handlers above, so inserting a
     * name shifts every later case.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("uniqueId",
            "minVer",
            "defStyle",
            "title",
            "desc",
            "catLst",
            "sampData",
            "styleData",
            "clrData",
            "layoutNode",
            "extLst");
}
