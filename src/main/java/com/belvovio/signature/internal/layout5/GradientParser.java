/*
 * Builds a paint from an SVG gradient element. resolveGradient merges attributes from an href
 * target, then buildGradientAttributes gathers coordinates, per-coordinate flags, spread and
 * transform into a ShapeFormat4 stored with setClip on both elements. buildPaint then reads that
 * format back through getClip, so setClip must run first. It reads the stop children, pins their
 * end offsets and picks one of three results: a solid color, a LinearShader over fixed bounds, or
 * a GradientShader. Any element name other than linearGradient is handled as radial (cx, cy, fx,
 * fy, fr, r).
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.ref.RefBoolean;

import java.util.ArrayList;

final class GradientParser {
    /**
     * Passed to createStopsPaint for every linear gradient, in place of the bounds given by the
     * caller.
     */
    private static com.belvovio.signature.internal.document.layout.internal.RectF DEFAULT_BOUNDS = new com.belvovio.signature.internal.document.layout.internal.RectF(0.0f, 0.0f, 75.0f, 75.0f);
    /**
     * One table serves two lookups: readStops keeps a child only when its name sits at index 0
     * ("stop"), and parseSpreadMethod maps the indices of "reflect" and "repeat", with everything
     * else falling to its default.
     */
    private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable GRADIENT_SPREADS = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("stop", "reflect", "repeat", "pad");

    /**
     * Returns null when href names an element the context cannot find. With an href, the
     * referencing element's own attributes win and missing ones other than id are copied from the
     * target. The stops are read from the target, since that is the element handed to buildPaint.
     */
    static com.belvovio.signature.internal.document.layout.internal.Drawable resolveGradient(HtmlRenderContext context, SvgElement element, com.belvovio.signature.internal.document.layout.internal.RectF bounds) {
        SvgElement svgElement = element;
        if (element.hasAttribute("href")) {
            SvgElement link = context.findElement(element.getAttributeValue("href", ""));
            if (link == null) {
                return null;
            }
            // Attributes of the referencing element override those of the referenced gradient.
            for (String attrName : link.getAttributeNames2()) {
                if (!element.hasAttribute(attrName) && !"id".equals(attrName)) {
                    element.setAttribute(attrName, link.getAttribute(attrName));
                }
            }
            svgElement = link;
        }
        // The format is built from the referencing element after the merge and then shared with
        // the target, because buildPaint reads getClip from the target.
        element.setClip(buildGradientAttributes(context, element));
        svgElement.setClip(element.getClip());
        return buildPaint(context, svgElement, bounds);
    }

    /**
     * Linear gradients default to x1=0, y1=0, x2=1, y2=0, and the others to cx=cy=0.5. All six
     * flags start true, and each resolveCoordinate call writes its flag back into the format field
     * paired with that coordinate; createGradientPaint later hands the pair to the shader
     * together.
     */
    private static ShapeFormat4 buildGradientAttributes(HtmlRenderContext context, SvgElement element) {
        ShapeFormat4 format = new ShapeFormat4();
        format.setEnabled("linearGradient".equals(element.getPrefix()));
        // gradientUnits="userSpaceOnUse" sets the value that createGradientPaint passes to
        // setWrap; an absent or any other value clears it.
        format.setHidden("userSpaceOnUse".equals(SvgStyleParser.getAttributeText(element, "gradientUnits", "")));
        format.setShadow(true);
        format.setDashed(true);
        format.setUnderline(true);
        format.setLocked(true);
        format.setSelected(true);
        format.setFixed(true);
        if (format.getEnabled()) {
            format.setLeft(0.0f);
            format.setTop(0.0f);
            format.setRight(1.0f);
            format.setBottom(0.0f);
            boolean valid = format.isVisible();
            RefBoolean flag = new RefBoolean(valid);
            format.setLeft(resolveCoordinate(context, element, "x1", format.getLeft(), flag, format.getShadow()));
            format.setShadow(flag.get());
            flag.set(format.isVisible());
            format.setTop(resolveCoordinate(context, element, "y1", format.getTop(), flag, format.getDashed()));
            format.setDashed(flag.get());
            flag.set(format.isVisible());
            format.setRight(resolveCoordinate(context, element, "x2", format.getRight(), flag, format.getUnderline()));
            format.setUnderline(flag.get());
            flag.set(format.isVisible());
            format.setBottom(resolveCoordinate(context, element, "y2", format.getBottom(), flag, format.getLocked()));
            format.setLocked(flag.get());
        } else {
            format.setLeft(0.5f);
            format.setTop(0.5f);
            boolean valid = format.isVisible();
            RefBoolean flag = new RefBoolean(valid);
            format.setLeft(resolveCoordinate(context, element, "cx", format.getLeft(), flag, format.getShadow()));
            format.setShadow(flag.get());
            flag.set(format.isVisible());
            format.setTop(resolveCoordinate(context, element, "cy", format.getTop(), flag, format.getDashed()));
            format.setDashed(flag.get());
            // The focal point defaults to the center: fx starts from the resolved cx and its flag,
            // and fy from cy and its flag. A gradient with cx=0.3 and no fx therefore gets fx=0.3.
            flag.set(format.getShadow());
            format.setRight(resolveCoordinate(context, element, "fx", format.getLeft(), flag, format.getShadow()));
            format.setUnderline(flag.get());
            flag.set(format.getDashed());
            format.setBottom(resolveCoordinate(context, element, "fy", format.getTop(), flag, format.getDashed()));
            format.setLocked(flag.get());
            flag.set(format.isVisible());
            // fr and r start from whatever getRotation and getOpacity hold on a fresh format.
            format.setRotation(resolveCoordinate(context, element, "fr", format.getRotation(), flag, format.isSelected()));
            format.setSelected(flag.get());
            flag.set(format.isVisible());
            format.setOpacity(resolveCoordinate(context, element, "r", format.getOpacity(), flag, format.isFixed()));
            format.setFixed(flag.get());
        }
        // The spread code comes from parseSpreadMethod; for example, spreadMethod="reflect" stores
        // 3.
        format.setWeight(parseSpreadMethod(SvgStyleParser.getAttributeText(element, "spreadMethod", "")));
        // gradientTransform is parsed with the format's current fill as the fallback.
        format.setFill(SvgStyleParser.getTransformAttribute(context, element, "gradientTransform", format.getFill()));
        element.getAttributeValue("href", "");
        element.getAttributeValue("id", "");
        return format;
    }

    /**
     * When the attribute is missing, returns the default and sets the flag to inherited, which
     * keeps the flag the format already carried. Otherwise the value goes through parsePercentage
     * first. If that reports its flag, the flag is set true and the parsed value is returned. If
     * not, and the incoming flag was already true, the parsed value is still returned. Only when
     * both are false is the attribute re-read as a length through getFloatLength and the flag
     * cleared.
     */
    private static float resolveCoordinate(HtmlRenderContext context, SvgElement element, String attr, float defaultValue, RefBoolean allocationExceeded, boolean inherited) {
        if (!element.hasAttribute(attr)) {
            allocationExceeded.set(inherited);
            return defaultValue;
        }
        String value = element.getAttribute(attr);
        com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(value);
        RefBoolean refIsFontScalable = new RefBoolean(false);
        float result = SvgStyleParser.parsePercentage(value, context, defaultValue, refIsFontScalable);
        boolean resolved = refIsFontScalable.get();
        if (resolved) {
            allocationExceeded.set(true);
            return result;
        }
        if (allocationExceeded.get()) {
            return result;
        }
        allocationExceeded.set(false);
        return SvgStyleParser.getFloatLength(context, element, attr, defaultValue);
    }

    /**
     * Uniform stops give an ArrowHead holding the last stop's color. A linear gradient gives a
     * LinearShader built from DEFAULT_BOUNDS, the stops and the spread only, so its x1/y1/x2/y2
     * are not passed on. Every other gradient goes to createGradientPaint with the caller's
     * bounds.
     */
    private static com.belvovio.signature.internal.document.layout.internal.Drawable buildPaint(HtmlRenderContext context, SvgElement element, com.belvovio.signature.internal.document.layout.internal.RectF bounds) {
        element.getClip();
        com.belvovio.signature.internal.document.layout.internal.GradientStop[] stops = readStops(context, element);
        // areStopsUniform returns false for an empty array, so the stops[stops.length - 1] access
        // below never runs on zero stops.
        if (areStopsUniform(stops, element.getClip())) {
            return new com.belvovio.signature.internal.document.layout.internal.ArrowHead(stops[stops.length - 1].getColor());
        }
        ShapeFormat4 shapeFormat42 = element.getClip();
        if (shapeFormat42.getEnabled()) {
            return createStopsPaint(DEFAULT_BOUNDS, stops, shapeFormat42.getWeight());
        }
        return createGradientPaint(shapeFormat42, bounds, stops);
    }

    private static com.belvovio.signature.internal.document.layout.internal.ShapeGeometry createStopsPaint(com.belvovio.signature.internal.document.layout.internal.RectF bounds, com.belvovio.signature.internal.document.layout.internal.GradientStop[] stops, int spread) {
        com.belvovio.signature.internal.document.layout.internal.LinearShader paint = new com.belvovio.signature.internal.document.layout.internal.LinearShader(bounds);
        paint.setPoints(stops);
        paint.setSpread(spread);
        return paint;
    }

    /**
     * Reached only for non-linear gradients, so start holds (cx, cy) and end holds (fx, fy), each
     * value with its flag. w pairs r with its flag and h pairs fr with its flag.
     */
    private static com.belvovio.signature.internal.document.layout.internal.ShapeGeometry createGradientPaint(ShapeFormat4 format, com.belvovio.signature.internal.document.layout.internal.RectF bounds, com.belvovio.signature.internal.document.layout.internal.GradientStop[] stops) {
        com.belvovio.signature.internal.document.layout.internal.GradientPoints start = new com.belvovio.signature.internal.document.layout.internal.GradientPoints(format.getLeft(), format.getShadow(), format.getTop(), format.getDashed());
        com.belvovio.signature.internal.document.layout.internal.GradientPoints end = new com.belvovio.signature.internal.document.layout.internal.GradientPoints(format.getRight(), format.getUnderline(), format.getBottom(), format.getLocked());
        com.belvovio.signature.internal.document.layout.internal.GradientRange w = new com.belvovio.signature.internal.document.layout.internal.GradientRange(format.getOpacity(), format.isFixed());
        com.belvovio.signature.internal.document.layout.internal.GradientRange h = new com.belvovio.signature.internal.document.layout.internal.GradientRange(format.getRotation(), format.isSelected());
        com.belvovio.signature.internal.document.layout.internal.GradientShader paint = new com.belvovio.signature.internal.document.layout.internal.GradientShader(start, w, end, h);
        paint.setWrap(format.getHidden());
        paint.setTransform(format.getFill());
        paint.setPoints(stops);
        paint.setSpread(format.getWeight());
        paint.setBounds(bounds);
        return paint;
    }

    /**
     * True when every stop matches the first stop's color under Color2.isSameColor, or when a
     * linear gradient's start and end points are equal, whatever the colors; false when there are
     * no stops. Example: x1=x2=0.4 and y1=y2=0 gives true even for red then blue.
     */
    private static boolean areStopsUniform(com.belvovio.signature.internal.document.layout.internal.GradientStop[] stops, ShapeFormat4 rgba) {
        if (stops.length == 0) {
            return false;
        }
        com.belvovio.signature.internal.document.layout.internal.Color2 firstColor = stops[0].getColor();
        boolean sameColor = true;
        com.belvovio.signature.internal.document.layout.internal.GradientStop[] arr$ = stops;
        for (com.belvovio.signature.internal.document.layout.internal.GradientStop stop : arr$) {
            sameColor &= com.belvovio.signature.internal.document.layout.internal.Color2.isSameColor(firstColor, stop.getColor());
        }
        // A linear gradient whose start and end points coincide is drawn as a single color.
        if (rgba.getEnabled() && com.belvovio.signature.internal.document.layout.internal.MathUtils.isEqual(rgba.getLeft(), rgba.getRight()) && com.belvovio.signature.internal.document.layout.internal.MathUtils.isEqual(rgba.getTop(), rgba.getBottom())) {
            sameColor = true;
        }
        return sameColor;
    }

    /**
     * Only children named "stop" become stops, kept in document order; every other child is
     * reported through reportWarning and skipped. The array is then passed to normalizeStops,
     * which may replace its first and last entries.
     */
    private static com.belvovio.signature.internal.document.layout.internal.GradientStop[] readStops(HtmlRenderContext context, SvgElement element) {
        ArrayList<com.belvovio.signature.internal.document.layout.internal.GradientStop> stops = new ArrayList<>();
        for (SvgElement child : element.getChildren13()) {
            switch (GRADIENT_SPREADS.indexOf(child.getPrefix())) {
                case 0:
                    com.belvovio.signature.internal.document.layout.internal.ListUtil.add(stops, readStop(context, child));
                    break;
                default:
                    context.reportWarning(16777216, com.belvovio.signature.internal.document.layout.internal.StringUtil.format("Element '{0}' is unexpected at this location and will be ignored", child.getPrefix()));
                    break;
            }
        }
        com.belvovio.signature.internal.document.layout.internal.GradientStop[] arr = new com.belvovio.signature.internal.document.layout.internal.GradientStop[stops.size()];
        com.belvovio.signature.internal.document.layout.internal.ListUtil.copyTo(stops, arr, 0);
        normalizeStops(arr);
        return arr;
    }

    /**
     * The offset defaults to 0 when the attribute is absent or has no text, and stop-color
     * defaults to Color2.DEFAULT_COLOR.
     */
    private static com.belvovio.signature.internal.document.layout.internal.GradientStop readStop(HtmlRenderContext context, SvgElement element) {
        float offset = 0.0f;
        String offsetStr = element.getAttribute("offset");
        if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(offsetStr)) {
            RefBoolean isFontScalable = new RefBoolean(false);
            offset = SvgStyleParser.parsePercentage(offsetStr, context, 0.0f, isFontScalable);
            isFontScalable.get();
        }
        com.belvovio.signature.internal.document.layout.internal.Color2 color = element.getStyle().getStyleProperty("stop-color");
        if (color == null) {
            color = com.belvovio.signature.internal.document.layout.internal.Color2.DEFAULT_COLOR;
        }
        double opacity = element.getStyle().getStyleNumber("stop-opacity");
        // stop-opacity is scaled to 0..255 and truncated: 0.5 gives 127, since 127.5 is cast to
        // int.
        if (!com.belvovio.signature.internal.document.layout.internal.MathUtils.isNaN(opacity)) {
            color = new com.belvovio.signature.internal.document.layout.internal.Color2((int) (opacity * 255.0d), color);
        }
        return new com.belvovio.signature.internal.document.layout.internal.GradientStop(color, offset);
    }

    /**
     * Stops at 0.2 and 0.8 become 0 and 1. A lone stop at 0.5 is first moved to 0 and then, being
     * also the last stop, to 1. A first position below 0 or a last position above 1 is left as it
     * is.
     */
    private static void normalizeStops(com.belvovio.signature.internal.document.layout.internal.GradientStop[] stops) {
        if (stops.length == 0) {
            return;
        }
        if (stops[0].getPosition() > 0.0f) {
            stops[0] = new com.belvovio.signature.internal.document.layout.internal.GradientStop(stops[0].getColor(), 0.0f);
        }
        if (stops[stops.length - 1].getPosition() < 1.0f) {
            stops[stops.length - 1] = new com.belvovio.signature.internal.document.layout.internal.GradientStop(stops[stops.length - 1].getColor(), 1.0f);
        }
    }

    /**
     * Only "reflect" (index 1) and "repeat" (index 2) have their own codes; "pad", "stop", an
     * empty string and unknown values all return 4.
     */
    private static int parseSpreadMethod(String value) {
        switch (GRADIENT_SPREADS.indexOf(value)) {
            case 1:
                return 3;
            case 2:
                return 0;
            default:
                return 4;
        }
    }

}
