/*
 * Reads and writes an SVG-style gradient definition: its units, transform, spread method, names,
 * two end points and a list of stop children. resetDefaults runs first in both constructors. It
 * sets the end points to 0% and 100%, the units and spread method to their named defaults, and
 * creates an empty stop list that reading then fills. writeElement leaves out each optional
 * attribute still equal to its default and always writes draw:name. It then writes the stops in
 * the order they were read or added.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.port.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class GradientElement extends ElementBase
{
    private int gradientUnits;
    private String gradientTransform;
    private int spreadMethod;
    private String name;
    private String displayName;
    private String x1;
    private String y1;
    private String x2;
    private String y2;
    private List<GradientStop> stops;

    /**
     * Code of "objectBoundingBox"; writeElement omits svg:gradientUnits while the field still
     * holds it.
     */
    public static final int defaultUnits = BoundingBoxUnits.parse("objectBoundingBox");
    /**
     * Code of "pad"; svg:spreadMethod is written only when the field holds another value.
     */
    public static final int defaultSpread = SpreadMethodKt.fromName("pad");
    
    /**
     * Entries 0 to 8 are attribute names handled by the attribute lambda, and entry 9 is the child
     * element name handled by the child lambda.
     */
    private static final KeywordTable attributes = new KeywordTable(
        "svg:gradientUnits", "svg:gradientTransform", "svg:spreadMethod",
        "draw:name", "draw:display-name",
        "svg:x1", "svg:y1", "svg:x2", "svg:y2",
        "stop"
    );


    public GradientElement(XmlReader reader)
    {
        resetDefaults();
        readAttributes(reader, (name, value) ->
        {
        	int idx = attributes.indexOf(name);
        	switch (idx) {
				case 0:
					gradientUnits = BoundingBoxUnits.parse(value);
					return true;
				case 1:
					gradientTransform = value;
					return true;
				case 2:
					spreadMethod = SpreadMethodKt.fromName(value);
					return true;
				case 3:
					// Qualified with GradientElement.this because the lambda parameter name hides
					// the field.
					GradientElement.this.name = value;
					return true;
				case 4:
					displayName = value;
					return true;
				case 5:
					x1 = value;
					return true;
				case 6:
					y1 = value;
					return true;
				case 7:
					x2 = value;
					return true;
				case 8:
					y2 = value;
					return true;
				default:
					return false;
			}        	
        });

        readChildren(reader,reader1 ->
        {
        	// Matched on the reader's full name, not its local name, against the "stop" entry.
        	int idx = attributes.indexOf(reader.getName());
        	switch (idx) {
			case 9:
				GradientStop stop = new GradientStop(reader);
		        stops.addItem(stop);
		        return true;
			default:
				break;
			}
            return false;
        });
    }

    public GradientElement()
    {
        resetDefaults();
    }

    private void resetDefaults()
    {
        gradientUnits = defaultUnits;
        spreadMethod = defaultSpread;
        this.y1 = this.x1 = "0%";
        this.x2 = this.y2 = "100%";
        // Created here so the child lambda can add stops without a null check.
        stops = new List<GradientStop>();
    }

    

	@Override
	public void writeElement(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);

        if (gradientUnits != defaultUnits)
            writer.writeAttributeString("svg:gradientUnits", BoundingBoxUnits.toName(gradientUnits));

        if (gradientTransform != null)
            writer.writeAttributeString("svg:gradientTransform", gradientTransform);

        if (spreadMethod != defaultSpread)
            writer.writeAttributeString("svg:spreadMethod", SpreadMethodKt.toName(spreadMethod));

        writer.writeAttributeString("draw:name", name);

        if (displayName != null)
            writer.writeAttributeString("draw:display-name", displayName);

        // The coordinates are compared as strings, so "0" or "0.0%" counts as different from "0%"
        // and is written out.
        if (!"0%".equals(x1))
            writer.writeAttributeString("svg:x1", x1);

        if (!"0%".equals(y1))
            writer.writeAttributeString("svg:y1", y1);

        if (!"100%".equals(x2))
            writer.writeAttributeString("svg:x2", x2);

        if (!"100%".equals(y2))
            writer.writeAttributeString("svg:y2", y2);

        Iterator iterator = stops.iterator();
        try {
            while (iterator.hasNext())
                ((GradientStop) iterator.next()).writeElement("svg", writer, "stop");
        } finally {
            // The iterator is disposed in finally, and only when it implements IDisposable, so it
            // is still released if writing a stop throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }
}
