/*
 * Reads an SVG marker element into a marker description and renders its content once. It then
 * builds a placement transform for each marked path end. load parses units, reference point, size
 * and orient, renders the children as a group, and hands the result to resolveSize for the final
 * size and scale. startTransform and endTransform each wrap a deep copy of that content in a new
 * result. Its transform rotates and scales the marker, then moves it so its reference point lands
 * on the vertex.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class SvgMarker {
    /**
     * Index 0 sets auto and index 1 sets auto-start-reverse; any other orient text is parsed as a
     * number of degrees.
     */
    private static final KeywordTable ORIENT_KEYWORDS = new KeywordTable("auto", "auto-start-reverse");
    private double orientAngle;
    private boolean orientAutoStartReverse;
    private boolean orientAuto;
    private String markerUnits;
    private float scaleX;
    private float scaleY;
    private double refX;
    private double refY;
    private double markerWidth;
    private double markerHeight;
    /**
     * Rendered marker content, deep-cloned for each placement so each placement gets its own tree.
     */
    private EmptyRenderResult transform;

    /**
     * refX and refY keep Java's default of 0; a 3 by 3 size later counts as the unset value in
     * resolveSize.
     */
    SvgMarker() {
        this.markerUnits = "strokeWidth";
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.markerWidth = 3.0;
        this.markerHeight = 3.0;
        this.orientAngle = 0.0;
    }

    static SvgMarker load(final HtmlRenderContext htmlRenderContext, final SvgElement svgElement) throws Exception {
        SvgMarker svgMarker = new SvgMarker();
        final String attribute;
        if (StringUtil2.isNotEmpty(attribute = svgElement.getAttribute("markerUnits"))) {
            svgMarker.markerUnits = attribute;
        }
        // Each length falls back to the field's current value when the attribute is absent.
        svgMarker.refX = SvgStyleParser.getFloatLength(htmlRenderContext, svgElement, "refX", (float) svgMarker.refX);
        svgMarker.refY = SvgStyleParser.getFloatLength(htmlRenderContext, svgElement, "refY", (float) svgMarker.refY);
        svgMarker.markerWidth = SvgStyleParser.getFloatLength(htmlRenderContext, svgElement, "markerWidth", (float) svgMarker.markerWidth);
        svgMarker.markerHeight = SvgStyleParser.getFloatLength(htmlRenderContext, svgElement, "markerHeight", (float) svgMarker.markerHeight);
        svgElement.setWidth(svgMarker.markerWidth);
        svgElement.setStrokeWidth(svgMarker.markerWidth);
        svgElement.setHeight(svgMarker.markerHeight);
        svgElement.setOpacity(svgMarker.markerHeight);
        // Without orient, the angle stays 0 and both auto flags stay false.
        if (svgElement.hasAttribute("orient")) {
            final String orient = svgElement.getAttribute("orient");
            switch (SvgMarker.ORIENT_KEYWORDS.indexOf(orient)) {
                case 0: {
                    svgMarker.orientAuto = true;
                    break;
                }
                case 1: {
                    svgMarker.orientAutoStartReverse = true;
                    break;
                }
                default: {
                    svgMarker.orientAngle = NumberParser.parseDouble(orient);
                    break;
                }
            }
        }
        // The push and pop bracket the render; resolveSize needs the rendered content, so it runs
        // after.
        htmlRenderContext.pushGroup(false);
        svgMarker.transform = SvgElementRenderer.renderGroup(htmlRenderContext, svgElement);
        htmlRenderContext.popGroup();
        resolveSize(svgElement, svgMarker);
        return svgMarker;
    }

    private static void resolveSize(final SvgElement svgElement, final SvgMarker svgMarker) throws Exception {
        // With a viewBox the content transform becomes identity, and a size still equal to 3 takes
        // the viewBox right or bottom edge. Example: markerWidth 6 with right edge 12 gives scaleX
        // 0.5, while matching sizes leave both scales at 1.
        if (svgElement.hasViewBox()) {
            final FloatRectangle viewBox = svgElement.getViewBox();
            svgMarker.transform.setTransform(new Transform3());
            if (MathUtils.areEqual(svgMarker.markerWidth, 3.0)) {
                svgMarker.markerWidth = viewBox.getRight();
            }
            if (MathUtils.areEqual(svgMarker.markerHeight, 3.0)) {
                svgMarker.markerHeight = viewBox.getBottom();
            }
            if (!MathUtils.areEqual(svgMarker.markerWidth, viewBox.getRight()) || !MathUtils.areEqual(svgMarker.markerHeight, viewBox.getBottom())) {
                svgMarker.scaleX = (float) (svgMarker.markerWidth / viewBox.getRight());
                svgMarker.scaleY = (float) (svgMarker.markerHeight / viewBox.getBottom());
            }
        } else {
            // Without a viewBox, a size still equal to 3 takes the bounds of the rendered content,
            // and the scale stays 1.
            final RectF convertDocument = SvgStyleParser.convertDocument(svgMarker.transform);
            if (MathUtils.areEqual(svgMarker.markerWidth, 3.0)) {
                svgMarker.markerWidth = convertDocument.getWidth();
            }
            if (MathUtils.areEqual(svgMarker.markerHeight, 3.0)) {
                svgMarker.markerHeight = convertDocument.getHeight();
            }
        }
    }

    final EmptyRenderResult startTransform(final long first, final long second, final float strokeWidth) {
        return this.computeTransform(first, second, strokeWidth, false);
    }

    final EmptyRenderResult endTransform(final long first, final long second, final float strokeWidth) {
        return this.computeTransform(first, second, strokeWidth, true);
    }

    // Points are packed into a long: the low 32 bits hold the float bits of x.
    private EmptyRenderResult computeTransform(final long first, final long second, final float strokeWidth, final boolean atEnd) {
        // In both auto modes, the angle is that of the segment arriving at the vertex, which is
        // first at the end and second at the start. Example: end with first (10,10) and second
        // (10,0) gives atan2(10,0), that is 90 degrees.
        double orientAngle = this.orientAngle;
        if (this.orientAuto || this.orientAutoStartReverse) {
            double angle;
            if (atEnd) {
                angle = Math.atan2(FloatBits.getY(first) - FloatBits.getY(second), Float.intBitsToFloat((int) first) - Float.intBitsToFloat((int) second));
            } else {
                angle = Math.atan2(FloatBits.getY(second) - FloatBits.getY(first), Float.intBitsToFloat((int) second) - Float.intBitsToFloat((int) first));
            }
            orientAngle = MathUtils.toDegrees(angle);
        }
        // Only plain auto turns the start marker by 180 degrees, so it follows the path direction;
        // auto-start-reverse keeps the segment angle at both ends.
        if (this.orientAuto && !atEnd) {
            orientAngle += 180.0;
        }
        final EmptyRenderResult emptyRenderResult = new EmptyRenderResult();
        emptyRenderResult.setTransform(new Transform3());
        float sx = this.scaleX;
        float sy = this.scaleY;
        // In strokeWidth units both scales grow by the stroke width converted from points to
        // pixels; any other unit string leaves them unchanged.
        if ("strokeWidth".equals(this.markerUnits)) {
            final float pixels = (float) ConvertUtil.pointToPixel(strokeWidth);
            sx *= pixels;
            sy *= pixels;
        }
        // The reference point is scaled by the same factors, so it sits in the marker's scaled
        // space before rotation.
        final long refPoint = FloatBits.pack((float) this.refX * sx, (float) this.refY * sy);
        emptyRenderResult.getTransform().rotateAt((float) orientAngle, refPoint, 0);
        // Uniform scale uses the smaller factor: sx 0.5 and sy 2 give 0.5.
        emptyRenderResult.getTransform().scale(Math.min(sx, sy), 0);
        // The translation carries the scaled reference point onto the vertex. Example: refX 1.5
        // with sx 2 gives a reference x of 3, so a vertex x of 10 shifts by 7.
        if (atEnd) {
            emptyRenderResult.getTransform().translate(Float.intBitsToFloat((int) first) - Float.intBitsToFloat((int) refPoint), FloatBits.getY(first) - FloatBits.getY(refPoint), 1);
        } else {
            emptyRenderResult.getTransform().translate(Float.intBitsToFloat((int) second) - Float.intBitsToFloat((int) refPoint), FloatBits.getY(second) - FloatBits.getY(refPoint), 1);
        }
        emptyRenderResult.addChild(this.transform.deepClone());
        return emptyRenderResult;
    }
}
