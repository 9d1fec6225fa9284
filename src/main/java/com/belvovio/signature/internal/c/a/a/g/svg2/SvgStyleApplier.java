/*
 * Turns the presentation properties of a parsed SVG element into drawing state on a GraphicsPath2:
 * fill brush, stroke pen, fill rule and transform. applyStyle is the entry point. It sends the
 * inline style declarations and then every attribute through applyProperty, which either sets the
 * path directly or records values in a PathStyle. applyStyle then folds those values into the
 * brush alpha and a new pen. Paint values go to applyPaint, which builds a solid brush from
 * parseColor or, for url references, looks the id up in the shared definitions map to build a
 * linear gradient, a radial gradient via createRadialGradient, or a rendered pattern canvas.
 * Definitions must be registered through getDefinitions before a referencing element is styled, or
 * that paint is skipped.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientPen;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientStop;
import com.belvovio.signature.internal.c.a.a.g.drawing.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.bundled.lib.core.graphics.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.bundled.lib.core.graphics.primitives.PointF2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.nodes.ArcSegmentFactory;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.image.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.image.TransformConverter;
import com.belvovio.signature.internal.bundled.lib.core.graphics.collections.MapEntry;
import com.belvovio.signature.internal.svg.model.StyledNode;
import com.belvovio.signature.internal.bundled.lib.core.graphics.svgrender.RenderContext;
import com.belvovio.signature.internal.bundled.lib.core.graphics.svgstyle.ShapeStyler;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.bundled.lib.core.graphics.svgtransform.IndexedMap;
import com.belvovio.signature.internal.bundled.lib.core.graphics.svgutil.FloatArrays;
import com.belvovio.signature.internal.bundled.lib.core.graphics.svgcollections.PositionList;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the definitions registry and the colour alias table shared by every element styled through
 * one instance, so styling state carries across calls.
 */
class SvgStyleApplier {
    /**
     * Tag names that receive a default black fill when no fill is given and nothing else has set a
     * brush.
     */
    private final List<String> shapeElements = Arrays.asList(new String[]{"path", "circle", "rect", "ellipse", "polygon"});
    /**
     * Maps element ids to nodes such as gradients, patterns and masks, searched across scopes
     * whenever a url reference or xlink:href is resolved.
     */
    private final ScopedMap<String, StyledNode> definitions = new ScopedMap<>();
    /**
     * Alias pairs substituted by normalizeColorName before a colour name lookup, filled once by
     * the constructor.
     */
    private final Dictionary2<String, String> colorAliases = new Dictionary2<>();
    private final LengthConverter lengthResolver;
    private final TransformParser transformResolver;
    private SvgPathConverter urlResolver;
    /**
     * Indices 0 to 10 are the property names dispatched by applyProperty, 11 is the transform step
     * name "scale", and 12 to 16 are the cap and join keywords read by parseLineCap and
     * parseLineJoin.
     */
    private static final KeywordTable propertyKeywords = new KeywordTable("fill", "fill-opacity", "fill-rule", "opacity", "stroke", "stroke-dasharray", "stroke-dashoffset", "stroke-linecap", "stroke-linejoin", "stroke-opacity", "stroke-width", "scale", "butt", "round", "square", "miter", "bevel");

    SvgStyleApplier(SvgPathConverter urlResolver, LengthConverter lengthResolver, TransformParser transformResolver) {
        this.lengthResolver = lengthResolver;
        this.transformResolver = transformResolver;
        this.urlResolver = urlResolver;
        // Aliases must exist before the first parseColor call that falls through to a named
        // colour.
        this.initColorAliases();
    }

    /**
     * Returns the live map rather than a copy, so callers register definitions here and applyPaint
     * sees them on later calls.
     */
    public ScopedMap<String, StyledNode> getDefinitions() {
        return this.definitions;
    }

