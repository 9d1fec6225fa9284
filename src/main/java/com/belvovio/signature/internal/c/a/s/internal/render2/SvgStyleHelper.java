/*
 * Resolves SVG styling on an element tree and draws paths with fill, stroke, markers and clipping.
 * resolveStyles runs first over the tree. It replaces currentColor and pushes presentation
 * attributes, inline style and class declarations down to child elements, so each child ends up
 * holding the values that apply to it. During drawing, renderPath overlays matching CSS class
 * rules onto the element, calls applyFill and then applyStroke, and places start, mid and end
 * markers along the path points. Paint values may be plain colors or url(#id) references, which
 * resolvePaintServer turns into gradient or pattern brushes, with any color after the url(...)
 * used as a fallback. buildClipPath combines a referenced clip-path element and a rect(...) clip
 * attribute into one clip region.
 */
package com.belvovio.signature.internal.c.a.s.internal.render2;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.internal.clippath.ClipPathElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.MatchedRule;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleRule;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Pen3;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.ResourceBase;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Transform;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleDeclarations;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.c.a.s.internal.svg.TransformParser;
import com.belvovio.signature.internal.svg.dom.ElementBuilder;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgColor;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgNumber;
import com.belvovio.signature.internal.c.a.s.internal.svg2.BoundsList;
import com.belvovio.signature.internal.c.a.s.internal.svgvalues.FillRule;
import com.belvovio.signature.internal.svg2.Symbol;
import com.belvovio.signature.internal.svg2.Defs;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.drawing.paths.SvgRenderer;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF;
import com.belvovio.signature.internal.gradient3.LinearGradient;
import com.belvovio.signature.internal.gradient3.MarkerElement;
import com.belvovio.signature.internal.gradient3.PatternElement;
import com.belvovio.signature.internal.gradient3.RadialGradient;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

public class SvgStyleHelper {
    /**
     * Comma-delimited list of the attribute names that resolveStyles hands down to children. Each
     * name is looked up as ",name," so that a name cannot match part of a longer one: for example,
     * ",fill," does not match inside ",fill-rule,".
     */
    private static final String presentationAttributes = StringHelper.concat(
            new String[]{",width,height,opacity,cap-height,rotate,text-anchor,view-clip-id,color,visibility,display,xml:base,",
                    "font-family,font-style,font-size,font-weight,font-variant,glyph-orientation-horizontal,glyph-orientation-vertical,",
                    ",fill,fill-rule,fill-opacity,",
                    ",stroke,stroke-width,stroke-opacity,stroke-linejoin,stroke-miterlimit,stroke-dasharray,stroke-dashoffset,stroke-linecap,",
                    ",marker-start,marker-mid,marker-end,style,class,"});
    /**
     * Index 0 is bevel and index 1 is round; any other stroke-linejoin value, including the
     * default "miter", falls to the default case in applyStrokeStyle.
     */
    private static final KeywordTable lineJoinMap = new KeywordTable("bevel", "round");

    /**
     * Same as the two-argument overload, with definition containers left unresolved.
     */
    public static void resolveStyles(SvgElement svgElement) {
        resolveStyles(svgElement, false);
    }

