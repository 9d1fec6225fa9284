/*
 * Turns SVG shape elements (path, rect, circle, ellipse, line, polyline, polygon) into ShapeItem2
 * objects carrying path geometry, stroke and fill, and adds them, with any start or end markers,
 * to the render context's current group. createShape first reads the element's geometry and
 * reference attributes into a ShapeProperties9 stored on the element through setDocument.
 * buildShape and applyMarkers later read that same object back, so the attribute pass must run
 * before them. Geometry is built by element name, then applyPaint sets the stroke before the fill.
 * A referenced fill that resolves to a linear shader has its bounds, stops and transform
 * recomputed from the shape's measured bounds and the gradient element's ShapeFormat4 flags.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Collections;

import com.belvovio.signature.internal.document.layout.internal.ArcSegment;
import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.CubicCurve;
import com.belvovio.signature.internal.document.layout.internal.DoubleList;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GradientShader;
import com.belvovio.signature.internal.document.layout.internal.GradientStop;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.LinearShader;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.layout5.internal.OpacityShader;
import com.belvovio.signature.internal.layout5.internal.PathSegment;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.layout5.internal.TwoColorShader;

final class SvgShapeParser {

    /**
     * The switch statements below depend on index positions in this table: 0 to 6 are the element
     * names handled by buildShape, 7 to 9 the stroke-linejoin keywords and 8, 10 and 11 the
     * stroke-linecap keywords. Reordering or inserting entries changes every case label.
     */
    private static final KeywordTable shapeKeywords = new KeywordTable("path", "rect", "circle", "ellipse", "line", "polyline", "polygon", "miter", "round", "bevel", "butt", "square");

    /**
     * Renders a shape.
     *
     * @param context The context.
     * @param elem    The SVG element.
     */
    static void renderShape(HtmlRenderContext context, SvgElement elem) throws Exception {
        ShapeItem2 shape = null;

        // A null shape, such as a rect lacking width or height, adds nothing to the group and
        // draws no markers.
        if ((shape = createShape(context, elem)) != null) {
            // The shape is added before applyMarkers runs, so any marker drawables follow it in
            // the group's order.
            context.addToCurrentGroup(shape);

            applyMarkers(shape, elem, context);
        }
    }

    static ClipPathRef getChildPath(HtmlRenderContext context, SvgElement elem) throws Exception {
        // An element with no children yields no clip path.
        if (elem.getChildren13().size() == 0)
            return null;

        // Only the last child is turned into a shape; earlier children are ignored.
        SvgElement childElem = (SvgElement) elem.getChildren13().get(elem.getChildren13().size() - 1);
        ShapeItem2 shape = createShape(context, childElem);
        if (shape == null)
            return null;

        Transform3 transform = null;
        // The transform is read from the parent element, with the child shape's own transform
        // passed as the fallback, and is then set on the child's clip path.
        if ((transform = SvgStyleParser.getTransform(context, elem, shape.getTransform())) != null) {
            shape.getClipPath().setTransform(transform);
        }

        return shape.getClipPath();
    }

    private static ShapeItem2 createShape(HtmlRenderContext context, SvgElement elem) throws Exception {
        // readShapeAttributes stores its results on the element through setDocument, and
        // buildShape reads them back, so this order is required.
        readShapeAttributes(context, elem);
        return buildShape(elem, context);
    }

    private static void readShapeAttributes(HtmlRenderContext context, SvgElement elem) throws Exception {
        ShapeProperties9 props = new ShapeProperties9();

        props.setTitle(SvgStyleParser.getAttributeText(elem, "points", props.getTitle()));
        props.setDescription(SvgStyleParser.getAttributeText(elem, "d", props.getDescription()));

        // A line's second endpoint is kept in the lineWidth and lineSpacing slots, and buildShape
        // reads it from there for the line case.
        props.setLineWidth(SvgStyleParser.getFloatLength(context, elem, "x2", props.getLineWidth()));
        props.setLineSpacing(SvgStyleParser.getFloatLength(context, elem, "y2", props.getLineSpacing()));

        // Each read passes the current value as its fallback, chaining the three reads so that x,
        // cx and x1 all land in the same marginLeft slot that rect, circle, ellipse and line use
        // as their first coordinate.
        props.setMarginLeft(SvgStyleParser.getFloatLength(context, elem, "x", props.getMarginLeft()));
        props.setMarginLeft(SvgStyleParser.getFloatLength(context, elem, "cx", props.getMarginLeft()));
        props.setMarginLeft(SvgStyleParser.getFloatLength(context, elem, "x1", props.getMarginLeft()));

        // The same chaining stores y, cy and y1 in the marginTop slot.
        props.setMarginTop(SvgStyleParser.getFloatLength(context, elem, "y", props.getMarginTop()));
        props.setMarginTop(SvgStyleParser.getFloatLength(context, elem, "cy", props.getMarginTop()));
        props.setMarginTop(SvgStyleParser.getFloatLength(context, elem, "y1", props.getMarginTop()));

        // The rx and ry radii go into headerDistance and footerDistance, which createRoundedRect
        // and the circle and ellipse case use as horizontal and vertical radii.
        props.setHeaderDistance(SvgStyleParser.getFloatLength(context, elem, "rx", 0f));
        props.setFooterDistance(SvgStyleParser.getFloatLength(context, elem, "ry", 0f));
        // When both rx and ry are present but either one read as unset, both radii are forced to
        // zero instead of leaving one unset.
        if (elem.hasAttribute("rx") && elem.hasAttribute("ry") && (MathUtils.isUnset(props.getHeaderDistance()) || MathUtils.isUnset(props.getFooterDistance()))) {
            props.setFooterDistance(0f);
            props.setHeaderDistance(0f);
        }
        // A non-empty r attribute overrides the radii, and its value is copied to the vertical
        // radius, so a circle with r 10 gets radii 10 and 10.
        if (StringUtil2.hasText(elem.getAttribute("r"))) {
            props.setHeaderDistance(SvgStyleParser.getFloatLength(context, elem, "r", props.getHeaderDistance()));
            props.setFooterDistance(props.getHeaderDistance());
        }

        props.setFillFormat(SvgStyleParser.getTransform(context, elem, props.getFillFormat()));

        // Width and height are kept in marginRight and marginBottom; the rect case returns null
        // when either one is unset.
        props.setMarginRight((float) SvgStyleParser.getLengthValue(context, elem, "width", 0.0));
        props.setMarginBottom((float) SvgStyleParser.getLengthValue(context, elem, "height", 0.0));

        String fontRef = null;
        // The clip-path reference is resolved through context.getFont and kept as the line format,
        // which buildShape then passes to the shape's setLineFormat.
        if (StringUtil2.hasText(fontRef = elem.getStyle().getRef("clip-path"))) {
            props.setLineFormat(context.getFont(fontRef));
        }

        String styleRef = null;
        // The marker-start and marker-end references are resolved independently, and applyMarkers
        // exits early when neither one resolved.
        if (StringUtil2.hasText(styleRef = elem.getStyle().getRef("marker-start"))) {
            props.setStartDecoration(context.getStyle(styleRef));
        }
        if (StringUtil2.hasText(styleRef = elem.getStyle().getRef("marker-end"))) {
            props.setEndDecoration(context.getStyle(styleRef));
        }

        elem.setDocument(props);
    }

    private static ShapeItem2 buildShape(SvgElement elem, HtmlRenderContext context) throws Exception {
        elem.getDocument();
        ShapeProperties9 props = elem.getDocument();
        ShapeItem2 shape = new ShapeItem2();
        // The transform read from the element is set on the shape only when one was found.
        if (props.getFillFormat() != null) {
            shape.setTransform(props.getFillFormat());
        }

        // The element name is looked up in shapeKeywords, so the case numbers follow that table's
        // order.
        switch (shapeKeywords.indexOf(elem.getPrefix())) {
            case 0:
                // A path without a d attribute leaves the clip path empty but still gets paint
                // applied.
                if (StringUtil2.hasText(props.getDescription())) {
                    SvgPathParser pathParser = new SvgPathParser(shape.getClipPath());
                    pathParser.parse(props.getDescription(), context);
                }
                break;
            case 1:
                if (MathUtils.isUnset(props.getMarginBottom()) || MathUtils.isUnset(props.getMarginRight())) {
                    return null;
                }

                // The rect is built from x, y, width and height with rx and ry as corner radii;
                // see createRoundedRect for how unset radii are handled.
                GraphicsPath2 path = createRoundedRect(new RectF(props.getMarginLeft(), props.getMarginTop(), props.getMarginRight(), props.getMarginBottom()), props.getHeaderDistance(), props.getFooterDistance());
                ListUtil.add(shape.getClipPath().getPaths(), path);
                break;
            case 2:
            case 3:
                path = new GraphicsPath2();
                // Circle and ellipse share one case. The bounding box is the centre minus the
                // radii, sized at twice the radii: cx 50, cy 40 and r 10 give the box (40, 30, 20,
                // 20).
                path.addSegmentsFrom(new ArcSegment(new RectF(props.getMarginLeft() - props.getHeaderDistance(),
                        props.getMarginTop() - props.getFooterDistance(),
                        props.getHeaderDistance() * 2f,
                        props.getFooterDistance() * 2f)));
                ListUtil.add(shape.getClipPath().getPaths(), path);
                break;
            case 4:
                // The line runs from the packed (x1, y1) point to the packed (x2, y2) point.
                ListUtil.add(shape.getClipPath().getPaths(), GraphicsPath2.fromLine(
                        FloatBits.packFloats(props.getMarginLeft(), props.getMarginTop()),
                        FloatBits.packFloats(props.getLineWidth(), props.getLineSpacing())));
                break;
            case 5:
                // Polyline and polygon differ only in the last flag passed to fromLongs; polygon
                // passes true to close the path.
                ListUtil.add(shape.getClipPath().getPaths(), GraphicsPath2.fromLongs(parsePoints(props.getTitle()), false, false));
                break;
            case 6:
                ListUtil.add(shape.getClipPath().getPaths(), GraphicsPath2.fromLongs(parsePoints(props.getTitle()), false, true));
                break;
            default:
                // Any other name, including a join or cap keyword that happens to be in the table,
                // only triggers a warning; the shape is still returned with an empty path and its
                // paint applied.
                context.reportWarning(16777216, StringUtil.format("'{0}' shape is unexpected and will be ignored",
                        elem.getPrefix()));
                break;
        }

        // Paint is applied after the geometry exists, because the referenced-fill code measures
        // the shape's bounds.
        applyPaint(shape, elem, context);
        shape.setLineFormat(props.getLineFormat());

        return shape;
    }

    private static void applyMarkers(ShapeItem2 shape, SvgElement elem, HtmlRenderContext context) {
        elem.getDocument();
        ShapeProperties9 props = elem.getDocument();
        // Without either marker there is nothing to draw, and the element name is not examined.
        if (props.getStartDecoration() == null && props.getEndDecoration() == null) {
            return;
        }

        String name = elem.getPrefix();
        // Markers are drawn only for the four open or outline shape kinds; rect, circle and
        // ellipse never get them.
        if (!"line".equals(name) && !"polyline".equals(name) && !"polygon".equals(name) && !"path".equals(name)) {
            return;
        }

        // The stroke width scales the markers, with 1 used when the shape has no stroke.
        float scale = shape.getStroke() != null ? shape.getStroke().getWidth() : 1;
        GraphicsPath2 path = null;
        for (int i = 0; i < shape.getClipPath().getPaths().size(); i++) {
            // Each non-empty path gets its own start and end markers, so a path made of several
            // subpaths can draw several of each.
            if ((path = (GraphicsPath2) shape.getClipPath().getPaths().get(i)) != null && path.getCount() != 0) {
                long[] points = collectPoints(path);
                long[] pt0 = firstPoint(points);
                long[] pt1 = lastPoint(points);

                if (props.getStartDecoration() != null && pt0 != null) {
                    context.addToCurrentGroup(props.getStartDecoration().drawStartAt(pt0[0], pt0[1], scale));
                }
                if (props.getEndDecoration() != null && pt1 != null) {
                    context.addToCurrentGroup(props.getEndDecoration().drawEndAt(pt1[0], pt1[1], scale));
                }
            }
        }
    }

    /**
     * Each value is one point packed into a long. Fewer than two points means no marker.
     */
    private static long[] firstPoint(long[] points) {
        if (points != null && points.length > 1) {
            return new long[]{points[0], points[1]};
        }
        return null;
    }

    /**
     * This mirrors firstPoint but takes the last two entries. For a closed path, collectPoints
     * repeats the first entry at the end, so the final pair ends on the starting value.
     */
    private static long[] lastPoint(long[] points) {
        if (points != null && points.length > 1) {
            return new long[]{points[points.length - 2], points[points.length - 1]};
        }
        return null;
    }

    private static long[] collectPoints(GraphicsPath2 path) {
        DoubleList points = new DoubleList();
        PathSegment segment = null;
        FieldNodeList field = null;
        CubicCurve curve = null;
        for (int i = 0; i < path.getCount(); i++) {
            segment = (PathSegment) path.getSegments().get(i);

            // Segments that expose a point list contribute all of their points in order.
            if ((field = ObjectUtil.castTo(segment, FieldNodeList.class)) != null) {
                points.addAll(field.getPoints());
            }

            // A cubic curve contributes only the X1, Y1, X2 and Y2 values read here.
            if ((curve = ObjectUtil.castTo(segment, CubicCurve.class)) != null) {
                points.add(curve.getX1());
                points.add(curve.getY1());
                points.add(curve.getX2());
                points.add(curve.getY2());
            }
        }
        // For a closed path, the first collected entry is appended again so the end marker lands
        // where the path started.
        if (points.getCount() > 0 && path.isClosed()) {
            points.add(points.get(0));
        }
        return points.toArray();
    }

    private static GraphicsPath2 createRoundedRect(RectF rect, float headerDistance, float footerDistance) {
        GraphicsPath2 path = null;
        // If both radii are unset, the result is a plain rectangle with no arcs.
        if (MathUtils.isUnset(headerDistance) && MathUtils.isUnset(footerDistance)) {
            return GraphicsPath2.fromRectangle(rect);
        }

        // If only one radius is unset, it copies the other, giving circular corners.
        if (MathUtils.isUnset(headerDistance)) {
            headerDistance = footerDistance;
        }
        if (MathUtils.isUnset(footerDistance)) {
            footerDistance = headerDistance;
        }

        // Four quarter arcs, each sweeping 90 degrees, are joined clockwise from the top-left
        // corner; each corner box is twice the radii in size. For a rect with left 0, top 0, right
        // 100, bottom 50, rx 10 and ry 5, the boxes are (0,0,20,10), (80,0,20,10), (80,40,20,10)
        // and (0,40,20,10).
        ArcSegment segPart = new ArcSegment(new RectF(rect.getLeft(), rect.getTop(), 2f * headerDistance, 2f * footerDistance), 180d, 90d);
        ArcSegment segPart2 = new ArcSegment(new RectF(rect.getRight() - 2f * headerDistance, rect.getTop(), 2f * headerDistance, 2f * footerDistance), 270d, 90d);
        ArcSegment segPart3 = new ArcSegment(new RectF(rect.getRight() - 2f * headerDistance, rect.getBottom() - 2f * footerDistance, 2f * headerDistance, 2f * footerDistance), 0d, 90d);
        ArcSegment segPart4 = new ArcSegment(new RectF(rect.getLeft(), rect.getBottom() - 2f * footerDistance, 2f * headerDistance, 2f * footerDistance), 90d, 90d);

        path = new GraphicsPath2();
        path.addSegmentsFrom(segPart);
        path.addSegmentsFrom(segPart2);
        path.addSegmentsFrom(segPart3);
        path.addSegmentsFrom(segPart4);
        // Closing the path joins the last arc back to the first, which supplies the straight
        // bottom-left to top-left edge.
        path.setClosed(true);

        return path;
    }

    //#region apply Paint

    private static void applyPaint(ShapeItem2 shape, SvgElement elem, HtmlRenderContext context) throws Exception {
        // The stroke is set first and applies its own stroke-opacity; fill-opacity is applied only
        // when a fill was set.
        applyStroke(shape, elem);
        applyFillPaint(shape, elem, context);
        if (shape.getFill() != null) {
            applyOpacity(shape.getFill(), SvgStyleParser.getOpacity(elem, "fill-opacity"));
        }
    }

    private static void applyFillPaint(ShapeItem2 shape, SvgElement elem, HtmlRenderContext context) throws Exception {
        // Lines never get a fill.
        if ("line".equals(elem.getPrefix())) {
            return;
        }

        // Fill mode 0 is chosen only for an evenodd fill-rule; any other value, or none, gives 1.
        shape.getClipPath().setFillMode(!"evenodd".equals(elem.getStyle().getKeyword("fill-rule")) ? 1 : 0);
        // With no fill declaration, the shape gets the default fill colour.
        if (elem.getStyle().getDeclaration("fill") == null) {
            shape.setFill(new ArrowHead(Color2.DEFAULT_FILL));
            return;
        }

        ItemSet value = elem.getStyle().getDeclaration("fill").getValue();
        // A fill of none or transparent leaves the shape without a fill.
        if (value.containsOnly(CssValue.none) || value.containsOnly(CssValue.transparent)) {
            return;
        }

        String reference = null;
        if (StringUtil2.hasText(reference = elem.getStyle().getRef("fill"))) {
            // An unresolved reference or a null image also leaves the shape without a fill, and no
            // colour fallback is tried.
            SvgElement fillElem = context.findElement(reference);
            if (fillElem == null) {
                return;
            }

            BoundsCalculator calculator = new BoundsCalculator();
            // The shape's bounds are measured here, which is why geometry must be built before
            // paint.
            RectF bounds = calculator.boundsOf((RenderResult) shape);
            Drawable img = context.getImage(fillElem, bounds);
            if (img == null) {
                return;
            }

            // Kind 3 is the linear shader kind, the same kind applyOpacity treats as LinearShader.
            if (img.getKind() == 3) {
                img = applyGradientPaint(shape, context, (LinearShader) img, fillElem);
            }

            shape.setFill(img);
        } else {
            Color2 clr = elem.getStyle().getColor("fill");
            // An unparsed or empty colour falls back to the default fill instead of leaving the
            // shape unfilled.
            if (clr != null && !clr.isEmpty()) {
                shape.setFill(new ArrowHead(clr));
            } else {
                shape.setFill(new ArrowHead(Color2.DEFAULT_FILL));
            }
        }
    }

    private static LinearShader applyGradientPaint(ShapeItem2 shape, HtmlRenderContext context, LinearShader img, SvgElement fillElem) throws Exception {
        // The method edits the result of copy() rather than the shader returned by getImage.
        img = (LinearShader) img.copy();
        ShapeFormat4 sf = fillElem.getClip();
        RenderResult target = shape;
        // A transformed shape is wrapped before measuring, so the bounds are taken through the
        // wrapper instead of from the bare shape.
        if (shape.getTransform() != null) {
            EmptyRenderResult wrapper = new EmptyRenderResult();
            wrapper.wrapShape(shape);
            target = wrapper;
        }

        BoundsCalculator computer = new BoundsCalculator();
        RectF bounds = computer.boundsOf(target);
        // The hidden flag on the gradient element switches from the shape's own bounds to the
        // viewport box.
        RectF viewport = sf.getHidden() ? getViewportBounds(bounds, context) : bounds;
        GradientBounds info = createGradientInfo(viewport, sf);

        // The bounds are set to the viewport before the stops are rebuilt, then replaced by the
        // inflated box moved to the origin, so the order of these three calls matters.
        img.setBounds(viewport);
        img.setStops(buildGradientStops(img.getStops(), viewport, sf, info));
        img.setBounds(scaleBounds(viewport, info.getAngle()));

        Transform3 transform = buildGradientPath(viewport, info.getAngle(), info.isFlipped(), sf);
        // Any transform already on the shader is cleared and replaced only when the new one is
        // non-empty.
        img.setTransform((Transform3) null);
        if (!transform.isEmpty()) {
            img.setTransform(transform);
        }

        return img;
    }

    private static RectF getViewportBounds(RectF bounds, HtmlRenderContext context) {
        // The origin is clamped to at most zero: bounds x of -5 stays -5, while x of 10 becomes 0.
        float x = bounds.getX() < 0 ? bounds.getX() : 0f;
        float y = bounds.getY() < 0 ? bounds.getY() : 0f;
        float width = (float) context.getCurrentElement().getStrokeWidth();
        float height = (float) context.getCurrentElement().getOpacity();
        return new RectF(x, y, width, height);
    }

    private static RectF scaleBounds(RectF bounds, float angle) {
        // The box is grown by inflate for the gradient angle, then moved to the origin while
        // keeping the grown width and height.
        bounds = ObjectUtil.inflate(bounds, angle);
        bounds = new RectF(0f, 0f, bounds.getWidth(), bounds.getHeight());
        return bounds;
    }

    private static Transform3 buildGradientPath(RectF bounds, float angle, boolean flipped, ShapeFormat4 sf) {
        // Starts from the gradient element's own transform when it has one, otherwise from a new
        // transform.
        Transform3 transform = sf.getFill() != null ? sf.getFill() : new Transform3();
        if (sf.isVisible()) {
            // When visible, a flipped gradient starts at the top-right corner and an unflipped one
            // at the top-left.
            if (flipped) {
                transform.translate(bounds.getX() + bounds.getWidth(), bounds.getY(), 0);
            } else {
                transform.translate(bounds.getX(), bounds.getY(), 0);
            }
        } else {
            if (!flipped) {
                transform.translate(bounds.getX(), bounds.getY(), 0);
            } else {
                // When not visible and flipped, the start is the first packed corner of the
                // inflated box, with the low 32 bits read as x and the high 32 bits as y.
                long[] points = ObjectUtil.toBits(ObjectUtil.inflate(bounds, angle), angle);
                transform.translate(Float.intBitsToFloat((int) points[0]), FloatBits.highFloat(points[0]), 0);
            }
        }

        transform.scale(angle, 0);
        return transform;
    }

    private static GradientStop[] buildGradientStops(GradientStop[] stops, RectF bounds, ShapeFormat4 sf, GradientBounds info) {
        // With no stops, the result is empty, so the list.get(0) call below only ever runs on a
        // non-empty list.
        if (stops.length == 0) {
            return new GradientStop[]{};
        }

        RectF inflated = null;
        // For a visible, flipped gradient, stop distances are measured from the top-right point
        // (width, 0).
        long point0 = (sf.isVisible() && info.isFlipped())
                ? FloatBits.packFloats(bounds.getWidth(), 0f)
                : 0L;
        ArrayList list = new ArrayList();
        inflated = ObjectUtil.inflate(bounds, info.getAngle());
        float arcLength = inflated.getWidth();
        float offset = computeGradientOffset(sf, info, inflated);
        // The stops are reversed here when the direction is reversed; each one is copied before it
        // is adjusted, so the source stop objects are not changed.
        ArrayList sub = ListUtil.toList(stops);
        if (info.isReversed()) {
            Collections.reverse(sub);
        }

        for (GradientStop stop : (ArrayList<GradientStop>) sub) {
            // Visible gradients project each stop onto the gradient vector; others shift it by the
            // perpendicular offset. Both divide by the inflated width.
            GradientStop adjusted = sf.isVisible() ? adjustStopPosition(copyStop(stop), info, arcLength, point0) : adjustStopOffset(copyStop(stop), info, arcLength, offset);
            // Negative offsets are clamped to 0, which can occur for reversed stops in
            // adjustStopOffset.
            if (adjusted.getOffset() < 0f) {
                adjusted.setOffset(0f);
            }

            ListUtil.add(list, adjusted);
        }

        // Padding makes the stops span 0 to 1. Offsets 0.2 and 0.8 become 0, 0.2, 0.8 and 1, with
        // the new ends taking the colours of their neighbours; a last offset above 1 is clamped to
        // 1.
        if (((GradientStop) list.get(0)).getOffset() > 0f) {
            list.add(0, new GradientStop(((GradientStop) list.get(0)).getColor(), 0f));
        }

        GradientStop end = (GradientStop) list.get(list.size() - 1);
        if (end.getOffset() < 1f) {
            ListUtil.add(list, new GradientStop(end.getColor(), 1f));
        } else if (end.getOffset() > 1f) {
            end.setOffset(1f);
        }

        return (GradientStop[]) list.toArray(new GradientStop[]{});
    }

    private static float computeGradientOffset(ShapeFormat4 sf, GradientBounds info, RectF inflated) {
        // Only hidden-mode gradients get a base offset; otherwise stop offsets start from zero.
        if (!sf.getHidden()) {
            return 0f;
        }

        long[] points = ObjectUtil.toBits(inflated, info.getAngle());
        // The base offset is the distance from the gradient start point (left, top) to the line
        // through the first and fourth packed corners of the inflated box.
        return distanceToLine(points[0], points[3], FloatBits.packFloats(info.getLeft(), info.getTop()));
    }

    private static GradientStop copyStop(GradientStop stop) {
        return new GradientStop(stop.getColor(), stop.getOffset());
    }

    private static GradientStop adjustStopPosition(GradientStop stop, GradientBounds info, float arcLength, long point0) {
        float offset = stop.getOffset();
        // A flipped gradient measures each stop from the far end.
        if (info.isFlipped()) {
            offset = 1f - offset;
        }

        // The stop point lies along the unit vector (width, height) divided by radius, at radius
        // times offset. With width 30, height 40, radius 50 and offset 0.5, the point is (15, 20);
        // from point0 at (15, 0) that is a distance of 20, and an arcLength of 100 gives 0.2.
        float distance = info.getRadius() * offset;
        float ratioX = info.getWidth() / info.getRadius();
        float ratioY = info.getHeight() / info.getRadius();
        long point = FloatBits.packFloats(info.getLeft() + distance * ratioX,
                info.getTop() + distance * ratioY);
        stop.setOffset(ObjectUtil.pointDistance(point0, point) / arcLength);
        return stop;
    }

    private static GradientStop adjustStopOffset(GradientStop stop, GradientBounds info, float arcLength, float distance) {
        // The stop's distance along the vector is added to or, when reversed, subtracted from the
        // base offset. With radius 50, offset 0.4, base 10 and arcLength 100, the result is 0.3,
        // or -0.1 when reversed, which the caller clamps to 0.
        float distance2 = info.getRadius() * stop.getOffset();
        distance2 = info.isReversed() ? (distance - distance2) : (distance + distance2);
        stop.setOffset(distance2 / arcLength);
        return stop;
    }

    private static GradientBounds createGradientInfo(RectF bounds, ShapeFormat4 sf) {
        GradientBounds info = new GradientBounds();
        // Each coordinate is a fraction of the bounds when its flag is set and an absolute value
        // otherwise: left 0.5 on a 200-wide box gives 100 with the flag and 0.5 without it.
        info.setLeft(sf.getShadow() ? (bounds.getWidth() * sf.getLeft()) : sf.getLeft());
        info.setTop(sf.getDashed() ? (bounds.getHeight() * sf.getTop()) : sf.getTop());
        info.setRight(sf.getUnderline() ? (bounds.getWidth() * sf.getRight()) : sf.getRight());
        info.setBottom(sf.getLocked() ? (bounds.getHeight() * sf.getBottom()) : sf.getBottom());

        float width = info.getRight() - info.getLeft();
        info.setWidth(width);

        float height = info.getBottom() - info.getTop();
        info.setHeight(height);

        float length = hypot(info.getWidth(), info.getHeight());
        info.setRadius(length);

        // The angle is the vector's angle from the horizontal, in degrees: width 30 and height 40
        // give radius 50 and acos(0.6), about 53.13 degrees.
        float angle = (float) MathUtils.toDegrees(Math.acos(Math.abs(info.getWidth() / info.getRadius())));
        info.setAngle(angle);

        // The vector's quadrant decides the flags. Left-and-down negates the angle and sets both
        // reversed and flipped; a vector with no positive component sets only reversed;
        // right-and-up negates the angle and sets flipped. A vector pointing right and down
        // changes none of them here.
        if (info.getWidth() < 0 && info.getHeight() > 0) {
            info.setAngle(-info.getAngle());
            info.setReversed(true);
            info.setFlipped(true);
        } else if (info.getWidth() <= 0 && info.getHeight() <= 0) {
            info.setReversed(true);
        } else if (info.getWidth() > 0 && info.getHeight() < 0) {
            info.setAngle(-info.getAngle());
            info.setReversed(false);
            info.setFlipped(true);
        }

        return info;
    }

    /**
     * Returns sqrt(a² + b²) as a float, so 3 and 4 give 5.
     */
    private static float hypot(double arg0, double arg1) {
        return (float) Math.sqrt(Math.pow(arg0, 2) + Math.pow(arg1, 2));
    }

    // Distance from point p0 to the line through p1 and p2.
    private static float distanceToLine(long p1, long p2, long p0) {
        // Uses the cross-product form: the absolute value of (y1 - y2)·x0 - (x1 - x2)·y0 + x1·y2 -
        // y1·x2, divided by the length of p1 to p2. The low 32 bits of each packed point are x and
        // the high 32 bits are y.
        float numerator = (FloatBits.highFloat(p1) - FloatBits.highFloat(p2)) * Float.intBitsToFloat((int) p0)
                - (Float.intBitsToFloat((int) p1) - Float.intBitsToFloat((int) p2)) * FloatBits.highFloat(p0)
                + Float.intBitsToFloat((int) p1) * FloatBits.highFloat(p2)
                - FloatBits.highFloat(p1) * Float.intBitsToFloat((int) p2);
        float length = (float) Math.sqrt(Math.pow(FloatBits.highFloat(p1) - FloatBits.highFloat(p2), 2) + Math.pow(Float.intBitsToFloat((int) p1) - Float.intBitsToFloat((int) p2), 2));
        return Math.abs(numerator) / length;
    }

    private static void applyStroke(ShapeItem2 shape, SvgElement elem) {
        double width = elem.getStyle().getDouble("stroke-width");
        // No stroke is created when stroke-width is absent or there is no stroke declaration.
        if (MathUtils.isAbsent(width) || elem.getStyle().getDeclaration("stroke") == null) {
            return;
        }

        ItemSet value = elem.getStyle().getDeclaration("stroke").getValue();
        if (value == null || value.containsOnly(CssValue.none)) {
            return;
        }

        // A transparent value uses the transparent colour directly; any other colour that fails to
        // parse leaves the shape without a stroke.
        Color2 clr = value.containsOnly(CssValue.transparent) ? Color2.TRANSPARENT : elem.getStyle().getColor("stroke");
        if (clr == null && !value.containsOnly(CssValue.transparent)) {
            return;
        }

        shape.setStroke(new StrokeStyle(clr));
        // Width must be set before the dash array, because dash lengths and the dash offset are
        // divided by it. Caps must be set before applyDashPattern, which checks them.
        applyStrokeWidth(shape, elem);
        applyLineCap(shape, elem);
        applyLineJoin(shape, elem);
        applyDashArray(shape, elem);
        applyDashPattern(shape.getStroke());
        applyOpacity(shape.getStroke().getPaint(), SvgStyleParser.getOpacity(elem, "stroke-opacity"));
    }

    private static void applyLineJoin(ShapeItem2 shape, SvgElement elem) {
        String keyword = elem.getStyle().getKeyword("stroke-linejoin");
        if (StringUtil.isNullOrEmpty(keyword)) {
            return;
        }

        // An unknown join keyword leaves the stroke's existing join style unchanged.
        switch (shapeKeywords.indexOf(keyword)) {
            case 7:  // miter
                shape.getStroke().setJoinStyle(0);
                break;
            case 8:  // round
                shape.getStroke().setJoinStyle(2);
                break;
            case 9:  // bevel
                shape.getStroke().setJoinStyle(1);
                break;
        }
    }

    private static void applyLineCap(ShapeItem2 shape, SvgElement elem) {
        String keyword = elem.getStyle().getKeyword("stroke-linecap");
        if (StringUtil.isNullOrEmpty(keyword)) {
            return;
        }

        switch (shapeKeywords.indexOf(keyword)) {
            case 8:  // round
                shape.getStroke().setStartCap(2);
                shape.getStroke().setEndCap(2);
                shape.getStroke().setDashCap(2);
                break;
            case 10:  // butt
                shape.getStroke().setStartCap(0);
                shape.getStroke().setEndCap(0);
                shape.getStroke().setDashCap(0);
                break;
            // Square caps set the start and end caps to 1 but keep the dash cap at 0.
            case 11:  // square
                shape.getStroke().setStartCap(1);
                shape.getStroke().setEndCap(1);
                shape.getStroke().setDashCap(0);
                break;
        }
    }

    private static void applyStrokeWidth(ShapeItem2 shape, SvgElement elem) {
        double width = elem.getStyle().getDouble("stroke-width");
        // Since applyStroke has already returned for an absent width, the one-pixel fallback here
        // only covers an invalid value.
        if (!MathUtils.isAbsent(width) && !MathUtils.isInvalid(width)) {
            shape.getStroke().setWidth((float) width);
        } else {
            shape.getStroke().setWidth((float) ConvertUtil.pixelToPoint(1.0));
        }
    }

    private static void applyDashArray(ShapeItem2 shape, SvgElement elem) {
        Declaration declaration = null;
        // A missing declaration, none, or a single zero length means a solid stroke.
        if ((declaration = elem.getStyle().getDeclaration("stroke-dasharray")) == null
                || declaration.getValue().containsOnly(CssValue.none)
                || declaration.getValue().containsOnly(new LengthValue(0.0))) {
            return;
        }

        float[] dashes = new float[declaration.getValue().getCount()];
        for (int i = 0; i < declaration.getValue().getCount(); i++) {
            dashes[i] = (float) CssValues.fontSizeOfValue(declaration.getValue().get(i));
        }
        if (dashes.length > 0) {
            // Dash lengths become multiples of the stroke width: with width 2, "6 3" becomes [3,
            // 1.5]. The dash offset is divided the same way, so 4 becomes 2.
            divideAll(dashes, shape.getStroke().getWidth());
            shape.getStroke().setDashArray(dashes);

            double offset = 0.0;
            if (!MathUtils.isInvalid(offset = elem.getStyle().getDouble("stroke-dashoffset"))) {
                shape.getStroke().setDashOffset((float) offset / shape.getStroke().getWidth());
            }
        }
    }

    private static void divideAll(float[] array, float scale) {
        for (int i = 0; i < array.length; i++) {
            array[i] /= scale;
        }
    }

    private static long[] parsePoints(String str) {
        float[] floats = TableUtil.parseFloats(str, true);
        // Values are paired into packed (x, y) points; integer division drops an odd trailing
        // value, so 5 numbers give 2 points.
        long[] points = new long[floats.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = FloatBits.packFloats(floats[2 * i], floats[2 * i + 1]);
        }
        return points;
    }

    private static void applyOpacity(Drawable arg, float opacity) {
        // Only opacities from 0 up to but not including 1 change anything; 1, values above 1,
        // negative values and NaN leave the paint as it is.
        if (arg == null || !(opacity >= 0f && opacity < 1f)) {
            return;
        }

        // The alpha is truncated, so an opacity of 0.5 gives 127, not 128.
        int alpha = (int) (255f * opacity);
        switch (arg.getKind()) {
            case 0:
                ArrowHead solid = (ArrowHead) arg;
                solid.setColor(new Color2((int) (255f * opacity), solid.getColor()));
                break;
            case 3:
                LinearShader linear = (LinearShader) arg;
                linear.setStartColor(new Color2(alpha, linear.getStartColor()));
                linear.setEndColor(new Color2(alpha, linear.getEndColor()));
                break;
            case 1:
                TwoColorShader path = (TwoColorShader) arg;
                path.setStartColor(new Color2(alpha, path.getStartColor()));
                path.setEndColor(new Color2(alpha, path.getEndColor()));
                break;
            case 4:
                GradientShader radial = (GradientShader) arg;
                GradientStop[] arrayOfStops = radial.getStops();
                for (GradientStop stop : arrayOfStops) {
                    stop.setColor(new Color2(alpha, stop.getColor()));
                }
                break;
            case 2:
                OpacityShader opShader = (OpacityShader) arg;
                opShader.setOpacity(opacity);
                break;
        }
    }

    private static void applyDashPattern(StrokeStyle arg) {
        // Dash style 5 is the only style adjusted; all others keep their dash array as set.
        if (arg.getDashStyle() != 5) {
            return;
        }

        float[] dashes = doubleDashes(arg.getDashArray());
        // With round caps on both ends, or a butt start with a square end, each dash grows by 1
        // and each gap shrinks by 1, so [4, 2] becomes [5, 1]. The array is cloned first because
        // doubleDashes can return the stroke's own array.
        if (arg.getStartCap() == 2 && arg.getEndCap() == 2
                || arg.getStartCap() == 0 && arg.getEndCap() == 1) {
            dashes = (float[]) dashes.clone();
            for (int i = 0; i < dashes.length; i++) {
                if (MathUtils.isOdd(i)) {
                    dashes[i] -= 1;
                } else {
                    dashes[i] += 1;
                }
            }
        }

        arg.setDashArray(dashes);
    }

    private static float[] doubleDashes(float[] dashes) {
        // Null and even-length arrays are returned unchanged. An odd-length array is repeated once
        // so dashes and gaps alternate evenly, so [3, 1, 2] becomes [3, 1, 2, 3, 1, 2].
        if (dashes == null || !MathUtils.isOdd(dashes.length)) {
            return dashes;
        }

        float[] array = new float[dashes.length << 1];
        for (int i = 0; i < dashes.length; i++) {
            array[i] = dashes[i];
            array[i + dashes.length] = dashes[i];
        }
        return array;
    }

    //#endregion apply Paint
}