    /**
     * Styles one element: each call adds a new child canvas to the given canvas, fills a fresh
     * PathStyle, and then derives the brush alpha, the pen and the default fill from it. Any
     * RuntimeException ends styling silently, leaving the path with whatever was applied up to
     * that point.
     */
    void applyStyle(GraphicsPath2 path, StyledNode node, FloatSize viewport, Canvas canvas, RenderContext context) {
        try {
            Canvas groupCanvas = new Canvas();
            canvas.addChild(groupCanvas);
            PathStyle style = new PathStyle();
            // Starts from fill mode 1, the same value a "winding" fill-rule sets, so an element
            // without fill-rule keeps that mode.
            path.setFillMode(1);
            if (node.getAttributes().containsKey("transform")) {
                String transformValue = node.getAttributes().get("transform").toString();
                // The same matrix goes to both the group canvas and the path, so the element and
                // anything later added to the canvas share one transform.
                Matrix2 hlp = TransformConverter.fromMatrix(this.transformResolver.parseTransform(transformValue, viewport.copy()));
                groupCanvas.setRenderTransform(hlp);
                path.setTransform(hlp);
            }

            // Records whether the inline style named a fill, because the default black fill
            // further down checks only the attribute map.
            boolean styleFill = false;
            String[] styleItems;
            if (node.attributes.containsKey("style")) {
                // Splits the style attribute into declarations on semicolons and line breaks or
                // tabs, so "fill:red; stroke:blue" yields two items.
                styleItems = StringUtils.split(node.attributes.get("style").toString(), new String[]{";", "\r", "\n", "\t"}, 1);
                for (String item : styleItems) {
                    String[] keyValue = StringUtils.split(item, ':');
                    // Declarations without a colon, such as a trailing empty item, are skipped.
                    if (keyValue.length < 2) {
                        continue;
                    }
                    styleFill |= "fill".equals(StringUtils.trim(keyValue[0]));
                    this.applyProperty(StringUtils.trim(keyValue[0]), StringUtils.trim(keyValue[1]), path, node, viewport, style, groupCanvas, context);
                }
            }

            // Attributes are applied after the inline style, so a presentation attribute naming
            // the same property overwrites the style value. Names outside the keyword table,
            // including "style" itself, match no case in applyProperty.
            Iterator iterator = node.attributes.entries();

            try {
                while (iterator.hasNext()) {
                    MapEntry entry = (MapEntry) iterator.next();
                    this.applyProperty(StringUtils.trim(entry.getKey().toString()), StringUtils.trim(entry.getValue().toString()), path, node, viewport, style, groupCanvas, context);
                }
            } finally {
                // Disposes the iterator even if applyProperty throws, when the iterator supports
                // disposal.
                if (TypeUtils.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }

            }

            // A fill-opacity or opacity of exactly 0 removes the brush altogether rather than
            // making it transparent.
            if (style.scaleY != 0.0F && style.opacity != 0.0F) {
                if (path.getBrush() != null && TypeUtils.isInstanceOf(path.getBrush(), SolidBrush2.class)) {
                    SolidBrush2 solidBrush = (SolidBrush2) path.getBrush();
                    Color2 color = solidBrush.getColor();
                    // Only solid brushes are faded; the alpha becomes alpha times fill-opacity
                    // times opacity, truncated by the cast. Example: alpha 255, fill-opacity 0.5,
                    // opacity 0.8 gives 255 × 0.4 = 102. Gradient brushes keep their own stop
                    // alphas.
                    solidBrush.setColor(new Color2((int) (color.getAlpha() * style.scaleY * style.opacity), color.getRed(), color.getGreen(), color.getBlue()));
                }
            } else {
                path.setBrush((Brush2) null);
            }

            // A pen is built only when stroke named a colour and the resolved width is neither 0
            // nor -1; -1 is the value the code compares against as not given.
            if (style.enabled && !FloatHelper.isEqual(style.offsetX, 0.0F) && !FloatHelper.isEqual(style.offsetX, -1.0F)) {
                Color2 strokeColor = Color2.TransparentWhite;
                // Stroke opacity above 0 and below 1 scales the stroke colour's alpha, 1 or more
                // keeps the colour as is, and 0 or less leaves the pen transparent white.
                if (style.scaleX > 0.0F) {
                    if (style.scaleX < 1.0F) {
                        strokeColor = new Color2(TypeUtils.toInt(style.lineCap.getAlpha() * style.scaleX), style.lineCap.getRed(), style.lineCap.getGreen(), style.lineCap.getBlue());
                    } else {
                        strokeColor = style.lineCap;
                    }
                }

                // Pen width is the stroke width times the absolute scale product computed in
                // applyProperty. Example: stroke-width 2 under "scale(3,4)" gives 2 × 3 = 6.
                Pen2 pen = new Pen2(strokeColor, style.offsetX * MathHelper.abs(style.strokeOpacity));
                // This is the PathStyle's own array, so the division below changes it in place.
                float[] arr = style.dashArray;
                // A single dash value is ignored and the pen stays solid.
                if (arr.length > 1) {
                    for (int i = 0; i < arr.length; ++i) {
                        // Dash lengths are turned into multiples of the stroke width. Example:
                        // dasharray "6 3" with width 3 becomes 2, 1.
                        arr[i] /= style.offsetX;
                    }

                    pen.setDashPattern(arr);
                }

                if (style.lineWidthOverride != -1.0F) {
                    // The dash offset is likewise divided by the stroke width.
                    pen.setDashOffset(style.lineWidthOverride / style.offsetX);
                }

                if (style.fromIndex != -1) {
                    // Maps the code from parseLineCap to a dash cap: butt (0) and round (1) both
                    // give 0, square (2) gives 2, 3 gives 3, and anything else gives 0.
                    switch (style.fromIndex) {
                        case 0:
                        default:
                            pen.setDashCap(0);
                            break;
                        case 1:
                            pen.setDashCap(0);
                            break;
                        case 2:
                            pen.setDashCap(2);
                            break;
                        case 3:
                            pen.setDashCap(3);
                    }

                    // Start and end caps take the parsed code unchanged, unlike the dash cap.
                    pen.setStartCap(style.fromIndex);
                    pen.setEndCap(style.fromIndex);
                }

                if (style.toIndex != -1) {
                    // Maps parseLineJoin codes to join styles: miter 0 → 0, round 1 → 2, bevel 2 →
                    // 1; other values leave the pen's join unchanged.
                    switch (style.toIndex) {
                        case 0:
                            pen.setJoinStyle(0);
                            break;
                        case 1:
                            pen.setJoinStyle(2);
                            break;
                        case 2:
                            pen.setJoinStyle(1);
                    }
                }

                path.setPen(pen);
            }

            // Shapes without an explicit fill are painted black by default.
            if (!node.attributes.containsKey("fill") && !styleFill && style.scaleY != 0.0F && style.opacity != 0.0F && this.shapeElements.contains(node.tagName) && path.getBrush() == null) {
                path.setBrush(new SolidBrush2(Color2.Black));
            }

            // Runs after all fill and stroke handling, so it sees the final brush and pen.
            ShapeStyler.apply(path, node);
        } catch (RuntimeException ignored) {
        }

    }

