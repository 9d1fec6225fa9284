/*
 * Models a data-label element. The reader constructor fills idx and pos from attributes and up to
 * six optional children from the child elements, and writeTo writes them back in a fixed order
 * under the "cx" prefix. The add methods create each child once, for code that builds a label
 * without a reader. The getters expose whatever was read or added and return null for absent
 * children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DataLabel extends XmlElementBase
{
    public DataLabel(final XmlReader reader)
    {
        // pos must start at 0 before attributes are read, because writeTo treats 0 as "no pos
        // attribute"; a label without pos therefore stays 0 and writes none back.
        resetPos();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                // One KeywordTable serves both passes: indexes 0 and 1 are attribute names and 2
                // to 7 are child element names, so the two switches use separate case ranges. Any
                // other attribute returns false and is left to readAttributes.
                switch (ATTRIBUTE_NAMES.indexOf(localName))
                {
                    case 0:
                        idx = XmlElementBase.parseLong(value);
                        return true;

                    case 1:
                        pos = AlignmentCodes.fromName(value);
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader current)
            {
                // A child that appears more than once replaces the object read earlier, so only
                // the last one is kept and written.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName()))
                {
                    case 2:
                        numFmt = new NumberFormat6(reader);
                        break;

                    case 3:
                        spPr = new ShapeProperties5(reader);
                        break;

                    case 4:
                        txPr = new TextBody(reader);
                        break;

                    case 5:
                        visibility = new DataLabels(reader);
                        break;

                    // The separator text may arrive in several pieces. For a non-empty element the
                    // loop keeps reading and appends each node's text until it reaches a type-15
                    // node, so pieces "a" and "b" yield "ab".
                    case 6:
                        separator = reader.getText();
                        if (!reader.isEmptyElement())
                            while (reader.getNodeType() != 15)
                            {
                                reader.read();
                                separator = StringHelper.concat(separator, reader.getText());
                            }
                        break;

                    case 7:
                        extLst = new ExtensionList(reader);
                        break;

                    // Unknown children return false, which hands them back to readChildren.
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public DataLabel()
    {
        resetPos();
    }

    private void resetPos()
    {
        pos = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // idx is written every time, including 0, while every other item is optional.
        writer.writeAttribute("idx", LongFormatter.format(idx));
        // pos 0 means unset; any other code is turned back into its name through AlignmentCodes.
        if (pos != 0)
            writer.writeAttribute("pos", AlignmentCodes.toName(pos));
        // Children always go out in this order, whatever order they were read in.
        if (numFmt != null)
            numFmt.writeTo("cx", writer, "numFmt");
        if (spPr != null)
            spPr.writeTo("cx", writer, "spPr");
        if (txPr != null)
            txPr.writeTo("cx", writer, "txPr");
        if (visibility != null)
            visibility.writeTo("cx", writer, "visibility");
        if (separator != null)
            writeElementString("cx", writer, "separator", separator, false);
        if (extLst != null)
            extLst.writeTo("cx", writer, "extLst");
        writer.writeEndElement();
    }

    /**
     * Throws if a numFmt already exists, whether it was read or added earlier. Otherwise it
     * creates an empty one, stores it and returns it for the caller to fill. The other add methods
     * follow the same once-only rule for their own child.
     */
    public final NumberFormat6 addNumFmt()
    {
        if (numFmt != null)
            throw new Exception("Only one <numFmt> element can be added.");
        numFmt = new NumberFormat6();
        return numFmt;
    }

    public final ShapeProperties5 addSpPr()
    {
        if (spPr != null)
            throw new Exception("Only one <spPr> element can be added.");
        spPr = new ShapeProperties5();
        return spPr;
    }

    public final TextBody addTxPr()
    {
        if (txPr != null)
            throw new Exception("Only one <txPr> element can be added.");
        txPr = new TextBody();
        return txPr;
    }

    public final DataLabels addVisibility()
    {
        if (visibility != null)
            throw new Exception("Only one <visibility> element can be added.");
        visibility = new DataLabels();
        return visibility;
    }

    /**
     * Unlike the add methods, this replaces any existing extension list and accepts null, which
     * leaves it out of the output.
     */
    public final void setExtLst(ExtensionList value)
    {
        extLst = value;
    }

    private long idx;
    private int pos;
    private NumberFormat6 numFmt;
    private ShapeProperties5 spPr;
    private TextBody txPr;
    private DataLabels visibility;
    private String separator;
    private ExtensionList extLst;

    /**
     * Positions matter: both switches in the reader constructor match on these indexes.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "idx", "pos", "numFmt", "spPr", "txPr", "visibility", "separator", "extLst" });

    public final long getIdx()
    {
        return this.idx;
    }

    public final void setIdx(long value)
    {
        this.idx = value;
    }

    public final int getPos()
    {
        return this.pos;
    }

    public final void setPos(int value)
    {
        this.pos = value;
    }

    public final NumberFormat6 getNumFmt()
    {
        return this.numFmt;
    }

    public final ShapeProperties5 getSpPr()
    {
        return this.spPr;
    }

    public final TextBody getTxPr()
    {
        return this.txPr;
    }

    public final DataLabels getVisibility()
    {
        return this.visibility;
    }

    public final String getSeparator()
    {
        return this.separator;
    }

    public final void setSeparator(String value)
    {
        this.separator = value;
    }

    public final ExtensionList getExtLst()
    {
        return this.extLst;
    }
}
