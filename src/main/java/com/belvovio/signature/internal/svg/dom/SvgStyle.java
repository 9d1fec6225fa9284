/*
 * Exposes styling attributes of an SVG element as typed values over the element's attribute map.
 * Getters read only this element's own attributes, substitute a default when one is absent, and
 * normalize, parse or clamp the text; setters convert the typed value back to text and store it.
 * Opacity is combined with stroke and fill opacity, and stroke width depends on whether a stroke
 * is set.
 */
package com.belvovio.signature.internal.svg.dom;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.c.a.s.internal.svg2.BoundsList;
import com.belvovio.signature.internal.c.a.s.internal.svg2.LineCap;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.svg2.SvgNumber;
import com.belvovio.signature.internal.c.a.s.internal.svgvalues.PointerEventsValues;
import com.belvovio.signature.internal.c.a.s.internal.svgvalues.ShapeRenderingValues;
import com.belvovio.signature.internal.c.a.s.internal.svgvalues.TextRenderingValues;
import com.belvovio.signature.internal.compat.vendor.graphics.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.vendor.graphics.ms.System.StringHelper;

public class SvgStyle extends SvgElement {
    public SvgStyle() {
        super();
    }

    public SvgStyle(String tagName) {
        super();
        // This constructor sets only the tag name and leaves attributes and parent to the
        // no-argument base constructor.
        this.tagName = tagName;
    }

    public SvgStyle(String tagName, AttributeMap attributes, SvgElement parent) {
        super(tagName, attributes, parent);
    }

    public final String getXmlBase() {
        return attributes.getOrDefault("xml:base", "");
    }

    public String getOverflow() {
        // With no overflow attribute the value is hidden, so isClipped reports true by default.
        return attributes.getOrDefault("overflow", "hidden");
    }

    public void setOverflow(String overflow) {
        throw new NotImplementedException();
    }

    public final boolean isClipped() {
        String overflow = getOverflow();
        // Both hidden and scroll clip; any other value, such as visible, does not.
        return StringHelper.equalsIgnoreCase("hidden", overflow, (short) 3) || StringHelper.equalsIgnoreCase("scroll", overflow, (short) 3);
    }

    public final float getOpacity() {
        // Clamped to [0, 1]: 1.5 becomes 1 and -0.2 becomes 0.
        return MathUtil.min(1.0f, MathUtil.max(0.0f, SvgNumber.parse(attributes.getOrDefault("opacity", "1"), 1.0f)));
    }

    public final String getStyle() {
        return attributes.get("style");
    }

    public final String getClassName() {
        return attributes.get("class");
    }

    public final void setClassName(String value) {
        attributes.set("class", value);
    }

    public final String getStroke() {
        return StringHelper.normalizeValue(attributes.getOrDefault("stroke", "none"));
    }

    public final void setStroke(String value) {
        attributes.set("stroke", value);
    }

    public final SvgLength getStrokeWidth() {
        // With a meaningful stroke the default width is 1, otherwise 0; stroke none with no
        // stroke-width gives width 0.
        return SvgLength.parse(attributes.getOrDefault("stroke-width", SvgElementProcessor.hasMeaningfulValue(getStroke()) ? "1" : "0"), SvgLength.of(SvgElementProcessor.hasMeaningfulValue(getStroke()) ? 1.0f : 0.0f));
    }

    public final void setStrokeWidth(SvgLength value) {
        // Stores the length's text form, which getStrokeWidth parses back.
        attributes.set("stroke-width", value.toString());
    }

    public final float getStrokeOpacity() {
        float strokeOpacity = SvgNumber.parse(attributes.getOrDefault("stroke-opacity", "1"), 1.0f);
        // Example: opacity 0.5 and stroke-opacity 0.8 give 0.4; only the stroke-opacity factor is
        // clamped here, because the element opacity is already clamped by getOpacity.
        return getOpacity() * MathUtil.min(1.0f, MathUtil.max(0.0f, strokeOpacity));
    }

    public final void setStrokeOpacity(float value) {
        attributes.set("stroke-opacity", SvgNumber.format(value));
    }

    public final int getStrokeLineCap() {
        return LineCap.parse(attributes.getOrDefault("stroke-linecap", "butt"));
    }

    public final void setStrokeLineCap(int value) {
        attributes.set("stroke-linecap", LineCap.toName(value));
    }

    public final BoundsList getStrokeDashArray() {
        // With no dash attribute the text none is parsed.
        return BoundsList.parse(attributes.getOrDefault("stroke-dasharray", "none"));
    }

    public final void setStrokeDashArray(BoundsList value) {
        attributes.set("stroke-dasharray", value.toString());
    }

    public final SvgLength getStrokeDashOffset() {
        return SvgLength.parse(attributes.getOrDefault("stroke-dashoffset", "0"), SvgLength.of(0.0f));
    }

    public final String getFill() {
        // A missing fill means black, so hasFill is true unless fill is explicitly none.
        return StringHelper.normalizeValue(attributes.getOrDefault("fill", "black"));
    }

    public final void setFill(String value) {
        attributes.set("fill", value);
    }

    public final boolean hasFill() {
        return !StringHelper.equalsIgnoreCase("none", getFill(), (short) 3);
    }

    public final float getFillOpacity() {
        float fillOpacity = SvgNumber.parse(attributes.getOrDefault("fill-opacity", "1"), 1.0f);
        // Combined the same way as stroke opacity.
        return getOpacity() * MathUtil.min(1.0f, MathUtil.max(0.0f, fillOpacity));
    }

    public final void setFillOpacity(float value) {
        attributes.set("fill-opacity", SvgNumber.format(value));
    }

    public final String getMarkerStart() {
        // Single-key lookup with none as the fallback, normalized like stroke and fill.
        return StringHelper.normalizeValue(attributes.lookupFirstOr(new String[]{"marker-start"}, "none"));
    }

    public final void setMarkerStart(String value) {
        attributes.set("marker-start", value);
    }

    public final String getMarkerMid() {
        return StringHelper.normalizeValue(attributes.lookupFirstOr(new String[]{"marker-mid"}, "none"));
    }

    public final String getMarkerEnd() {
        return StringHelper.normalizeValue(attributes.lookupFirstOr(new String[]{"marker-end"}, "none"));
    }

    public final void setMarkerEnd(String value) {
        attributes.set("marker-end", value);
    }

    public final void setPointerEvents(int value) {
        // Converts the value code to its attribute text before storing.
        attributes.set("pointer-events", PointerEventsValues.pointerEventsName(value));
    }

    public final void setTextRendering(int value) {
        attributes.set("text-rendering", TextRenderingValues.textRenderingName(value));
    }

    public final void setShapeRendering(int value) {
        attributes.set("shape-rendering", ShapeRenderingValues.shapeRenderingName(value));
    }
}