    /**
     * Applies one property by its keyword index. Fill-rule and paint change the path at once, and
     * the other properties are stored in the PathStyle for applyStyle. After the switch, every
     * call recomputes the stroke scale from the node's transform. Parsing failures are swallowed,
     * leaving earlier values in place.
     */
    void applyProperty(String name, String value, GraphicsPath2 path, StyledNode node, FloatSize viewport, PathStyle style, Canvas canvas, RenderContext context) {
        try {
            switch (propertyKeywords.indexOf(name)) {
                case 0:
                    // "none" leaves the current brush, so applyStyle may still add the default
                    // black fill for shape tags.
                    if (!"none".equals(value)) {
                        this.applyPaint(path, node, value, viewport, canvas, context);
                    }
                    break;
                case 1:
                    // Fill-opacity is kept in scaleY, parsed with the invariant culture so "0.5"
                    // reads the same under any locale.
                    style.scaleY = ValueConverter.stringToSingle(value, Culture.invariant());
                    break;
                case 2:
                    // Values other than "winding" and "evenodd" leave the fill mode unchanged.
                    if ("winding".equals(value)) {
                        path.setFillMode(1);
                    } else if ("evenodd".equals(value)) {
                        path.setFillMode(0);
                    }
                    break;
                case 3:
                    style.opacity = ValueConverter.stringToSingle(value, Culture.invariant());
                    break;
                case 4:
                    // Both "none" and an empty value turn the stroke off; otherwise the colour is
                    // stored in lineCap.
                    if (!"none".equals(value) && !"".equals(value)) {
                        style.enabled = true;
                        style.lineCap = ColorConverter.fromColor(this.parseColor(value));
                    } else {
                        style.enabled = false;
                    }
                    break;
                case 5:
                    // Dash lengths are stored unscaled; applyStyle divides them by the stroke
                    // width later.
                    style.dashArray = this.parseFloatList(value, path, viewport);
                    break;
                case 6:
                    // The dash offset is resolved as a length and truncated before storing.
                    style.lineWidthOverride = (float) MathHelper.truncate(this.lengthResolver.parseLength(value, StringUtils.EMPTY, node));
                    break;
                case 7:
                    style.fromIndex = this.parseLineCap(value);
                    break;
                case 8:
                    style.toIndex = this.parseLineJoin(value);
                    break;
                case 9:
                    // Stroke-opacity is stored in scaleX and read by applyStyle when it picks the
                    // stroke colour alpha.
                    style.scaleX = this.lengthResolver.parseLength(value, StringUtils.EMPTY, node);
                    break;
                case 10:
                    // Stroke-width is resolved against the "xy" axis and stored in offsetX.
                    style.offsetX = this.lengthResolver.parseLength(value, "xy", node);
                    break;
                default:
                    break;
            }

            // The stroke is scaled by the product of the smaller axis factors of every scale() in the transform.
            if (node.attributes.containsKey("transform") && StringUtils.contains(node.attributes.get("transform").toString(), "scale")) {
                // Runs only when the transform text contains "scale", so a transform of only
                // translate or rotate steps leaves strokeOpacity untouched.
                IndexedMap steps = this.transformResolver.parseTransformSteps(node.attributes.get("transform").toString(), viewport);
                float scale = 1.0F;

                // Walks the steps from last to first and multiplies together the smaller factor of
                // each scale step. Example: "scale(2,3) scale(4,0.5)" gives 0.5 first, then 0.5 ×
                // 2 = 1.0.
                for (int i = steps.size() - 1; i >= 0; --i) {
                    TransformStep step = (TransformStep) steps.get(i);
                    String name1 = step.name;
                    float[] args = step.values;
                    // Index 11 in the keyword table is "scale".
                    if (propertyKeywords.indexOf(name1) == 11) {
                        float scaled = args[0];
                        if (args[1] < scaled) {
                            scaled = args[1];
                        }

                        // Starting from 1, assigning and multiplying give the same product.
                        if (scale == 1.0F) {
                            scale = scaled;
                        } else {
                            scale *= scaled;
                        }
                    }
                }

                // The product lands in strokeOpacity, which applyStyle multiplies into the pen
                // width.
                style.strokeOpacity = scale;
            }
        } catch (RuntimeException ignored) {
        }

    }

