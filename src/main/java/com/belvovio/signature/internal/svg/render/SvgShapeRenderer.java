/*
 * Turns one SVG element's styling into paint on a GlyphPath: a fill brush, a pen and a fill rule.
 * renderElement collects properties from the inline style attribute or from matching CSS rules,
 * and then from every attribute. It passes each name and value to applyStyleProperty, which either
 * paints the path directly (fill, fill-rule) or records values in a RenderOptions. Once all
 * properties are read, renderElement turns those recorded values into the fill alpha and the Pen2.
 * applyFill resolves url(#id) references through the StyleRegistry. It builds linear gradient
 * brushes directly, and draws radial gradients into a raster image used as a texture brush.
 */
package com.belvovio.signature.internal.svg.render;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleRule;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SolidColorBrush;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.drawing9.TextureBrush2;
import com.belvovio.signature.internal.drawing9.LinearGradientBrush2;
import com.belvovio.signature.internal.drawing9.ColorStop;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.c.a.s.internal.svg.PathSegment;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.TransformParser;
import com.belvovio.signature.internal.c.a.s.internal.svg.RenderOptions;
import com.belvovio.signature.internal.c.a.s.internal.svg.ReferenceHolder;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.render2.SvgStyleHelper;
import com.belvovio.signature.internal.gradient3.GradientStopElement;
import com.belvovio.signature.internal.graphics.support.FontHandle;
import com.belvovio.signature.internal.graphics.support.RasterImage2;
import com.belvovio.signature.internal.graphics.support.MatrixConverter;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.internal.format.ValueConverter;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgColor;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgNumber;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

public class SvgShapeRenderer {
    /**
     * Tag names of the basic shapes that get a black fill when they carry no fill attribute.
     */
    private List<String> shapeElements;
    /**
     * Resolves lengths and percentages for stroke widths, dash entries and gradient coordinates.
     */
    private final LengthResolver attributes;
    /**
     * Holds the definitions looked up by id when a paint is a url(#id) reference.
     */
    private final StyleRegistry defs;
    private final TransformParser transformParser;
    /**
     * Its value is passed to SvgStyleHelper.findMatchingRules to find CSS rules for an element
     * without a style attribute.
     */
    private final ReferenceHolder paintFactory;
    private final TransformApplier styleContext;
    /**
     * Measures path bounds for gradients and renders pattern children through its style applier.
     */
    private SvgElementRenderer canvas;

    public SvgShapeRenderer(final SvgElementRenderer canvas, final StyleRegistry defs, final LengthResolver attributes, final TransformParser transformParser, final ReferenceHolder paintFactory, final TransformApplier styleContext) {
        this.shapeElements = new List<String>(SystemArray.boxArray(new String[] { "path", "circle", "rect", "ellipse", "polygon" }));
        this.attributes = attributes;
        this.defs = defs;
        this.transformParser = transformParser;
        this.paintFactory = paintFactory;
        this.styleContext = styleContext;
        this.canvas = canvas;
    }

