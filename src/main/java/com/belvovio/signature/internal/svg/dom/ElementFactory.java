/*
 * Turns a tag name into a new, empty element object of the matching class. The name is looked up
 * in a fixed keyword table, and the position found picks the class in a switch. Names not in the
 * table fall through to a generic style element, so a result is always produced. The caller's tag
 * name is then stored on the result. SvgElement.copy relies on this to build a fresh element of
 * the same kind before it copies attributes and children.
 */
package com.belvovio.signature.internal.svg.dom;

import com.belvovio.signature.internal.c.a.s.internal.clippath.ClipPathElement;
import com.belvovio.signature.internal.drawing11.PathData;
import com.belvovio.signature.internal.gradient3.GradientStopElement;
import com.belvovio.signature.internal.gradient3.LinearGradient;
import com.belvovio.signature.internal.gradient3.MarkerElement;
import com.belvovio.signature.internal.gradient3.PatternElement;
import com.belvovio.signature.internal.gradient3.RadialGradient;
import com.belvovio.signature.internal.c.a.s.internal.shapes.CircleShape;
import com.belvovio.signature.internal.c.a.s.internal.shapes.EllipseShape2;
import com.belvovio.signature.internal.c.a.s.internal.shapes.LineShape;
import com.belvovio.signature.internal.c.a.s.internal.shapes.PolygonShape2;
import com.belvovio.signature.internal.c.a.s.internal.shapes.PolylineShape;
import com.belvovio.signature.internal.c.a.s.internal.shapes.RectShape;
import com.belvovio.signature.internal.svg2.Defs;
import com.belvovio.signature.internal.svg2.Group2;
import com.belvovio.signature.internal.svg2.Image2;
import com.belvovio.signature.internal.svg2.Svg;
import com.belvovio.signature.internal.svg2.Symbol;
import com.belvovio.signature.internal.svg2.Use;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.FontElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.FontFaceElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.GlyphElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.HorizontalKernElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.MissingGlyphElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.VerticalKernElement;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.RawTextNode;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.TextNode;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.TspanNode;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element factory.
 */
public class ElementFactory {
    /**
     * Each name's position in this table is the case label that builds it in create. Inserting,
     * removing or reordering a name shifts every later position, so the switch must be renumbered
     * to match.
     */
    private static final KeywordTable knownTags = new KeywordTable(
            "svg", "font", "font-face", "glyph", "missing-glyph", "hkern", "vkern",
            "text", "tspan", "line", "circle", "ellipse", "rect", "polyline", "polygon",
            "path", "image", "linearGradient", "radialGradient", "stop", "pattern",
            "g", "use", "symbol", "clipPath", "defs", "marker", "rawText");

    /**
     * Creates an element.
     *
     * @param tagName The tag name.
     * @return SvgElement
     */
    public static SvgElement create(String tagName) {
        // Every branch below assigns a new object, so result is never null when it reaches the tag
        // assignment.
        SvgElement result;
        // The index is the name's position in knownTags. For example, "rect" is at position 12, so
        // case 12 builds a RectShape. "svg" at position 0 builds the document root type.
        switch (knownTags.indexOf(tagName)) {
            case 0:
                result = new Svg();
                break;
            case 1:
                result = new FontElement();
                break;
            case 2:
                result = new FontFaceElement();
                break;
            case 3:
                result = new GlyphElement();
                break;
            case 4:
                result = new MissingGlyphElement();
                break;
            case 5:
                result = new HorizontalKernElement();
                break;
            case 6:
                result = new VerticalKernElement();
                break;
            case 7:
                result = new TextNode();
                break;
            case 8:
                result = new TspanNode();
                break;
            case 9:
                result = new LineShape();
                break;
            case 10:
                result = new CircleShape();
                break;
            case 11:
                result = new EllipseShape2();
                break;
            case 12:
                result = new RectShape();
                break;
            case 13:
                result = new PolylineShape();
                break;
            case 14:
                result = new PolygonShape2();
                break;
            // "path" is at position 15, so a path tag maps to PathData, not a shape class from the
            // shapes package.
            case 15:
                result = new PathData();
                break;
            case 16:
                result = new Image2();
                break;
            case 17:
                result = new LinearGradient();
                break;
            case 18:
                result = new RadialGradient();
                break;
            case 19:
                result = new GradientStopElement();
                break;
            case 20:
                result = new PatternElement();
                break;
            case 21:
                result = new Group2();
                break;
            case 22:
                result = new Use();
                break;
            case 23:
                result = new Symbol();
                break;
            case 24:
                result = new ClipPathElement();
                break;
            case 25:
                result = new Defs();
                break;
            case 26:
                result = new MarkerElement();
                break;
            // The last table entry, "rawText", is position 27, the highest case handled
            // explicitly.
            case 27:
                result = new RawTextNode();
                break;
            // Any index outside 0 to 27 lands here, including whatever indexOf yields for an
            // unlisted name. Unknown tags therefore become SvgStyle instead of raising an error.
            default:
                result = new SvgStyle();
                break;

        }
        // The name stored is the argument as passed, not the table entry, so unlisted tags keep
        // their own name. This assignment runs after the constructor, so it replaces any tag name
        // the constructor set.
        result.tagName = tagName;
        return result;
    }
}
