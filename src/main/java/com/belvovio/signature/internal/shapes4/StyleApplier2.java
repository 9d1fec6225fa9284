/*
 * Turns an element's styling into brush, fill-rule and stroke settings on a VectorPath. applyStyle
 * reads the "style" attribute's declarations first and then every plain attribute, passing each
 * name and value to applyProperty, which collects numbers and flags in one StyleState. Once both
 * passes are done, the opacities are folded into a solid fill colour and a StrokeStyle is built
 * from the collected stroke values. Fill values go through applyPaintServer: values the resolver
 * accepts as references are looked up in elementsById and become linear gradients, radial path
 * gradients, or pattern contents rendered into a group. Any other fill value becomes a solid
 * colour through parseColor. Every switch depends on the positions in the shared propertyNames
 * table.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.core.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.core.system.RoundingUtil;
import com.belvovio.signature.internal.shapes4.core.system.SeriesIndexMapper;
import com.belvovio.signature.internal.shapes4.core.system.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.core.system.StringUtil;
import com.belvovio.signature.internal.shapes4.core.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.shapes4.core.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.shapes4.core.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.shapes4.core.system.drawing.drawing2d.ColorGradient;
import com.belvovio.signature.internal.shapes4.core.system.drawing.drawing2d.GradientBrush;
import com.belvovio.signature.internal.shapes4.core.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.core.system.drawing.drawing2d.paths.PathPointData;
import com.belvovio.signature.internal.shapes4.core.system.globalization.FormatCulture;
import com.belvovio.signature.internal.shapes4.core.util.switching.ElementName;
import com.belvovio.signature.internal.c.a.c.a.css.ArcShape2;
import com.belvovio.signature.internal.shapes4.graphics.vector.GraphicsGroup;
import com.belvovio.signature.internal.c.a.c.a.css.GraphicsObject;
import com.belvovio.signature.internal.shapes4.graphics.vector.PathCollector;
import com.belvovio.signature.internal.shapes4.graphics.vector.PathGradient;
import com.belvovio.signature.internal.c.a.c.a.css.PathSink;
import com.belvovio.signature.internal.c.a.c.a.css.StrokeStyle;
import com.belvovio.signature.internal.c.a.c.a.css.VectorPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Keeps per-instance lookup state (the id map and colour aliases) that every styling call reads;
 * the only call-specific state lives in the StyleState created by applyStyle.
 */
class StyleApplier2
{
    /**
     * Maps id strings to elements for fill references, xlink:href inheritance and mask lookups.
     * This class only reads it, so entries must be added through getElementsById before any
     * reference can resolve.
     */
    private final HashMap elementsById;
    /**
     * Substring replacements applied to lowercased colour names before Color.fromName; filled once
     * by the constructor.
     */
    private final HashMap colorAliases;
    private final CssLengthConverter lengthConverter;
    private final TransformParser transformParser;

    /**
     * Used to recognise and cut reference ids, to measure shape bounds, to build path shapes and
     * to render pattern children.
     */
    private SvgRenderer referenceResolver;

    /**
     * Single lookup table shared by every switch: positions 0-10 are property names, 11 is the
     * "scale" transform, 12-14 are cap keywords and 13, 15, 16 are join keywords. Reordering the
     * entries silently changes every switch.
     */
    private static final ElementName propertyNames;

    /**
     * Returns the map itself rather than a copy, which is how callers register elements by id for
     * later reference lookups.
     */
    public HashMap getElementsById()
    {
        return elementsById;
    }

    /**
     * Both maps are created empty, and the alias table is filled last.
     */
    StyleApplier2(final SvgRenderer resolver, final CssLengthConverter lengthConverter, final TransformParser transformParser)
    {
        this.elementsById = new HashMap();
        this.colorAliases = new HashMap();
        this.lengthConverter = lengthConverter;
        this.transformParser = transformParser;
        this.referenceResolver = resolver;
        this.initColorAliases();
    }