    /**
     * Styles the path in two passes: it first gathers declarations, then applies the gathered
     * RenderOptions. Each property is given a fresh size copy, so callees cannot change the
     * caller's size.
     */
    public final void renderElement(final GlyphPath path, final SvgElement element, final SizeF2 size, final DrawingStyle drawingStyle) {
        try {
            final SvgStyle style = TypeHelper.castTo(element, SvgStyle.class);
            final RenderOptions options = new RenderOptions();
            // Fill rule 1 is the same value the "winding" keyword sets; a later fill-rule property
            // can switch it to 0 for "evenodd".
            path.setFillRule(1);
            if (element.attributes.containsKey("style")) {
                // For style="fill:red; stroke:blue" the declarations "fill:red" and " stroke:blue"
                // are split at ':' and trimmed, giving key "stroke" and value "blue".
                for (final String declaration : StringHelper.split(element.attributes.get("style"), new String[] { ";", "\r", "\n", "\t" }, 1)) {
                    // Each declaration is split at ':', and element [1] is read. A declaration
                    // without a colon carries no property and is skipped.
                    if (StringHelper.split(declaration, ':').length < 2) {
                        continue;
                    }
                    this.applyStyleProperty(StringHelper.trim(StringHelper.split(declaration, ':')[0]), StringHelper.trim(StringHelper.split(declaration, ':')[1]), path, element, size.copy(), options, drawingStyle);
                }
            }
            else {
                // Without a style attribute, fill and stroke from the matching CSS rules are
                // written onto the element's style object. A hidden, collapsed or display:none
                // rule ends the method at once, so the path gets no brush or pen changes; the
                // finally block still disposes the iterator.
                final Iterator iterator = SvgStyleHelper.findMatchingRules(this.paintFactory.getValue(), style.getClassName(), style.getStyle()).iterator();
                try {
                    while (iterator.hasNext()) {
                        final StyleRule rule = (StyleRule) iterator.next();
                        if (StringHelper.equalsWithOptions("hidden", rule.getVisibility(), (short)3) || StringHelper.equalsWithOptions("collapse", rule.getVisibility(), (short)3)) {
                            return;
                        }
                        if (StringHelper.equalsWithOptions("none", rule.getDisplay(), (short)3)) {
                            return;
                        }
                        if (!StringHelper.isNullOrEmpty(rule.getFill())) {
                            style.setFill(rule.getFill());
                        }
                        if (!StringHelper.isNullOrEmpty(rule.getStroke())) {
                            style.setStroke(rule.getStroke());
                        }
                    }
                }
                finally {
                    if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
            // Attributes are applied after the style declarations, so an attribute that sets the
            // same field, for example fill, replaces what the style attribute set.
            final Iterator iterator = element.attributes.iterator();
            try {
                while (iterator.hasNext()) {
                    final KeyValuePair pair = (KeyValuePair) iterator.next();
                    final String value = (pair.getValue() != null) ? (String) pair.getValue() : StringHelper.defaultValue;
                    this.applyStyleProperty(StringHelper.trim((String) pair.getKey()), StringHelper.trim(value), path, element, size.copy(), options, drawingStyle);
                }
            }
            finally {
                if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            // Basic shapes without an explicit fill are painted black.
            if (!element.attributes.containsKey("fill") && this.shapeElements.containsItem(element.tagName)) {
                path.setBrush(new SolidBrush2(ValueConverter.toNullableValue(ColorValue.black().toNative())));
            }
            // scaleX holds the last parsed fill-opacity or opacity. A nonzero value scales the
            // alpha of a solid brush: alpha 255 with opacity 0.5 gives 127.5 before boxing. A
            // gradient or texture brush keeps its colors, and a zero value drops the fill brush
            // entirely.
            if (options.scaleX != 0.0) {
                if (path.getBrush() != null && TypeHelper.isInstance(path.getBrush(), SolidBrush2.class)) {
                    final SolidBrush2 solidBrush = (SolidBrush2)path.getBrush();
                    solidBrush.setColor(new ArgbColor(TypeHelper.boxTo(Float.valueOf(solidBrush.getColor().getAlpha() * options.scaleX), 13), solidBrush.getColor().getRed(), solidBrush.getColor().getGreen(), solidBrush.getColor().getBlue()));
                }
            }
            else {
                path.setBrush((BrushBase)null);
            }
            // strokeOpacity comes from stroke-opacity, and zero removes the pen. The pen color is
            // the color that the stroke property stored in options.fillRule, with its alpha
            // multiplied by the stroke opacity.
            if (options.strokeOpacity != 0.0) {
                final ArgbColor strokeColor = new ArgbColor(TypeHelper.boxTo(Float.valueOf(options.fillRule.getAlpha() * options.strokeOpacity), 13), options.fillRule.getRed(), options.fillRule.getGreen(), options.fillRule.getBlue());
                // The width comes from style.getStrokeWidth and is multiplied by the absolute
                // transform scale in scaleY: a width of 1.5 under scale(2,3) becomes 1.5 * 2 = 3.
                final float strokeWidth = this.attributes.resolveLength(style.getStrokeWidth(), "xy", element, size.copy());
                final Pen2 pen = new Pen2(strokeColor, strokeWidth * MathUtil.abs(options.scaleY));
                // A dash array needs at least two entries to be used; a single value such as "5"
                // draws a solid line.
                if (options.dashArray.length > 1) {
                    pen.setDashArray(options.dashArray);
                }
                // strokeMiter carries the truncated stroke-dashoffset, and -1 is treated as not
                // set.
                if (options.strokeMiter != -1.0) {
                    pen.setDashOffset(options.strokeMiter);
                }
                // Cap codes come from getLineCap (0 butt, 1 square, 2 round). The same code sets
                // the compound mode (2 and 3 kept, anything else 0) and both the start and end
                // caps.
                if (options.lineCap != -1) {
                    switch (options.lineCap) {
                        case 2: {
                            pen.setCompoundMode(2);
                            break;
                        }
                        case 3: {
                            pen.setCompoundMode(3);
                            break;
                        }
                        default: {
                            pen.setCompoundMode(0);
                            break;
                        }
                    }
                    pen.setStartCap(options.lineCap);
                    pen.setEndCap(options.lineCap);
                }
                // getLineJoin codes are swapped for the pen: bevel (2) becomes 1 and round (1)
                // becomes 2. Any other code is treated as miter, which also reads
                // stroke-miterlimit, with 4 as the fallback.
                switch (options.lineJoin) {
                    case 2: {
                        pen.setLineJoin(1);
                        break;
                    }
                    case 1: {
                        pen.setLineJoin(2);
                        break;
                    }
                    default: {
                        pen.setLineJoin(0);
                        pen.setMiterLimit(SvgNumber.parseWithDefault(element.attributes.get("stroke-miterlimit", "4"), 4.0f));
                        break;
                    }
                }
                path.setPen(pen);
            }
            else {
                path.setPen((Pen2)null);
            }
        }
        catch (RuntimeException ex) {
            // A runtime failure propagates only while ParseSettings.throwOnError is false. When it
            // is true the failure is swallowed, and the path keeps whatever was set before the
            // failure.
            if (!ParseSettings.throwOnError) {
                throw ex;
            }
        }
    }

    /**
     * Maps one property onto the path, the options or applyFill by its index in propertyKeys;
     * names not in the table match no case. After the switch, whatever the key, it parses the
     * element's transform again when the transform mentions scale, so this work repeats for every
     * property.
     */
    public final void applyStyleProperty(final String key, final String value, final GlyphPath path, final SvgElement element, final SizeF2 size, final RenderOptions options, final DrawingStyle drawingStyle) {
        try {
            switch (SvgShapeRenderer.propertyKeys.indexOf(key)) {
                case 0: {
                    if ("none".equals(value)) {
                        break;
                    }
                    this.applyFill(path, element, value, size.copy(), drawingStyle);
                    break;
                }
                case 1: {
                    // Parsed with the invariant culture, so "0.5" always uses a dot. fill-opacity
                    // and opacity (case 3) both write scaleX, and whichever is processed last
                    // wins.
                    options.scaleX = TypeHelper.convertTo(Base64Util.parseNumber(value, CultureInfo2.invariant()), 15);
                    break;
                }
                case 2: {
                    // Only "winding" and "evenodd" change the rule; any other value keeps the
                    // earlier one.
                    if ("winding".equals(value)) {
                        path.setFillRule(1);
                        break;
                    }
                    if ("evenodd".equals(value)) {
                        path.setFillRule(0);
                        break;
                    }
                    break;
                }
                case 3: {
                    options.scaleX = TypeHelper.convertTo(Base64Util.parseNumber(value, CultureInfo2.invariant()), 15);
                    break;
                }
                case 4: {
                    // The stroke color is stored in options.fillRule, and hasFill marks that a
                    // stroke paint is present. "none" clears the flag but leaves the stored color
                    // as it was.
                    if (!"none".equals(value)) {
                        options.hasFill = true;
                        options.fillRule = ValueConverter.toNullableValue(SvgColor.parse(value).getColor().toNative());
                        break;
                    }
                    options.hasFill = false;
                    break;
                }
                case 5: {
                    options.dashArray = this.parseDashArray(value, path, size.copy());
                    break;
                }
                case 6: {
                    // The resolved dash offset goes through MathUtil.truncate and is stored in
                    // strokeMiter, which renderElement passes to the pen as its dash offset.
                    options.strokeMiter = (float)MathUtil.truncate(this.attributes.resolveLength(value, StringHelper.defaultValue, element));
                    break;
                }
                case 7: {
                    options.lineCap = this.getLineCap(value);
                    break;
                }
                case 8: {
                    options.lineJoin = this.getLineJoin(value);
                    break;
                }
                case 9: {
                    options.strokeOpacity = TypeHelper.convertTo(Base64Util.parseNumber(value, CultureInfo2.invariant()), 15);
                    break;
                }
                case 10: {
                    // The stroke-width value, resolved along "xy", is stored in
                    // options.dashOffset; renderElement takes the pen width from
                    // style.getStrokeWidth instead.
                    options.dashOffset = this.attributes.resolveLength(value, "xy", element);
                    break;
                }
            }
            // Transform commands are parsed into indexed PathSegments and walked from last to
            // first; only the "scale" command (table index 11) has an effect. Translations and
            // rotations leave the stroke width unchanged.
            if (element.attributes.containsKey("transform") && StringHelper.contains(element.attributes.get("transform"), "scale")) {
                final Dictionary dictionary = this.transformParser.parseTransformCommands(element.attributes.get("transform"), size.copy());
                float scale = 1.0f;
                for (int i = dictionary.size() - 1; i >= 0; --i) {
                    final PathSegment segment = (PathSegment) dictionary.get_Item(i);
                    final String command = segment.command;
                    final float[] values = segment.values;
                    switch (SvgShapeRenderer.propertyKeys.indexOf(command)) {
                        case 11: {
                            // Uses the smaller of the two scale factors.
                            float smaller = values[0];
                            if (values[1] < smaller) {
                                smaller = values[1];
                            }
                            // Example: for "scale(2,3) scale(4,0.5)" the last command comes first,
                            // giving the smaller value 0.5, and scale becomes 0.5. Next comes
                            // scale(2,3) with smaller value 2, so scale becomes 0.5 * 2 = 1.0.
                            if (scale != 1.0) {
                                scale *= smaller;
                                break;
                            }
                            scale = smaller;
                            break;
                        }
                    }
                }
                // renderElement uses this product to scale the pen width.
                options.scaleY = scale;
            }
        }
        catch (RuntimeException ex) {
            if (!ParseSettings.throwOnError) {
                throw ex;
            }
        }
    }

    /**
     * Maps butt to 0, square to 1 and round to 2; an unknown keyword maps to 0, the same as butt.
     */
    public final int getLineCap(final String s) {
        switch (SvgShapeRenderer.propertyKeys.indexOf(s)) {
            case 12: {
                return 0;
            }
            case 13: {
                return 1;
            }
            case 14: {
                return 2;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Maps miter to 0, round to 1 and bevel to 2, with 0 for unknown keywords. "round" is the same
     * table entry (14) that getLineCap uses.
     */
    public final int getLineJoin(final String s) {
        switch (SvgShapeRenderer.propertyKeys.indexOf(s)) {
            case 15: {
                return 0;
            }
            case 14: {
                return 1;
            }
            case 16: {
                return 2;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Splits the list on spaces and commas and resolves each entry as a length with no element
     * context. Each entry is passed through Base64Util.normalize and converted to a float, so
     * "5,3" gives a two-entry array that renderElement applies.
     */
    public final float[] parseDashArray(final String value, final GlyphPath path, final SizeF2 size) {
        final String[] split = StringHelper.split(value, new String[] { " ", "," }, 1);
        // A lone "null" token gives an empty array, which renderElement treats as no dashing.
        if (split.length == 1 && "null".equals(split[0])) {
            return new float[0];
        }
        final float[] array = new float[split.length];
        for (int i = 0; i < split.length; ++i) {
            array[i] = TypeHelper.convertTo(Base64Util.normalize(Float.valueOf(this.attributes.resolveLength(split[i], StringHelper.defaultValue, null))), 15);
        }
        return array;
    }

    /**
     * Paints the path from a url(#id) reference or from a plain color. A reference to an unknown
     * id, or to a definition that is neither a gradient nor a pattern, leaves the brush unchanged.
     */
    public final void applyFill(final GlyphPath path, final SvgElement element, final String paint, final SizeF2 size, final DrawingStyle drawingStyle) {
        if (StringHelper.startsWith(paint, "url(#")) {
            final String url = SvgElementProcessor.extractUrlReference(paint);
            if (this.defs.getItemsByKey().containsKey(url)) {
                final SvgElement gradient = (SvgElement) this.defs.getItemsByKey().get_Item(url);
                if ("linearGradient".equals(gradient.tagName)) {
                    // With xlink:href, the referenced gradient's children are copied into this
                    // gradient's child list position by position. Each one replaces the local
                    // child at the same index, so the inherited stops take over.
                    if (gradient.attributes.containsKey("xlink:href")) {
                        final String url2 = SvgElementProcessor.extractUrlReference(gradient.attributes.get("xlink:href").toString());
                        if (this.defs.getItemsByKey().containsKey(url2)) {
                            final SvgElement value = (SvgElement) this.defs.getItemsByKey().get_Item(url2);
                            for (int j = 0; j < value.getChildren().size(); ++j) {
                                gradient.getChildren().set_Item(j, value.getChildren().get_Item(j));
                            }
                        }
                    }
                    PointF2 center = new PointF2();
                    PointF2 focus = new PointF2();
                    final RectangleF2 bounds = this.canvas.measureContent(path).getBounds();
                    // All four coordinates must be present. They are parsed as plain
                    // invariant-culture numbers and used directly as the start and end points.
                    // Otherwise the gradient runs horizontally across the content bounds at y = 0.
                    if (gradient.attributes.containsKey("x1") && gradient.attributes.containsKey("x2") && gradient.attributes.containsKey("y1") && gradient.attributes.containsKey("y2")) {
                        final float x1 = TypeHelper.convertTo(Base64Util.parseNumber(gradient.attributes.get("x1"), CultureInfo2.invariant()), 15);
                        final float y1 = TypeHelper.convertTo(Base64Util.parseNumber(gradient.attributes.get("y1"), CultureInfo2.invariant()), 15);
                        final float x2 = TypeHelper.convertTo(Base64Util.parseNumber(gradient.attributes.get("x2"), CultureInfo2.invariant()), 15);
                        final float y2 = TypeHelper.convertTo(Base64Util.parseNumber(gradient.attributes.get("y2"), CultureInfo2.invariant()), 15);
                        center = new PointF2(x1, y1);
                        focus = new PointF2(x2, y2);
                    }
                    else {
                        center = new PointF2(bounds.getX(), 0.0f);
                        focus = new PointF2(bounds.getRight(), 0.0f);
                    }
                    final RectangleF2 brushBounds = bounds.getBounds();
                    // Avoids a degenerate gradient rectangle.
                    if (SingleUtils.areEqual(brushBounds.getHeight(), 0.0f)) {
                        brushBounds.setHeight(brushBounds.getHeight() + 0.01f);
                    }
                    if (SingleUtils.areEqual(brushBounds.getWidth(), 0.0f)) {
                        brushBounds.setWidth(brushBounds.getWidth() + 0.01f);
                    }
                    // createLinearBrush returns null when the gradient has no stop children, which
                    // clears the path's brush.
                    path.setBrush(this.createLinearBrush(gradient, center.copy(), focus.copy(), brushBounds.getBounds(), size.copy()));
                }
                // The pattern branch below is the else of this radial test, so it is checked for
                // every definition that is not a radial gradient.
                if ("radialGradient".equals(gradient.tagName)) {
                    if (gradient.attributes.containsKey("xlink:href")) {
                        final String url2 = SvgElementProcessor.extractUrlReference(gradient.attributes.get("xlink:href").toString());
                        if (this.defs.getItemsByKey().containsKey(url2)) {
                            final SvgElement value = (SvgElement) this.defs.getItemsByKey().get_Item(url2);
                            for (int j = 0; j < value.getChildren().size(); ++j) {
                                gradient.getChildren().set_Item(j, value.getChildren().get_Item(j));
                            }
                        }
                    }
                    final RectangleF2 bounds = this.canvas.measureContent(path).getBounds();
                    // If an attribute is absent, the center and radius default to 50% of the
                    // content bounds, and the focus defaults to the center.
                    float cx = this.attributes.percentOf(bounds.getBounds(), 50.0f, false);
                    float cy = this.attributes.percentOf(bounds.getBounds(), 50.0f, true);
                    float radius = this.attributes.percentOf(bounds.getBounds(), 50.0f, false);
                    if (gradient.attributes.containsKey("cx")) {
                        cx = this.attributes.resolveLength(gradient.attributes.get("cx").toString(), "x", element, bounds.getSize().copy());
                    }
                    if (gradient.attributes.containsKey("cy")) {
                        cy = this.attributes.resolveLength(gradient.attributes.get("cy").toString(), "y", element, bounds.getSize().copy());
                    }
                    float fx = cx;
                    float fy = cy;
                    // A missing fx or fy falls back to the resolved center, so an unfocused
                    // gradient spreads evenly from the center.
                    if (gradient.attributes.containsKey("fx")) {
                        fx = this.attributes.resolveLength(gradient.attributes.get("fx").toString(), "x", element, bounds.getSize().copy());
                    }
                    if (gradient.attributes.containsKey("fy")) {
                        fy = this.attributes.resolveLength(gradient.attributes.get("fy").toString(), "y", element, bounds.getSize().copy());
                    }
                    if (gradient.attributes.containsKey("r")) {
                        radius = this.attributes.resolveLength(gradient.attributes.get("r").toString(), "xy", element, bounds.getSize().copy());
                    }
                    final List<GradientStopElement> list = new List<GradientStopElement>();
                    final List<Float> list2 = new List<Float>();
                    for (int j = 0; j < gradient.getChildren().size(); ++j) {
                        final GradientStopElement stop = TypeHelper.castTo(gradient.getChildren().get_Item(j), GradientStopElement.class);
                        if (stop != null) {
                            // Each stop offset is scaled by 100 and passed through percentOf
                            // against the bounds; createGradientStops later divides it by the
                            // bounds width.
                            list2.addItem(this.attributes.percentOf(bounds.getBounds(), stop.getOffset() * 100.0f, false));
                            list.addItem(stop);
                        }
                    }
                    // The stops are used in reverse document order; the offset list keeps its
                    // original order.
                    list.reverse();
                    if (list.size() > 0) {
                        // A radial gradient without stops leaves the brush as it was. With stops,
                        // the brush is drawn into an image the size of the content bounds and
                        // wrapped as a texture brush.
                        path.setBrush(rasterizeToImage(this.createRadialBrush(cx, cy, radius, fx, fy, 1.0f, (GradientStopElement[])list.toArray(new GradientStopElement[0]), GeometryConverter.toFloats(list2), bounds.getWidth()), bounds.getBounds(), 1.0f));
                    }
                }
                else if ("pattern".equals(gradient.tagName) && this.defs.getItemsByKey().containsKey(url)) {
                    final DrawingStyle patternStyle = new DrawingStyle();
                    final Iterator iterator = gradient.getChildren().iterator();
                    try {
                        while (iterator.hasNext()) {
                            final KeyValuePair pair = (KeyValuePair) iterator.next();
                            // The children iterator yields key-value pairs whose value is the
                            // child element.
                            this.canvas.getStyleApplier().renderNode((SvgElement) pair.getValue(), patternStyle, size.copy(), true);
                        }
                    }
                    finally {
                        if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                    drawingStyle.setFillBrush(patternStyle);
                }
            }
        }
        else {
            // Any paint that does not start with url(#, including an unparsable one, goes to
            // SvgColor.parse and becomes a solid brush.
            path.setBrush(new SolidBrush2(ValueConverter.toNullableValue(SvgColor.parse(paint).getColor().toNative())));
        }
    }

    /**
     * Rasterizes a path gradient into a texture brush. It paints into a bitmap the size of the
     * bounds, encodes it into bytes and builds the TextureBrush2 from those bytes. The nested
     * finally blocks dispose the stream, the graphics handle and the image in that order, on
     * success or failure.
     */
    public static TextureBrush2 rasterizeToImage(final PathGradientBrush2 brush, final RectangleF2 bounds, final float minValue) {
        // Both sizes are rounded up, so bounds 10.2 wide give an image 11 pixels wide.
        final RasterImage2 image = new RasterImage2(TypeHelper.boxTo(Double.valueOf(MathUtil.ceiling((double)bounds.getWidth())), 14), TypeHelper.boxTo(Double.valueOf(MathUtil.ceiling((double)bounds.getHeight())), 14));
        try {
            final FontHandle graphics = new FontHandle(image);
            try {
                final MemoryStream2 stream = new MemoryStream2();
                try {
                    MatrixConverter.toPublicMatrix(brush.getTransform11());
                    // The brush transform is replaced with a new Matrix2 before painting into the
                    // image.
                    brush.setTransform21(new Matrix2());
                    // The whole image is first filled with the first interpolation color, so
                    // pixels outside the gradient ellipse are covered. Because radial stops arrive
                    // reversed, this is the color of the last stop in document order.
                    graphics.getHandle().fillRectangle(new SolidColorBrush(brush.getInterpolationColors().getPoints()[0].toNative()), 0, 0, image.getWidth(), image.getHeight());
                    graphics.getHandle().fillBrush(brush, 0, 0, image.getWidth(), image.getHeight());
                    // The bytes of the encoded image become the texture, with wrap mode 4 and
                    // minValue passed through.
                    image.saveInFormat(stream, 5);
                    final byte[] bytes = stream.toArray();
                    final TextureBrush2 textureBrush = new TextureBrush2(bytes);
                    textureBrush.setWrapMode(4);
                    textureBrush.setMinValue(minValue);
                    return textureBrush;
                }
                finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }
            finally {
                if (graphics != null) {
                    graphics.dispose();
                }
            }
        }
        finally {
            if (image != null) {
                image.dispose();
            }
        }
    }

    /**
     * Builds a circle of the given radius centered on (centerX, centerY) and uses it as the path
     * gradient's boundary, with the focus as the center point. For center (50, 40) and radius 20,
     * the square is x = 0 - (20 - 50) = 30, y = 20, 40 by 40.
     */
    public final PathGradientBrush2 createRadialBrush(final float centerX, final float centerY, final float radius, final float focusX, final float focusY, final float opacity, final GradientStopElement[] stops, final float[] offsets, final float extent) {
        final GraphicsPath2 ellipse = new GraphicsPath2();
        if (radius > 0.0f) {
            final RectangleF2 rect = new RectangleF2(0.0f, 0.0f, radius * 2.0f, radius * 2.0f);
            ellipse.addBounds(rect.getX() - (rect.getWidth() * 0.5f - centerX), rect.getY() - (rect.getHeight() * 0.5f - centerY), rect.getWidth(), rect.getHeight());
            final PathGradientBrush2 brush = new PathGradientBrush2(ellipse);
            brush.copyCenterPointTo(new PointF2(focusX, focusY));
            brush.setInterpolationColors(this.createGradientStops(opacity, stops, offsets, extent));
            return brush;
        }
        // A zero or negative radius gives no brush.
        return null;
    }

    /**
     * Builds a linear gradient brush from start to end, with colors from the gradient's stop
     * children. It returns null when there are no stops. Offsets are scaled against the bounds and
     * normalized by the bounds width in createGradientStops.
     */
    public final LinearGradientBrush2 createLinearBrush(final SvgElement gradient, final PointF2 start, final PointF2 end, final RectangleF2 bounds, final SizeF2 size) {
        float opacity = 1.0f;
        // fill-opacity on the gradient element multiplies every stop's own stop-opacity. It stays
        // 1 when absent or empty.
        if (gradient.attributes.containsKey("fill-opacity")) {
            final String s = gradient.attributes.get("fill-opacity");
            if (!StringHelper.isNullOrEmpty(s)) {
                opacity = TypeHelper.convertTo(Base64Util.parseNumber(s, CultureInfo2.invariant()), 15);
            }
        }
        final List<GradientStopElement> list = new List<GradientStopElement>();
        final List<Float> list2 = new List<Float>();
        for (int i = 0; i < gradient.getChildren().size(); ++i) {
            final GradientStopElement stop = TypeHelper.castTo(gradient.getChildren().get_Item(i), GradientStopElement.class);
            if (stop != null) {
                list2.addItem(this.attributes.percentOf(bounds.getBounds(), stop.getOffset() * 100.0f, false));
                list.addItem(stop);
            }
        }
        if (list.size() > 0) {
            final PathBuffer blend = this.createGradientStops(opacity, (GradientStopElement[])list.toArray(new GradientStopElement[0]), GeometryConverter.toFloats(list2), bounds.getWidth());
            final List<ColorStop> list3 = new List<ColorStop>();
            for (int i = 0; i < blend.getPoints().length; ++i) {
                list3.addItem(new ColorStop(ArgbColor.fromNative(blend.getPoints()[i].toNative()), blend.getValues()[i]));
            }
            // The constructor takes the first and last blend colors; the full blend, including any
            // padding stops, is set right after.
            final LinearGradientBrush2 brush = new LinearGradientBrush2(start.copy(), end.copy(), list3.get_Item(0).getColor(), list3.get_Item(list3.size() - 1).getColor());
            brush.copyMatrixTo(bounds.getBounds());
            brush.setColorBlend((ColorStop[])list3.toArray(new ColorStop[0]));
            // Wrap mode 1 is set before gradientTransform, which is parsed against the caller's
            // size and then converted to the brush's matrix type.
            brush.setWrapMode(1);
            if (gradient.attributes.containsKey("gradientTransform")) {
                brush.setTransform(MatrixConverter.toInternalMatrix(this.transformParser.parseTransform(gradient.attributes.get("gradientTransform"), size.copy())));
            }
            return brush;
        }
        return null;
    }

    /**
     * Builds the positions and colors of the blend, adding a leading stop at 0 and a trailing stop
     * at 1 when the real stops do not reach those ends. Example: two stops with offsets 20 and 80
     * and extent 100 give length 4 and values [0, 0.2, 0.8, 1]. The leading stop repeats the first
     * color, and the trailing stop repeats the last.
     */
    private PathBuffer createGradientStops(final float opacity, final GradientStopElement[] stops, final float[] offsets, final float extent) {
        final PathBuffer blend = new PathBuffer();
        int length = stops.length;
        boolean addLeading = false;
        boolean addTrailing = false;
        // Extra stops pad the blend so that it covers the range from 0 to 1.
        if (offsets[0] > 0.0f) {
            ++length;
            addLeading = true;
        }
        // Any last offset below 100 gets a trailing stop; the offset is compared before it is
        // divided by the extent.
        final float lastOffset = offsets[stops.length - 1];
        if (lastOffset < 100.0f || lastOffset < 1.0f) {
            ++length;
            addTrailing = true;
        }
        blend.setValues(new float[length]);
        // Allocates one color slot per blend position, so points and values have the same length.
        blend.setPoints((ColorValue[])(ColorValue[])SystemArray.wrap(SystemArray.createInstance(TypeHelper.toJavaType(ColorValue.class), length)));
        int index = 0;
        float startPosition = 0.0f;
        float endPosition = 0.0f;
        ColorValue color = ColorValue.black().toNative();
        // Each pass reads the next real stop. The leading and trailing branches advance i an extra
        // step, so every real stop is read exactly once in order.
        for (int i = 0; i < length; ++i) {
            // Alpha is the gradient opacity times the stop opacity, scaled to 0 to 255: 1.0 * 0.5
            // gives 127.5.
            final float alpha = opacity * stops[index].getStopOpacity();
            final float position = offsets[index] / extent;
            ColorValue.withAlpha(TypeHelper.boxTo(Float.valueOf(alpha * 255.0f), 13), stops[index++].getStopColor().getColor().toNative()).copyTo(color);
            // The leading pad takes slot 0 with the first stop's color; the real stop then moves
            // to slot 1.
            if (addLeading && i == 0) {
                blend.getValues()[i] = 0.0f;
                color.copyTo(blend.getPoints()[i++]);
            }
            blend.getValues()[i] = position;
            color.copyTo(blend.getPoints()[i]);
            // When the last real stop lands in the second-to-last slot, its color is repeated at
            // position 1 in the final slot.
            if (addTrailing && i == length - 2) {
                blend.getValues()[i + 1] = 1.0f;
                color.copyTo(blend.getPoints()[++i]);
            }
        }
        // The last position is forced to 1, so the blend always ends at 1 even when no trailing
        // stop was added.
        if (blend.getValues()[blend.getValues().length - 1] != 1.0f) {
            blend.getValues()[blend.getValues().length - 1] = 1.0f;
        }
        return blend;
    }

    /**
     * Table positions matter: 0 to 10 are the style properties handled in applyStyleProperty, 11
     * is the scale transform command, and 12 to 16 are the cap and join keywords. getLineCap and
     * getLineJoin share the "round" entry.
     */
    private static final KeywordTable propertyKeys = new KeywordTable(new String[] { "fill", "fill-opacity", "fill-rule", "opacity", "stroke", "stroke-dasharray", "stroke-dashoffset", "stroke-linecap", "stroke-linejoin", "stroke-opacity", "stroke-width", "scale", "butt", "square", "round", "miter", "bevel" });
}
