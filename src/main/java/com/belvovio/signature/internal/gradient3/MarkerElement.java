package com.belvovio.signature.internal.gradient3;

import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.c.a.s.internal.svg2.AspectRatio2;
import com.belvovio.signature.internal.c.a.s.internal.svg2.RectF;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;

/**
 * Class MarkerElement.
 */

public class MarkerElement extends SvgStyle {
    
    /**
     * Initializes a new instance of the MarkerElement class.
     */
    public MarkerElement() {
        tagName = "marker";
    }
    
    /**
     * Gets the reference x.
     *
     * @return The reference x.
     */
    public final SvgLength getRefX() {
        // Markers do not inherit attributes from other elements. Each getter reads only this
        // element, with refX and refY defaulting to 0.
        return SvgLength.parse(attributes.getAttribute("refX"), SvgLength.of(0));
    }
    
    /**
     * Gets the reference y.
     *
     * @return The reference y.
     */
    public final SvgLength getRefY() {
        return SvgLength.parse(attributes.getAttribute("refY"), SvgLength.of(0));
    }
    
    /**
     * Gets the width of the marker.
     *
     * @return The width of the marker.
     */
    public final SvgLength getMarkerWidth() {
        // An absent markerWidth or markerHeight is read as 3.
        return SvgLength.parse(attributes.getAttribute("markerWidth"), SvgLength.of(3));
    }
    
    /**
     * Set the width of the marker.
     *
     * @param value The width of the marker.
     */
    public final void setMarkerWidth(SvgLength value) {
        attributes.setAttribute("markerWidth", value.toString());
    }
    
    /**
     * Gets the height of the marker.
     *
     * @return The height of the marker.
     */
    public final SvgLength getMarkerHeight() {
        return SvgLength.parse(attributes.getAttribute("markerHeight"), SvgLength.of(3));
    }
    
    /**
     * Set the height of the marker.
     *
     * @param value The height of the marker.
     */
    public final void setMarkerHeight(SvgLength value) {
        attributes.setAttribute("markerHeight", value.toString());
    }
    
    /**
     * Gets the orient.
     *
     * @return The orient.
     */
    public final String getOrient() {
        // An absent orient attribute yields the string "0", which is returned unparsed.
        return attributes.getAttribute("orient", "0");
    }
    
    /**
     * Set the orient.
     *
     * @param value The orient.
     */
    public final void setOrient(String value) {
        attributes.setAttribute("orient", value);
    }
    
    /**
     * Gets the marker units.
     *
     * @return The marker units.
     */
    public final String getMarkerUnits() {
        return attributes.getAttribute("markerUnits", "strokeWidth");
    }
    
    /**
     * Set the marker units.
     *
     * @param value The marker units.
     */
    public final void setMarkerUnits(String value) {
        attributes.setAttribute("markerUnits", value);
    }
    
    /**
     * Determines whether [has stroke width units].
     *
     * @return A value indicating whether [has stroke width units] of the specified element.
     */
    public final boolean hasStrokeWidthUnits() {
        // The match is exact and case-sensitive. An absent markerUnits attribute counts as
        // strokeWidth through the getter's default, while any other spelling does not.
        return "strokeWidth".equals(getMarkerUnits());
    }
    
    /**
     * Gets the viewbox.
     *
     * @return The viewbox.
     */
    public final RectF getViewBox() {
        // The raw attribute is passed straight to the parser even when absent. Unlike the other
        // getters, no default value is supplied here.
        return RectF.parse(attributes.getAttribute("viewBox"));
    }
    
    /**
     * Set the viewbox.
     *
     * @param value The viewbox.
     */
    public final void setViewBox(RectF value) {
        attributes.setAttribute("viewBox", value.toString());
    }
    
    /**
     * Gets the preserve aspect ratio.
     *
     * @return The preserve aspect ratio.
     */
    public final AspectRatio2 getPreserveAspectRatio() {
        return AspectRatio2.parse(attributes.getAttribute("preserveAspectRatio"));
    }
}
