/*
 * Exposes an SVG turbulence filter primitive as a DOM object, pairing the standard region and
 * result attributes with baseFrequency, numOctaves, seed, stitchTiles and type. The constructor
 * creates one helper per attribute, all bound to this element, and each getter returns the
 * matching helper's value cast to its DOM animated type, so reads go straight through to the
 * helpers. The two groups of int constants give the DOM values for the type and stitchTiles
 * enumerations.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedInteger;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.IntegerAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.BaseFrequencyAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.FeTurbulenceType;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.StitchTiles;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFETurbulenceElement")
public class SVGFETurbulenceElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes
{
    /**
     * Both constant groups use 0 for unknown and 1 and 2 for the two real choices, so the same int
     * means different things depending on whether it is read from getType or getStitchTiles.
     */
    @DOMNameAttribute(name = "SVG_TURBULENCE_TYPE_UNKNOWN")
    public static final int SVG_TURBULENCE_TYPE_UNKNOWN = 0;
    @DOMNameAttribute(name = "SVG_TURBULENCE_TYPE_FRACTALNOISE")
    public static final int SVG_TURBULENCE_TYPE_FRACTALNOISE = 1;
    @DOMNameAttribute(name = "SVG_TURBULENCE_TYPE_TURBULENCE")
    public static final int SVG_TURBULENCE_TYPE_TURBULENCE = 2;
    @DOMNameAttribute(name = "SVG_STITCHTYPE_UNKNOWN")
    public static final int SVG_STITCHTYPE_UNKNOWN = 0;
    @DOMNameAttribute(name = "SVG_STITCHTYPE_STITCH")
    public static final int SVG_STITCHTYPE_STITCH = 1;
    @DOMNameAttribute(name = "SVG_STITCHTYPE_NOSTITCH")
    public static final int SVG_STITCHTYPE_NOSTITCH = 2;
    /**
     * Region helpers get "0%" for x and y and "100%" for width and height as their third
     * constructor argument.
     */
    private final AnimatedLength x;
    private final AnimatedLength y;
    private final AnimatedLength width;
    private final AnimatedLength height;
    private final StringAttribute result;
    /**
     * A single helper holds both axes of the base frequency, and its constructor takes only the
     * element, with no attribute name as the generic helpers get.
     */
    private final BaseFrequencyAttribute baseFrequency;
    private final IntegerAttribute numOctaves;
    private final AnimatedNumber seed;
    private final StitchTiles stitchTiles;
    private final FeTurbulenceType type;
    
    public SVGFETurbulenceElement(final NodeName nodeName, final Document2 ownerDocument) {
        super(nodeName, ownerDocument);
        this.x = new AnimatedLength(this, "x", "0%");
        this.y = new AnimatedLength(this, "y", "0%");
        this.width = new AnimatedLength(this, "width", "100%");
        this.height = new AnimatedLength(this, "height", "100%");
        this.result = new StringAttribute(this, "result");
        this.baseFrequency = new BaseFrequencyAttribute(this);
        // numOctaves is the only noise attribute given a third argument, "1"; seed is created with
        // just the element and its name, and stitchTiles and type use dedicated helpers that take
        // only the element.
        this.numOctaves = new IntegerAttribute(this, "numOctaves", "1");
        this.seed = new AnimatedNumber(this, "seed");
        this.stitchTiles = new StitchTiles(this);
        this.type = new FeTurbulenceType(this);
    }
    
    @Override
    public SVGAnimatedLength getX() {
        return (SVGAnimatedLength) this.x.getValue();
    }
    
    @Override
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) this.y.getValue();
    }
    
    @Override
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) this.width.getValue();
    }
    
    @Override
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) this.height.getValue();
    }
    
    @Override
    public SVGAnimatedString getResult() {
        return (SVGAnimatedString) this.result.getValue();
    }
    
    /**
     * The X and Y getters read two separate values from the same baseFrequency helper, so both
     * come from one shared helper rather than from two helpers bound by name.
     */
    @DOMNameAttribute(name = "baseFrequencyX")
    public SVGAnimatedNumber getBaseFrequencyX() {
        return (SVGAnimatedNumber) this.baseFrequency.getFrequencyX();
    }
    
    @DOMNameAttribute(name = "baseFrequencyY")
    public SVGAnimatedNumber getBaseFrequencyY() {
        return (SVGAnimatedNumber) this.baseFrequency.getFrequencyY();
    }
    
    @DOMNameAttribute(name = "numOctaves")
    public SVGAnimatedInteger getNumOctaves() {
        return (SVGAnimatedInteger) this.numOctaves.getValue();
    }
    
    @DOMNameAttribute(name = "seed")
    public SVGAnimatedNumber getSeed() {
        return (SVGAnimatedNumber) this.seed.getValue();
    }
    
    @DOMNameAttribute(name = "stitchTiles")
    public SVGAnimatedEnumeration getStitchTiles() {
        return (SVGAnimatedEnumeration) this.stitchTiles.getValue();
    }
    
    @DOMNameAttribute(name = "type")
    public SVGAnimatedEnumeration getType() {
        return (SVGAnimatedEnumeration) this.type.getValue();
    }
}