    /**
     * Because attributes are applied after the style declarations and write the same StyleState
     * fields, a plain attribute overrides a style declaration of the same name. The pending shape
     * is changed in place; nothing is returned.
     */
    void applyStyle(final VectorPath shape, final Verification element, final SizeF3 ctx, final GraphicsGroup opacity, final LayoutNode layoutNode) throws Exception
    {
        // A fresh state per call, so no values carry over from one shape to the next.
        final StyleState styleBase = new StyleState();
        // Sets the default fill order to 1 before any property is read; a later fill-rule of
        // "evenodd" can still change it to 0.
        shape.setOrder(1);
        if (element.getAttributes().containsKey("style"))
        {
            // CR, LF and tab are turned into spaces before the text is split on ';'. For example,
            // "fill:red;\nstroke:blue" becomes the declarations "fill:red" and " stroke:blue".
            final String[] pairs = ShapeGeometry2.splitByDelimiter(StringUtil.replace(StringUtil.replace(StringUtil.replace(StringBuilderUtil.asString(element.getAttributes().get("style")), "\r", " "), "\n", " "), "\t", " "), ";");
            for (final String pair : pairs)
            {
                // Splits one declaration on ':'. Pieces without a colon, such as the empty text
                // after a trailing ';', are skipped, and only the text between the first and
                // second colon is used as the value.
                final String[] propValue = StringUtil.split(pair, ':');
                if (propValue.length < 2)
                {
                    continue;
                }
                String name = propValue[0].trim();
                final String value = propValue[1].trim();
                this.applyProperty(name, value, shape, element, ctx, styleBase, opacity, layoutNode);
            }
        }
        // The second pass visits every attribute key, so known property names given as plain
        // attributes are handled the same way as style declarations.
        for (final Object nameObj : element.getAttributes().keySet())
        {
            final String name2 = StringBuilderUtil.asString(nameObj).trim();
            final String value2 = StringBuilderUtil.asString(element.getAttributes().get(nameObj)).trim();
            this.applyProperty(name2, value2, shape, element, ctx, styleBase, opacity, layoutNode);
        }
        // A fill-opacity or opacity of exactly zero removes the brush altogether. Otherwise only a
        // solid brush has its alpha scaled by both values; gradient brushes are left unchanged.
        // Example: alpha 255, fill-opacity 0.5 and opacity 0.8 give (int)(255 * 0.5 * 0.8) = 102.
        if (styleBase.fillOpacity == 0.0f || styleBase.opacity == 0.0f)
        {
            shape.setChild((Brush2) null);
        }
        else if (shape.getChild() != null && shape.getChild() instanceof SolidBrush2)
        {
            final SolidBrush2 solidBrush = (SolidBrush2)shape.getChild();
            solidBrush.setColor(Color.fromArgb((int)((solidBrush.getColor().getA() & 0xFF) * styleBase.fillOpacity * styleBase.opacity), solidBrush.getColor().getR() & 0xFF, solidBrush.getColor().getG() & 0xFF, solidBrush.getColor().getB() & 0xFF));
        }
        // A stroke is only built when it is enabled and the width is neither 0 nor -1.
        if (styleBase.strokeEnabled && 0.0f != styleBase.strokeWidth && -1.0f != styleBase.strokeWidth)
        {
            // The stroke colour stays transparent when stroke-opacity is 0 or below. A value
            // between 0 and 1 scales the alpha, for example 255 * 0.25 = 63.75, which truncates to
            // 63. A value of 1 or more keeps the colour unchanged.
            Color strokeColor = Color.getTransparent();
            if (styleBase.strokeOpacity > 0.0f)
            {
                if (styleBase.strokeOpacity < 1.0f)
                {
                    strokeColor = Color.fromArgb((int)((styleBase.strokeColor.getA() & 0xFF) * styleBase.strokeOpacity), styleBase.strokeColor.getR() & 0xFF, styleBase.strokeColor.getG() & 0xFF, styleBase.strokeColor.getB() & 0xFF);
                }
                else
                {
                    strokeColor = styleBase.strokeColor;
                }
            }
            // The pen width is multiplied by the absolute scale taken from the transform. For
            // example, width 2 with scale -1.5 gives a pen 3 wide.
            final StrokeStyle style = new StrokeStyle(strokeColor, styleBase.strokeWidth * Math.abs(styleBase.scale));
            // A dash list of zero or one entries is ignored. Each entry is divided by the unscaled
            // strokeWidth and raised to at least 1, which changes the StyleState's array in place.
            // Example: width 2 and "4 1" give 2 and 0.5, so the pattern becomes 2 and 1.
            if (styleBase.dashArray.length > 1)
            {
                final float[] array = styleBase.dashArray;
                for (int k = 0; k < array.length; ++k)
                {
                    final int n = k;
                    array[n] /= styleBase.strokeWidth;
                    final int n2 = k;
                    array[n2] = ((array[n2] < 1.0f) ? 1.0f : array[k]);
                }
                style.setDashPattern(array);
            }
            // -1 marks a dash offset that was never set; a set value has already been floored by
            // applyProperty.
            if (styleBase.dashOffset != -1.0f)
            {
                style.setDashOffset(styleBase.dashOffset);
            }
            // Stroke-linecap values 2 and 3 are copied to the dash cap as they are, and any other
            // value gives dash cap 0. The start and end caps always receive the raw lineCap value.
            if (styleBase.lineCap != -1)
            {
                switch (styleBase.lineCap)
                {
                    case 2:
                    {
                        style.setDashCap(2);
                        break;
                    }
                    case 3:
                    {
                        style.setDashCap(3);
                        break;
                    }
                    default:
                    {
                        style.setDashCap(0);
                        break;
                    }
                }
                style.setStartCap(styleBase.lineCap);
                style.setEndCap(styleBase.lineCap);
            }
            // parseLineJoin gives 0 for miter, 1 for round and 2 for bevel. Here 1 and 2 are
            // swapped on the way into StrokeStyle, so round passes 2 and bevel passes 1. Any value
            // outside 0-2 leaves the join untouched.
            if (styleBase.lineJoin != -1)
            {
                switch (styleBase.lineJoin)
                {
                    case 0:
                    {
                        style.setLineJoin(0);
                        break;
                    }
                    case 1:
                    {
                        style.setLineJoin(2);
                        break;
                    }
                    case 2:
                    {
                        style.setLineJoin(1);
                        break;
                    }
                }
            }
            // The finished stroke style is stored on the shape through setFill.
            shape.setFill(style);
        }
        // Only the presence of a "fill" attribute key stops this default; a fill set through a
        // style declaration only counts if it left a brush on the shape. Only these five element
        // names get a black fill.
        if (!element.getAttributes().containsKey("fill") && shape.getChild() == null && ("path".equals(element.getName()) || "circle".equals(element.getName()) || "rect".equals(element.getName()) || "ellipse".equals(element.getName()) || "polygon".equals(element.getName())))
        {
            shape.setChild(new SolidBrush2(Color.getBlack()));
        }
        // Runs last, after the brush and stroke have been settled.
        ShapeAttributes.apply(shape, element);
    }