    /**
     * Works recursively and top-down: the element first passes its values to its direct children
     * and only then recurses into them. A value set on a child by this call is therefore passed on
     * again to the grandchildren. Defs, clip-path and symbol subtrees are skipped unless
     * ignoreDefinitions is true.
     */
    public static void resolveStyles(SvgElement svgElement, boolean ignoreDefinitions) {
        if (!ignoreDefinitions
                && (TypeHelper.isInstanceOf(svgElement, Defs.class)
                || TypeHelper.isInstanceOf(svgElement, ClipPathElement.class)
                || TypeHelper.isInstanceOf(svgElement, Symbol.class))) {
            return;
        }

        // currentColor is replaced before propagation, so children receive a concrete color and
        // not the keyword. When the element has no color attribute, black is used.
        for (String attrName : new String[]{"fill", "stroke", "stop-color", "flood-color", "lighting-color"}) {
            if (svgElement.attributes.hasAttribute(attrName) && "currentColor".equals(svgElement.attributes.getAttribute(attrName))) {
                Object targetValue;
                if (svgElement.attributes.hasAttribute("color")) {
                    targetValue = svgElement.attributes.getAttribute("color");
                } else {
                    targetValue = "black";
                }
                svgElement.attributes.setAttribute(attrName, (String) targetValue);
            }
        }

        Iterator<KeyValuePair<String, String>> attributeIterator = svgElement.attributes.iterator();
        try {
            while (attributeIterator.hasNext()) {
                KeyValuePair<String, String> attrEntry = attributeIterator.next();

                String attrKey = attrEntry.getKey();
                String attrValue = attrEntry.getValue();
                // Attributes outside the presentation list, such as geometry attributes, are not
                // inherited.
                if (GeometryConverter.containsToken(presentationAttributes, StringHelper.concat(new String[]{",", attrKey, ","}), true)) {
                    // A child only takes a value it does not already have (see propagateStyle), so
                    // the first source the iterator yields wins. If the element has both
                    // fill="red" and style="fill:blue", its children get whichever of the two
                    // comes first in attribute order.
                    if (!"style".equals(attrEntry.getKey()) && !"class".equals(attrEntry.getKey()))
                        propagateStyle(svgElement, attrKey, attrValue);
                    else {
                        String allStyles = StringHelper.EMPTY;
                        if ("style".equals(attrEntry.getKey())) {
                            allStyles = attrEntry.getValue();
                        } else if ("class".equals(attrEntry.getKey())) {
                            // A class attribute is resolved to declaration text through
                            // StyleDeclarations and then handled the same way as an inline style.
                            StyleDeclarations sd = new StyleDeclarations();
                            allStyles = sd.resolve(attrEntry.getValue());
                        }

                        // Each "name:value" declaration is trimmed and passed down. A fragment
                        // with no colon gives fewer than two parts and is dropped. Declarations
                        // are applied only to the children, not written back onto this element.
                        String[] declarations = StringHelper.split(allStyles, new String[]{";"}, 1);
                        for (String decl : declarations) {
                            String[] parts = StringHelper.split(decl, new String[]{":"}, 1);
                            if (parts.length >= 2)
                                propagateStyle(svgElement, StringHelper.trim(parts[0]), StringHelper.trim(parts[1]));
                        }
                    }
                } else continue;

            }
        } finally {
            // Disposes the iterator in finally, so it is released even if propagation throws.
            if (TypeHelper.is(attributeIterator, IDisposable.class)) ((IDisposable) attributeIterator).dispose();
        }

        // Recursion happens after this element's values have reached its children, which lets
        // inherited values flow further down the tree.
        Iterator<KeyValuePair<String, SvgElement>> childIterator = svgElement.getChildren().iterator();
        try {
            while (childIterator.hasNext()) {
                KeyValuePair<String, SvgElement> childEntry = childIterator.next();
                resolveStyles(childEntry.getValue(), ignoreDefinitions);
            }
        } finally {
            if (TypeHelper.is(childIterator, IDisposable.class)) ((IDisposable) childIterator).dispose();
        }

    }


    /**
     * Only direct children are updated; deeper levels are reached through the recursion in
     * resolveStyles.
     */
    public static void propagateStyle(SvgElement svgElement, String styleKey, String styleValue) {
        Iterator<KeyValuePair<String, SvgElement>> childIterator = svgElement.getChildren().iterator();
        try {
            while (childIterator.hasNext()) {
                KeyValuePair<String, SvgElement> childEntry = childIterator.next();

                // An explicit value on the child overrides the parent's value, except the keyword
                // inherit (compared ignoring case), which is replaced by the parent's value.
                if (!childEntry.getValue().attributes.hasAttribute(styleKey)
                        || StringHelper.equalsIgnoreCase("inherit", childEntry.getValue().attributes.getAttribute(styleKey), (short) 3))
                    childEntry.getValue().attributes.setAttribute(styleKey, styleValue);
            }
        } finally {
            if (TypeHelper.is(childIterator, IDisposable.class))
                ((IDisposable) childIterator).dispose();
        }
    }

    /**
     * Adds a child's geometry to a clip region, in the clip element's own coordinate system.
     */
    public static void addClipGeometry(ClipBounds clipBounds, GraphicsPath clipPath, SvgRenderer renderer, SvgElement clipElement, SizeF parentSize) {
        // An empty path adds nothing, and the clip path already set on clipBounds is left as it
        // is.
        if (clipPath.getPointCount() <= 0) return;

        // The element's transform string is parsed against parentSize, so percentage-based values
        // resolve against the parent's size; the path is transformed in place.
        if (clipElement.hasTransform()) clipPath.transform(renderer.getTransformParser().parseTransform(clipElement.getTransform(), parentSize.copy()));

        clipBounds.setPath(clipPath);
    }

