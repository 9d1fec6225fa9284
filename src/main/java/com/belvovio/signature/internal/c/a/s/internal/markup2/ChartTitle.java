/*
 * Holds a chart title element: its pos, align and overlay attributes plus optional spPr, txPr and
 * extLst children, read from an XmlReader or built through the add and set methods, and written
 * back with the "cx" prefix for the children. Field initialisers give position "t" and alignment
 * "ctr", and the reading constructor then overrides them from attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Chart title
 */
public final class ChartTitle extends ElementBase {
    /**
     "t"
     */
    public final static int POSITION_DEFAULT = Side.parseSide("t");

    /**
     "ctr"
     */
    public final static int ALIGNMENT_DEFAULT = AlignmentPositionMapper.parse("ctr");

    /**
     * Position starts at the parsed "t" value and, unlike alignment and overlay, is always written
     * out.
     */
    private int position = POSITION_DEFAULT;
    private int alignment = ALIGNMENT_DEFAULT;
    private boolean overlay = false;

    private ShapeProperties shapeProperties;
    private TextBody textProperties;
    private ExtensionList extensionList;

    private static final String POS = "pos";
    private static final String ALIGN = "align";
    private static final String OVERLAY = "overlay";
    private static final String SPPR = "spPr";
    private static final String TXPR = "txPr";
    private static final String EXTLST = "extLst";

    /**
     * Indices 0-2 are attribute names and 3-5 are child element local names; the case labels in
     * both handlers depend on this order.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(POS, ALIGN, OVERLAY, SPPR, TXPR, EXTLST);

    public ChartTitle() {
    }

    public ChartTitle(XmlReader reader)
    {
        this();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0: position = Side.parseSide(value); break;
                    case 1: alignment = AlignmentPositionMapper.parse(value); break;
                    case 2: overlay = XmlConvert.toBoolean(value); break;
                    default: return false;
                }
                return true;
            }
        });
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // A repeated spPr, txPr or extLst child replaces the earlier one, since each case
                // assigns a single field.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                {
                    case 3: shapeProperties = new ShapeProperties(reader); break;
                    case 4: textProperties = new TextBody(reader); break;
                    case 5: extensionList = new ExtensionList(reader); break;
                    default: return false;
                }
                return true;
            }
        });
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttribute(POS, Side.formatSide(position));

        // Alignment is skipped both when equal to the "ctr" default and when 0, so setAlignment(0)
        // produces no align attribute.
        if ((alignment != ALIGNMENT_DEFAULT) && (alignment != 0)) {
            writer.writeAttribute(ALIGN, AlignmentPositionMapper.format(alignment));
        }

        // Overlay is written as "1" and only when true; false produces no attribute.
        if (overlay) {
            writer.writeAttribute(OVERLAY, overlay ? "1" : "0");
        }

        if (shapeProperties != null) {
            shapeProperties.writeElement("cx", writer, SPPR);
        }

        if (textProperties != null) {
            textProperties.writeElement("cx", writer, TXPR);
        }

        if (extensionList != null) {
            extensionList.writeElement("cx", writer, EXTLST);
        }

        writer.writeEndElement();
    }

    /**
     * Allows one shape properties child: a second call throws instead of replacing the existing
     * object, and the returned object is the same one writeElement later writes.
     */
    public final ShapeProperties addShapeProperties()
    {
        if (shapeProperties != null) {
            throw new Exception("Only one <spPr> element can be added.");
        }

        shapeProperties = new ShapeProperties();
        return shapeProperties;
    }

    /**
     * Same one-time rule as addShapeProperties, for the txPr child.
     */
    public final TextBody addTextProperties()
    {
        if (textProperties != null) {
            throw new Exception("Only one <txPr> element can be added.");
        }

        textProperties = new TextBody();
        return textProperties;
    }

    /**
     * Unlike the add methods, this replaces any existing list and accepts null, which leaves
     * extLst out of the output.
     */
    public final void setExtensionList(ExtensionList extensionList)
    {
        this.extensionList = extensionList;
    }

    public final int getPosition()
    {
        return position;
    }

    public final void setPosition(int position)
    {
        this.position = position;
    }

    public final int getAlignment()
    {
        return alignment;
    }

    public final void setAlignment(int alignment)
    {
        this.alignment = alignment;
    }

    public final boolean isOverlay()
    {
        return overlay;
    }

    public final void setOverlay(boolean overlay)
    {
        this.overlay = overlay;
    }

    public final ShapeProperties getShapeProperties()
    {
        return shapeProperties;
    }

    public final TextBody getTextProperties()
    {
        return textProperties;
    }

    public final ExtensionList getExtensionList()
    {
        return extensionList;
    }
}
