/*
 * Creates an element object for an SVG-style element name by finding the name's position in a
 * fixed list of fourteen names and building the class assigned to that position. A name that is
 * not in the list gets a GenericElement. The name to report comes back through the caller's
 * one-slot array. It holds the input name for listed names and "default-element" otherwise.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.core.shapes4.platform.text.lookup.StringSwitchMap;

class SvgElementFactory
{
    /**
     * The order of these names matters: each name's index is the case label in createElement that
     * picks its class, so inserting or reordering names shifts every later mapping.
     */
    private static final StringSwitchMap elementNames = new StringSwitchMap("circle", "ellipse", "rect", "line",
            "polyline", "polygon", "path", "text", "tspan", "tref", "textPath", "altGlyph", "rawText", "use");

    public static EntryProvider createElement(String name, String[] svgElementName)
    {
        // A null name is rejected before the output array is touched, so the caller's slot keeps
        // its old value on this failure.
        if (name == null)
        {
            throw new IllegalArgumentException("svgElementName");
        }

        GenericElement element;
        // Written before the lookup, so every listed name reports itself; only the default branch
        // overwrites it. The array needs at least one slot.
        svgElementName[0] = name;

        switch (elementNames.indexOf(name))
        {
	        case 0:
	            element = new PlaceholderShape();
	            break;
	        case 1:
	            element = new DefaultRangeCursor();
	            break;
	        case 2:
	            element = new RectElement();
	            break;
	        case 3:
	            element = new LineElement();
	            break;
	        case 4:
	            element = new PolylineElement();
	            break;
	        case 5:
	            element = new BlankRecord();
	            break;
	        case 6:
	            element = new MarkerPropertyNames();
	            break;
	        case 7:
	            element = new WritingModeProperties();
	            break;
	        case 8:
	            element = new TspanElement();
	            break;
	        case 9:
	            element = new ShapeFallback();
	            break;
	        case 10:
	            element = new TextPathElement();
	            break;
	        case 11:
	            element = new DefaultShape();
	            break;
	        case 12:
	            element = new PlaceholderNode();
	            break;
	        case 13:
	            element = new UseElement();
	            break;
	        default:
	            // Any index outside 0 to 13, meaning the name is unlisted, reports this fixed name
	            // instead of the input.
	            svgElementName[0] = "default-element";
	            element = new GenericElement();
	            break;
        }
        return element;
    }
}