    // Class rules are only looked up when the element has no inline style.
    public static List<MatchedRule> findMatchingRules(RenderNode root, String className, String style) {
        // Result is empty (never null) when nothing matches or the lookup is skipped.
        List<MatchedRule> matchedRules = new List<MatchedRule>();

        if (StringHelper.isNullOrEmpty(className) || !StringHelper.isNullOrEmpty(style) || root == null)
            return matchedRules;

        // A class attribute can name several classes; "a b" is split on the space into "a" and
        // "b".
        String[] classNames = StringHelper.split(StringHelper.trim(className), ' ');


        Iterator<INode> nodeIterator = root.getNodes().iterator();
        try {
            while (nodeIterator.hasNext()) {
                INode node = nodeIterator.next();

                StyleRule styleRule = TypeHelper.as(node, StyleRule.class);

                // Only style rules that have declarations are considered; other node types in the
                // root are ignored.
                if (styleRule != null && styleRule.getDeclarations() != null) {
                    String[] selectors = StringHelper.split(StringHelper.trim(styleRule.getSelectors()), ',');

                    for (String v : classNames) {
                        for (String s : selectors) {
                            // One entry is added for every (class, selector) pair that matches.
                            // With class "a b" and selector list ".a, .b", the same rule's
                            // declarations are added twice.
                            if (StringHelper.matches(StringHelper.concat(new String[]{".", v}), StringHelper.trim(s))) {
                                matchedRules.addItem(new MatchedRule(styleRule.getDeclarations()));
                            }
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.is(nodeIterator, IDisposable.class))
                ((IDisposable) nodeIterator).dispose();
        }
        return matchedRules;
    }

    /**
     * Applies matching class rules, fills and strokes the path, then draws the start, mid and end markers.
     */
    public static void renderPath(SvgRenderer renderer, GraphicsPath path, SvgElement element, SizeF parentBounds) {
        SvgStyle style = TypeHelper.as(element, SvgStyle.class);
        // The matching rules come from the root held by the renderer's image loader.
        Iterator<MatchedRule> matchedRuleIterator = findMatchingRules(renderer.getImageLoader().getRoot(), style.getClassName(), style.getStyle()).iterator();
        try {
            while (matchedRuleIterator.hasNext()) {
                MatchedRule matchedRule = matchedRuleIterator.next();

                // A hidden, collapsed or display:none rule ends the call before anything is drawn,
                // including fill, stroke and markers.
                if (StringHelper.equalsIgnoreCase("hidden", matchedRule.getVisibility(), (short) 3) || StringHelper.equalsIgnoreCase("collapse", matchedRule.getVisibility(), (short) 3)) {
                    return;
                }
                if (StringHelper.equalsIgnoreCase("none", matchedRule.getDisplay(), (short) 3)) {
                    return;
                }
                // Rule values are written onto the element's style, so later rules override
                // earlier ones, and the change stays on the element after this call.
                if (!StringHelper.isNullOrEmpty(matchedRule.getFill()))
                    style.setFill(matchedRule.getFill());

                if (!StringHelper.isNullOrEmpty(matchedRule.getStroke()))
                    style.setStroke(matchedRule.getStroke());
            }
        } finally {
            if (TypeHelper.is(matchedRuleIterator, IDisposable.class))
                ((IDisposable) matchedRuleIterator).dispose();
        }
        // Fill is painted before stroke, so the stroke lies on top of the fill.
        applyFill(renderer, path, parentBounds.copy(), element);
        applyStroke(renderer, path, parentBounds.copy(), element);

        int pointCount = path.getPointCount();
        if (style != null && pointCount > 0) {
            byte[] pointTypes = path.getPointTypes();
            PointF[] points = path.getPoints();
            // Marker references are url(#id) values resolved through the renderer's resource
            // lookup; a reference that is missing or not a marker element gives null, and that
            // marker is skipped.
            MarkerElement start = TypeHelper.as(renderer.getFonts().getResource(SvgElementProcessor.extractUrlReference(style.getMarkerStart()), false), MarkerElement.class);
            MarkerElement mid = TypeHelper.as(renderer.getFonts().getResource(SvgElementProcessor.extractUrlReference(style.getMarkerMid()), false), MarkerElement.class);
            MarkerElement end = TypeHelper.as(renderer.getFonts().getResource(SvgElementProcessor.extractUrlReference(style.getMarkerEnd()), false), MarkerElement.class);

            if (start != null) {
                // The start marker sits on the first point and faces the second. A single-point
                // path gets an angle of 0.
                PointF previous = points[0].copy();
                double angle = 0.0D;
                if (pointCount >= 2) {
                    PointF next = points[1].copy();
                    angle = angleBetween(previous.copy(), next.copy());
                }
                ShapeTransformer.applyTransform(renderer, parentBounds.copy(), style, start, points[0].copy(), angle);
            }
            if (mid != null) {
                int beziersCount = 0;

                // Bezier control points (type 3) get a marker only at every third point.
                for (int index2 = 1; index2 < pointCount - 1; index2++) {
                    // Example with point types 0,3,3,3,1: index 1 and index 2 raise the counter to
                    // 1 and 2 and are skipped; index 3 raises it to 3, gets a marker and resets
                    // the counter; index 4 is not type 3, so it gets a marker without the counter
                    // being touched. The first and last points are outside this loop.
                    if ((pointTypes[index2] & 0xFF) != 3 || ++beziersCount >= 3) {
                        beziersCount = 0;
                        PointF previous = points[index2 - 1].copy();
                        PointF next = points[index2 + 1].copy();
                        PointF temp = points[index2].copy();
                        // The mid marker's angle is the plain mean of the incoming and outgoing
                        // segment angles. Incoming 0° and outgoing 90° give 45°.
                        double angle = (angleBetween(previous.copy(), temp.copy()) + angleBetween(temp.copy(), next.copy())) / 2.0D;
                        ShapeTransformer.applyTransform(renderer, parentBounds.copy(), style, mid, temp.copy(), angle);
                    }
                }
            }

            if (end != null) {
                // The end marker sits on the last point and faces along the final segment, from
                // the second-to-last point to the last.
                PointF result = points[pointCount - 1].copy();
                double angle = 0.0D;
                if (path.getPointCount() >= 2) {
                    angle = angleBetween(points[pointCount - 2].copy().copy(), result.copy());
                }

                ShapeTransformer.applyTransform(renderer, parentBounds.copy(), style, end, result.copy(), angle);
            }
        }
    }


    /**
     * Direction from point1 to point2 in degrees, from atan2 on the differences. (0,0) to (1,1)
     * gives 45, and (0,0) to (-1,0) gives 180.
     */
    public static double angleBetween(PointF point1, PointF point2) {
        float deltaX = point2.getX() - point1.getX();
        return MathUtil.atan2((point2.getY() - point1.getY()), deltaX) * 180.0D / Math.PI;
    }

    /**
     * Chooses a pen from the stroke paint and opacity, then leaves width, dashes, joins, caps and
     * the actual drawing to applyStrokeStyle.
     */
    public static void applyStroke(SvgRenderer renderer, GraphicsPath path, SizeF parentSize, SvgElement styledElement) {
        SvgStyle style = (SvgStyle) styledElement;

        // The stroke width is resolved against parentSize through the renderer's units; a zero or
        // negative width means nothing is stroked.
        float width = renderer.getUnits().resolve(style.getStrokeWidth(), "xy", styledElement, parentSize.copy());

        if (!SvgElementProcessor.hasMeaningfulValue(style.getStroke()) || width <= 0.0F) {
            return;
        }

        String strokeValue = style.getStroke();
        float strokeOpacity = style.getStrokeOpacity();
        Pen3 pen = null;
        ResourceBase result = null;
        // For a url(#id) paint, the paint server is tried first and then a color written after the
        // url(...). If both fail, pen stays null and applyStrokeStyle draws nothing.
        if (StringHelper.startsWith(strokeValue, "url(#")) {

            result = resolvePaintServer(renderer, path, parentSize.copy(), style, strokeOpacity, strokeValue, true);
            if (result == null) {
                result = parseFallbackPaint(strokeValue, strokeOpacity);
            }

            if (result != null) {
                pen = new Pen3(result);
            }
        } else {
            SvgColor color = SvgColor.parse(strokeValue);
            ColorValue brushColor = color.getColor().toColor();
            // The solid pen's alpha is 255 × stroke-opacity, converted by TypeHelper; for example,
            // opacity 0.5 gives 127.5 before conversion.
            pen = new Pen3(ColorValue.create(TypeHelper.convertTo(Float.valueOf(255.0F * strokeOpacity), 13), brushColor.toColor()).toColor());
        }

        applyStrokeStyle(renderer, pen, path, parentSize.copy(), style);
    }

    /**
     * Also called from resolvePaintServer with a solid pen to paint the backdrop of a radial
     * gradient, so this method must not depend on the pen's brush type, apart from the alpha fade
     * below.
     */
    private static void applyStrokeStyle(SvgRenderer renderer, Pen3 pen, GraphicsPath path, SizeF parentSize, SvgStyle style) {
        // A null pen means the stroke paint could not be resolved; nothing is drawn.
        if (pen == null) return;
        float strokeWidth = renderer.getUnits().resolve(style.getStrokeWidth(), "xy", style, parentSize.copy());
        // Written as a negated comparison so that a NaN width also returns here.
        if (!(strokeWidth > 0.0F)) return;

        pen.setWidth(strokeWidth);
        BoundsList<SvgLength> strokeDashArray = style.getStrokeDashArray();
        if (!BoundsList.isNullOrEmpty(strokeDashArray)) {
            List<Float> floatDashArray1 = new List<Float>();

            for (SvgLength svgLength : strokeDashArray) {
                // Dash lengths are stored in units of the stroke width: with width 2, "4 2"
                // becomes [2, 1].
                floatDashArray1.addItem(renderer.getUnits().resolve(svgLength, "xy", style, parentSize.copy()) / strokeWidth);
            }

            // If any dash length is zero, the whole dash array is ignored and the stroke is drawn
            // solid.
            if (!floatDashArray1.containsItem(0.0F)) {
                // An odd-length list is repeated to make it even: "5" becomes [5, 5] and "4 2 1"
                // becomes six entries.
                if (floatDashArray1.size() % 2 != 0)
                    floatDashArray1.addRange(floatDashArray1.asReadOnly());
                float[] floatDashArray = new float[floatDashArray1.size()];
                floatDashArray1.copyTo(SystemArray.wrap(floatDashArray), 0);
                pen.setCompoundArray(floatDashArray);
                // The dash offset is also divided by the stroke width before it is set on the pen.
                pen.setMiterLimit(renderer.getUnits().resolve(style.getStrokeDashOffset(), "xy", style, parentSize.copy()) / strokeWidth);
            }

        }

        // The join keyword is lowercased before the lookup, so "Round" and "round" give the same
        // join.
        switch (lineJoinMap.indexOf(StringHelper.toLowerInvariant(style.attributes.getAttribute("stroke-linejoin", "miter")))) {
            case 0:
                pen.setLineJoin(1);
                break;

            case 1:
                pen.setLineJoin(2);
                break;

            default:
                pen.setLineJoin(3);
                // Only the default join reads stroke-miterlimit, with 4 used when the attribute is
                // missing or cannot be parsed.
                pen.setLineJoinLimit(SvgNumber.parse(style.attributes.getAttribute("stroke-miterlimit", "4"), 4.0F));
                break;
        }

        // A path with zero-size bounds is a single point, drawn as a filled dot.
        boolean isdot = (path.getBounds().getWidth() <= 0.0F && path.getBounds().getHeight() <= 0.0F && path.getPointCount() > 0);
        // For cap values 1 and 2, a single-point path is drawn as a filled shape the size of the
        // stroke width and is not stroked; any other cap value falls through and is stroked
        // normally.
        switch (style.getStrokeLineCap()) {
            case 1:
                pen.setStartCap(2);
                pen.setEndCap(2);
                if (isdot) {
                    GraphicsPath dotPath = new GraphicsPath();
                    try {
                        PointF[] pathPoints = path.getPoints();
                        // The shape is centered on the point: point (10,10) with width 4 gives the
                        // box (8,8,4,4).
                        dotPath.addBounds(pathPoints[0].getX() - strokeWidth / 2.0F, pathPoints[0].getY() - strokeWidth / 2.0F, strokeWidth, strokeWidth);
                        renderer.getCanvas().fillPath(pen.getBrush(), dotPath);
                    } finally {
                        if (dotPath != null) dotPath.dispose();
                    }
                    return;
                }
                break;

            case 2:
                pen.setStartCap(1);
                pen.setEndCap(1);
                if (isdot) {
                    GraphicsPath dotPath = new GraphicsPath();
                    try {
                        PointF[] pathPoints = path.getPoints();
                        dotPath.addRectangle(new RectangleF(pathPoints[0].getX() - strokeWidth / 2.0F, pathPoints[0].getY() - strokeWidth / 2.0F, strokeWidth, strokeWidth));
                        renderer.getCanvas().fillPath(pen.getBrush(), dotPath);
                    } finally {
                        if (dotPath != null) dotPath.dispose();
                    }
                    return;
                }
                break;
        }

        // The canvas transform is captured here and set back in finally, so the canvas keeps this
        // transform after the stroke even if drawing throws.
        Matrix savedTransform = renderer.getCanvas().getTransform();
        try {
            float[] scaleFactors = TransformParser.getScaleFactors(savedTransform);
            float scaleX = scaleFactors[0];
            float scaleY = scaleFactors[1];

            // When the canvas scales up, a pen value of at most 1 is set to that value plus 0.01.
            if (pen.getScale() <= 1.0F && (scaleX > 1.0F || scaleY > 1.0F)) {
                pen.setWidth(pen.getScale() + 0.01F);
            }

            // Strokes thinner than a device pixel are faded instead of drawn at full alpha.
            if (pen.getScale() * scaleX < 1.0F && pen.getScale() * scaleY < 1.0F && TypeHelper.isInstanceOf(pen.getBrush(), Transform.class)) {
                // Alpha is multiplied by the pen scale times the X scale factor: alpha 255 with a
                // pen of 0.5 at scale 1 becomes 127.5 before conversion. Only solid Transform
                // brushes are faded.
                ColorValue vv = pen.getImage().toColor();
                pen.setImage(ColorValue.create(TypeHelper.convertTo(Float.valueOf((vv.getAlpha() & 0xFF) * pen.getScale() * scaleX), 13), vv.toColor()).toColor());
            }

            renderer.getCanvas().strokePath(pen, path);
        } finally {
            renderer.getCanvas().setTransform(savedTransform);
        }
    }

    /**
     * Fills nothing when the style has no fill. A url(#id) paint resolves like a stroke paint,
     * otherwise the fill is a solid color with alpha 255 × fill-opacity.
     */
    public static void applyFill(SvgRenderer renderer, GraphicsPath path, SizeF parentSvgSize, SvgElement fillingElement) {
        SvgStyle style = (SvgStyle) fillingElement;
        if (!style.hasFill()) {
            return;
        }
        // The fill rule is set on the shared path object, so it stays on the path for the later
        // stroke and marker steps.
        path.setFillRule(FillRule.fillRuleFromCode(fillingElement.getFillRule()));

        String fillValue = style.getFill();
        float opacity = style.getFillOpacity();
        ResourceBase result = null;
        if (StringHelper.startsWith(fillValue, "url(#")) {
            result = resolvePaintServer(renderer, path, parentSvgSize.copy(), (SvgStyle) fillingElement, opacity, fillValue, false);

            if (result == null) {
                result = parseFallbackPaint(fillValue, opacity);
            }
        } else {
            SvgColor popColor = SvgColor.parse(fillValue);
            ColorValue brushColor = popColor.getColor().toColor();
            Transform brush = new Transform(ColorValue.create(TypeHelper.convertTo(Float.valueOf(255.0F * opacity), 13), brushColor.toColor()).toColor());
            result = brush;
        }

        // A null result (unresolved url and no fallback color) leaves the path unfilled.
        if (result != null)
            renderer.getCanvas().fillPath(result, path);
    }

    // Uses the color given after a url(...) reference, if any.
    private static ResourceBase parseFallbackPaint(String popValue, float opacity) {
        // The non-greedy pattern removes each url(...) up to its first ')': "url(#missing) red"
        // leaves " red".
        String brushExpr = PatternCompiler.replace(popValue, "url\\(.*?\\)", "");

        // If only whitespace is left, there is no fallback color and null is returned.
        if (StringHelper.isNullOrEmpty(StringHelper.trim(brushExpr)))
            return null;
        SvgColor popColor = SvgColor.parse(brushExpr);

        ColorValue brushColor = popColor.getColor().toColor();
        Transform brush = new Transform(ColorValue.create(TypeHelper.convertTo(Float.valueOf(255.0F * opacity), 13), brushColor.toColor()).toColor());
        return brush;
    }

    /**
     * Resolves a url(#id) paint reference to a gradient or pattern brush. For a pad-spread radial gradient
     * the path is first painted with the gradient's first color outside the gradient area.
     *
     * @param isStrokePaint true when the paint is used for stroking, false when it is used for filling
     * @return the brush, or {@code null}
     */
    private static ResourceBase resolvePaintServer(SvgRenderer renderer, GraphicsPath path, SizeF parentSize, SvgStyle baseElement, float opacity, String paintUrl, boolean isStrokePaint) {
        ResourceBase resource = null;
        String urlRef = SvgElementProcessor.extractUrlReference(paintUrl);
        // The referenced element is found by its id through the renderer's resource lookup; an
        // element that is not a linear gradient, radial gradient or pattern gives a null result.
        SvgElement brushElement = renderer.getFonts().getResource(urlRef);

        // The path's bounds act as the object bounding box for gradient and pattern units; the
        // viewport rectangle starts at the origin with the parent's size.
        RectangleF boundingBox = path.getBounds().copy();
        if (TypeHelper.isInstanceOf(brushElement, LinearGradient.class)) {
            resource = ((LinearGradient) brushElement).createGradientPaint(baseElement, renderer.getFonts(),
                    renderer.getUnits(), boundingBox.copy(), new RectangleF(new PointF(0.0F, 0.0F), parentSize.copy()), opacity);
        } else if (TypeHelper.isInstanceOf(brushElement, RadialGradient.class)) {
            // A one-element array works as an out parameter: createPaint puts the gradient's own
            // path in it.
            GraphicsPath[] radialPath = new GraphicsPath[]{null};
            RadialGradient radialBrush = (RadialGradient) brushElement;

            resource = radialBrush.createPaint(baseElement, renderer.getFonts(),
                    renderer.getUnits(), boundingBox.copy(), new RectangleF(new PointF(0.0F, 0.0F), parentSize.copy()), opacity, radialPath);

            GraphicsPath radialGraphicsPath = radialPath[0];
            // Only for spread method 0 is a solid backdrop painted. The gradient brush is still
            // returned and drawn over it by the caller.
            if (resource != null && radialBrush.getSpreadMethod() == 0) {
                // The current clip is saved here and restored in the outer finally, so the
                // extended clip cannot stay on the canvas.
                ClipBounds currentClip = renderer.getCanvas().getClip();

                try {
                    // The backdrop color is the first color of the gradient's color blend, which
                    // requires the resource to be a Pen2.
                    ColorValue stopColor = ((Pen2) resource).getColorBlend().getColors()[0].toColor();
                    Transform solidBrush = new Transform(stopColor.toColor());

                    try {
                        ClipBounds extendedClip = currentClip.copy();
                        // The gradient's path is added to a copy of the current clip, and that
                        // copy limits where the solid backdrop is painted.
                        extendedClip.addPath(radialGraphicsPath);
                        renderer.getCanvas().setClip(extendedClip);

                        // A stroke backdrop goes through applyStrokeStyle, so it gets the same
                        // width, dashes and caps as the gradient stroke drawn after it.
                        if (isStrokePaint) {
                            applyStrokeStyle(renderer, new Pen3(solidBrush), path, parentSize.copy(), baseElement);
                        } else {
                            renderer.getCanvas().fillPath(solidBrush, path);
                        }
                    } finally {
                        if (solidBrush != null) {
                            solidBrush.dispose();
                        }
                    }
                } finally {
                    renderer.getCanvas().setClip(currentClip);
                }
            }
        } else if (TypeHelper.isInstanceOf(brushElement, PatternElement.class)) {
            // A pattern fill is drawn into a brush through ElementRenderer, using the same
            // bounding box, viewport and opacity as the gradients.
            resource = ElementRenderer.renderElement((PatternElement) brushElement, renderer, baseElement, boundingBox.copy(), new RectangleF(new PointF(0.0F, 0.0F), parentSize.copy()), opacity);
        }
       return resource;
    }

    /**
     * Builds the clip region of an element from its clip-path and clip attributes.
     *
     * @return the clip region, or {@code null} when the element has none
     */
    public static ClipBounds buildClipPath(SvgRenderer renderer, ElementBuilder elementBuilder, SizeF containerSize, SvgElement parentElement) {
        ClipBounds clipBounds = null;

        // Both sources can apply: the clip-path region is built first, and then a rect() clip is
        // added to it.
        if (parentElement.attributes.hasAttribute("clip-path") || parentElement.attributes.hasAttribute("clip")) {

            String clipPathUri = parentElement.attributes.getAttribute("clip-path");
            if (!StringHelper.isNullOrEmpty(clipPathUri) && StringHelper.startsWith(clipPathUri, "url(#")) {


                // A clip-path that is not a url(#id), or whose id does not resolve to a clip-path
                // element, adds nothing.
                ClipPathElement clipPathDefinition = TypeHelper.as(renderer.getFonts().getResource(SvgElementProcessor.extractUrlReference(clipPathUri)), ClipPathElement.class);

                if (clipPathDefinition != null) {
                    SizeF clipAreaSize = containerSize.copy();
                    RectangleF clipBoundingBox = RectangleF.empty.copy();

                    // For bounding-box units, clipAreaSize takes the size of clipBoundingBox after
                    // setBounds, so the children are laid out against the element's bounds and not
                    // the container.
                    if (clipPathDefinition.isObjectBoundingBox()) {
                        elementBuilder.build(renderer.getUnits(), containerSize.copy()).setBounds(clipBoundingBox);
                        clipBoundingBox.getSize().copyTo(clipAreaSize);
                    }

                    clipBounds = new ClipBounds();
                    clipBounds.initialize();

                    // The renderer's objectBoundingBox flag is shared state; it is saved here and
                    // restored in finally so later rendering sees the previous value even if
                    // rendering the clip children throws.
                    int wasObjectBoundingBox = renderer.getUnits().objectBoundingBox;
                    try {
                        // A clip-path element can itself have a clip-path; this recursive call
                        // builds that nested region before the children are rendered.
                        ClipBounds clipPathBoundaries = buildClipPath(renderer, elementBuilder, containerSize.copy(), clipPathDefinition);

                        renderer.getUnits().objectBoundingBox = clipPathDefinition.isObjectBoundingBox() ? 1 : 0;
                        // Each child of the clip-path element adds its geometry into clipBounds
                        // while the flag is set.
                        renderer.renderChildren(clipPathDefinition, clipAreaSize.copy(), clipBounds);

                        // The clip element's own transform is added before the bounding-box
                        // translation.
                        if (clipPathDefinition.hasTransform()) {
                            clipBounds.addTransform(renderer.getTransformParser().parseTransform(clipPathDefinition.getTransform(), clipAreaSize.copy()));
                        }

                        if (clipPathDefinition.isObjectBoundingBox()) {
                            Matrix translateFix = new Matrix();
                            // A bounding-box clip is moved to the top-left corner of the element's bounds.
                            translateFix.translate(clipBoundingBox.getX(), clipBoundingBox.getY());
                            clipBounds.addTransform(translateFix);
                        }

                        // The nested clip region from the recursive call, when there is one, is
                        // set as the path of clipBounds.
                        if (clipPathBoundaries != null) {
                            clipBounds.setPath(clipPathBoundaries);
                        }
                    } finally {
                        renderer.getUnits().objectBoundingBox = wasObjectBoundingBox;
                    }

                }
            }

            String clipRectAttr = parentElement.attributes.getAttribute("clip");
            // Only a value beginning with rect( is handled; other clip values are ignored.
            if (!StringHelper.isNullOrEmpty(clipRectAttr) && StringHelper.startsWith(clipRectAttr, "rect(")) {
                int first2 = StringHelper.indexOf(clipRectAttr, '(');
                int last2 = StringHelper.indexOf(clipRectAttr, ')');
                // The text between the first '(' and the first ')' is taken: in "rect(1 2 3 4)"
                // the start is 5 and the length 7, giving "1 2 3 4".
                String coordinatesStr = StringHelper.substring(clipRectAttr, first2 + 1, last2 - first2 - 1);
                String[] coords = StringHelper.split(coordinatesStr, new String[]{" ", ","}, 1);

                List<Float> clipValues = new List<Float>();
                for (String coord : coords) {
                    clipValues.addItem(SvgNumber.parse(coord));
                }

                // rect(top, right, bottom, left) offsets from the element bounds.
                if (clipValues.size() == 4) {
                    RectangleF clipRange = elementBuilder.build(renderer.getUnits(), containerSize.copy()).copy();
                    // With element bounds (0,0,100,50) and rect(5,10,15,20), meaning top 5, right
                    // 10, bottom 15 and left 20, the clip is x=20, y=5, width 100−(20+10)=70 and
                    // height 50−(15+5)=30.
                    RectangleF pathClip = new RectangleF(clipRange.getX() + ((Float) clipValues.get_Item(3)).floatValue(), clipRange.getY() + ((Float) clipValues.get_Item(0)).floatValue(), clipRange.getWidth() - (((Float) clipValues.get_Item(3)).floatValue() + ((Float) clipValues.get_Item(1)).floatValue()), clipRange.getHeight() - (((Float) clipValues.get_Item(2)).floatValue() + ((Float) clipValues.get_Item(0)).floatValue()));

                    // The rectangle is added to an existing clip-path region, or becomes the whole
                    // region when there is none.
                    if (clipBounds != null) {
                        clipBounds.addRect(pathClip.copy());
                    } else {
                        clipBounds = new ClipBounds(pathClip.copy());
                    }
                }
            }
        }
        // Null when neither attribute produced a region, for example an unresolved clip-path
        // together with a clip value that has fewer than four numbers.
        return clipBounds;
    }
}