    /**
     * Empty values and the literal text "null" return at once. Otherwise the name's position in
     * propertyNames picks the StyleState field or shape setting to change, and names outside
     * positions 0-10 match no case. After the switch, every call rescans the element's transform,
     * so the scale is recomputed once for each property.
     */
    void applyProperty(final String name, final String value, final VectorPath shape, final Verification element, final SizeF3 ctx, final StyleState styleBase, final GraphicsGroup opacity, final LayoutNode layoutNode) throws Exception
    {
        if (StringUtil.isNullOrEmpty(value) || "null".equals(value))
        {
            return;
        }
        switch (StyleApplier2.propertyNames.indexOf(name))
        {
            case 0:
            {
                // "none" leaves whatever brush the shape already has in place rather than clearing
                // it.
                if ("none".equals(value))
                {
                    break;
                }
                this.applyPaintServer(shape, element, value, ctx, opacity, layoutNode);
                break;
            }
            case 1:
            {
                // Parsed with the invariant culture, so "0.5" is read the same way on every
                // locale.
                styleBase.fillOpacity = AngleConverter.parseFloat(value, FormatCulture.getInvariant());
                break;
            }
            case 2:
            {
                // "winding" sets order 1 and "evenodd" sets order 0. Other values leave the order
                // unchanged.
                if ("winding".equals(value))
                {
                    shape.setOrder(1);
                    break;
                }
                if ("evenodd".equals(value))
                {
                    shape.setOrder(0);
                    break;
                }
                break;
            }
            case 3:
            {
                styleBase.opacity = AngleConverter.parseFloat(value, FormatCulture.getInvariant());
                break;
            }
            case 4:
            {
                // "none" disables the stroke. Any other text enables it and is parsed as a colour.
                if ("none".equals(value) || "".equals(value))
                {
                    styleBase.strokeEnabled = false;
                    break;
                }
                styleBase.strokeEnabled = true;
                styleBase.strokeColor = this.parseColor(value);
                break;
            }
            case 5:
            {
                styleBase.dashArray = this.parseDashArray(value, shape, ctx);
                break;
            }
            case 6:
            {
                // The converted length is floored, so 2.7 becomes 2.
                styleBase.dashOffset = (float)Math.floor(this.lengthConverter.convert(value, "", element));
                break;
            }
            case 7:
            {
                styleBase.lineCap = this.parseLineCap(value);
                break;
            }
            case 8:
            {
                styleBase.lineJoin = this.parseLineJoin(value);
                break;
            }
            case 9:
            {
                if (!StringUtil.isNullOrEmpty(value) && !"null".equals(value))
                {
                    // Unlike fill-opacity, stroke-opacity goes through the length converter with
                    // an empty axis name.
                    styleBase.strokeOpacity = this.lengthConverter.convert(value, "", element);
                    break;
                }
                break;
            }
            case 10:
            {
                // Stroke width is converted with the "xy" axis name, unlike the "" used for the
                // dash offset.
                styleBase.strokeWidth = this.lengthConverter.convert(value, "xy", element);
                break;
            }
        }
        // The transform list is only parsed when the transform text contains "scale". Entries are
        // read by integer index from the last one back to the first.
        if (element.getAttributes().containsKey("transform") && StringBuilderUtil.asString(element.getAttributes().get("transform")).contains("scale"))
        {
            final HashMap transformList = this.transformParser.parseTransformList(StringBuilderUtil.asString(element.getAttributes().get("transform")), ctx);
            // Combines the smaller axis factor of every scale transform
            float scaleFactor = 1.0f;
            for (int j = transformList.size() - 1; j >= 0; --j)
            {
                final NamedValues transform = (NamedValues)transformList.get(j);
                final String transformName = transform.name;
                final float[] values = transform.values;
                switch (StyleApplier2.propertyNames.indexOf(transformName))
                {
                    case 11:
                    {
                        // Uses the smaller of the two axis factors, so at least two values per
                        // scale entry are needed. For scale(2,3) followed by scale(4,5), the
                        // minimums are 2 and 4, and the result is 2 * 4 = 8. Assigning the first
                        // factor gives the same result as multiplying it into 1.
                        float minScale = values[0];
                        if (values[1] < minScale)
                        {
                            minScale = values[1];
                        }
                        if (scaleFactor == 1.0f)
                        {
                            scaleFactor = minScale;
                        }
                        else
                        {
                            scaleFactor *= minScale;
                        }
                        break;
                    }
                }
            }
            // Only set when the transform mentions scale; otherwise styleBase.scale keeps its
            // previous value.
            styleBase.scale = scaleFactor;
        }
    }

