/*
 * Holds the attributes of a chart plot-area options element. The reader constructor stores nine
 * attributes: six as raw text and three flags through boolean parsers. writeContent writes back
 * only the attributes that are set. Strings count as unset when null and the three flags when 0,
 * the value resetDefaults gives them before any parsing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Options for the plot area of the chart.
 * 
 */
public class PlotAreaOptions extends ElementBase
{
    private String position;
    private String polar;
    private String map;
    /**
     * 0 is the unset state; any nonzero parsed value is written back as invx.
     */
    private int invertX;
    private int invertY;
    /**
     * Parsed with BooleanValues rather than the BooleanValues2 used for invx and invy, and
     * formatted on write with the matching helper.
     */
    private int switchValue;
    private String xRange;
    private String yRange;
    private String radiusRange;

    private static final KeywordTable attributeNames = new KeywordTable("position", "polar", "map", "invx", "invy",
        "switch", "xrange", "yrange", "radiusrange");

    /**
     * Initializes a new instance of the PlotAreaOptions class.
     * 
     * @param reader XML reader to load element from.
     */
    public PlotAreaOptions(XmlReader reader)
    {
        // Sets the three flags to 0, the unset value, before any attribute can overwrite them.
        resetDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value)
            {
                switch (attributeNames.lookup(name))
                {
                    case 0:
                        position = value;
                        return true;
                    case 1:
                        polar = value;
                        return true;
                    case 2:
                        map = value;
                        return true;
                    case 3:
                        invertX = BooleanValues2.parseBoolean(value);
                        return true;
                    case 4:
                        invertY = BooleanValues2.parseBoolean(value);
                        return true;
                    case 5:
                        switchValue = BooleanValues.parse(value);
                        return true;
                    case 6:
                        xRange = value;
                        return true;
                    case 7:
                        yRange = value;
                        return true;
                    case 8:
                        radiusRange = value;
                        return true;
                }
                // Names outside the table, and any lookup result the switch lacks, return false.
                return false;
            } 
        });

        // Called only after the attribute handler has run on the start tag.
        readContent(reader);
    } 

    /**
     * Initializes a new instance of the PlotAreaOptions class.
     */
    public PlotAreaOptions()
    {
        resetDefaults();
    } 

    private void resetDefaults()
    {
        invertX = 0;
        invertY = 0;
        switchValue = 0;
    } 

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        if (position != null)
            writer.writeAttribute("position", position);
        if (polar != null)
            writer.writeAttribute("polar", polar);
        if (map != null)
            writer.writeAttribute("map", map);
        // A flag parsed to 0 cannot be told apart from an absent one, so it is omitted.
        if (invertX != 0)
            writer.writeAttribute("invx", BooleanValues2.formatBoolean(invertX));
        if (invertY != 0)
            writer.writeAttribute("invy", BooleanValues2.formatBoolean(invertY));
        if (switchValue != 0)
            writer.writeAttribute("switch", BooleanValues.format(switchValue));
        if (xRange != null)
            writer.writeAttribute("xrange", xRange);
        if (yRange != null)
            writer.writeAttribute("yrange", yRange);
        if (radiusRange != null)
            writer.writeAttribute("radiusrange", radiusRange);
        writer.writeEndElement();
    } 

    /**
     * Sets position.
     */
    public final void setPosition(String value)
    {
        // Null removes the position attribute from the next write.
        position = value;
    } 
    
    /**
     * Sets X range.
     */
    public final void setXRange(String value)
    {
    	// Range text is stored as given, with no parsing or checking.
    	xRange = value;
    } 

}
