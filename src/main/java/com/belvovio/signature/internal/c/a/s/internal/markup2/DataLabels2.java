/*
 * Reads and writes a data-labels chart element. The XmlReader constructor takes the pos attribute
 * and each known child element into fields. The no-argument constructor starts empty, and callers
 * fill it through the add and set methods. writeTo emits the element, then its children in a fixed
 * order, each child under the "cx" prefix. Four add methods allow only one instance each and throw
 * when one already exists, whether it came from parsing or an earlier add. The two list-backed
 * children accept any number of items and are returned to callers as fresh arrays.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class DataLabels2 extends ElementBase
{
    /**
     * Alignment code from AlignmentCodes. 0 is the unset state: initLists sets it, and writeTo
     * omits the pos attribute for it.
     */
    private int position;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.NumberFormat6 numberFormat;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5 shapeProperties;
    private TextBody textProperties;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabels visibility;
    /**
     * Null means no separator child is written. The value comes from the separator element's text
     * or from setSeparator.
     */
    private String separator;
    /**
     * Both lists are created in initLists, which both constructors call. The add methods, the
     * getters and writeTo therefore never see a null list.
     */
    private List<com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabel> dataLabels;
    private List<com.belvovio.signature.internal.c.a.s.internal.markup2.IndexElement2> dataLabelsHidden;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList extensionList;

    /**
     * The position in this table fixes the case numbers below. Index 0 ("pos") is matched only as
     * an attribute, and indexes 1 to 8 only as child elements.
     */
    private static final KeywordTable elementNames = new KeywordTable("pos",
            "numFmt", "spPr", "txPr", "visibility",
            "separator", "dataLabel", "dataLabelHidden", "extLst"
    );

    public DataLabels2(final XmlReader reader)
    {
        initLists();

        // The handler returns true for an attribute it consumed and false for any other name.
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String attribute, String value)
            {
                switch (elementNames.indexOf(attribute))
                {
                    case 0:
                        // fromName turns the attribute text into an int code, and writeTo turns it
                        // back with AlignmentCodes.toName.
                        position = com.belvovio.signature.internal.c.a.s.internal.markup2.AlignmentCodes.fromName(value);
                        return true;
                }

                return false;
            }
        });

        // Single-valued children are assigned, so a repeated numFmt, spPr, txPr, visibility or
        // extLst keeps only the last occurrence. dataLabel and dataLabelHidden are appended in
        // document order.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader)
            {
                switch (elementNames.indexOf(reader.getName()))
                {
                    case 1:
                        numberFormat = new com.belvovio.signature.internal.c.a.s.internal.markup2.NumberFormat6(reader);
                        break;

                    case 2:
                        shapeProperties = new com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5(reader);
                        break;

                    case 3:
                        textProperties = new TextBody(reader);
                        break;

                    case 4:
                        visibility = new com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabels(reader);
                        break;

                    case 5:
                        // The first value is read, then, for a non-empty element, the value of
                        // each following node is appended until the end element is reached. Text
                        // split across several nodes ends up as one string.
                        separator = reader.readValue();
                        if (!reader.isEmptyElement())
                        {
                            // 15 is the end element node type
                            while (reader.getNodeType() != 15)
                            {
                                reader.read();
                                separator = StringHelper.concat(separator, reader.readValue());
                            }
                        }
                        break;

                    case 6:
                        com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabel dataLabel = new com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabel(reader);
                        dataLabels.addItem(dataLabel);
                        break;

                    case 7:
                        com.belvovio.signature.internal.c.a.s.internal.markup2.IndexElement2 dataLabelHidden = new com.belvovio.signature.internal.c.a.s.internal.markup2.IndexElement2(reader);
                        dataLabelsHidden.addItem(dataLabelHidden);
                        break;

                    case 8:
                        extensionList = new com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList(reader);
                        break;

                    // Unrecognised child names return false, so this handler does not consume
                    // them.
                    default:
                        return false;
                }

                return true;
            }
        });

    }

    /**
     * Used when building the element in code rather than parsing it.
     */
    public DataLabels2()
    {
        initLists();
    }

    private void initLists()
    {
        position = 0;
        dataLabels = new List<com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabel>();
        dataLabelsHidden = new List<com.belvovio.signature.internal.c.a.s.internal.markup2.IndexElement2>();
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName)
    {
        // The prefix argument applies only to this element. All children below are written with
        // "cx" regardless, in the order pos, numFmt, spPr, txPr, visibility, separator, dataLabel
        // items, dataLabelHidden items, extLst.
        writer.writeStartElement(prefix, localName, null);
        if (position != 0)
        {
            writer.writeAttribute("pos", com.belvovio.signature.internal.c.a.s.internal.markup2.AlignmentCodes.toName(position));
        }

        if (numberFormat != null)
        {
            numberFormat.writeTo("cx", writer, "numFmt");
        }

        if (shapeProperties != null)
        {
            shapeProperties.writeTo("cx", writer, "spPr");
        }

        if (textProperties != null)
        {
            textProperties.writeTo("cx", writer, "txPr");
        }

        if (visibility != null)
        {
            visibility.writeTo("cx", writer, "visibility");
        }

        if (separator != null)
        {
            writeStringElement("cx", writer, "separator", separator, false);
        }

        // Labels are written in insertion order. The finally block disposes the iterator when it
        // implements IDisposable, even if a child's writeTo throws.
        Iterator iterator = dataLabels.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabel) iterator.next()).writeTo("cx", writer, "dataLabel");
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        // Same pattern as above for the hidden-label list, written after all dataLabel items.
        Iterator hiddenIterator = dataLabelsHidden.iterator();
        try
        {
            while (hiddenIterator.hasNext())
            {
                ((com.belvovio.signature.internal.c.a.s.internal.markup2.IndexElement2) hiddenIterator.next()).writeTo("cx", writer, "dataLabelHidden");
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(hiddenIterator, IDisposable.class))
            {
                ((IDisposable) hiddenIterator).dispose();
            }
        }

        if (extensionList != null)
        {
            extensionList.writeTo("cx", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Creates the numFmt child only when none exists. A second call, or a call after the reader
     * constructor parsed a numFmt, throws Exception.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.markup2.NumberFormat6 addNumberFormat()
    {
        if (numberFormat != null)
        {
            throw new Exception("Only one <numFmt> element can be added.");
        }

        numberFormat = new com.belvovio.signature.internal.c.a.s.internal.markup2.NumberFormat6();
        return numberFormat;
    }

    /**
     * Same single-instance rule as addNumberFormat, for spPr.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5 addShapeProperties()
    {
        if (shapeProperties != null)
        {
            throw new Exception("Only one <spPr> element can be added.");
        }

        shapeProperties = new com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5();
        return shapeProperties;
    }

    /**
     * Same single-instance rule, for txPr.
     */
    public final TextBody addTextProperties()
    {
        if (textProperties != null)
        {
            throw new Exception("Only one <txPr> element can be added.");
        }

        textProperties = new TextBody();
        return textProperties;
    }

    /**
     * Same single-instance rule, for visibility.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabels addVisibility()
    {
        if (visibility != null)
        {
            throw new Exception("Only one <visibility> element can be added.");
        }

        visibility = new com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabels();
        return visibility;
    }

    /**
     * No limit: each call appends a new empty label, which is written after those already present.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabel addDataLabel()
    {
        com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabel dataLabel = new com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabel();
        dataLabels.addItem(dataLabel);
        return dataLabel;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.IndexElement2 addDataLabelHidden()
    {
        com.belvovio.signature.internal.c.a.s.internal.markup2.IndexElement2 dataLabelHidden = new com.belvovio.signature.internal.c.a.s.internal.markup2.IndexElement2();
        dataLabelsHidden.addItem(dataLabelHidden);
        return dataLabelHidden;
    }

    /**
     * Replaces any existing extension list. Passing null makes writeTo skip extLst.
     */
    public final void setExtensionList(com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList value)
    {
        extensionList = value;
    }

    public final int getPosition()
    {
        return position;
    }

    /**
     * Setting 0 suppresses the pos attribute on output.
     */
    public final void setPosition(int value)
    {
        position = value;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.NumberFormat6 getNumberFormat()
    {
        return numberFormat;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5 getShapeProperties()
    {
        return shapeProperties;
    }

    public final TextBody getTextProperties()
    {
        return textProperties;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabels getVisibility()
    {
        return visibility;
    }

    public final String getSeparator()
    {
        return separator;
    }

    public final void setSeparator(String value)
    {
        separator = value;
    }

    /**
     * Returns a new array built from the list each time. With no labels the result is a
     * zero-length array, not null.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabel[] getDataLabels()
    {
        return dataLabels.toArray(new com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabel[0]);
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.IndexElement2[] getDataLabelsHidden()
    {
        return dataLabelsHidden.toArray(new com.belvovio.signature.internal.c.a.s.internal.markup2.IndexElement2[0]);
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList getExtensionList()
    {
        return extensionList;
    }
}