    /**
     * Maps "butt" to 0, "round" to 1 and "square" to 2; any other text also returns 0, the same as
     * butt.
     */
    int parseLineCap(final String value)
    {
        switch (StyleApplier2.propertyNames.indexOf(value))
        {
            case 12:
            {
                return 0;
            }
            case 13:
            {
                return 1;
            }
            case 14:
            {
                return 2;
            }
            default:
            {
                return 0;
            }
        }
    }

    /**
     * Maps "miter" to 0, "round" to 1 and "bevel" to 2; unknown keywords fall back to 0, the same
     * as miter.
     */
    int parseLineJoin(final String value)
    {
        switch (StyleApplier2.propertyNames.indexOf(value))
        {
            case 13:
            {
                return 1;
            }
            case 15:
            {
                return 0;
            }
            case 16:
            {
                return 2;
            }
            default:
            {
                return 0;
            }
        }
    }

    /**
     * Formats are tried in this order: "none", "rgb(", "rgba(", seven-character hex,
     * four-character hex, and finally a colour name. "rgba(" never matches the "rgb(" test because
     * its fourth character is 'a'. Every path except "none" ends by rebuilding the colour from its
     * four components.
     */
    Color parseColor(String value)
    {
        Color color;
        Color.getTransparent();
        if ("none".equals(value.toLowerCase()))
        {
            return Color.getTransparent();
        }
        else if (value.toLowerCase().startsWith("rgb("))
        {
            // The prefix and ")" are removed and the rest is split on commas, with alpha fixed at
            // 255. For example, "rgb(255,0,128)" gives the parts 255, 0 and 128.
            value = StringUtil.replace(value, "rgb(", "");
            if (value.toLowerCase().endsWith(")"))
            {
                value = StringUtil.replace(value, ")", "");
            }
            final String[] split = ShapeGeometry2.splitByDelimiters(value, new String[] { "," });
            color = Color.fromArgb(255, AngleConverter.parseInt(split[0]), AngleConverter.parseInt(split[1]), AngleConverter.parseInt(split[2]));
        }
        else if (value.toLowerCase().startsWith("rgba("))
        {
            value = StringUtil.replace(value, "rgba(", "");
            if (value.toLowerCase().endsWith(")"))
            {
                value = StringUtil.replace(value, ")", "");
            }
            final String[] split = ShapeGeometry2.splitByDelimiters(value, new String[] { "," });
            // The fourth part is a fraction scaled to 0-255 and truncated, so 0.5 gives 127.
            color = Color.fromArgb((int)(AngleConverter.parseFloat(split[3], FormatCulture.getInvariant()) * 255.0f), AngleConverter.parseInt(split[0]), AngleConverter.parseInt(split[1]), AngleConverter.parseInt(split[2]));
        }
        else if (value.toLowerCase().startsWith("#") && value.length() == 7)
        {
            // After '#' is removed, characters 0-1, 2-3 and 4-5 are parsed separately as red,
            // green and blue, with alpha 255.
            value = StringUtil.replace(value, "#", "");
            final String r = value.substring(0, 2);
            final String g = value.substring(2, 4);
            final String b = value.substring(4, 6);
            color = Color.fromArgb(255, SeriesIndexMapper.parse(r, 512), SeriesIndexMapper.parse(g, 512), SeriesIndexMapper.parse(b, 512));
        }
        else if (value.toLowerCase().startsWith("#") && value.length() == 4)
        {
            // After '#' is removed, each of the three single characters is one component.
            value = StringUtil.replace(value, "#", "");
            final String r = value.substring(0, 1);
            final String g = value.substring(1, 2);
            final String b = value.substring(2, 3);
            // Each one-digit component is multiplied by 17.
            color = Color.fromArgb(255, 17 * SeriesIndexMapper.parse(r, 512), 17 * SeriesIndexMapper.parse(g, 512), 17 * SeriesIndexMapper.parse(b, 512));
        }
        else
        {
            // Lowercased and aliased before lookup, so "Grey" is looked up as "gray".
            final String colorName = this.normalizeColorName(value);
            color = Color.fromName(colorName);
        }
        // Copies the components into a new ARGB colour, so named colours come back as plain ARGB
        // values.
        return Color.fromArgb(color.getA() & 0xFF, color.getR() & 0xFF, color.getG() & 0xFF, color.getB() & 0xFF);
    }

