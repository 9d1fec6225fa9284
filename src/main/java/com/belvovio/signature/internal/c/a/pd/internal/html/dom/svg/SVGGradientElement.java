/*
 * Declares the shared DOM surface of gradient elements: four spread-method codes plus wrappers for
 * href, gradientUnits, gradientTransform and spreadMethod. Each wrapper is created with this
 * element as its owner when the object is built. Each getter returns the wrapper's getValue result
 * cast to the animated DOM type, so a value of any other type would raise ClassCastException.
 * Subclasses such as SVGLinearGradientElement inherit all four wrappers and add their own
 * geometry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedTransformList;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.GradientUnits;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.SpreadMethod;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.TransformListAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGGradientElement")
public class SVGGradientElement extends SVGElement implements ISVGURIReference, ISVGUnitTypes {

    /**
     * The spread-method codes run from 0 for unknown up to 3. They are the integers that accompany
     * the enumeration returned by getSpreadMethod.
     */
    @DOMNameAttribute(name = "SVG_SPREADMETHOD_UNKNOWN")
    public static final int SVG_SPREADMETHOD_UNKNOWN = 0;

    @DOMNameAttribute(name = "SVG_SPREADMETHOD_PAD")
    public static final int SVG_SPREADMETHOD_PAD = 1;

    @DOMNameAttribute(name = "SVG_SPREADMETHOD_REFLECT")
    public static final int SVG_SPREADMETHOD_REFLECT = 2;

    @DOMNameAttribute(name = "SVG_SPREADMETHOD_REPEAT")
    public static final int SVG_SPREADMETHOD_REPEAT = 3;

    /**
     * Constructed with null as the third argument and with the alternate name xlink:href;
     * SVGImageElement passes an empty string in that position instead.
     */
    private final StringAttribute href = new StringAttribute(this, "href", null, "xlink:href");

    /**
     * Constructed with objectBoundingBox as its keyword string, the same keyword SVGMaskElement
     * passes for maskUnits.
     */
    private final GradientUnits gradientUnits = new GradientUnits(this, "gradientUnits", "objectBoundingBox");

    private final TransformListAttribute gradientTransform = new TransformListAttribute(this, "gradientTransform");

    /**
     * Unlike the other wrappers here, SpreadMethod receives only the owning element and no
     * attribute name.
     */
    private final SpreadMethod spreadMethod = new SpreadMethod(this);

    public SVGGradientElement(NodeName name, Document2 doc) {
        super(name, doc);
    }

    @Override
    public SVGAnimatedString getHref() {
        return (SVGAnimatedString) this.href.getValue();
    }

    @DOMNameAttribute(name = "gradientUnits")
    public SVGAnimatedEnumeration getGradientUnits() {
        return (SVGAnimatedEnumeration) this.gradientUnits.getValue();
    }

    @DOMNameAttribute(name = "gradientTransform")
    public SVGAnimatedTransformList getGradientTransform() {
        return (SVGAnimatedTransformList) this.gradientTransform.getValue();
    }

    @DOMNameAttribute(name = "spreadMethod")
    public SVGAnimatedEnumeration getSpreadMethod() {
        return (SVGAnimatedEnumeration) this.spreadMethod.getValue();
    }
}
