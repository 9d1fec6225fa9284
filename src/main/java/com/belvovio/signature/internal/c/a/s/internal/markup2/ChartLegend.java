/*
 * Reads and writes a chart legend element with seven attributes. Parsing fills the fields from the
 * reader, and writing emits only the attributes that differ from their unset values. Both
 * constructors call resetDefaults first, so a field whose attribute is absent keeps its unset
 * marker: 0 for the three coded fields, NaN for the ratio and null for the strings.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.DoubleUtils;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ChartLegend extends ElementBase
{
    private int legendPosition;
    private int legendAlign;
    private String svgX;
    private String svgY;
    private int legendExpansion;
    private double aspectRatio;
    private String styleName;

    /**
     * A name's position in this table is its case in the reading lambda, so inserting or
     * reordering names shifts every case after it.
     */
    private static final KeywordTable attributes = new KeywordTable(
        "chart:legend-position",
        "chart:legend-align",
        "svg:x", "svg:y",
        "style:legend-expansion",
        "style:legend-expansion-aspect-ratio",
        "chart:style-name"
    );

    public ChartLegend(XmlReader reader)
    {
        resetDefaults();
        // Returning true marks an attribute as consumed; any name outside the table falls through
        // to false.
        readAttributes(reader, (name, value) ->
        {
        	int idx = attributes.indexOf(name);
        	switch (idx) {
				case 0:
					legendPosition = PositionMapper.parseIndex(value);
					return true;
				case 1:
					legendAlign = AlignmentConverter.parseAlignment(value);
					return true;
				case 2:
					svgX = value;
					return true;
				case 3:
					svgY = value;
					return true;
				case 4:
					legendExpansion = ViewModeMapper.parse(value);
					return true;
				case 5:
					aspectRatio = parseDouble(value);
					return true;
				case 6:
					styleName = value;
					return true;
				default:
					break;
        	}
            return false;
        });

        readContent(reader);
    }

    public ChartLegend()
    {
        resetDefaults();
    }

    private void resetDefaults()
    {
        legendPosition = 0;
        legendAlign = 0;
        legendExpansion = 0;
        // NaN stands for no ratio, because any real number, 0 included, is a valid value to write.
        aspectRatio = Double.NaN;
    }

    

	@Override
	public void writeElement(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);

        if (legendPosition != 0)
            writer.writeAttributeString("chart:legend-position", PositionMapper.nameOf(legendPosition));

        if (legendAlign != 0)
            writer.writeAttributeString("chart:legend-align", AlignmentConverter.formatAlignment(legendAlign));

        if (svgX != null)
            writer.writeAttributeString("svg:x", svgX);

        if (svgY != null)
            writer.writeAttributeString("svg:y", svgY);

        if (legendExpansion != 0)
            writer.writeAttributeString("style:legend-expansion", ViewModeMapper.format(legendExpansion));

        // The check uses isNaN because NaN never equals itself, so a != comparison could not
        // detect the unset state.
        if (!DoubleUtils.isNaN(aspectRatio))
            writer.writeAttributeString("style:legend-expansion-aspect-ratio", LongFormatter.formatDouble(aspectRatio));

        if (styleName != null)
            writer.writeAttributeString("chart:style-name", styleName);

        writer.writeEndElement();
    }
}
