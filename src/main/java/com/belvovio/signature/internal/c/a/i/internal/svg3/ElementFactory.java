/*
 * Builds an SVG element object from a tag name by looking up the name's position in a fixed list
 * and constructing the matching element class. It also reports a name through a one-slot array:
 * the input name when it is recognised, or "default-element" when it is not.
 */
package com.belvovio.signature.internal.c.a.i.internal.svg3;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.elements.AltGlyphElement;
import com.belvovio.signature.internal.c.a.i.internal.elements.CircleElement;
import com.belvovio.signature.internal.c.a.i.internal.elements.ElementBase;
import com.belvovio.signature.internal.c.a.i.internal.elements.EllipseElement;
import com.belvovio.signature.internal.c.a.i.internal.elements.LineElement;
import com.belvovio.signature.internal.c.a.i.internal.elements.PathElement;
import com.belvovio.signature.internal.c.a.i.internal.elements.PolygonElement;
import com.belvovio.signature.internal.c.a.i.internal.elements.PolylineElement;
import com.belvovio.signature.internal.c.a.i.internal.elements.RawTextElement;
import com.belvovio.signature.internal.c.a.i.internal.elements.RectElement;
import com.belvovio.signature.internal.c.a.i.internal.elements.SvgElement;
import com.belvovio.signature.internal.c.a.i.internal.elements.TextElement;
import com.belvovio.signature.internal.c.a.i.internal.elements.TextPathElement;
import com.belvovio.signature.internal.c.a.i.internal.elements.TrefElement;
import com.belvovio.signature.internal.c.a.i.internal.elements.TspanElement;
import com.belvovio.signature.internal.c.a.i.internal.elements.UseElement;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 Represents a common SVG element factory.
*/
public final class ElementFactory {
	private static final StringIndexMap ELEMENT_NAMES;

	static {
		// A name's position in this list is its case number in createElement: circle is 0 and use
		// is 13. Inserting a name in the middle would shift every later case to the wrong class.
		ELEMENT_NAMES = new StringIndexMap("circle", "ellipse", "rect", "line", "polyline", "polygon", "path", "text", "tspan", "tref", "textPath", "altGlyph", "rawText", "use");
	}

	/**
	 Creates an element with the specified tag name.
	 
	 @param svgElementName Name of the tag type.
	 @param elementName The tag name to create.
	 @return The new element.
	*/
	public static SvgElement createElement(String svgElementName, String[] elementName) {
		// The null check comes before anything else, so on a null name the caller's array is left
		// untouched.
		if (svgElementName == null) {
			throw new ArgumentNullException("svgElementName");
		}

		ElementBase element;

		// The out slot is filled with the input name first and overwritten only in the default
		// branch. The caller must pass an array with at least one element.
		elementName[0] = svgElementName;

		switch (ELEMENT_NAMES.indexOf(svgElementName)) {
			case 0: //circle
				element = new CircleElement();
				break;
			case 1: //ellipse
				element = new EllipseElement();
				break;
			case 2: //rect
				element = new RectElement();
				break;
			case 3: //line
				element = new LineElement();
				break;
			case 4: //polyline
				element = new PolylineElement();
				break;
			case 5: //polygon
				element = new PolygonElement();
				break;
			case 6: //path
				element = new PathElement();
				break;
			case 7: //text
				element = new TextElement();
				break;
			case 8: //tspan
				element = new TspanElement();
				break;
			case 9: //tref
				element = new TrefElement();
				break;
			case 10: //textPath
				element = new TextPathElement();
				break;
			case 11: //altGlyph
				element = new AltGlyphElement();
				break;
			case 12: //rawText
				element = new RawTextElement();
				break;
			case 13: //use
				element = new UseElement();
				break;
			// An unknown name, for example "g", yields a plain ElementBase and sets the out slot
			// to "default-element", so the caller can tell that no specific type matched.
			default:
			{
				elementName[0] = "default-element";
				element = new ElementBase();
				break;
			}
		}
		// The declared type is ElementBase while the method returns SvgElement, so every class
		// built here must be assignable to SvgElement.
		return element;
	}

	/**
	 Prevents a default instance of the {@link ElementFactory} class from being created.
	*/
	private ElementFactory() {
	}
}
