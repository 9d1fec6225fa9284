/*
 * Exposes an SVG marker's view box, aspect ratio, reference point, units, size and orientation as
 * animated DOM values. Orientation lives in a single MarkerOrient wrapper whose value is an
 * OrientHolder carrying both a type enumeration and an angle. getOrientType and getOrientAngle
 * therefore read two views of the same holder, and the two setters write through those views. The
 * constructor flags the node as a container and as never rendered.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAngle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedAngle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedRect;
import com.belvovio.signature.internal.c.a.pd.internal.pool.OrientHolder;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.MarkerOrient;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.MarkerUnits;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.RectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedPreserveAspectRatio;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGMarkerElement")
public class SVGMarkerElement extends SVGElement implements ISVGFitToViewBox {

    /**
     * The marker-unit codes run from 0 to 2, and the orientation codes below reuse the same
     * integers. A bare 1 or 2 therefore means different things depending on which enumeration it
     * belongs to.
     */
    @DOMNameAttribute(name = "SVG_MARKERUNITS_UNKNOWN")
    public static final int SVG_MARKERUNITS_UNKNOWN = 0;

    @DOMNameAttribute(name = "SVG_MARKERUNITS_USERSPACEONUSE")
    public static final int SVG_MARKERUNITS_USERSPACEONUSE = 1;

    @DOMNameAttribute(name = "SVG_MARKERUNITS_STROKEWIDTH")
    public static final int SVG_MARKERUNITS_STROKEWIDTH = 2;

    @DOMNameAttribute(name = "SVG_MARKER_ORIENT_UNKNOWN")
    public static final int SVG_MARKER_ORIENT_UNKNOWN = 0;

    @DOMNameAttribute(name = "SVG_MARKER_ORIENT_AUTO")
    public static final int SVG_MARKER_ORIENT_AUTO = 1;

    @DOMNameAttribute(name = "SVG_MARKER_ORIENT_ANGLE")
    public static final int SVG_MARKER_ORIENT_ANGLE = 2;

    /**
     * The view-box and aspect-ratio getters override ISVGFitToViewBox members and carry no name
     * annotations of their own.
     */
    private final RectAttribute viewBox = new RectAttribute(this, "viewBox");

    private final AnimatedPreserveAspectRatio preserveAspectRatio = new AnimatedPreserveAspectRatio(this);

    private final AnimatedLength refX = new AnimatedLength(this, "refX");

    private final AnimatedLength refY = new AnimatedLength(this, "refY");

    /**
     * Like SpreadMethod and MarkerOrient, MarkerUnits receives only the owner and no attribute
     * name.
     */
    private final MarkerUnits markerUnits = new MarkerUnits(this);

    /**
     * markerWidth and markerHeight are both created with the string 3, while refX and refY get no
     * initial string.
     */
    private final AnimatedLength markerWidth = new AnimatedLength(this, "markerWidth", "3");

    private final AnimatedLength markerHeight = new AnimatedLength(this, "markerHeight", "3");

    private final MarkerOrient orient = new MarkerOrient(this);

    public SVGMarkerElement(NodeName name, Document2 doc) {
        super(name, doc);
        this.flags.setAt(Node.NodeFlags.CONTAINER_BIT, true);
        this.flags.setAt(Node.NodeFlags.NEVER_RENDERED_BIT, true);
    }

    @Override
    public SVGAnimatedRect getViewBox() {
        return (SVGAnimatedRect) this.viewBox.getValue();
    }

    @Override
    public SVGAnimatedPreserveAspectRatio getPreserveAspectRatio() {
        return (SVGAnimatedPreserveAspectRatio) this.preserveAspectRatio.getValue();
    }

    @DOMNameAttribute(name = "refX")
    public SVGAnimatedLength getRefX() {
        return (SVGAnimatedLength) this.refX.getValue();
    }

    @DOMNameAttribute(name = "refY")
    public SVGAnimatedLength getRefY() {
        return (SVGAnimatedLength) this.refY.getValue();
    }

    @DOMNameAttribute(name = "markerUnits")
    public SVGAnimatedEnumeration getMarkerUnits() {
        return (SVGAnimatedEnumeration) this.markerUnits.getValue();
    }

    @DOMNameAttribute(name = "markerWidth")
    public SVGAnimatedLength getMarkerWidth() {
        return (SVGAnimatedLength) this.markerWidth.getValue();
    }

    @DOMNameAttribute(name = "markerHeight")
    public SVGAnimatedLength getMarkerHeight() {
        return (SVGAnimatedLength) this.markerHeight.getValue();
    }

    @DOMNameAttribute(name = "orientType")
    public SVGAnimatedEnumeration getOrientType() {
        // Both orientation getters cast the wrapper's current value to OrientHolder before taking
        // their part of it. Each call therefore goes through the holder that getValue returns at
        // that moment, not through a stored reference.
        return (SVGAnimatedEnumeration) ((OrientHolder) this.orient.getValue()).getTypeValue();
    }

    @DOMNameAttribute(name = "orientAngle")
    public SVGAnimatedAngle getOrientAngle() {
        return (SVGAnimatedAngle) ((OrientHolder) this.orient.getValue()).getAngleValue();
    }

    @DOMNameAttribute(name = "setOrientToAuto")
    public void setOrientToAuto() {
        // Writes 1, the value of SVG_MARKER_ORIENT_AUTO, to the base value of the orientation
        // type. The type getter reads it from the same holder.
        getOrientType().setBaseVal(1);
    }

    @DOMNameAttribute(name = "setOrientToAngle")
    public void setOrientToAngle(SVGAngle angle) {
        // Writes only the angle's base value through the holder; this method writes nothing to the
        // orientation type itself.
        getOrientAngle().setBaseVal(angle);
    }
}