    /**
     * Maps butt to 0, round to 1 and square to 2; any other value gives 0, the same as butt.
     */
    int parseLineCap(String value) {
        switch (propertyKeywords.indexOf(value)) {
            case 12:
                return 0;
            case 13:
                return 1;
            case 14:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Maps miter to 0, round to 1 and bevel to 2; any other value gives 0, the same as miter.
     */
    int parseLineJoin(String value) {
        switch (propertyKeywords.indexOf(value)) {
            case 13:
                return 1;
            case 15:
                return 0;
            case 16:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Reads one rgb() channel, either as a plain integer or as a percentage clamped to 0..255.
     */
    private static int parseColorComponent(String value) {
        if (StringUtils.contains(value, "%")) {
            float f = ValueConverter.stringToSingle(StringUtils.substring(value, 0, StringUtils.indexOf(value, '%')), Culture.invariant());
            // Zero and negative percentages clamp to 0, and 100 or more clamps to 255.
            if (f <= 0.0F) {
                return 0;
            } else {
                // Scales the percentage to 255 with round-half-even. Example: "50%" gives 127.5,
                // which rounds to 128.
                return f >= 100.0F ? 255 : TypeUtils.toInt(MathHelper.roundHalfEven(255.0F * f / 100.0F));
            }
        } else {
            // Plain numbers are returned unclamped; parseColor masks them to a byte afterwards.
            return ValueConverter.stringToInt32(value);
        }
    }

    /**
     * Parses rgb(), rgba(), six-digit and three-digit hash forms, and colour names. Any exception
     * leaves output at its default palette colour, so malformed input never throws here.
     */
    ArgbColor parseColor(String value) {
        ArgbColor output = ArgbColor.getPaletteColorA();
        // "none" returns the default colour without the final masking step.
        if ("none".equals(StringUtils.normalize(value))) {
            return output;
        } else {
            try {
                String[] argb;
                if (StringUtils.startsWith(StringUtils.normalize(value), "rgb(")) {
                    String inner = StringUtils.replace(value, "rgb(", StringUtils.EMPTY);
                    if (StringUtils.endsWith(StringUtils.normalize(inner), ")")) {
                        inner = StringUtils.replace(inner, ")", StringUtils.EMPTY);
                    }

                    argb = StringUtils.split(inner, new String[]{","}, 1);
                    // Fewer than three comma-separated parts throws, and the catch below keeps the
                    // default colour.
                    ArgbColor.fromArgb(255, parseColorComponent(argb[0]), parseColorComponent(argb[1]), parseColorComponent(argb[2])).copyTo(output);
                } else if (value.toLowerCase().startsWith("rgba(")) {
                    String inner = value.replace("rgba(", StringUtils.EMPTY);
                    if (inner.toLowerCase().endsWith(")")) {
                        inner = inner.replace(")", StringUtils.EMPTY);
                    }

                    argb = StringUtils.split(inner, new String[]{","}, 1);
                    // The rgba alpha is a 0..1 fraction scaled by 255 and truncated. Example: 0.5
                    // gives 127.
                    output = ArgbColor.fromArgb((int) (ValueConverter.stringToSingle(argb[3], Culture.invariant()) * 255.0F), parseColorComponent(argb[0]), parseColorComponent(argb[1]), parseColorComponent(argb[2]));
                } else if (StringUtils.startsWith(value, "#") && value.length() == 7) {
                    int[] argbInt = new int[3];

                    for (int i = 0; i < argbInt.length; ++i) {
                        // Reads the two-character pair for each channel, starting after the hash
                        // at positions 1, 3 and 5.
                        argbInt[i] = NumberFormatter.parseValue(StringUtils.substring(value, i * 2 + 1, 2), 512);
                    }

                    ArgbColor.fromArgb(255, argbInt[0], argbInt[1], argbInt[2]).copyTo(output);
                } else if (StringUtils.startsWith(value, "#") && value.length() == 4) {
                    int[] argbInt = new int[3];

                    for (int i = 0; i < argbInt.length; ++i) {
                        argbInt[i] = NumberFormatter.parseValue(StringUtils.substring(value, i + 1, 1), 512);
                    }

                    // Short #rgb form: each hex digit is doubled (x * 17).
                    ArgbColor.fromArgb(255, argbInt[0] * 17, argbInt[1] * 17, argbInt[2] * 17).copyTo(output);
                } else {
                    // Names are lower-cased and aliased first, so "LightGrey" is looked up as
                    // "lightgray".
                    ArgbColor.fromName(this.normalizeColorName(value)).copyTo(output);
                }
            } catch (RuntimeException ignored) {
            }

            // Masks every channel to its low byte, so an out-of-range rgb() value wraps rather
            // than clamps. Example: 300 becomes 44.
            return ArgbColor.fromArgb(output.getAlpha() & 255, output.getRed() & 255, output.getGreen() & 255, output.getBlue() & 255);
        }
    }

    /**
     * Splits on spaces and commas and resolves each token as a length with no axis and no node.
     * The single token "null" gives an empty array.
     */
    float[] parseFloatList(String value, GraphicsPath2 path, FloatSize viewport) {
        String[] tokens = StringUtils.split(value, new String[]{" ", ","}, 1);

        if (tokens.length == 1 && "null".equals(tokens[0])) {
            return FloatArrays.EMPTY;
        } else {
            float[] dashes = new float[tokens.length];
            Culture ci = Culture.invariant();

            for (int i = 0; i < tokens.length; ++i) {
                // The parsed float is boxed and converted again with the invariant culture before
                // storing.
                dashes[i] = ValueConverter.toSingleWithProvider(Float.valueOf(this.lengthResolver.parseLength(tokens[i], StringUtils.EMPTY, null)), ci);
            }

            return dashes;
        }
    }

    /**
     * Sets the fill for one paint value: a url reference builds a linear gradient, radial gradient
     * or pattern from the referenced definition, and anything else becomes a solid colour brush.
     * An id missing from the definitions leaves the path's brush unchanged.
     */
    void applyPaint(GraphicsPath2 path, StyledNode node, String value, FloatSize viewport, Canvas canvas, RenderContext context) {
        if (this.urlResolver.isUrlReference(value)) {
            String id = this.urlResolver.extractUrlId(value);
            if (this.definitions.containsKeyInScopes(id)) {
                StyledNode gradientNode = this.definitions.getFromScopes(id);
                Culture ci = Culture.invariant();
                String firstChild;
                if ("linearGradient".equals(gradientNode.tagName)) {
                    // An xlink:href parent's children are copied into this gradient under the same
                    // integer keys, overwriting its own stops at those indices. The stored
                    // definition node itself is changed.
                    if (gradientNode.attributes.containsKey("xlink:href")) {
                        firstChild = this.urlResolver.extractUrlId(gradientNode.attributes.get("xlink:href").toString());
                        if (this.definitions.containsKeyInScopes(firstChild)) {
                            StyledNode parentNode = this.definitions.getFromScopes(firstChild);

                            for (int i = 0; i < parentNode.children.size(); ++i) {
                                gradientNode.children.put(Integer.valueOf(i), parentNode.children.get(Integer.valueOf(i)));
                            }
                        }
                    }

                    ItemList2<GradientStop> stops = new ItemList2<>();
                    int count = gradientNode.children.size();

                    for (int i = 0; i < count; ++i) {
                        StyledNode stopWrap = (StyledNode) gradientNode.children.get(Integer.valueOf(i));
                        if ("stop".equals(stopWrap.tagName)) {
                            StyledNode item = stopWrap;
                            // A stop without stop-color is black; stop-opacity then multiplies
                            // that colour's alpha.
                            Color2 color = item.attributes.containsKey("stop-color") ? Color2.fromSystemColor(this.parseColor(item.attributes.get("stop-color").toString())) : Color2.Black;
                            if (item.attributes.containsKey("stop-opacity")) {
                                color = new Color2(TypeUtils.toAlpha(color.getAlpha() * ValueConverter.stringToSingle(item.attributes.get("stop-opacity").toString(), ci)), color.getRed(), color.getGreen(), color.getBlue());
                            }

                            // Percentage offsets are divided by 100, so "25%" and "0.25" both give
                            // 0.25.
                            float position = StringUtils.contains(item.getAttributes().get("offset").toString(), "%")
                                    ? TypeUtils.roundDigits(ValueConverter.stringToDecimal(StringUtils.replace(item.getAttributes().get("offset").toString(), "%", StringUtils.EMPTY), Culture.invariant()), 15) / 100.0F
                                    : TypeUtils.roundDigits(ValueConverter.stringToDecimal(item.getAttributes().get("offset").toString(), Culture.invariant()), 15);
                            stops.addItem(new GradientStop(color, position));
                        }
                    }

                    // With no stops no brush is set and the current brush stays.
                    if (stops.size() > 0) {
                        // The first stop is pinned to 0 and, when there are at least two, the last
                        // to 1, so the gradient always spans the full range. Example: offsets 0.2
                        // and 0.7 become 0 and 1.
                        if (((GradientStop) stops.get_Item(0)).getPosition() != 0.0F) {
                            ((GradientStop) stops.get_Item(0)).setPosition(0.0F);
                        }

                        int stopCount = stops.size();
                        if (stopCount > 1 && ((GradientStop) stops.get_Item(stopCount - 1)).getPosition() != 1.0F) {
                            ((GradientStop) stops.get_Item(stopCount - 1)).setPosition(1.0F);
                        }

                        // Bounds are copied so the zero-size adjustment below does not alter the
                        // rectangle the resolver returned.
                        FloatRectangle pathBounds = this.urlResolver.getBounds(path).copy();
                        PointF2 start;
                        PointF2 end;
                        // All four of x1, y1, x2, y2 must be present to be used; otherwise the
                        // gradient runs horizontally across the path bounds at y = 0.
                        if (gradientNode.attributes.containsKey("x1") && gradientNode.attributes.containsKey("x2") && gradientNode.attributes.containsKey("y1") && gradientNode.attributes.containsKey("y2")) {
                            float x1 = this.lengthResolver.parseLength(gradientNode.attributes.get("x1").toString(), "x1", gradientNode);
                            float y1 = this.lengthResolver.parseLength(gradientNode.attributes.get("y1").toString(), "y1", gradientNode);
                            float x2 = this.lengthResolver.parseLength(gradientNode.attributes.get("x2").toString(), "x2", gradientNode);
                            float y2 = this.lengthResolver.parseLength(gradientNode.attributes.get("y2").toString(), "y2", gradientNode);
                            start = new PointF2(x1, y1);
                            end = new PointF2(x2, y2);
                        } else {
                            start = new PointF2(pathBounds.getLeft(), 0.0F);
                            end = new PointF2(pathBounds.getRight(), 0.0F);
                        }

                        FloatRectangle bounds = pathBounds.copy();
                        // A zero height or width is widened by 0.01 so the brush rectangle is
                        // never degenerate, as for a horizontal line path.
                        if (FloatHelper.isEqual(bounds.getHeight(), 0.0F)) {
                            bounds.setHeight(bounds.getHeight() + 0.01F);
                        }

                        if (FloatHelper.isEqual(bounds.getWidth(), 0.0F)) {
                            bounds.setWidth(bounds.getWidth() + 0.01F);
                        }

                        // The brush is constructed with the first and last stop colours, and then
                        // the full stop list replaces them.
                        LinearGradientBrush2 gradientBrush = new LinearGradientBrush2(start, end, ((GradientStop) stops.get_Item(0)).getColor(), ((GradientStop) stops.get_Item(stops.size() - 1)).getColor());
                        gradientBrush.copyTransformTo(bounds);
                        gradientBrush.setStops((GradientStop[]) stops.toArray(new GradientStop[0]));
                        gradientBrush.setAngle(1);
                        if (gradientNode.attributes.containsKey("gradientTransform")) {
                            gradientBrush.setTransform(TransformConverter.fromMatrix(this.transformResolver.parseTransform(gradientNode.attributes.get("gradientTransform").toString(), viewport)));
                        }

                        path.setBrush(gradientBrush);
                    }
                }

                // Radial gradients default to a centre at the middle of the path bounds and a
                // radius of half its width. A focus of 0,0 is used unless fx or fy is given.
                if ("radialGradient".equals(gradientNode.tagName)) {
                    if (gradientNode.attributes.containsKey("xlink:href")) {
                        firstChild = this.urlResolver.extractUrlId(gradientNode.attributes.get("xlink:href").toString());
                        if (this.definitions.containsKeyInScopes(firstChild)) {
                            StyledNode parentNode = this.definitions.getFromScopes(firstChild);
                            int count = parentNode.children.size();

                            for (int i = 0; i < count; ++i) {
                                gradientNode.children.put(Integer.valueOf(i), parentNode.children.get(Integer.valueOf(i)));
                            }
                        }
                    }

                    FloatRectangle bounds = this.urlResolver.getBounds(path);
                    float cx = bounds.getX() + this.lengthResolver.percentOf(bounds, 50.0F, false);
                    float cy = bounds.getY() + this.lengthResolver.percentOf(bounds, 50.0F, true);
                    float radius = this.lengthResolver.percentOf(bounds, 50.0F, false);
                    float focusX = 0.0F;
                    float focusY = 0.0F;
                    if (gradientNode.attributes.containsKey("cx")) {
                        String cxValue = gradientNode.attributes.get("cx").toString();
                        cx = this.lengthResolver.parseLengthInContext(cxValue, "x", node, bounds.getSize());
                        // Percentage centres are relative to the bounds size, so the bounds origin
                        // is added. Absolute values are used as given.
                        if (cxValue.endsWith("%")) {
                            cx += bounds.getX();
                        }
                    }

                    if (gradientNode.attributes.containsKey("cy")) {
                        String cyValue = gradientNode.attributes.get("cy").toString();
                        cy = this.lengthResolver.parseLengthInContext(cyValue, "y", node, bounds.getSize());
                        if (cyValue.endsWith("%")) {
                            cy += bounds.getY();
                        }
                    }

                    if (gradientNode.attributes.containsKey("fx")) {
                        focusX = this.lengthResolver.parseLengthInContext(gradientNode.attributes.get("fx").toString(), "x", node, bounds.getSize());
                    }

                    if (gradientNode.attributes.containsKey("fy")) {
                        focusY = this.lengthResolver.parseLengthInContext(gradientNode.attributes.get("fy").toString(), "y", node, bounds.getSize());
                    }

                    if (gradientNode.attributes.containsKey("r")) {
                        radius = this.lengthResolver.parseLengthInContext(gradientNode.attributes.get("r").toString(), "xy", node, bounds.getSize());
                    }

                    // Each stop colour is kept in a TransformState, with the colour in matrix and
                    // the stop-opacity in scaleFactor; offsets go into a separate positions list
                    // in document order.
                    ItemList2<TransformState> stops = new ItemList2<>();
                    PositionList positions = new PositionList(10);
                    int count = gradientNode.children.size();

                    for (int i = 0; i < count; ++i) {
                        StyledNode stopWrap = (StyledNode) gradientNode.children.get(Integer.valueOf(i));
                        if ("stop".equals(stopWrap.tagName)) {
                            TransformState gradientStop = new TransformState();
                            StyledNode item = stopWrap;
                            if (item.attributes.containsKey("offset")) {
                                String values = item.attributes.get("offset").toString();
                                if (StringUtils.contains(values, "%")) {
                                    positions.add(ValueConverter.stringToSingle(StringUtils.replace(values, "%", StringUtils.EMPTY), ci) / 100.0F);
                                } else {
                                    positions.add(ValueConverter.stringToSingle(values, ci));
                                }
                            } else {
                                // A stop without offset is placed at 0.
                                positions.add(0);
                            }

                            if (item.attributes.containsKey("stop-color")) {
                                this.parseColor(item.attributes.get("stop-color").toString()).copyTo(gradientStop.matrix);
                            }

                            if (item.attributes.containsKey("stop-opacity")) {
                                gradientStop.scaleFactor = ValueConverter.stringToSingle(item.attributes.get("stop-opacity").toString(), ci);
                            }

                            stops.addItem(gradientStop);
                        }
                    }

                    // Only the stop list is reversed; positions stay in document order, so
                    // createRadialGradient pairs the i-th reversed stop with the i-th offset.
                    stops.reverse();
                    GraphicsPath2 clipPath = null;
                    if (node.attributes.containsKey("mask")) {
                        String gradientId = this.urlResolver.extractUrlId(node.attributes.get("mask").toString());
                        if (this.definitions.containsKeyInScopes(gradientId)) {
                            StyledNode maskNode = this.definitions.getFromScopes(gradientId);
                            // The clip comes from the mask's first path child; if it has none,
                            // clipPath stays null and the ellipse below is used.
                            clipPath = this.buildClipPath(maskNode, viewport);
                        }
                    }

                    Matrix2 gradientMatrix = null;
                    if (gradientNode.attributes.containsKey("gradientTransform")) {
                        // Reads the six values of the gradientTransform in order into the brush
                        // matrix.
                        float[] values = this.transformResolver.parseTransform(gradientNode.attributes.get("gradientTransform").toString(), viewport).toArray();
                        gradientMatrix = new Matrix2(values[0], values[1], values[2], values[3], values[4], values[5]);
                    }

                    if (clipPath == null) {
                        PathFigure figure = new PathFigure();
                        // Rect elements get an ellipse twice the bounds size centred on the
                        // gradient centre; other shapes get a circle of the gradient radius.
                        if (node.tagName.equals("rect")) {
                            figure.addGeometry(new ArcSegmentFactory(new FloatRectangle(cx - bounds.getWidth(), cy - bounds.getHeight(), bounds.getWidth() * 2.0F, bounds.getHeight() * 2.0F)));
                        } else {
                            figure.addGeometry(new ArcSegmentFactory(new FloatRectangle(cx - radius, cy - radius, radius * 2.0F, radius * 2.0F)));
                        }

                        figure.setClosed(true);
                        clipPath = new GraphicsPath2();
                        clipPath.addChild(figure);
                    }

                    // No brush is set when there are no stops, which also keeps
                    // createRadialGradient from reading an empty positions array.
                    if (stops.size() > 0) {
                        path.setBrush(this.createRadialGradient(cx, cy, focusX, focusY, (TransformState[]) stops.toArray(new TransformState[0]), positions.toArray(), clipPath, gradientMatrix));
                    }
                } else if ("pattern".equals(gradientNode.tagName) && this.definitions.containsKeyInScopes(id)) {
                    Canvas patternCanvas = new Canvas();
                    float x = 0.0F;
                    float y = 0.0F;
                    FloatRectangle bounds = this.urlResolver.getBounds(path).copy();
                    if (gradientNode.getAttributes().containsKey("x")) {
                        x = this.lengthResolver.parseLengthInContext(gradientNode.getAttributes().get("x").toString(), "x", node, bounds.getSize().copy());
                    }

                    if (gradientNode.getAttributes().containsKey("y")) {
                        y = this.lengthResolver.parseLengthInContext(gradientNode.getAttributes().get("y").toString(), "y", node, bounds.getSize().copy());
                    }

                    // The pattern canvas is shifted by the pattern's x and y only when either is
                    // non-zero.
                    if (x != 0.0F || y != 0.0F) {
                        patternCanvas.setRenderTransform(new Matrix2(1.0D, 0.0D, 0.0D, 1.0D, x, y));
                    }

                    Iterator iterator = gradientNode.children.entries();

                    try {
                        while (iterator.hasNext()) {
                            MapEntry entry = (MapEntry) iterator.next();
                            // Each pattern child is rendered into the pattern canvas with the
                            // caller's viewport and render context.
                            this.urlResolver.getContext().renderNode((StyledNode) entry.getValue(), patternCanvas, viewport, false, true, context);
                        }
                    } finally {
                        if (TypeUtils.isInstance(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }

                    }

                    // The pattern is attached as a child of the path rather than set as its brush.
                    path.addChild(patternCanvas);
                }
            }
        } else {
            // Non-url values become a solid brush; a colour that fails to parse gives parseColor's
            // default colour.
            SolidBrush2 brush = new SolidBrush2(ColorConverter.fromColor(this.parseColor(value)));
            path.setBrush(brush);
        }

    }

    /**
     * Builds a radial gradient pen clipped to path, adding padding stops so the colours cover the
     * whole 0..1 range. Stops must be non-empty, and positions must hold at least as many entries
     * as stops. Each stop's alpha is its scaleFactor times 255 with round-half-even.
     */
    final GradientPen createRadialGradient(float centerX, float centerY, float focusX, float focusY, TransformState[] stops, float[] positions, GraphicsPath2 path, Matrix2 transform) {
        int effectiveStopCount = stops.length;
        int originIsBeforeZero = 0;
        int originIsAfterOne = 0;
        // Extra stops are added so the gradient covers the whole 0..1 range.
        if (positions[0] > 0.0F) {
            // Example: two stops at 0.2 and 0.8 give four entries: a copy of the first at 0, then
            // 0.2, 0.8, and a copy of the last at 1.
            ++effectiveStopCount;
            originIsBeforeZero = 1;
        }

        if (positions[stops.length - 1] < 1.0F) {
            ++effectiveStopCount;
            originIsAfterOne = 1;
        }

        PointF2 centre = new PointF2(centerX, centerY);
        GradientPen gp = new GradientPen(path, centre);
        PointF2 focus = new PointF2(focusX, focusY);
        gp.addStrokeListener(focus);
        // The stop array is sized up front and then filled in place through getStops.
        gp.setGradientStops(new GradientStop[effectiveStopCount]);
        gp.setSpreadMethod(4);
        gp.setTransform(transform);
        // offset shifts the real stops by one slot when a leading padding stop was added.
        GradientStop[] gpStops = gp.getStops();
        int offset = 0;

        if (originIsBeforeZero != 0) {
            TransformState topStop = stops[0];
            Color2 color = Color2.fromArgb(TypeUtils.castToInt(Double.valueOf(MathHelper.roundHalfEven(topStop.scaleFactor * 255.0F)), 14), topStop.matrix.getRed() & 255, topStop.matrix.getGreen() & 255, topStop.matrix.getBlue() & 255);
            gpStops[0] = new GradientStop(color, 0.0F);
            ++offset;
        }

        for (int i = 0; i < stops.length; ++i) {
            TransformState stop = stops[i];
            Color2 color = Color2.fromArgb(TypeUtils.castToInt(Double.valueOf(MathHelper.roundHalfEven(stop.scaleFactor * 255.0F)), 14), stop.matrix.getRed() & 255, stop.matrix.getGreen() & 255, stop.matrix.getBlue() & 255);
            // Positions are copied unchanged, so offsets outside 0..1 pass through as given.
            gpStops[offset + i] = new GradientStop(color, positions[i]);
        }

        if (originIsAfterOne != 0) {
            TransformState bottomStop = stops[stops.length - 1];
            Color2 color = Color2.fromArgb(TypeUtils.castToInt(Double.valueOf(MathHelper.roundHalfEven(bottomStop.scaleFactor * 255.0F)), 14), bottomStop.matrix.getRed() & 255, bottomStop.matrix.getGreen() & 255, bottomStop.matrix.getBlue() & 255);
            // The trailing padding stop always takes the last slot of the array.
            gpStops[effectiveStopCount - 1] = new GradientStop(color, 1.0F);
        }

        return gp;
    }

    /**
     * Returns the geometry of the first child that is a StyledNode tagged "path", or null when
     * there is none. The iterator is disposed on both the return and the exception path.
     */
    private GraphicsPath2 buildClipPath(StyledNode node, FloatSize viewport) {
        Iterator iterator = node.children.entries();

        try {
            StyledNode wrap;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                MapEntry child = (MapEntry) iterator.next();
                // Children that are not StyledNode instances are skipped instead of failing the
                // cast.
                wrap = TypeUtils.tryCast(child.getValue(), StyledNode.class);
            } while (wrap == null || !"path".equals(wrap.tagName));

            return this.urlResolver.buildGeometry(wrap, viewport);
        } finally {
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private void initColorAliases() {
        this.colorAliases.addItem("grey", "gray");
    }

    /**
     * Lower-cases the name and applies every alias as a substring replacement, so "darkgrey"
     * becomes "darkgray".
     */
    private String normalizeColorName(String value) {
        String result = value.toLowerCase();

        Iterator iterator = this.colorAliases.entries();
        while (iterator.hasNext()) {
            DictionaryEntry2 entry = (DictionaryEntry2) iterator.next();
            result = result.replace((CharSequence) entry.getKey(), (CharSequence) entry.getValue());
        }

        return result;
    }
}
