package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Representation of a chart axis element.
 */
public class ChartAxis4
        extends ElementBase
{
    /**
     * Every child element field stays null until it is read or added. writeElement emits only the
     * non-null ones, and the add methods refuse to replace one that is already set.
     */
    private long axisId;
    private boolean hidden;
    private NamedValue scaling;
    private ChartTextElements title;
    private DisplayUnits units;
    private ShapePropertiesContainer majorGridlines;
    private ShapePropertiesContainer minorGridlines;
    private ExtensionsHolderElement majorTickMarks;
    private ExtensionsHolderElement minorTickMarks;
    private ExtLstElement tickLabels;
    private NumberFormat6 numFmt;
    private ShapeProperties5 shapeProperties;
    private TextBody textProperties;
    private ExtensionList extensions;

    /**
     * One table holds both attribute names (indexes 0 and 1) and child element names (2 to 14).
     * The switches in the reading constructor, writeElement and addScaling all match on these
     * positions, so reordering or inserting a name changes which field each name lands in.
     */
    private final static KeywordTable AXIS_ATTRIBUTES = new KeywordTable(
            "id", // 0
            "hidden", // 1
            "catScaling", // 2
            "valScaling", // 3
            "title", // 4
            "units", // 5
            "majorGridlines", // 6
            "minorGridlines", // 7
            "majorTickMarks", // 8
            "minorTickMarks", // 9
            "tickLabels", // 10
            "numFmt", // 11
            "spPr", // 12
            "txPr", // 13
            "extLst"); // 14

    /**
     * Initializes a new instance of the {@link ChartAxis4} class that is populated
     * from the given {@link XmlReader}.
     * @param reader - {@link XmlReader} to read from.
     */
    public ChartAxis4(final XmlReader reader)
    {
        // Defaults are set before reading so that attributes missing from the XML keep them. For
        // example, hidden stays false.
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler()
        {
            /*
            * Reads a single attribute of the current node.
            * @param name The qualified name of the attribute to be read.
            * @param value The value of the attribute to be read.
            * @return boolean indicating whether the attribute was recognized.
            */
            @Override
            public boolean readAttribute(String name, String value)
            {
                // Any name outside indexes 0 and 1 returns false here, including the child names
                // that share this table.
                switch (AXIS_ATTRIBUTES.indexOf(name))
                {
                    case 0: // "id"
                        axisId = parseLong(value);
                        return true;
                    case 1: // "hidden"
                        hidden = LongFormatter.toBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean readChild(XmlReader reader1)
            {
                // A repeated child overwrites the earlier one, so only the last occurrence of each
                // is kept.
                switch (AXIS_ATTRIBUTES.indexOf(reader.getLocalName()))
                {
                    // Both scaling kinds share one field. It is tagged with the element name so
                    // that writeElement can pick the matching type to cast to and the name to
                    // write back.
                    case 2: // "catScaling"
                        scaling = new NamedValue("catScaling", new GapWidthElement(reader));
                        break;
                    case 3: // "valScaling"
                        scaling = new NamedValue("valScaling", new AxisScaling(reader));
                        break;
                    case 4: // "title"
                        title = new ChartTextElements(reader);
                        break;
                    case 5: // "units"
                        units = new DisplayUnits(reader);
                        break;
                    case 6: // "majorGridlines"
                        majorGridlines = new ShapePropertiesContainer(reader);
                        break;
                    case 7: // "minorGridlines"
                        minorGridlines = new ShapePropertiesContainer(reader);
                        break;
                    case 8: // "majorTickMarks"
                        majorTickMarks = new ExtensionsHolderElement(reader);
                        break;
                    case 9: // "minorTickMarks"
                        minorTickMarks = new ExtensionsHolderElement(reader);
                        break;
                    case 10: // "tickLabels"
                        tickLabels = new ExtLstElement(reader);
                        break;
                    case 11: // "numFmt"
                        numFmt = new NumberFormat6(reader);
                        break;
                    case 12: // "spPr"
                        shapeProperties = new ShapeProperties5(reader);
                        break;
                    case 13: // "txPr"
                        textProperties = new TextBody(reader);
                        break;
                    case 14: // "extLst"
                        extensions = new ExtensionList(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Initializes a new instance of the {@link ChartAxis4} class.
     */
    public ChartAxis4()
    {
        initDefaults();
    }

    private void initDefaults()
    {
        this.hidden = false;
    }

    /**
     * Writes the element along with all the attributes and content to the given
     * {@code XmlWriter}.
     * @param prefix The prefix associated with the namespace of the current element.
     * @param writer {@link XmlWriter} to write to.
     * @param name The qualified name of the element to be written.
     */
    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String name)
    {
        writer.writeStartElement(prefix, name, null);
        // id is always written. It is 0 if it was never read or set.
        writer.writeAttribute("id", LongFormatter.format(axisId));
        // hidden is emitted only when true, so its written value is always "1". A false value
        // leaves the attribute out.
        if (hidden)
        {
            writer.writeAttribute("hidden", hidden ? "1" : "0");
        }
        if (scaling != null)
        {
            // The stored name selects the cast. A NamedValue whose name is neither catScaling nor
            // valScaling produces no output.
            switch (AXIS_ATTRIBUTES.indexOf(scaling.getName()))
            {
                case 2: // "catScaling"
                    ((GapWidthElement) scaling.getValue()).writeElement("cx", writer, scaling.getName());
                    break;
                case 3: // "valScaling"
                    ((AxisScaling) scaling.getValue()).writeElement("cx", writer, scaling.getName());
                    break;
                default:
                    break;
            }
        }
        // Children are written in this fixed order, all with the cx prefix, whatever order they
        // were read or added in.
        if (title != null)
        {
            title.writeElement("cx", writer, "title");
        }
        if (units != null)
        {
            units.writeElement("cx", writer, "units");
        }
        if (majorGridlines != null)
        {
            majorGridlines.writeElement("cx", writer, "majorGridlines");
        }
        if (minorGridlines != null)
        {
            minorGridlines.writeElement("cx", writer, "minorGridlines");
        }
        if (majorTickMarks != null)
        {
            majorTickMarks.writeElement("cx", writer, "majorTickMarks");
        }
        if (minorTickMarks != null)
        {
            minorTickMarks.writeElement("cx", writer, "minorTickMarks");
        }
        if (tickLabels != null)
        {
            tickLabels.writeElement("cx", writer, "tickLabels");
        }
        if (numFmt != null)
        {
            numFmt.writeElement("cx", writer, "numFmt");
        }
        if (shapeProperties != null)
        {
            shapeProperties.writeElement("cx", writer, "spPr");
        }
        if (textProperties != null)
        {
            textProperties.writeElement("cx", writer, "txPr");
        }
        if (extensions != null)
        {
            extensions.writeElement("cx", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Adds new title.
     * @return The added title.
     */
    public final ChartTextElements addTitle()
    {
        // Each add method creates a fresh empty child and throws if one is already present, so an
        // existing child is never replaced through an add call.
        if (title != null)
        {
            throw new Exception("Only one <title> element can be added.");
        }

        title = new ChartTextElements();
        return title;
    }

    /**
     * Adds new units.
     * @return The added units.
     */
    public final DisplayUnits addUnits()
    {
        if (units != null)
        {
            throw new Exception("Only one <units> element can be added.");
        }

        units = new DisplayUnits();
        return units;
    }

    /**
     * Adds new major gridlines.
     * @return The added major gridlines.
     */
    public final ShapePropertiesContainer addMajorGridlines()
    {
        if (majorGridlines != null)
        {
            throw new Exception("Only one <majorGridlines> element can be added.");
        }

        majorGridlines = new ShapePropertiesContainer();
        return majorGridlines;
    }

    /**
     * Adds new minor gridlines.
     * @return The added minor gridlines.
     */
    public final ShapePropertiesContainer addMinorGridlines()
    {
        if (minorGridlines != null)
        {
            throw new Exception("Only one <minorGridlines> element can be added.");
        }

        minorGridlines = new ShapePropertiesContainer();
        return minorGridlines;
    }

    /**
     * Sets major tick marks.
     * @param value The major tick marks.
     */
    public final void setMajorTickMarks(ExtensionsHolderElement value)
    {
        // Unlike the add methods, this replaces any existing value without a check. Passing null
        // drops the element from the output.
        majorTickMarks = value;
    }

    /**
     * Adds new tick labels.
     * @return The added tick labels.
     */
    public final ExtLstElement addTickLabels()
    {
        if (tickLabels != null)
        {
            throw new Exception("Only one <tickLabels> element can be added.");
        }

        tickLabels = new ExtLstElement();
        return tickLabels;
    }

    /**
     * Adds new number format.
     * @return The added number format.
     */
    public final NumberFormat6 addNumFmt()
    {
        if (numFmt != null)
        {
            throw new Exception("Only one <numFmt> element can be added.");
        }

        numFmt = new NumberFormat6();
        return numFmt;
    }

    /**
     * Adds shape properties.
     * @return The added shape properties.
     */
    public final ShapeProperties5 addSpPr()
    {
        if (shapeProperties != null)
        {
            throw new Exception("Only one <spPr> element can be added.");
        }

        shapeProperties = new ShapeProperties5();
        return shapeProperties;
    }

    /**
     * Adds text properties.
     * @return The added text properties.
     */
    public final TextBody addTxPr()
    {
        if (textProperties != null)
        {
            throw new Exception("Only one <txPr> element can be added.");
        }

        textProperties = new TextBody();
        return textProperties;
    }

    /**
     * Sets extensions.
     * @param value The extensions.
     */
    public final void setExtLst(ExtensionList value)
    {
        // Replaces any existing list without a check. Null removes extLst from the output.
        this.extensions = value;
    }

    /**
     * Adds scaling.
     * @param name The scaling name.
     * @return The added scaling.
     */
    public final NamedValue addScaling(String name)
    {
        // Only one scaling may exist, of either kind.
        if (scaling != null)
        {
            throw new Exception("AxisScaling already is initialized.");
        }

        // name must be exactly catScaling or valScaling. Any other string throws, including
        // another child name such as title, which resolves to index 4.
        switch (AXIS_ATTRIBUTES.indexOf(name))
        {
            case 2: // catScaling
                scaling = new NamedValue("catScaling", new GapWidthElement());
                break;
            case 3: // valScaling
            scaling = new NamedValue("valScaling", new AxisScaling());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }

        return this.scaling;
    }

    /**
     * Set axis ID.
     * @param value The axis ID.
     */
    public final void setId(long value)
    {
        axisId = value;
    }

    /**
     * Gets or sets visibility of this axis.
     */
    public final boolean isHidden()
    {
        return hidden;
    }

    /**
     * Setting false removes the hidden attribute from the output.
     */
    public final void setHidden(boolean value)
    {
        hidden = value;
    }

    /**
     * Gets axis scaling.
     */
    public final NamedValue getScaling()
    {
        return scaling;
    }

    /**
     * Gets axis title.
     */
    public final ChartTextElements getTitle()
    {
        return title;
    }

    /**
     * Gets axis display units.
     */
    public final DisplayUnits getUnits()
    {
        return units;
    }

    /**
     * Gets major gridlines.
     */
    public final ShapePropertiesContainer getMajorGridlines()
    {
        return majorGridlines;
    }

    /**
     * Gets minor gridlines.
     */
    public final ShapePropertiesContainer getMinorGridlines()
    {
        return minorGridlines;
    }

    /**
     * Gets or sets major tick marks.
     */
    public final ExtensionsHolderElement getMajorTickMarks()
    {
        return majorTickMarks;
    }

    /**
     * Gets minor tick marks.
     */
    public final ExtensionsHolderElement getMinorTickMarks()
    {
        return minorTickMarks;
    }

    /**
     * Gets tick labels.
     */
    public final ExtLstElement getTickLabels()
    {
        return tickLabels;
    }

    /**
     * Gets number format.
     */
    public final NumberFormat6 getNumFmt()
    {
        return numFmt;
    }

    /**
     * Gets shape properties.
     */
    public final ShapeProperties5 getSpPr()
    {
        return shapeProperties;
    }

    /**
     * Gets text properties.
     */
    public final TextBody getTxPr()
    {
        return textProperties;
    }

    /**
     * Gets or sets extensions.
     */
    public final ExtensionList getExtLst()
    {
        return extensions;
    }
}