    /**
     * Splits on spaces and commas, so "5 3" and "5,3" both give two entries. A lone "null" or
     * "none" returns an empty array, which applyStyle then ignores because it needs more than one
     * entry. Each entry is converted with no axis name and no element.
     */
    float[] parseDashArray(final String value, final VectorPath shape, final SizeF3 ctx)
    {
        final String[] split = ShapeGeometry2.splitByDelimiters(value, new String[] { " ", "," });
        if (split.length == 1 && "null".equals(split[0]) || split.length == 1 && "none".equals(split[0]))
        {
            return new float[0];
        }
        final float[] dashArray = new float[split.length];
        for (int i = 0; i < split.length; ++i)
        {
            dashArray[i] = this.lengthConverter.convert(split[i], "", null);
        }
        return dashArray;
    }

    /**
     * Values that isClipReference accepts are looked up in elementsById; if the id is missing,
     * nothing changes. Any other value becomes a solid colour brush.
     */
    void applyPaintServer(final VectorPath shape, final Verification element, final String value, final SizeF3 ctx, final GraphicsGroup opacity, final LayoutNode layoutNode) throws Exception
    {
        if (this.referenceResolver.isClipReference(value))
        {
            final String id = this.referenceResolver.extractClipId(value);
            if (this.elementsById.containsKey(id))
            {
                Verification pattern = (Verification)this.elementsById.get(id);
                if ("linearGradient".equals(pattern.getName()))
                {
                    // Inherits stops by copying the referenced element's children into this
                    // gradient's child map under keys 0 to n-1, overwriting those keys. The
                    // gradient element itself is changed, so later uses see the copied children.
                    if (pattern.getAttributes().containsKey("xlink:href"))
                    {
                        final String refId = this.referenceResolver.extractClipId(StringBuilderUtil.asString(pattern.getAttributes().get("xlink:href")));
                        if (this.elementsById.containsKey(refId))
                        {
                            final Verification refElement = (Verification)this.elementsById.get(refId);
                            for (int i = 0; i < refElement.getChildren().size(); ++i)
                            {
                                pattern.getChildren().put(i, (Verification)refElement.getChildren().get(i));
                            }
                        }
                    }
                    // Parallel lists: entry i of stops and entry i of offsets describe the same
                    // stop.
                    final ArrayList stops = new ArrayList();
                    final ArrayList offsets = new ArrayList();
                    for (int j = 0; j < pattern.getChildren().size(); ++j)
                    {
                        if ("stop".equals(((Verification)pattern.getChildren().get(j)).getName()))
                        {
                            final Verification stop = (Verification)pattern.getChildren().get(j);
                            Color stopColor = this.parseColor(StringBuilderUtil.asString(stop.getAttributes().get("stop-color")));
                            if (stop.getAttributes().containsKey("stop-opacity"))
                            {
                                // Scales the stop's alpha by stop-opacity, so 255 with 0.4 gives
                                // 102.
                                stopColor = Color.fromArgb((short)(int)((stopColor.getA() & 0xFF) * AngleConverter.parseFloat(StringBuilderUtil.asString(stop.getAttributes().get("stop-opacity")), FormatCulture.getInvariant())), stopColor.getR() & 0xFF, stopColor.getG() & 0xFF, stopColor.getB() & 0xFF);
                            }
                            float offset;
                            // "25%" gives 25 / 100 = 0.25; text without '%' is parsed as a plain
                            // fraction.
                            if (StringBuilderUtil.asString(stop.getAttributes().get("offset")).contains("%"))
                            {
                                offset = AngleConverter.toFloat((Object)StringUtil.replace(StringBuilderUtil.asString(stop.getAttributes().get("offset")), "%", "")) / 100.0f;
                            }
                            else
                            {
                                offset = AngleConverter.parseFloat(StringBuilderUtil.asString(stop.getAttributes().get("offset")), FormatCulture.getInvariant());
                            }
                            ListUtil.add(stops, stopColor);
                            ListUtil.add(offsets, offset);
                        }
                    }
                    // The first offset is forced to 0 and the last to 1, so the colours span the
                    // whole axis. For example, 0.2, 0.5 and 0.9 become 0, 0.5 and 1. A single stop
                    // is only set to 0.
                    if (offsets.size() > 0)
                    {
                        if ((float)offsets.get(0) != 0.0f)
                        {
                            offsets.set(0, 0.0f);
                        }
                        final int count = offsets.size();
                        if (count > 1 && (float)offsets.get(count - 1) != 1.0f)
                        {
                            offsets.set(count - 1, 1.0f);
                        }
                        // These bounds are only used when no explicit axis is given.
                        final RectangleF2 bounds = this.referenceResolver.getBounds(shape, true);
                        PointF2 gradientStartPoint;
                        PointF2 gradientEndPoint;
                        // All four coordinates must be present; otherwise the axis runs
                        // horizontally from the left to the right edge of the shape bounds at y 0.
                        if (pattern.getAttributes().containsKey("x1") && pattern.getAttributes().containsKey("x2") && pattern.getAttributes().containsKey("y1") && pattern.getAttributes().containsKey("y2"))
                        {
                            final float x1 = this.lengthConverter.convert(StringBuilderUtil.asString(pattern.getAttributes().get("x1")), "x1", pattern);
                            final float y1 = this.lengthConverter.convert(StringBuilderUtil.asString(pattern.getAttributes().get("y1")), "y1", pattern);
                            final float x2 = this.lengthConverter.convert(StringBuilderUtil.asString(pattern.getAttributes().get("x2")), "x2", pattern);
                            final float y2 = this.lengthConverter.convert(StringBuilderUtil.asString(pattern.getAttributes().get("y2")), "y2", pattern);
                            gradientStartPoint = new PointF2(x1, y1);
                            gradientEndPoint = new PointF2(x2, y2);
                        }
                        else
                        {
                            gradientStartPoint = new PointF2(bounds.getLeft(), 0.0f);
                            gradientEndPoint = new PointF2(bounds.getRight(), 0.0f);
                        }
                        // The brush starts with the first and last stop colours, and the full stop
                        // list set next replaces them for interpolation.
                        final GradientBrush gradient = new GradientBrush(gradientStartPoint, gradientEndPoint, (Color)stops.get(0), (Color)stops.get(stops.size() - 1));
                        final ColorGradient colorGradient = new ColorGradient();
                        colorGradient.setColors((Color[])ListUtil.toArray(stops, Color.class));
                        colorGradient.setPositions((float[])ListUtil.toArray(offsets, float.class));
                        gradient.setInterpolationColors(colorGradient);
                        gradient.setWrapMode(1);
                        if (pattern.getAttributes().containsKey("gradientTransform"))
                        {
                            // The gradient's own transform is parsed into a matrix and applied to
                            // the brush as it is.
                            final ArcTransform scaleTransform = this.transformParser.parseMatrix(StringBuilderUtil.asString(pattern.getAttributes().get("gradientTransform")), ctx);
                            gradient.setTransform(scaleTransform);
                        }
                        shape.setChild(gradient);
                    }
                }
                // A separate test, not an else-if. The "pattern" branch below belongs to this
                // test, so it runs whenever the element is not a radialGradient.
                if ("radialGradient".equals(pattern.getName()))
                {
                    if (pattern.getAttributes().containsKey("xlink:href"))
                    {
                        // Inherits stops in the same way as the linear case, overwriting this
                        // element's children at keys 0 to n-1.
                        final String clipid = this.referenceResolver.extractClipId(StringBuilderUtil.asString(pattern.getAttributes().get("xlink:href")));
                        if (this.elementsById.containsKey(clipid))
                        {
                            final Verification href = (Verification)this.elementsById.get(clipid);
                            for (int i = 0; i < href.getChildren().size(); ++i)
                            {
                                pattern.getChildren().put(i, (Verification)href.getChildren().get(i));
                            }
                        }
                    }
                    final RectangleF2 bounds = this.referenceResolver.getBounds(shape, true);
                    // The defaults put the centre in the middle of the bounds, with the radius at
                    // 50 percent measured on the axis passed as false. The focus starts at 0,0.
                    float gradientCx = bounds.getX() + this.lengthConverter.percentToLength(bounds, 50.0f, false);
                    float gradientCy = bounds.getY() + this.lengthConverter.percentToLength(bounds, 50.0f, true);
                    float gradientR = this.lengthConverter.percentToLength(bounds, 50.0f, false);
                    float gradientFx = 0.0f;
                    float gradientFy = 0.0f;
                    if (pattern.getAttributes().containsKey("cx"))
                    {
                        // Explicit values are converted against the styled element and the bounds
                        // size, not against the gradient element.
                        gradientCx = this.lengthConverter.convertWithViewport(StringBuilderUtil.asString(pattern.getAttributes().get("cx")), "x", element, bounds.getSize());
                    }
                    if (pattern.getAttributes().containsKey("cy"))
                    {
                        gradientCy = this.lengthConverter.convertWithViewport(StringBuilderUtil.asString(pattern.getAttributes().get("cy")), "y", element, bounds.getSize());
                    }
                    if (pattern.getAttributes().containsKey("fx"))
                    {
                        gradientFx = this.lengthConverter.convertWithViewport(StringBuilderUtil.asString(pattern.getAttributes().get("fx")), "x", element, bounds.getSize());
                    }
                    if (pattern.getAttributes().containsKey("fy"))
                    {
                        gradientFy = this.lengthConverter.convertWithViewport(StringBuilderUtil.asString(pattern.getAttributes().get("fy")), "y", element, bounds.getSize());
                    }
                    if (pattern.getAttributes().containsKey("r"))
                    {
                        gradientR = this.lengthConverter.convertWithViewport(StringBuilderUtil.asString(pattern.getAttributes().get("r")), "xy", element, bounds.getSize());
                    }
                    final ArrayList stops2 = new ArrayList();
                    final ArrayList offsets2 = new ArrayList();
                    for (int j = 0; j < pattern.getChildren().size(); ++j)
                    {
                        if ("stop".equals(((Verification)pattern.getChildren().get(j)).getName()))
                        {
                            // A stop without an offset attribute adds 0, so offsets2 grows by
                            // exactly one entry per stop.
                            final GradientStop styleStop = new GradientStop();
                            final Verification stop2 = (Verification)pattern.getChildren().get(j);
                            if (stop2.getAttributes().containsKey("offset"))
                            {
                                if (StringBuilderUtil.asString(stop2.getAttributes().get("offset")).contains("%"))
                                {
                                    ListUtil.add(offsets2, AngleConverter.toFloat((Object)StringUtil.replace(StringBuilderUtil.asString(stop2.getAttributes().get("offset")), "%", "")) / 100.0f);
                                }
                                else
                                {
                                    ListUtil.add(offsets2, AngleConverter.parseFloat(StringBuilderUtil.asString(stop2.getAttributes().get("offset")), FormatCulture.getInvariant()));
                                }
                            }
                            else
                            {
                                ListUtil.add(offsets2, 0.0f);
                            }
                            if (stop2.getAttributes().containsKey("stop-color"))
                            {
                                styleStop.color = this.parseColor(StringBuilderUtil.asString(stop2.getAttributes().get("stop-color")));
                            }
                            if (stop2.getAttributes().containsKey("stop-opacity"))
                            {
                                styleStop.opacity = AngleConverter.parseFloat(StringBuilderUtil.asString(stop2.getAttributes().get("stop-opacity")), FormatCulture.getInvariant());
                            }
                            ListUtil.add(stops2, styleStop);
                        }
                    }
                    // Only the colour list is reversed; offsets stay in document order. For
                    // example, stops A, B, C with offsets 0, 0.5, 1 end up as C at 0, B at 0.5 and
                    // A at 1.
                    Collections.reverse(stops2);
                    final boolean userSpace = pattern.getAttributes().containsKey("gradientUnits") && pattern.getAttributes().get("gradientUnits").equals("userSpaceOnUse");
                    VectorPath clipPath = null;
                    // The styled element's mask is used as the gradient area when the mask element
                    // has a path child. If it has none, clipPath stays null and the circle below
                    // is used.
                    if (element.getAttributes().containsKey("mask"))
                    {
                        final String maskId = this.referenceResolver.extractClipId(StringBuilderUtil.asString(element.getAttributes().get("mask")));
                        if (this.elementsById.containsKey(maskId))
                        {
                            clipPath = this.findPathShape((Verification)this.elementsById.get(maskId), ctx);
                        }
                    }
                    ArcTransform g = null;
                    if (pattern.getAttributes().containsKey("gradientTransform"))
                    {
                        final ArcTransform scaleTransform2 = this.transformParser.parseMatrix(StringBuilderUtil.asString(pattern.getAttributes().get("gradientTransform")), ctx);
                        // Copies the six parsed matrix elements into a new transform.
                        g = new ArcTransform(scaleTransform2.getElements()[0], scaleTransform2.getElements()[1], scaleTransform2.getElements()[2], scaleTransform2.getElements()[3], scaleTransform2.getElements()[4], scaleTransform2.getElements()[5]);
                    }
                    if (clipPath == null)
                    {
                        // Without a mask the gradient area is a full circle around the centre
                        final PathSink sink = new PathSink();
                        final ArcShape2 arcShape = new ArcShape2();
                        // The circle's box is centred on the gradient centre. For example, cx 50,
                        // cy 40 and r 10 give a box at 40,30 that is 20 by 20.
                        arcShape.setLocation(new PointF2(gradientCx - gradientR, gradientCy - gradientR));
                        arcShape.setSize(new SizeF3(gradientR * 2.0f, gradientR * 2.0f));
                        arcShape.setStartAngle(0.0f);
                        arcShape.setSweepAngle(360.0f);
                        sink.addSegment(arcShape);
                        sink.setClosed(true);
                        clipPath = new VectorPath();
                        clipPath.addFigure((GraphicsObject)sink);
                    }
                    // createRadialPaint reads one offset per stop, so offsets2 must be at least as
                    // long as stops2. A stop without an offset attribute adds offset 0.
                    if (stops2.size() > 0)
                    {
                        shape.setChild(this.createRadialPaint(gradientCx, gradientCy, gradientFx, gradientFy, (GradientStop[])stops2.toArray(new GradientStop[0]), (float[])ListUtil.toArray(offsets2, float.class), clipPath, g));
                    }
                }
                else if ("pattern".equals(pattern.getName()) && this.elementsById.containsKey(id))
                {
                    // Each child is rendered into a new group. The bounds travel through a
                    // one-element array, so each render call can hand back the updated rectangle
                    // for the next child.
                    final GraphicsGroup patternBrush = new GraphicsGroup();
                    RectangleF2 patternBounds = new RectangleF2();
                    for (final Object o : pattern.getChildren().keySet())
                    {
                        final RectangleF2[] bounds2 = { patternBounds };
                        this.referenceResolver.getContext().renderElement((Verification)pattern.getChildren().get(o), patternBrush, ctx, bounds2, false, true, layoutNode);
                        patternBounds = bounds2[0];
                    }
                    // Pattern content is added to the caller's group rather than set as the
                    // shape's brush, so the shape keeps its previous brush.
                    opacity.add((GraphicsObject)patternBrush);
                }
            }
        }
        else
        {
            // Any value that is not a reference is treated as a colour, including names, hex and
            // rgb forms.
            shape.setChild(new SolidBrush2(this.parseColor(value)));
        }
    }

