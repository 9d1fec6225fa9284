/*
 * Models a radial gradient with SVG-style units, transform, spread method, centre, radius and
 * focus strings, plus an ordered list of gradient stops. Both constructors run initDefaults. The
 * reading constructor then overwrites fields from attributes at positions 0 to 9 of ATTRIBUTES and
 * appends a GradientStop for each child named stop. writeTo compares each field with its default
 * and omits those that match, always writes draw:name, then writes the stops in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.core.api.shared.internal.interop.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class RadialGradient extends ElementBase {
	/**
	 * An integer code from BoundingBoxUnits; the default is OBJECT_BOUNDING_BOX_UNITS.
	 */
	private int units;
	private String transform;
	/**
	 * An integer code from SpreadMethodKt; the default is PAD_SPREAD.
	 */
	private int spreadMethod;
    private String name;
    private String displayName;
    /**
     * cx, cy and r are kept as strings and default to "50%"; fx and fy stay null unless they are
     * read.
     */
    private String cx;
    private String cy;
    private String r;
    private String fx;
    private String fy;
    private List<GradientStop> stops;

    public RadialGradient(XmlReader reader) {
        // initDefaults creates the stops list, so it must run before parseFields appends to it.
        initDefaults();

        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean invoke(String name, String value) {
                // The position in ATTRIBUTES picks the field; e.g. "svg:cy" is 6. Indices outside
                // 0 to 9, including "stop" at 10, return false.
                switch (ATTRIBUTES.indexOf(name)) {
                    case 0:
                        RadialGradient.this.units = BoundingBoxUnits.parse(value);
                        break;
                    case 1:
                        RadialGradient.this.transform = value;
                        break;
                    case 2:
                        RadialGradient.this.spreadMethod = SpreadMethodKt.fromName(value);
                        break;
                    case 3:
                        RadialGradient.this.name = value;
                        break;
                    case 4:
                        RadialGradient.this.displayName = value;
                        break;
                    case 5:
                        RadialGradient.this.cx = value;
                        break;
                    case 6:
                        RadialGradient.this.cy = value;
                        break;
                    case 7:
                        RadialGradient.this.r = value;
                        break;
                    case 8:
                        RadialGradient.this.fx = value;
                        break;
                    case 9:
                        RadialGradient.this.fy = value;
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        parseFields(reader, new ChildHandler() {
            @Override
            public boolean invoke(XmlReader child) {
                // Child local names use the same table, so only "stop" at index 10 is handled;
                // each occurrence appends a new stop in document order.
                switch (ATTRIBUTES.indexOf(reader.getLocalName())) {
                    case 10:
                        GradientStop stop = new GradientStop(reader);
                        stops.addItem(stop);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }
 
    public RadialGradient() {
        initDefaults();
    }

    private void initDefaults() {
    	units = OBJECT_BOUNDING_BOX_UNITS;
    	spreadMethod = PAD_SPREAD;
        cx = "50%";
        cy = "50%";
        r = "50%";
        stops = new List<GradientStop>();
    }
    
    @Override
    public void writeTo(String nsUri, XmlWriter writer, String localName) {
        writer.writeStartElement(nsUri, localName, null);
    	// Units and spread method are compared as integer codes, so a parsed "objectBoundingBox"
    	// or "pad" is omitted just like the default.
    	if(units != OBJECT_BOUNDING_BOX_UNITS){
            writer.writeAttributeString("svg:gradientUnits", BoundingBoxUnits.toName(units));
    	}
    	if(transform != null){
            writer.writeAttributeString("svg:gradientTransform", transform);
    	}
    	if(spreadMethod != PAD_SPREAD){
            writer.writeAttributeString("svg:spreadMethod",SpreadMethodKt.toName(spreadMethod));
    	}
    	// draw:name is written with no null check; on the no-argument constructor it is still null
    	// here.
    	writer.writeAttributeString("draw:name", name);
        if (displayName != null) {
            writer.writeAttributeString("draw:display-name", displayName);
        }
        // The string comparison is exact: cx "25%" is written, "50%" is omitted, and a differently
        // spelled value such as "50.0%" is written.
        if (!"50%".equals(cx)) {
            writer.writeAttributeString("svg:cx", cx);
        }
        if (!"50%".equals(cy)) {
            writer.writeAttributeString("svg:cy", cy);
        }
        if (!"50%".equals(r)) {
            writer.writeAttributeString("svg:r", r);
        }
        if (fx != null) {
            writer.writeAttributeString("svg:fx", fx);
        }
        if (fy != null) {
            writer.writeAttributeString("svg:fy", fy);
        }
        
        Iterator iterator = stops.iterator();
		try {
			while (iterator.hasNext()) {
				GradientStop stop = (GradientStop) iterator.next();
	            stop.writeTo("svg", writer, "stop");
	        }
		}
	    finally {
	        // Disposal runs even if a stop's write throws, and only when the iterator implements
	        // IDisposable.
	        if (Operators.tryCast(iterator, IDisposable.class)) {
	            ((IDisposable) iterator).dispose();
	        }
	    }
        
        writer.writeEndElement();
    }

    
    
    /**
     * Computed once at class initialisation by parsing the names, so writeTo's default comparisons
     * use the same codes the parsers return.
     */
    public static final int OBJECT_BOUNDING_BOX_UNITS = BoundingBoxUnits.parse("objectBoundingBox");
    public static final int PAD_SPREAD = SpreadMethodKt.fromName("pad");
    
	
    private static final KeywordTable ATTRIBUTES = new KeywordTable(
            "svg:gradientUnits",
            "svg:gradientTransform",
            "svg:spreadMethod",
            "draw:name",
            "draw:display-name",
            "svg:cx",
            "svg:cy",
            "svg:r",
            "svg:fx",
            "svg:fy",
            "stop");
}
