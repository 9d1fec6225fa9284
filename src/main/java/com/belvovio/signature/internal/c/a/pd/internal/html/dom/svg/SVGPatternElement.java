/*
 * Represents an SVG pattern element as a container node flagged never rendered, with each
 * attribute it supports held in its own final wrapper field created when the element is built.
 * Each getter reads one wrapper's getValue() and casts it to the DOM type it exposes, so wrappers
 * and getters pair one to one. Both unit attributes reuse the GradientUnits wrapper, and position
 * and size use AnimatedLength wrappers created with only a name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedRect;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedTransformList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGStringList;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.GradientUnits;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.RectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.TransformListAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringListAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedPreserveAspectRatio;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPatternElement")
public class SVGPatternElement extends SVGElement implements ISVGFitToViewBox, ISVGTests, ISVGURIReference, ISVGUnitTypes {
    /**
     * Created with the name "href", a null third argument and "xlink:href" as a fourth argument,
     * and getHref casts its value to SVGAnimatedString.
     */
    private final StringAttribute href = new StringAttribute(this, "href", null, "xlink:href");
    private final StringListAttribute requiredFeatures = new StringListAttribute(this, "requiredFeatures");
    private final StringListAttribute requiredExtensions = new StringListAttribute(this, "requiredExtensions");
    /**
     * Unlike requiredFeatures and requiredExtensions, this wrapper is built with an extra argument
     * 1, so the three string-list fields are not constructed the same way.
     */
    private final StringListAttribute systemLanguage = new StringListAttribute(this, "systemLanguage", 1);
    private final RectAttribute viewBox = new RectAttribute(this, "viewBox");
    private final AnimatedPreserveAspectRatio preserveAspectRatio = new AnimatedPreserveAspectRatio(this);
    /**
     * patternUnits and patternContentUnits share the GradientUnits type but are given different
     * strings, "objectBoundingBox" and "userSpaceOnUse", so the two must not be swapped when
     * editing these lines.
     */
    private final GradientUnits patternUnits = new GradientUnits(this, "patternUnits", "objectBoundingBox");
    private final GradientUnits patternContentUnits = new GradientUnits(this, "patternContentUnits", "userSpaceOnUse");
    private final TransformListAttribute patternTransform = new TransformListAttribute(this, "patternTransform");
    /**
     * x, y, width and height receive only a name, whereas the radial gradient's lengths are also
     * given a starting string.
     */
    private final AnimatedLength x = new AnimatedLength(this, "x");
    private final AnimatedLength y = new AnimatedLength(this, "y");
    private final AnimatedLength width = new AnimatedLength(this, "width");
    private final AnimatedLength height = new AnimatedLength(this, "height");

    public SVGPatternElement(NodeName name, Document2 document) {
        super(name, document);
        // The field initializers above have already run by this point, so every wrapper exists
        // before these flags are set; the container and never-rendered bits are both switched on.
        flags.setAt(Node.NodeFlags.CONTAINER_BIT, true);
        flags.setAt(Node.NodeFlags.NEVER_RENDERED_BIT, true);
    }

    @Override
    public SVGAnimatedString getHref() {
        // A wrapper value of any other type fails this cast with ClassCastException instead of
        // returning null, and the same holds for every getter below.
        return ((SVGAnimatedString) (href.getValue()));
    }

    @Override
    public SVGStringList getRequiredFeatures() {
        return (SVGStringList) requiredFeatures.getValue();
    }

    @Override
    public SVGStringList getRequiredExtensions() {
        return (SVGStringList) requiredExtensions.getValue();
    }

    @Override
    public SVGStringList getSystemLanguage() {
        return (SVGStringList) systemLanguage.getValue();
    }

    @Override
    public SVGAnimatedRect getViewBox() {
        return (SVGAnimatedRect) viewBox.getValue();
    }

    @Override
    public SVGAnimatedPreserveAspectRatio getPreserveAspectRatio() {
        return (SVGAnimatedPreserveAspectRatio) preserveAspectRatio.getValue();
    }

    @DOMNameAttribute(name = "patternUnits")
    public SVGAnimatedEnumeration getPatternUnits() {
        // The DOM-visible name matches the attribute name the wrapper was created with; the value
        // is read through GradientUnits but exposed as SVGAnimatedEnumeration.
        return (SVGAnimatedEnumeration) patternUnits.getValue();
    }

    @DOMNameAttribute(name = "patternContentUnits")
    public SVGAnimatedEnumeration getPatternContentUnits() {
        return (SVGAnimatedEnumeration) patternContentUnits.getValue();
    }

    @DOMNameAttribute(name = "patternTransform")
    public SVGAnimatedTransformList getPatternTransform() {
        return (SVGAnimatedTransformList) patternTransform.getValue();
    }

    @DOMNameAttribute(name = "x")
    public SVGAnimatedLength getX() {
        // The DOM names x, y, width and height are the same names their AnimatedLength wrappers
        // were given.
        return (SVGAnimatedLength) x.getValue();
    }

    @DOMNameAttribute(name = "y")
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) y.getValue();
    }

    @DOMNameAttribute(name = "width")
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) width.getValue();
    }

    @DOMNameAttribute(name = "height")
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) height.getValue();
    }
}