    /**
     * Flattens clipPath into points through a PathCollector and builds a path gradient over that
     * outline, with one colour slot per stop. clipPath must be non-null, and fractions must have
     * at least stops.length entries.
     */
    Brush2 createRadialPaint(final float cx, final float cy, final float fx, final float fy, final GradientStop[] stops, final float[] fractions, final VectorPath clipPath, final ArcTransform gradientTransform) throws Exception
    {
        new PointF2(cx, cy);
        final PathCollector render = new PathCollector(new FontNameResolver());
        clipPath.renderTo(render);
        final PathPointData brush = new PathPointData(render.getPoints());
        final GraphicsPath2 path = new GraphicsPath2(brush);
        final PathGradient linear = new PathGradient(path, 3);
        linear.setInterpolationColors(new ColorGradient(stops.length));
        for (int i = 0; i < stops.length; ++i)
        {
            final GradientStop stop = stops[i];
            // Alpha comes only from the stop's opacity, rounded after scaling to 0-255; the parsed
            // colour's own alpha is dropped and only its RGB is kept.
            linear.getInterpolationColors().getColors()[i] = Color.fromArgb((int)RoundingUtil.round(stop.opacity * 255.0f), stop.color.getR() & 0xFF, stop.color.getG() & 0xFF, stop.color.getB() & 0xFF);
            linear.getInterpolationColors().getPositions()[i] = fractions[i];
        }
        return linear;
    }

