/*
 * Turns the styling of one parsed SVG node into fill, stroke and opacity settings on a drawing
 * element, including linear and radial gradients and patterns that are looked up by id. applyStyle
 * is the entry point. It applies the node's transform to a fresh child canvas, then feeds each
 * property from the style attribute, followed by every plain attribute, into applyProperty.
 * applyProperty records stroke and opacity values in a shared StyleState, and applyStyle turns
 * that state into a pen and an adjusted fill once all properties are read. Paint values go through
 * applyPaint, which resolves url references against the definitions dictionary and builds the
 * matching brush.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg2;

import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.attributes.AttributeCollection;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.attributes.AttributeEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.bitmap.PointF;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.bitmap.RectangleF;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.bitmap.SizeF;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.constants.EmptyArrays;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.dom.SvgNode;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.drawing.Brush;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.drawing.Color;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.drawing.ColorValue;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.drawing.GradientStop;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.drawing.LinearGradientPaint;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.drawing.Matrix;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.drawing.PathGradientBrush;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.drawing.Pen;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.elements.Annotation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.RectanglePath;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.lists.GroupList;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.primitives.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.ColorParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.TransformParser;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.rendering.RenderContext;
import com.belvovio.signature.internal.external.engine.pd.internal.imaging.internal.styling.StyleFinalizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.external.engine.pd.internal.lifetime.Disposable;
import com.belvovio.signature.internal.external.engine.pd.internal.containers.Dictionary;
import com.belvovio.signature.internal.external.engine.pd.internal.containers.KeyValuePair;
import com.belvovio.signature.internal.external.engine.pd.internal.containers.ObjectList;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class SvgStyleParser {
    /**
     * Element names that get a default black fill when they declare no fill attribute and nothing
     * else set one.
     */
    private final List<String> shapeElements = Arrays.asList("path", "circle", "rect", "ellipse", "polygon");

    private static final String TRANSFORM = "transform";
    private static final String PERCENT = "%";
    /**
     * The position of each name is what the switches read: 0 to 10 are properties, 11 is the scale
     * transform entry, and 12 to 16 are cap and join keywords. Reordering this list changes the
     * meaning of every case in applyProperty, parseLineCap and parseLineJoin.
     */
    private static final FontFormatList STYLE_NAMES = new FontFormatList("fill",
            "fill-opacity", "fill-rule", "opacity", "stroke", "stroke-dasharray", "stroke-dashoffset", "stroke-linecap",
            "stroke-linejoin", "stroke-opacity", "stroke-width", "scale", "butt", "round", "square", "miter", "bevel");

    /**
     * Definition nodes keyed by id, read by applyPaint for url paints, referenced stops and masks.
     * This class only reads from it and never adds entries.
     */
    private final Dictionary<String, SvgNode> definitions = new Dictionary<String, SvgNode>();

    /**
     * Returns the dictionary itself rather than a copy, so entries added through it are what
     * applyPaint later resolves.
     */
    public Dictionary<String, SvgNode> getDefinitions() {
        return definitions;
    }

    private final LengthParser lengthParser;
    private final TransformHandler transformHandler;
    private final SvgElementRenderer elementRenderer;

    /**
     * Maps a colour-name substring to its replacement. normalizeColor applies it before a name
     * reaches ArgbColor.fromName.
     */
    private final Dictionary<String, String> colorAliases = new Dictionary<String, String>();

    /**
     * The aliases are loaded here, so parseColor can resolve alias names as soon as the object
     * exists.
     */
    SvgStyleParser(SvgElementRenderer elementRenderer, LengthParser lengthParser, TransformHandler transformHandler) {
        this.lengthParser = lengthParser;
        this.transformHandler = transformHandler;
        this.elementRenderer = elementRenderer;

        initColorAliases();
    }

    /**
     * Processing happens in a fixed order: transform, then style tokens, then every attribute,
     * then the stroke and fill are resolved from the collected state. Because attributes come
     * after the style tokens, an attribute with the same name as a style property writes last and
     * wins. If any step throws, the rest of the element's styling is skipped.
     */
    void applyStyle(Annotation element, SvgNode xmlNode, SizeF size, CanvasElement root, RenderContext context) {
        try {
            // The new canvas is added to root before anything else. The transform and any pattern
            // content rendered by applyPaint land in this child, not in root itself.
            CanvasElement canvas = new CanvasElement();
            root.accept(canvas);
            StyleState state = new StyleState();
            // The fill rule starts as winding for each element; a fill-rule property may change it.
            element.setFillRule(1);

            AttributeCollection attributes = xmlNode.getAttributes();
            // Only the transform is applied here. applyProperty also reads it again on every call
            // to derive the stroke scale.
            if (attributes.containsKey(TRANSFORM)) {
                String transform = attributes.get(TRANSFORM).toString();
                canvas.applyTransform(TransformParser.toMatrix(transformHandler.parseMatrix(transform, size)));
            }

            if (attributes.containsKey("style")) {
                String styles = attributes.get("style").toString();
                // Style text is split on semicolons and on line breaks and tabs, so for example
                // "fill:red;stroke:blue" yields two tokens, each then split on the colon.
                for (String token : StringUtils.split(styles, new String[] { ";", "\r", "\n", "\t" }, 1)) {
                    // A token without ':' carries no property and is skipped.
                    String[] pair = StringUtils.split(token, ':');
                    if (pair.length < 2) {
                        continue;
                    }
                    applyProperty(StringUtils.trim(pair[0]), StringUtils.trim(pair[1]), element, xmlNode, size, state, canvas, context);
                }
            }

            // Every attribute is passed on, including style, transform and geometry attributes.
            // Names that map to no index from 0 to 10 fall through the switch and only trigger the
            // scale recomputation.
            Iterator iterator = attributes.iterator();
            try {
                while (iterator.hasNext()) {
                    AttributeEntry pair = (AttributeEntry) iterator.next();
                    applyProperty(StringUtils.trim(pair.getKey().toString()), StringUtils.trim(pair.getValue().toString()), element, xmlNode, size, state, canvas, context);
                }
            } finally {
                // The iterator is released in finally, so it is disposed even when a property
                // throws.
                if (TypeHelper.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            // An opacity of zero removes the fill outright. Otherwise the alpha of a plain colour
            // fill is scaled by both factors. For example, alpha 255 with fill-opacity 0.5 and
            // opacity 0.5 gives (int) 63.75, which is 63. Gradient fills are left as they are.
            if ((state.fillOpacity == 0) || (state.opacity == 0)) {
                element.setFill((Brush) null);
            } else if (element.getFill() != null && TypeHelper.isInstanceOf(element.getFill(), ColorValue.class)) {
                ColorValue colorValue = (ColorValue) element.getFill();
                Color color = colorValue.getColor();
                colorValue.setColor(new Color((int) (color.getA()*state.fillOpacity*state.opacity), color.getR(), color.getG(), color.getB()));
            }

            // A pen is only built when a stroke colour was given and the width is neither 0 nor
            // -1.
            if (state.hasStroke) {
                if (!((NumberFormatter.isEqual(state.strokeWidth, 0)) || (NumberFormatter.isEqual(state.strokeWidth, -1)))) {
                    Color strokeColor = Color.DefaultStroke;
                    // A stroke opacity of 0 or less keeps Color.DefaultStroke. A value below 1
                    // scales the stroke colour's alpha, and 1 or more uses the stroke colour
                    // unchanged.
                    if (state.strokeOpacity > 0) {
                        if (state.strokeOpacity < 1) {
                            strokeColor = new Color(TypeHelper.toInt(state.strokeColor.getA() * state.strokeOpacity), state.strokeColor.getR(), state.strokeColor.getG(), state.strokeColor.getB());
                        } else {
                            strokeColor = state.strokeColor;
                        }
                    }

                    // The width is multiplied by a factor derived from the scale that
                    // applyProperty found in the transform, so scale(2) style transforms thicken
                    // the pen as well.
                    Pen pen = new Pen(strokeColor, state.strokeWidth * MathUtils.computeScale(state.scale));
                    // Dash lengths are divided by the stroke width, so "4,2" with width 2 becomes
                    // [2, 1]. The division writes into state.dashArray itself. A single-value list
                    // is not applied.
                    if (state.dashArray.length > 1) {
                        float[] dst = state.dashArray;
                        for (int i = 0; i < dst.length; i++) {
                            dst[i] /= state.strokeWidth;
                        }

                        pen.setDashArray(dst);
                    }

                    if (state.dashOffset != -1) {
                        pen.setDashOffset(state.dashOffset);
                    }

                    // parseLineCap only returns 0, 1 or 2. Square (2) sets start, line and end cap
                    // to 2, and butt (0) sets them all to 0. For round (1), the start cap falls to
                    // the default 0 while the line and end caps get 1.
                    if (state.lineCap != -1) {
                        switch (state.lineCap) {
                            case 2:
                                pen.setStartCap(2);
                                break;

                            case 3:
                                pen.setStartCap(3);
                                break;

                            default:
                                pen.setStartCap(0);
                                break;
                        }

                        pen.setLineCap(state.lineCap);
                        pen.setEndCap(state.lineCap);
                    }

                    // parseLineJoin gives miter 0, round 1 and bevel 2. The pen receives 0 for
                    // miter, 2 for round and 1 for bevel.
                    if (state.lineJoin != -1) {
                        switch (state.lineJoin) {
                            case 0:
                                pen.setLineJoin(0);
                                break;

                            case 1:
                                pen.setLineJoin(2);
                                break;

                            case 2:
                                pen.setLineJoin(1);
                                break;

                            default:
                                break;
                        }
                    }

                    element.setStroke(pen);

                }
            }

            // The check is on the fill attribute only. A fill given inside the style attribute has
            // already set element.getFill(), which also prevents the default.
            if ((!attributes.containsKey("fill")) && shapeElements.contains(xmlNode.name) && element.getFill() == null) {
                element.setFill(new ColorValue(Color.Black));
            }

            // Runs only when every earlier step completed, because an exception jumps straight to
            // the catch below.
            StyleFinalizer.finish(element, xmlNode);
        } catch (RuntimeException needContinue) {
            // a malformed style leaves the element as it is
        }
    }

    /**
     * Dispatches one property by its index in STYLE_NAMES. Opacity, stroke and dash values go into
     * state for applyStyle to resolve later, while fill and fill-rule act on the element at once.
     * Any runtime exception, including one from applyPaint, is logged and swallowed, so one bad
     * property does not stop the others.
     */
    void applyProperty(String name, String value, Annotation element, SvgNode xmlNode, SizeF size, StyleState state, CanvasElement root, RenderContext context) {
        try {
            switch (STYLE_NAMES.indexOf(name)) {
                case 0:
                    // "none" leaves the current fill untouched rather than clearing it. Any other
                    // value is resolved as a colour or url paint.
                    if (!"none".equals(value)) {
                        applyPaint(element, xmlNode, value, size, root, context);
                    }

                    break;

                case 1:
                    // Parsed with the invariant culture, so "0.5" is read with a dot whatever the
                    // default locale is.
                    state.fillOpacity = Converter.toFloat(value, CultureInfo.getInvariant());
                    break;

                case 2:
                    // Only the exact keywords "winding" and "evenodd" change the rule; anything
                    // else keeps the value set earlier.
                    if ("winding".equals(value)) {
                        element.setFillRule(1);
                    } else if ("evenodd".equals(value)) {
                        element.setFillRule(0);
                    }

                    break;

                case 3:
                    state.opacity = Converter.toFloat(value, CultureInfo.getInvariant());
                    break;

                case 4:
                    // Both "none" and an empty value turn the stroke off. Because attributes are
                    // processed after the style tokens, a later stroke attribute can turn it back
                    // on.
                    if ("none".equals(value) || "".equals(value)) {
                        state.hasStroke = false;
                    } else {
                        state.hasStroke = true;
                        state.strokeColor = ColorParser.toColor(parseColor(value));
                    }

                    break;

                case 5:
                    state.dashArray = parseFloatList(value);
                    break;

                case 6:
                    state.dashOffset = (float) MathUtils.toDouble(
                            lengthParser.parseLength(value, StringUtils.EMPTY, xmlNode));
                    break;

                case 7:
                    state.lineCap = parseLineCap(value);
                    break;

                case 8:
                    state.lineJoin = parseLineJoin(value);
                    break;

                case 9:
                    // Stroke opacity is read through the length parser with no axis, not through
                    // the float conversion used for fill-opacity.
                    state.strokeOpacity = lengthParser.parseLength(value, StringUtils.EMPTY, xmlNode);
                    break;

                case 10:
                    // The "xy" axis is passed so a percentage width is resolved against both
                    // dimensions.
                    state.strokeWidth = lengthParser.parseLength(value, "xy", xmlNode);
                    break;
            }

            // Runs after every property, whether or not it matched a case. The scale is recomputed
            // from the transform attribute each time, so the last call leaves the same value as
            // the first.
            AttributeCollection attributes = xmlNode.getAttributes();
            if (attributes.containsKey(TRANSFORM) && (StringUtils.contains(attributes.get(TRANSFORM).toString(), "scale"))) {
                GroupList scales = transformHandler.parseTransformList(attributes.get(TRANSFORM).toString(), size);
                float scale = 1;
                // Entries are walked from last to first, and every scale entry contributes the
                // smaller of its two values. For example, "scale(2,3) scale(0.5,0.5)" gives 0.5
                // then 0.5 × 2 = 1.
                for (int i = scales.size() - 1; i >= 0; i--) {
                    TransformEntry scaleEntry = (TransformEntry) scales.get(i);
                    String key = scaleEntry.name;
                    float[] v = scaleEntry.values;
                    // Only entries whose name is at index 11, "scale", count. Translations and
                    // rotations are ignored here.
                    if (STYLE_NAMES.indexOf(key) == 11) {
                        float maxScale = v[0];
                        if (v[1] < maxScale) {
                            maxScale = v[1];
                        }

                        // Starting from 1, both branches amount to multiplying the running product
                        // by maxScale.
                        if (scale == 1) {
                            scale = maxScale;
                        } else {
                            scale = scale * maxScale;
                        }
                    }
                }

                // Set only when the transform text contains "scale". Otherwise state.scale keeps
                // whatever value it already had.
                state.scale = scale;
            }
        } catch (RuntimeException ex) {
            Logger2.log(ex);
        }
    }

    /**
     * Maps butt to 0, round to 1 and square to 2. An unknown keyword also gives 0, so it behaves
     * like butt.
     */
    static int parseLineCap(String name) {
        int ordinal = STYLE_NAMES.indexOf(name);
        switch (ordinal) {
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
     * Maps miter to 0, round to 1 and bevel to 2. An unknown keyword gives 0, the same as miter.
     */
    static int parseLineJoin(String name) {
        int ordinal = STYLE_NAMES.indexOf(name);
        switch (ordinal) {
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
     * Used for each colour channel in parseColor. A percentage is clamped to 0–255 and scaled:
     * "50%" gives Math.round(127.5), which is 128. Any other text goes through Converter.toInt
     * unchanged.
     */
    private static int parseAlpha(String value) {
        if (value.contains(PERCENT)) {
            float fValue = Float.parseFloat(value.substring(0, value.indexOf('%')));
            if (fValue <= 0.0f) {
                return 0;
            } else if (fValue >= 100.0f) {
                return 255;
            } else {
                return (int)Math.round(255.0f * fValue / 100.0f);
            }
        }

        // Plain numbers are not clamped here, so the value is passed on as written.
        return Converter.toInt(value);
    }

    /**
     * Returns ArgbColor.empty() for "none" and whenever parsing throws, after logging the error.
     * Callers therefore get a colour object back rather than an exception.
     */
    ArgbColor parseColor(String value) {
        ArgbColor color = ArgbColor.empty();

        if ("none".equals(StringUtils.normalize(value))) {
            return color;
        }

        try {
            // The first four characters are dropped, the closing parenthesis is removed, and the
            // rest is split on commas. For example, "rgb(255,0,0)" gives channels 255, 0 and 0
            // with full alpha.
            if (StringUtils.startsWith(StringUtils.normalize(value), "rgb(")) {
                String colorString = value.substring(4);
                if (StringUtils.endsWith(StringUtils.normalize(colorString), ")")) {
                    colorString = StringUtils.replace(colorString, ")", StringUtils.EMPTY);
                }

                String[] rgb = StringUtils.split(colorString, new String[] { "," }, 1);
                // Fewer than three comma-separated parts makes the array access throw, and the
                // catch below returns the empty colour.
                color = ArgbColor.fromArgb(255, parseAlpha(rgb[0]), parseAlpha(rgb[1]), parseAlpha(rgb[2]));
            } else if (value.toLowerCase().startsWith("rgba(")) {
                String colorString = value.substring(5);
                if (colorString.toLowerCase().endsWith(")")) {
                    colorString = colorString.replace(")", StringUtils.EMPTY);
                }

                String[] rgba = StringUtils.split(colorString, new String[] { "," }, 1);
                // The fourth part is a 0–1 alpha multiplied by 255 and truncated, so "0.5" gives
                // 127. The first three parts are channels, as in rgb().
                color = ArgbColor.fromArgb((int) (Float.parseFloat(rgba[3]) * 255), parseAlpha(rgba[0]), parseAlpha(rgba[1]), parseAlpha(rgba[2]));
            } else if ((StringUtils.startsWith(value, "#")) && (value.length() == 7)) {
                int[] cValues = new int[3];
                for (int i = 0; i < cValues.length; i++) {
                    // The long hex form reads two characters starting at positions 1, 3 and 5 for
                    // red, green and blue.
                    cValues[i] = IntFormatter.parse(StringUtils.substring(value, i * 2 + 1, 2), 512);
                }

                color = ArgbColor.fromArgb(255, cValues[0], cValues[1], cValues[2]);
            } else if ((StringUtils.startsWith(value, "#")) && (value.length() == 4)) {
                int[] cValues = new int[3];
                for (int i = 0; i < cValues.length; i++) {
                    cValues[i] = IntFormatter.parse(StringUtils.substring(value, i + 1, 1), 512);
                }

                // The short form reads one character per channel and multiplies it by 17, so a
                // parsed 15 becomes 255 and a parsed 0 stays 0.
                color = ArgbColor.fromArgb(255, cValues[0] * 17, cValues[1] * 17, cValues[2] * 17);
            } else {
                // Everything else is treated as a colour name, lower-cased and passed through the
                // aliases first.
                value = normalizeColor(value);
                color = ArgbColor.fromName(value);
            }
        }
        catch (RuntimeException ex) {
            Logger2.log(ex);
        }

        return color;
    }

    /**
     * Splits on spaces and commas and converts each part through the length parser with no axis
     * and no node. Used for stroke-dasharray.
     */
    float[] parseFloatList(String value) {
        String[] data = StringUtils.split(value, new String[] { " ", "," }, 1);

        // A lone "null" token yields the shared empty array. applyStyle then skips the dash
        // pattern, because it needs more than one value.
        if ((data.length == 1) && "null".equals(data[0])) {
            return EmptyArrays.EMPTY_FLOATS;
        }

        float[] result = new float[data.length];
        CultureInfo provider = CultureInfo.getInvariant();
        for (int obj = 0; obj < data.length; obj++) {
            result[obj] = Converter.toFloat(Float.valueOf(lengthParser.parseLength(data[obj], StringUtils.EMPTY, null)), provider);
        }

        return result;
    }

    /**
     * Resolves a fill value. A url reference selects a definition by id, while any other value is
     * parsed as a colour. An id missing from definitions leaves the fill unchanged. Parsing errors
     * propagate to applyProperty, which logs them.
     */
    void applyPaint(Annotation element, SvgNode xmlNode, String value, SizeF size, CanvasElement root, RenderContext context) {
        if (SvgElementRenderer.isUrlReference(value)) {
            String defId = SvgElementRenderer.extractUrlId(value);

            if (definitions.containsKey(defId)) {
                SvgNode grd = definitions.get_Item(defId);
                CultureInfo provider = CultureInfo.getInvariant();

                AttributeCollection attributes = grd.getAttributes();
                // Linear gradients and radial gradients are tested by separate ifs. The pattern
                // case hangs off the radial test, so a linear gradient also passes through those
                // checks without matching.
                if ("linearGradient".equals(grd.name)) {
                    // Children of the referenced gradient are written into this definition's own
                    // child map by index. They replace entries with the same index, and the change
                    // stays in the stored definition for later lookups.
                    if (attributes.containsKey("xlink:href")) {
                        String ref = SvgElementRenderer.extractUrlId(attributes.get("xlink:href").toString());
                        if (definitions.containsKey(ref)) {
                            SvgNode refNode = definitions.get_Item(ref);
                            for (int i = 0; i < refNode.children.size(); i++) {
                                grd.children.put(i, refNode.children.get(i));
                            }
                        }
                    }

                    ObjectList<GradientStop> stops = new ObjectList<GradientStop>();
                    int count = grd.children.size();
                    for (int i = 0; i < count; i++) {
                        SvgNode stopNodes = (SvgNode)grd.children.get(i);
                        if ("stop".equals(stopNodes.name)) {
                            AttributeCollection stopAttrs = stopNodes.getAttributes();
                            // Each stop's colour comes from parseColor, and stop-opacity, when
                            // present, multiplies its alpha. For example, alpha 255 with
                            // stop-opacity 0.4 gives 102.
                            ArgbColor color = parseColor(stopAttrs.get("stop-color").toString());
                            Color gsColor = Color.fromArgb(color);
                            if (stopAttrs.containsKey("stop-opacity")) {
                                gsColor = new Color(TypeHelper.toInt32(gsColor.getA() *
                                        Converter.toFloat(stopAttrs.get("stop-opacity").toString(), provider)), gsColor.getR(), gsColor.getG(), gsColor.getB());
                            }

                            float offset;
                            // "50%" becomes 0.5, while a plain number is used as written.
                            if (StringUtils.contains(stopAttrs.get("offset").toString(), "%")) {
                                offset = Float.parseFloat(StringUtils.replace(stopAttrs.get("offset").toString(), "%", StringUtils.EMPTY)) / 100;
                            } else {
                                offset = Float.parseFloat(stopAttrs.get("offset").toString());
                            }

                            GradientStop gradientStop = new GradientStop(gsColor, offset);
                            stops.addItem(gradientStop);
                        }
                    }

                    // The first stop is forced to offset 0, and when there are two or more stops
                    // the last is forced to 1. Stops at 0.2 and 0.8 therefore span 0 to 1. A
                    // gradient with no stops sets no fill.
                    if (stops.size() > 0) {
                        if (stops.get_Item(0).getOffset() != 0) {
                            stops.get_Item(0).setOffset(0);
                        }

                        int size2 = stops.size();
                        if ((size2 > 1) && (stops.get_Item(size2 - 1).getOffset() != 1)) {
                            stops.get_Item(size2 - 1).setOffset(1);
                        }

                        // The bounds come from the element's path, so its geometry must already be
                        // set before styling runs.
                        RectangleF box = SvgElementRenderer.getPathBounds(element).copy();
                        PointF start;
                        PointF end;
                        // All four coordinates are needed to use them, parsed relative to the
                        // gradient node. Otherwise the gradient runs horizontally from the left to
                        // the right edge of the path bounds at y 0.
                        if (attributes.containsKey("x1") && attributes.containsKey("x2") && attributes.containsKey("y1") && attributes.containsKey("y2")) {
                            float x1 = lengthParser.parseLength(attributes.get("x1").toString(), "x1", grd);
                            float y1 = lengthParser.parseLength(attributes.get("y1").toString(), "y1", grd);
                            float x2 = lengthParser.parseLength(attributes.get("x2").toString(), "x2", grd);
                            float y2 = lengthParser.parseLength(attributes.get("y2").toString(), "y2", grd);
                            start = new PointF(x1, y1);
                            end = new PointF(x2, y2);
                        } else {
                            start = new PointF(box.getLeft(), 0);
                            end = new PointF(box.getRight(), 0);
                        }

                        RectangleF rec = box.copy();
                        // A zero height or width is padded by 0.01, so a flat path such as a
                        // horizontal line still gets non-empty gradient bounds.
                        if (NumberFormatter.isEqual(rec.getHeight(), 0)) {
                            rec.setHeight(rec.getHeight() + 0.01f);
                        }

                        if (NumberFormatter.isEqual(rec.getWidth(), 0)) {
                            rec.setWidth(rec.getWidth() + 0.01f);
                        }

                        LinearGradientPaint gradient = new LinearGradientPaint(start, end, stops.get_Item(0).getColor(), stops.get_Item(stops.size() - 1).getColor());
                        gradient.setBounds(rec);
                        gradient.setStops(stops.toArray(new GradientStop[0]));
                        // The two colours passed to the constructor are the first and last stops.
                        // The full stop list and wrap mode 1 are set afterwards.
                        gradient.setWrapMode(1);
                        if (attributes.containsKey("gradientTransform")) {
                            gradient.setTransform(TransformParser.toMatrix(transformHandler.parseMatrix(attributes.get("gradientTransform").toString(), size)));
                        }

                        element.setFill(gradient);
                    }
                }

                // For a radial gradient, the defaults centre it on the path bounds, with the
                // radius set to half the bounds width. Each attribute present replaces its
                // default.
                if ("radialGradient".equals(grd.name)) {
                    if (attributes.containsKey("xlink:href")) {
                        String ref = SvgElementRenderer.extractUrlId(attributes.get("xlink:href").toString());
                        if (definitions.containsKey(ref)) {
                            SvgNode refNode = definitions.get_Item(ref);
                            int count = refNode.children.size();

                            for (int i = 0; i < count; i++) {
                                grd.children.put(i, refNode.children.get(i));
                            }
                        }
                    }

                    RectangleF box = SvgElementRenderer.getPathBounds(element);
                    // For example, bounds at x 10 with width 40 give a default cx of 10 + 20 = 30
                    // and a radius of 20.
                    float cx = box.getX() + LengthParser.getPercent(box, 50, false);
                    float cy = box.getY() + LengthParser.getPercent(box, 50, true);
                    float r = LengthParser.getPercent(box, 50, false);
                    float fx = 0;
                    float fy = 0;

                    if (attributes.containsKey("cx")) {
                        String cxAttr = attributes.get("cx").toString();
                        // A percentage cx is resolved against the bounds and then shifted by the
                        // bounds' x, so "50%" lands in the middle of the shape. An absolute value
                        // is used as written.
                        cx = lengthParser.parseLength(cxAttr, "x", xmlNode, box.getPercentBase());
                        if (cxAttr.endsWith(PERCENT)) {
                            cx += box.getX();
                        }
                    }

                    if (attributes.containsKey("cy")) {
                        String cyAttr = attributes.get("cy").toString();
                        cy = lengthParser.parseLength(cyAttr, "y", xmlNode, box.getPercentBase());
                        if (cyAttr.endsWith(PERCENT)) {
                            cy += box.getY();
                        }
                    }

                    // The focus defaults to 0 and, unlike the centre, is not shifted by the
                    // bounds' origin when given as a percentage.
                    if (attributes.containsKey("fx")) {
                        fx = lengthParser.parseLength(attributes.get("fx").toString(), "x", xmlNode, box.getPercentBase());
                    }

                    if (attributes.containsKey("fy")) {
                        fy = lengthParser.parseLength(attributes.get("fy").toString(), "y", xmlNode, box.getPercentBase());
                    }

                    if (attributes.containsKey("r")) {
                        r = lengthParser.parseLength(attributes.get("r").toString(), "xy", xmlNode, box.getPercentBase());
                    }

                    // Colours and offsets are kept in two parallel lists built from the same stop
                    // children, one entry per stop.
                    ObjectList<ColorStop> stops = new ObjectList<ColorStop>();
                    FloatList offsets = new FloatList(10);
                    int count = grd.children.size();

                    for (int i = 0; i < count; i++) {
                        SvgNode node = (SvgNode)grd.children.get(i);

                        if ("stop".equals(node.name)) {
                            ColorStop cs = new ColorStop();

                            AttributeCollection grAttrs = node.getAttributes();
                            // createRadialBrush reads one offset per stop, so a stop without the
                            // attribute is recorded at offset 0.
                            if (grAttrs.containsKey("offset")) {
                                String offsetAttr = grAttrs.get("offset").toString();
                                if (StringUtils.contains(offsetAttr, "%")) {
                                    offsets.add(Converter.toFloat(StringUtils.replace(offsetAttr, "%", StringUtils.EMPTY), provider) / 100);
                                } else {
                                    offsets.add(Converter.toFloat(offsetAttr, provider));
                                }
                            } else {
                                offsets.add(0);
                            }

                            if (grAttrs.containsKey("stop-color")) {
                                ArgbColor c = parseColor(grAttrs.get("stop-color").toString());
                                c.copyTo(cs.color);
                            }

                            if (grAttrs.containsKey("stop-opacity")) {
                                cs.opacity = Converter.toFloat(grAttrs.get("stop-opacity").toString(), provider);
                            }

                            stops.addItem(cs);
                        }
                    }

                    // Only the colour list is reversed. Offsets stay in document order, and
                    // createRadialBrush pairs the two lists by index.
                    stops.reverse();
                    Annotation mask = null;

                    // A mask attribute on the styled element supplies the brush's outline from the
                    // first path in the mask definition. If no path is found, mask stays null and
                    // the default outline below is used.
                    if (xmlNode.getAttributes().containsKey("mask")) {
                        String maskId = SvgElementRenderer.extractUrlId(xmlNode.getAttributes().get("mask").toString());
                        if (definitions.containsKey(maskId)) {
                            mask = findPathElement(definitions.get_Item(maskId), size);
                        }
                    }

                    // The first six values of the parsed gradientTransform fill the brush matrix.
                    // Without that attribute, the brush receives a null transform.
                    Matrix transform = null;
                    if (attributes.containsKey("gradientTransform")) {
                        float[] m = transformHandler.parseMatrix(attributes.get("gradientTransform").toString(), size).getValues();

                        transform = new Matrix(m[0], m[1], m[2], m[3], m[4], m[5]);
                    }

                    // Without a mask, a clipping outline is made. For a rect it is a rectangle
                    // twice the bounds size whose corner sits at the centre minus the bounds size.
                    // For other elements it is a square of side 2r centred on (cx, cy).
                    if (mask == null) {
                        BlankElement blank = new BlankElement();
                        {
                            if (xmlNode.name.equals("rect")) {
                                blank.setPath(new RectanglePath(
                                        new RectangleF(cx - box.getWidth(), cy - box.getHeight(), box.getWidth() * 2, box.getHeight() * 2)));
                            } else {
                                blank.setPath(new RectanglePath(new RectangleF(cx - r, cy - r, r * 2, r * 2)));
                            }
                        }

                        blank.setClip(true);

                        mask = new Annotation();
                        {
                            mask.setContent(blank);
                        }
                    }

                    // A brush is built only when at least one stop was found. This keeps
                    // createRadialBrush from reading offsets of an empty list.
                    if (stops.size() > 0) {
                        element.setFill(createRadialBrush(cx, cy, fx, fy, stops.toArray(new ColorStop[0]), offsets.toArray(), mask, transform));
                    }
                } else if ("pattern".equals(grd.name)) {
                    if (definitions.containsKey(defId)) {
                        CanvasElement container = new CanvasElement();
                        // Pattern children are rendered into a new canvas, which is then attached
                        // to the canvas that applyStyle created. The element's fill itself is not
                        // changed by a pattern.
                        Iterator iterator = grd.children.iterator();
                        try {
                            while (iterator.hasNext()) {
                                AttributeEntry child = (AttributeEntry) iterator.next();
                                elementRenderer.getContext().render((SvgNode)child.getValue(), container, size, false, true, context);
                            }
                        } finally {
                            if (TypeHelper.is(iterator, Disposable.class)) {
                                ((Disposable) iterator).dispose();
                            }
                        }

                        root.accept(container);
                    }
                }
            }
        } else {
            // A plain colour value becomes a solid fill. A value parseColor could not read still
            // sets a fill, made from the empty colour.
            ArgbColor c = parseColor(value);
            element.setFill(new ColorValue(ColorParser.toColor(c)));
        }
    }

    /**
     * Builds a radial path brush whose stops are the given colours at the given offsets. When the
     * first offset is above 0 or the last is below 1, an extra stop repeats the first or last
     * colour at that end. For example, offsets [0.2, 0.7] with two colours give four stops: c0 at
     * 0, c0 at 0.2, c1 at 0.7 and c1 at 1. The caller must pass at least one stop and at least as
     * many offsets as stops.
     */
    static PathGradientBrush createRadialBrush(float cx, float cy, float fx, float fy, ColorStop[] stops, float[] versions, Annotation mask, Matrix m) {
        // extra stops pad the gradient to 0 and 1 with the first and last colours
        int offset = 0;
        int length = 0;
        int stopsCount = stops.length;
        // The offset variable becomes 1 when a leading pad stop is needed, so the main loop starts
        // writing one slot later.
        if (versions[0] > 0) {
            offset = 1;
            stopsCount += 1;
        }

        if (versions[stops.length - 1] < 1) {
            length = 1;
            stopsCount += 1;
        }

        PointF center = new PointF(cx, cy);
        PathGradientBrush gradient = new PathGradientBrush(mask, center);
        gradient.setFocusPoint(new PointF(fx, fy));
        // The stop array is sized first and then filled in place through getStops, which is
        // expected to return that same array.
        gradient.setStops(new GradientStop[stopsCount]);
        gradient.setWrapMode(4);
        gradient.setTransform(m);

        GradientStop[] gradientStops = gradient.getStops();
        int index = 0;
        if (offset != 0) {
            ColorStop cs = stops[0];
            // Alpha is the clamped opacity times 255, and each channel is masked to its low 8
            // bits.
            gradientStops[index++] = new GradientStop(Color.fromArgb(
                    TypeHelper.toInt(MathUtils.clamp(cs.opacity * 255)),
                    cs.color.getR() & 255, cs.color.getG() & 255, cs.color.getB() & 255), 0);
        }

        // Each colour is paired with the offset at the same index. With a leading pad stop, the
        // colours occupy slots 1 to n.
        for (int i = 0; i < stops.length; i++) {
            ColorStop cs = stops[i];
            gradientStops[index + i] = new GradientStop(Color.fromArgb(
                    TypeHelper.toInt(MathUtils.clamp(cs.opacity * 255)),
                    cs.color.getR() & 255, cs.color.getG() & 255, cs.color.getB() & 255), versions[i]);
        }

        // The trailing pad always goes in the last slot, which follows the copied stops in both
        // the padded and unpadded cases.
        if (length != 0) {
            ColorStop cs = stops[stops.length - 1];
            gradientStops[stopsCount - 1] = new GradientStop(Color.fromArgb(
                    TypeHelper.toInt(MathUtils.clamp(cs.opacity * 255)),
                    cs.color.getR() & 255, cs.color.getG() & 255, cs.color.getB() & 255), 1);
        }

        return gradient;
    }

    /**
     * Returns the first child named "path", built through the element renderer, or null when the
     * mask has none. The iterator is disposed on every exit.
     */
    private Annotation findPathElement(SvgNode mask, SizeF size) {
        Iterator iterator = mask.children.iterator();
        try {
            while (iterator.hasNext()) {
                SvgNode child = TypeHelper.castTo(((AttributeEntry) iterator.next()).getValue(), SvgNode.class);

                if (child != null && "path".equals(child.name)) {
                    return elementRenderer.buildPath(child, size, lengthParser);
                }
            }

            return null;
        } finally {
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * "grey" maps to "gray", so either spelling resolves to the same named colour.
     */
    private void initColorAliases() {
        colorAliases.addItem("grey", "gray");
    }

    /**
     * Lower-cases the name and then replaces every alias occurrence as a substring. For example,
     * "LightGrey" becomes "lightgray".
     */
    private String normalizeColor(String color) {
        String normalizedColor = color.toLowerCase();
        Iterator iterator = colorAliases.iterator();
        while (iterator.hasNext()) {
            KeyValuePair colorAlias = (KeyValuePair) iterator.next();
            normalizedColor = normalizedColor.replace((CharSequence) colorAlias.getKey(), (CharSequence) colorAlias.getValue());
        }

        return normalizedColor;
    }
}
