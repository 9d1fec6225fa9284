/*
 * Reads and writes a set of diagram settings: nine int attributes, the constrainbounds string and
 * an optional relationtable child held as a ShapeExtensionList. Zero in an int field and null in
 * the string or child both mean absent. resetFields therefore zeroes the ints before parsing, and
 * writeContent emits only non-zero or non-null values. The v:ext value goes through
 * DocumentViewMode, the three flags through BoolFormatMap and the numeric values through
 * LongFormatter, in both directions. The setters let callers build the same state without a
 * reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Diagram attributes written on VML shapes.
 */
public class DiagramProperties  extends XmlElementBase
{
    /**
     The extension type for VML shapes.

     */
    private int vExt;
    /**
     The dgmStyle index.

     */
    private int dgmStyle;
    /**
     The autoFormat parameter.

     */
    private int autoFormat;
    /**
     The reverse flag of the diagram inside the shape.

     */
    private int reverse;
    /**
     The autoLayout flag of the shape.

     */
    private int autoLayout;
    /**
     The horizontal scaling parameter.

     */
    private int dgmScaleX;
    /**
     The vertical scaling parameter.

     */
    private int dgmScaleY;
    /**
     The dgmFontSize parameter.

     */
    private int dgmFontSize;
    /**
     The constrain bounds of the diagram.

     */
    private String constrainBounds;
    /**
     The dgmBaseTextScale of the shape.

     */
    private int dgmBaseTextScale;
    /**
     The relation table.

     */
    private ShapeExtensionList relationTable;

    /**
     * The switches rely on these positions: indexes 0 to 9 are attributes, and index 10,
     * relationtable, is matched only against child element names.
     */
    private static final KeywordTable attributeNames = new KeywordTable("v:ext", "dgmstyle", "autoformat", "reverse", "autolayout", "dgmscalex", "dgmscaley", "dgmfontsize", "constrainbounds", "dgmbasetextscale", "relationtable");
    public DiagramProperties(XmlReader reader)
    {
        // Zeroing first makes any attribute missing from the input read as absent, which
        // writeContent then omits.
        resetFields();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0: //"v:ext"
                        // v:ext is parsed as a view mode into an int, and formatViewMode turns it
                        // back into text on write.
                        vExt = DocumentViewMode.parseViewMode(value);
                        return true;
                    case 1: //"dgmstyle"
                        dgmStyle = LongFormatter.parseInt(value);
                        return true;
                    case 2: //"autoformat"
                        // The flags are stored as ints from BoolFormatMap, so 0 serves as the
                        // unset value when writing.
                        autoFormat = BoolFormatMap.parse(value);
                        return true;
                    case 3: //"reverse"
                        reverse = BoolFormatMap.parse(value);
                        return true;
                    case 4: //"autolayout"
                        autoLayout = BoolFormatMap.parse(value);
                        return true;
                    case 5: //"dgmscalex"
                        dgmScaleX = LongFormatter.parseInt(value);
                        return true;
                    case 6: //"dgmscaley"
                        dgmScaleY = LongFormatter.parseInt(value);
                        return true;
                    case 7: //"dgmfontsize"
                        dgmFontSize = LongFormatter.parseInt(value);
                        return true;
                    case 8: //"constrainbounds"
                        // constrainbounds is kept as raw text and written back unchanged.
                        constrainBounds = value;
                        return true;
                    case 9: //"dgmbasetextscale"
                        dgmBaseTextScale = LongFormatter.parseInt(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader child)
            {
                // The match uses the reader's local name. A second relationtable child replaces
                // the first rather than adding to it.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 10: //"relationtable"
                        relationTable = new ShapeExtensionList(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     Initializes a new instance of the DiagramProperties class.
     */
    public DiagramProperties()
    {
        resetFields();
    }
    /**
     * Only the int fields are reset. constrainBounds and relationTable start as null from field
     * initialization, since this runs only in constructors.
     */
    private void resetFields()
    {
        vExt = 0;
        dgmStyle = 0;
        autoFormat = 0;
        reverse = 0;
        autoLayout = 0;
        dgmScaleX = 0;
        dgmScaleY = 0;
        dgmFontSize = 0;
        dgmBaseTextScale = 0;
    }

    /**
     Writes the element to the XML writer.
     @param prefix The namespace prefix.
     @param writer The XML writer.
     @param tagName The element tag name.
     */
    @Override
    public void writeContent(String prefix, XmlWriter writer, String tagName)
    {
        writer.writeStartElement(prefix, tagName, null);
        // Every int attribute is skipped when zero, so an explicit 0 in the input is not written
        // back: dgmscalex="0" parses to 0 and disappears on output, while dgmscalex="50" parses to
        // 50 and is written again.
        if (vExt != 0)
            writer.writeAttribute("v:ext", DocumentViewMode.formatViewMode(vExt));
        if (dgmStyle != 0)
            writer.writeAttribute("dgmstyle", LongFormatter.format(dgmStyle));
        if (autoFormat != 0)
            writer.writeAttribute("autoformat", BoolFormatMap.format(autoFormat));
        if (reverse != 0)
            writer.writeAttribute("reverse", BoolFormatMap.format(reverse));
        if (autoLayout != 0)
            writer.writeAttribute("autolayout", BoolFormatMap.format(autoLayout));
        if (dgmScaleX != 0)
            writer.writeAttribute("dgmscalex", LongFormatter.format(dgmScaleX));
        if (dgmScaleY != 0)
            writer.writeAttribute("dgmscaley", LongFormatter.format(dgmScaleY));
        if (dgmFontSize != 0)
            writer.writeAttribute("dgmfontsize", LongFormatter.format(dgmFontSize));
        if (constrainBounds != null)
            writer.writeAttribute("constrainbounds", constrainBounds);
        if (dgmBaseTextScale != 0)
            writer.writeAttribute("dgmbasetextscale", LongFormatter.format(dgmBaseTextScale));
        // The relation table is written as a nested element with prefix o and tag relationtable,
        // after all of the attributes.
        if (relationTable != null)
            relationTable.writeContent("o", writer, "relationtable");
        writer.writeEndElement();
    }
    /**
     * The setters assign directly without validation; passing 0 to any int setter makes that
     * attribute absent on write.
     */
    public final void setVExt(int value)
    {
        vExt = value;
    }
    public final void setDgmStyle(int value)
    {
        dgmStyle = value;
    }
    /**
     Gets the reverse flag of the diagram inside the shape.

     */
    public final int getReverse()
    {
        return reverse;
    }
    public final void setDgmScaleX(int value)
    {
        dgmScaleX = value;
    }
    public final void setDgmScaleY(int value)
    {
        dgmScaleY = value;
    }
    public final void setDgmFontSize(int value)
    {
        dgmFontSize = value;
    }
    /**
     Sets the constrain bounds of the diagram.

     */
    public final void setConstrainBounds(String value)
    {
        constrainBounds = value;
    }
    /**
     Gets the relation table.

     */
    public final ShapeExtensionList getRelationTable()
    {
        // Returns the stored list itself, or null when no relationtable child was read or set.
        return relationTable;
    }
    public final void setRelationTable(ShapeExtensionList value)
    {
        relationTable = value;
    }
}