    /**
     * Builds a shape from the first child named "path", in the order the child map's key set is
     * visited; returns null when no child is a path.
     */
    private VectorPath findPathShape(final Verification node, final SizeF3 ctx)
    {
        for (final Object g : node.getChildren().keySet())
        {
            final Verification child = (Verification)node.getChildren().get(g);
            if (child != null && "path".equals(child.getName()))
            {
                return this.referenceResolver.buildShape(child, ctx);
            }
        }
        return null;
    }

    /**
     * Holds the only alias; more can be added here as name pairs.
     */
    private void initColorAliases()
    {
        this.colorAliases.put("grey", "gray");
    }

    /**
     * Aliases are replaced as substrings after lowercasing, so "DarkGrey" becomes "darkgray".
     */
    private String normalizeColorName(String name)
    {
        name = name.toLowerCase();
        for (final Object key : this.colorAliases.keySet())
        {
            name = StringUtil.replace(name, StringBuilderUtil.asString(key), (String)this.colorAliases.get(key));
        }
        return name;
    }

    static {
        // The order of these names fixes the case numbers used in applyProperty, parseLineCap and
        // parseLineJoin.
        propertyNames = new ElementName("fill", "fill-opacity", "fill-rule", "opacity", "stroke", "stroke-dasharray", "stroke-dashoffset", "stroke-linecap", "stroke-linejoin", "stroke-opacity", "stroke-width", "scale", "butt", "round", "square", "miter", "bevel");
    }
}
