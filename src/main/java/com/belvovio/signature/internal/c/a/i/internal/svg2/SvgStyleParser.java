/*
 * Applies an SVG element's inline style and presentation attributes to a StyledPath as fill mode,
 * pen, brush, mask and display settings. applyStyle is the entry point. It sends each style
 * declaration, then each attribute, through applyProperty. That method writes stroke values into a
 * per-call StrokeState and sets fill paint at once through applyPaint. After all properties are
 * read, applyStyle builds the pen from that state and applies fill opacity. Paint and mask
 * references are looked up in the shared definitions dictionary, which callers fill through
 * getDefinitions. Gradients, patterns and masks are built from the elements found there.
 */
package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.c.a.i.internal.css.CssDisplay;
import com.belvovio.signature.internal.core.ported.drawing.internal.fonts.ColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.fonts.MatrixHelper;
import com.belvovio.signature.internal.core.ported.drawing.internal.graphics.Color;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.core.ported.drawing.internal.brushes.Color2;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.drawing.color.TextSignatureData;
import com.belvovio.signature.internal.c.a.i.internal.text2.ArcSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.core.ported.drawing.internal.rendering.PaintContext;
import com.belvovio.signature.internal.core.ported.drawing.internal.dom.SvgElement;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.core.ported.drawing.internal.common.FloatArrays;
import com.belvovio.signature.internal.core.ported.drawing.internal.sorting.SortedFloatList;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.core.ported.drawing.system.IDisposable;
import com.belvovio.signature.internal.core.ported.drawing.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.ported.drawing.system.collections.Generic.KeyValuePair;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the definitions lookup, the color alias table and the converters shared by every styling
 * call; each call's stroke values live in its own StrokeState, not in fields.
 */
class SvgStyleParser {
    private static final String percentSign = "%";
    private static final String transformAttribute = "transform";
    /**
     * Element names that get a default black brush when neither the fill attribute nor a fill
     * style declaration is present.
     */
    private final List<String> shapeNames = Arrays.asList("path", "circle", "rect", "ellipse", "polygon");
    /**
     * Maps a definition id to its element; paint URLs, mask URLs and xlink:href references are
     * resolved here, and missing ids are skipped without error.
     */
    private final Dictionary<String, SvgElement> definitions = new Dictionary<>();

    /**
     * Alias text to replacement text, applied by replaceAliases before a color name is looked up.
     */
    private final Dictionary<String, String> colorAliases = new Dictionary<>();
    private final LengthConverter lengthConverter;
    private final TransformParser transformParser;

    private final SvgNodeRenderer elementResolver;

    /**
     * Returns the live dictionary, not a copy, so entries added by the caller are seen by later
     * applyPaint and buildMask calls.
     */
    public Dictionary<String, SvgElement> getDefinitions() {
        return this.definitions;
    }

    /**
     * The switches in applyProperty, parseLineCap, parseLineJoin and the scale check match on
     * positions in this list: 0 to 11 are property names, 12 is the transform step "scale", 13 to
     * 17 are cap and join values. Reordering or inserting entries changes which case runs.
     */
    private static final StringIndexMap keywords = new StringIndexMap("fill", "fill-opacity", "fill-rule", "opacity", "stroke", "stroke-dasharray", "stroke-dashoffset", "stroke-linecap", "stroke-linejoin", "stroke-opacity", "stroke-width", "mask", "scale", "butt", "round", "square", "miter", "bevel");


    /**
     * The alias table is filled here, so parseColor can rely on it from the first call.
     */
    SvgStyleParser(SvgNodeRenderer resolver, LengthConverter lengthConverter, TransformParser transformParser) {
        this.lengthConverter = lengthConverter;
        this.transformParser = transformParser;
        this.elementResolver = resolver;
        initColorAliases();
    }

    /**
     * Any RuntimeException thrown in the body is caught and dropped, so a bad style can leave the
     * path partly styled with no error reported.
     */
    void applyStyle(StyledPath path, SvgElement element, SizeF2 viewport, PaintContext paintContext) {
        try {
            StrokeState style = new StrokeState();
            HashTable attributes = element.getAttributes();

            //Set default fill mode
            path.setFillMode(element.getBox().getFillMode());

            //Apply values in "style" attribute
            boolean styleFill = false;
            // Style declarations are applied before plain attributes. A property given both ways
            // ends with the attribute's value, because the attribute writes the same StrokeState
            // field or brush later.
            if (attributes.containsKey("style")) {
                // The style is split on ';' and on CR, LF and tab. A declaration without ':'
                // carries no property and is skipped.
                String[] declarations = StringFormatter.split(attributes.lookup("style").toString(), new String[]{";", "\r", "\n", "\t"}, 1);
                for (String declaration : declarations) {
                    // Only the first two pieces are used, so a value that itself contains ':' is
                    // cut at that colon.
                    String[] pair = StringFormatter.split(declaration, ':');
                    if (pair.length < 2) {
                        continue;
                    }
                    // Records whether the style set fill, so the default-fill step below treats a
                    // style fill like a fill attribute.
                    styleFill |= "fill".equals(StringFormatter.trim(pair[0]));
                    applyProperty(StringFormatter.trim(pair[0]), StringFormatter.trim(pair[1]), path, element, viewport, style, paintContext);
                }
            }

            //Apply attributes
            DictionaryEntry2 entry;
            // Every attribute is passed through, including ones with no keyword such as "style" or
            // "d"; those reach only the shared transform-scale step in applyProperty.
            Iterator iterator = attributes.iterator();
            try {
                while (iterator.hasNext()) {
                    entry = (DictionaryEntry2) iterator.next();
                    applyProperty(StringFormatter.trim(entry.getKey().toString()), StringFormatter.trim(entry.getValue().toString()), path, element, viewport, style, paintContext);
                }
            } finally {
                // The iterator is disposed in finally, so this happens even when applyProperty
                // throws.
                if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            //Apply stroke
            if (style.strokeEnabled && !SingleHelper.isEqual(style.strokeWidth, 0) && !SingleHelper.isEqual(style.strokeWidth, -1)) {
                // Starts fully transparent; it changes only when strokeOpacity is above 0, so an
                // opacity of 0 or below draws an invisible pen of the given width.
                Color2 strokeColor = Color2.TransparentWhite;
                if (style.strokeOpacity > 0) {
                    if (style.strokeOpacity < 1.0f) {

                        // Below 1, the stroke color's alpha is scaled, e.g. alpha 255 with opacity
                        // 0.4 gives 102.
                        strokeColor = new Color2((TypeHelper.toAlphaByte(style.strokeColor.getAlpha() * style.strokeOpacity)), style.strokeColor.getRed(), style.strokeColor.getGreen(), style.strokeColor.getBlue());
                    } else {
                        strokeColor = style.strokeColor;
                    }
                }
                // Pen width grows with the square root of the scale product found in the
                // transform, e.g. width 2 under scale 4 gives 2 * 2 = 4.
                Pen2 pen = new Pen2(strokeColor, style.strokeWidth * MathUtils.sqrt(style.scale));
                // A single dash value is ignored: the dash array is set only when it has at least
                // two entries.
                if (style.dashArray.length > 1) {
                    // The StrokeState array is divided in place. Dash lengths become multiples of
                    // the stroke width, e.g. "4 2" at width 2 becomes [2, 1].
                    float[] dashes = style.dashArray;
                    for (int i = 0; i < dashes.length; i++)
                        dashes[i] /= style.strokeWidth;
                    pen.setDashArray(dashes);
                }
                if (style.dashOffset != -1) {
                    // The offset is also expressed in stroke widths, e.g. offset 6 at width 3
                    // gives 2.
                    pen.setDashOffset(style.dashOffset / style.strokeWidth);
                }
                if (style.lineCap != -1) {
                    // Only values 2 and 3 pass to setLineCap unchanged; 0, 1 and any other value
                    // set 0. The start and end caps below always get the raw value.
                    switch (style.lineCap) {
                        case 2:
                            pen.setLineCap(2);
                            break;

                        case 3:
                            pen.setLineCap(3);
                            break;

                        default:
                            pen.setLineCap(0);
                            break;
                    }
                    pen.setStartCap(style.lineCap);
                    pen.setEndCap(style.lineCap);
                }
                if (style.lineJoin != -1) {
                    // Maps 2 to 1 and 1 to 2 and keeps 0; any other value leaves the pen's join as
                    // it was.
                    switch (style.lineJoin) {
                        case 0:
                            pen.setLineJoin(0);
                            break;

                        case 2:
                            pen.setLineJoin(1);
                            break;

                        case 1:
                            pen.setLineJoin(2);
                            break;
                    }
                }
                path.setPen(pen);
            }

            //Apply brush
            Brush2 fill = path.getBrush();

            //Set default fill
            if (!attributes.containsKey("fill") && !styleFill && shapeNames.contains(element.getName())) {
                // The default is added only when no brush was set by a fill property.
                if (fill == null) {
                    Pen2 existingPen = path.getPen();
                    // Black fill is skipped only for an open path whose pen has a non-empty dash
                    // array, so a dashed open line stays unfilled.
                    if (existingPen == null || existingPen.getDashArray() == null || existingPen.getDashArray().length <= 0 || path.isClosed())
                        path.setBrush(new Brush3(Color2.Black));
                }
            }

            //Apply alpha
            if ((style.fillOpacity == 0) || (style.opacity == 0)) {
                // Either opacity at 0 removes the brush, including a default black brush set just
                // above.
                path.setBrush((Brush2) null);
            } else {
                // fill was read before the default-fill step, so a black brush added there is not
                // scaled here; only a solid brush already present is.
                if (fill instanceof Brush3) {
                    Brush3 solid = (Brush3) fill;
                    Color2 solidColor = solid.getColor();
                    // Alpha is multiplied by both opacities and truncated, e.g. 255 * 0.5 * 0.5 =
                    // 63.75 gives 63.
                    solid.setColor(new Color2((int) (solidColor.getAlpha() * style.fillOpacity * style.opacity), solidColor.getRed(), solidColor.getGreen(), solidColor.getBlue()));
                }
            }
            // Runs last, after pen and brush are final.
            CssDisplay.applyDisplay(path, element);
        } catch (RuntimeException ex) {
        }
    }

    /**
     * Handles one property name and value. Stroke values go into style, to be built by applyStyle
     * later, while fill, fill-rule and mask change the path at once. Exceptions are logged, not
     * thrown, so one bad property does not stop the others.
     */
    void applyProperty(String tag, String value, StyledPath path, SvgElement element, SizeF2 viewport, StrokeState style, PaintContext paintContext)
    {
        try {
            // Reset on every call, so the scale stored at the end is always recomputed from the
            // transform attribute alone.
            float scale = 1.0f;

            switch (keywords.indexOf(tag))
            {
                case 0:
                    // "none" leaves any brush already on the path unchanged.
                    if (!"none".equals(value)) {
                        applyPaint(path, element, value, viewport, paintContext);
                    }
                    break;
                case 1:
                    style.fillOpacity = Convert2.toFloat(value, CultureInfo2.current());
                    break;
                // Only "winding" (1) and "evenodd" (0) change the fill mode; any other value keeps
                // the default set in applyStyle.
                case 2:
                {
                    if ("winding".equals(value)) {
                        path.setFillMode(1);
                        break;
                    }
                    else
                    {
                        if ("evenodd".equals(value)) {
                            path.setFillMode(0);
                            break;
                        }
                        else {
                            break;
                        }
                    }
                }
                case 3:
                    style.opacity = Convert2.toFloat(value, CultureInfo2.current());
                    break;
                case 4:
                    // An empty value turns the stroke off like "none", even if an earlier
                    // declaration turned it on.
                    if (!("none".equals(value) || "".equals(value))) {
                        style.strokeEnabled = true;

                        Color c = parseColor(value);
                        style.strokeColor = ColorConverter.convert(c);
                        break;
                    } else {
                        style.strokeEnabled = false;
                        break;
                    }
                case 5:
                    style.dashArray = parseFloatArray(value);
                    break;
                case 6:
                    // The converted length is turned into double and back to float, with no axis
                    // hint.
                    style.dashOffset = (float) MathUtils.toDouble(lengthConverter.convertLengthDefault(value, StringFormatter.EMPTY, element));
                    break;
                case 7:
                    style.lineCap = parseLineCap(value);
                    break;
                case 8:
                    style.lineJoin = parseLineJoin(value);
                    break;
                case 9:
                    // Opacity goes through the length converter, so a plain number such as "0.5"
                    // gives 0.5 when the converter returns it unchanged.
                    style.strokeOpacity = lengthConverter.convertLengthDefault(value, StringFormatter.EMPTY, element);
                    break;
                case 10:
                    // The "xy" hint is passed for a width that is not tied to one axis.
                    style.strokeWidth = lengthConverter.convertLengthDefault(value, "xy", element);
                    break;
                case 11:
                    if (!"none".equals(value)) {
                        // The mask id is read from the element's own mask attribute, not from
                        // value, so a mask given only in the style attribute has no attribute to
                        // read here.
                        String maskId = SvgNodeRenderer.extractUrlId(element.getAttributes().lookup("mask").toString());
                        // An id missing from definitions leaves the path without a mask.
                        if (definitions.containsKey(maskId)) {
                            path.setMask(buildMask(definitions.get_Item(maskId)));
                        }

                    }
                    break;
            }
            {
                // This block runs after the switch for every tag, recognized or not, so a "scale"
                // transform is parsed once per property applied.
                HashTable attributes = element.getAttributes();
                if (attributes.containsKey(transformAttribute)) {
                    if (StringFormatter.contains(attributes.lookup(transformAttribute).toString(), "scale")) {
                        // Parsing runs only when the transform text contains "scale"; other
                        // transforms leave style.scale as it was.
                        IntKeyDictionary transforms = transformParser.parseTransformList(attributes.lookup(transformAttribute).toString(), viewport);
                        // Steps are walked last to first, and the only step handled is "scale"
                        // (keyword 12), so order does not change the product.
                        for (int i = transforms.getCount() - 1; i >= 0; i--) {
                            TransformStep step = (TransformStep) transforms.getValue(i);
                            String stepName = step.name;
                            float[] values = step.values;

                            if (keywords.indexOf(stepName) == 12) {
                                // The smaller of the two factors is used, e.g. scale(2,3)
                                // contributes 2; values must hold at least two entries.
                                float newScale = values[0];
                                if (values[1] < newScale) {
                                    newScale = values[1];
                                }
                                // Multiple scale steps multiply, e.g. scale(2,3) then scale(4,4)
                                // gives 2 * 4 = 8.
                                if (scale == 1.0f) {
                                    scale = newScale;
                                } else {
                                    scale *= newScale;
                                }
                            }
                        }
                        style.scale = scale;
                    }

                }
            }
        } catch (RuntimeException ex) {
            // Logged and dropped, so applyStyle goes on with the next declaration or attribute.
            Debug2.writeException(ex);
        }
    }

    /**
     * Maps cap keywords through the keywords index: "round" gives 1, "butt" 0, "square" 2. Any
     * other text, including keywords that are not caps, gives 0.
     */
    static int parseLineCap(String value) {
        switch (keywords.indexOf(value)) {
            case 14:
                return 1;

            case 13:
                return 0;

            case 15:
                return 2;

            default:
                return 0;
        }
    }

    /**
     * Maps join keywords through the keywords index: "round" gives 1, "miter" 0, "bevel" 2. Any
     * other text gives 0.
     */
    static int parseLineJoin(String value) {
        switch (keywords.indexOf(value)) {
            case 14:
                return 1;

            case 16:
                return 0;

            case 17:
                return 2;

            default:
                return 0;
        }
    }

    /**
     * Used for the red, green and blue parts of rgb() and rgba(). Percentages are clamped to 0 to
     * 255 and rounded, e.g. "50%" gives round(127.5) = 128. Plain numbers pass through
     * Convert2.toInt unclamped.
     */
    private static int parseAlpha(String value) {
        if (value.contains(percentSign)) {
            float percentValue = Float.parseFloat(value.substring(0, value.indexOf(percentSign)));
            if (percentValue <= 0) {
                return 0;
            } else if (percentValue >= 100) {
                return 255;
            } else {
                return Math.round(255f * percentValue / 100f);
            }
        } else {
            return Convert2.toInt(value);
        }
    }

    /**
     * Returns Color.empty() for "none" or when parsing throws. The exception is logged, so callers
     * get an empty color rather than an error.
     */
    Color parseColor(String s) {
        Color color = Color.empty();

        if ("none".equals(StringFormatter.normalize(s)))
            return color;
        try {
            // "rgba(" is not caught here because its fourth character is 'a', not '('.
            if (StringFormatter.startsWith(StringFormatter.normalize(s), "rgb(")) {
                // The four characters "rgb(" are dropped and the closing parenthesis removed,
                // leaving e.g. "10,20,30" to split on commas.
                String value = s.substring(4);

                if (StringFormatter.endsWith(StringFormatter.normalize(value), ")"))
                    value = StringFormatter.replace(value, ")", StringFormatter.EMPTY);

                String[] rgb = StringFormatter.split(value, new String[]{","}, 1);

                // Alpha is fixed at 255; fewer than three parts throws and ends in the empty
                // color.
                color = Color.fromArgbComponents(255, parseAlpha(rgb[0]), parseAlpha(rgb[1]), parseAlpha(rgb[2]));
            } else if (s.toLowerCase().startsWith("rgba(")) {
                String value = s.substring(5);

                if (value.toLowerCase().endsWith(")"))
                    value = value.replace(")", StringFormatter.EMPTY);

                String[] rgb = StringFormatter.split(value, new String[]{","}, 1);

                // The fourth part is a 0 to 1 fraction, scaled and truncated, e.g. 0.5 gives 127.
                color = Color.fromArgbComponents((int) (Float.parseFloat(rgb[3]) * 255), parseAlpha(rgb[0]), parseAlpha(rgb[1]), parseAlpha(rgb[2]));
            } else if (StringFormatter.startsWith(s, "#") && s.length() == 7) {
                // Six-digit form: each two-character group after '#' becomes one channel, in red,
                // green, blue order.
                int[] channels = new int[3];

                for (int i = 0; i < channels.length; i++)
                    channels[i] = IntParser.parseWithRadix(StringFormatter.substring(s, (i * 2) + 1, 2), 512);

                color = Color.fromArgbComponents(255, channels[0], channels[1], channels[2]);
            } else if (StringFormatter.startsWith(s, "#") && s.length() == 4) {
                // Three-digit form: each single character after '#' is one channel.
                int[] channels = new int[3];

                for (int i = 0; i < channels.length; i++)
                    channels[i] = IntParser.parseWithRadix(StringFormatter.substring(s, i + 1, 1), 512);

                // Multiplying by 17 widens a single digit value, e.g. a value of 10 gives 170.
                color = Color.fromArgbComponents(255, channels[0] * 17, channels[1] * 17, channels[2] * 17);
            } else
                color = Color.fromName(replaceAliases(s));
        } catch (RuntimeException ex) {
            Debug2.writeException(ex);
        }
        return color;
    }

    /**
     * Splits on spaces and commas and converts each piece with the length converter, passing a
     * null element. The single literal "null" gives the shared empty array.
     */
    float[] parseFloatArray(String s) {
        float[] values;

        String[] arr = StringFormatter.split(s, new String[]{" ", ","}, 1);
        if (arr.length == 1 && "null".equals(arr[0]))
            return FloatArrays.EMPTY;
        else {
            values = new float[arr.length];

            CultureInfo2 culture = CultureInfo2.current();

            for (int i = 0; i < arr.length; i++)
                values[i] = Convert2.toFloat(Float.valueOf(lengthConverter.convertLengthDefault(arr[i], StringFormatter.EMPTY, null)), culture);
        }
        return values;
    }

    /**
     * Sets the path brush from a fill value. A url reference is resolved in definitions and built
     * as a linear gradient, radial gradient or pattern, depending on the element name. Any other
     * value is parsed as a color. A url whose id is unknown, or whose element is none of these,
     * leaves the brush unchanged.
     */
    void applyPaint(StyledPath path, SvgElement element, String value, SizeF2 viewport, PaintContext paintContext) {
        if (SvgNodeRenderer.isUrlReference(value)) {
            String id = SvgNodeRenderer.extractUrlId(value);

            if (definitions.containsKey(id)) {

                SvgElement paint = definitions.get_Item(id);

                CultureInfo2 culture = CultureInfo2.current();

                HashTable paintAttribs = paint.getAttributes();

                if ("linearGradient".equals(paint.elementName)) {
                    // Children of the referenced element are inserted at the front of this
                    // definition's own child list. This changes the stored definition itself.
                    if (paintAttribs.containsKey("xlink:href")) {
                        String pid = SvgNodeRenderer.extractUrlId(paintAttribs.lookup("xlink:href").toString());

                        if (definitions.containsKey(pid)) {
                            SvgElement parent = definitions.get_Item(pid);
                            for (int i = 0; i < parent.children.getCount(); i++)
                                paint.children.add(i, parent.children.getValue(i));
                        }
                    }

                    com.belvovio.signature.internal.core.ported.drawing.system.collections.Generic.List<SignatureElement> stops = new com.belvovio.signature.internal.core.ported.drawing.system.collections.Generic.List<SignatureElement>();

                    int pcount = paint.children.getCount();
                    SvgElement stop;
                    HashTable attributes;
                    for (int i = 0; i < pcount; i++) {
                        stop = paint.children.getValue(i);
                        if ("stop".equals(stop.elementName)) {
                            attributes = stop.getAttributes();
                            // A stop without stop-color is black.
                            Color2 color = attributes.containsKey("stop-color") ? Color2.fromColorSpace(parseColor(attributes.lookup("stop-color").toString())) : Color2.Black;
                            if (attributes.containsKey("stop-opacity")) {
                                // stop-opacity multiplies the stop's alpha, which is then clamped.
                                color = new Color2((TypeHelper.clampAlpha(color.getAlpha() * Convert2.toFloat(attributes.lookup("stop-opacity").toString(), culture))), color.getRed(), color.getGreen(), color.getBlue());
                            }
                            float stopOffset = 0;
                            // Percent offsets are divided by 100, e.g. "25%" gives 0.25; plain
                            // values are used as given.
                            if (StringFormatter.contains(attributes.lookup("offset").toString(), percentSign))
                                stopOffset = Float.parseFloat(StringFormatter.replace(attributes.lookup("offset").toString(), percentSign, StringFormatter.EMPTY)) / 100;
                            else
                                stopOffset = Float.parseFloat(attributes.lookup("offset").toString());
                            stops.addItem(new SignatureElement(color, stopOffset));
                        }
                    }

                    // Without any stop no brush is set. The first stop is forced to offset 0, and
                    // the last to 1 when there are two or more, e.g. offsets 0.2 and 0.8 become 0
                    // and 1.
                    if (stops.size() > 0) {
                        if (stops.get_Item(0).getOffset() != 0.0f)
                            stops.get_Item(0).setOffset(0.0f);
                        int stopsLength = stops.size();
                        if (stopsLength > 1) {
                            if (stops.get_Item(stopsLength - 1).getOffset() != 1.0f)
                                stops.get_Item(stopsLength - 1).setOffset(1.0f);
                        }

                        RectangleF2 bounds = SvgNodeRenderer.getPathBounds(path);

                        FloatPoint startPoint, endPoint;
                        // Explicit endpoints are used only when all four of x1, y1, x2 and y2 are
                        // present; otherwise the gradient runs left to right across the path
                        // bounds at y 0.
                        if (paintAttribs.containsKey("x1") && paintAttribs.containsKey("x2") &&
                                paintAttribs.containsKey("y1") && paintAttribs.containsKey("y2")) {
                            float x1 = lengthConverter.convertLengthDefault(paintAttribs.lookup("x1").toString(), "x1", paint);
                            float y1 = lengthConverter.convertLengthDefault(paintAttribs.lookup("y1").toString(), "y1", paint);
                            float x2 = lengthConverter.convertLengthDefault(paintAttribs.lookup("x2").toString(), "x2", paint);
                            float y2 = lengthConverter.convertLengthDefault(paintAttribs.lookup("y2").toString(), "y2", paint);
                            startPoint = new FloatPoint(x1, y1);
                            endPoint = new FloatPoint(x2, y2);
                        } else {
                            startPoint = new FloatPoint(bounds.getLeft(), 0);
                            endPoint = new FloatPoint(bounds.getRight(), 0);
                        }

                        // A zero height or width is raised by 0.01, e.g. the bounds of a straight
                        // horizontal line, so the rectangle passed to setColor is never empty in
                        // either direction.
                        RectangleF2 copyBounds = bounds.copy();
                        if (SingleHelper.isEqual(copyBounds.getHeight(), 0.0f)) {
                            copyBounds.setHeight(copyBounds.getHeight() + 0.01f);
                        }
                        if (SingleHelper.isEqual(copyBounds.getWidth(), 0.0f)) {
                            copyBounds.setWidth(copyBounds.getWidth() + 0.01f);
                        }

                        // The first and last stop colors are passed to the constructor, and the
                        // full stop list is set afterwards.
                        LineStyle gradient = new LineStyle(startPoint, endPoint, stops.get_Item(0).getColor(), stops.get_Item((stops.size() - 1)).getColor());

                        gradient.setColor(copyBounds);
                        gradient.setStops((SignatureElement[]) stops.toArray(new SignatureElement[0]));
                        gradient.setSpreadMethod(1);

                        if (paintAttribs.containsKey("gradientTransform")) {
                            gradient.setTransform(MatrixHelper.fromTransform(transformParser.parseTransform(paintAttribs.lookup("gradientTransform").toString(), viewport)));
                        }
                        path.setBrush(gradient);
                    }
                }

                // Tested as a separate if, not else-if; at most one of the three branches matches,
                // since each compares the same element name.
                if ("radialGradient".equals(paint.elementName)) {

                    if (paintAttribs.containsKey("xlink:href")) {
                        String pid = SvgNodeRenderer.extractUrlId(paintAttribs.lookup("xlink:href").toString());

                        if (definitions.containsKey(pid)) {
                            SvgElement parent = definitions.get_Item(pid);
                            int pcount = parent.children.getCount();
                            for (int i = 0; i < pcount; i++)
                                paint.children.add(i, parent.children.getValue(i));
                        }
                    }

                    RectangleF2 bounds = SvgNodeRenderer.getPathBounds(path);

                    // Until attributes override them, the center is the bounds origin plus 50
                    // percent of the bounds, and the radius is 50 percent of the width.
                    float cx = bounds.getX() + LengthConverter.percentOf(bounds, 50, false);
                    float cy = bounds.getY() + LengthConverter.percentOf(bounds, 50, true);
                    float r = LengthConverter.percentOf(bounds, 50, false);
                    float fx = 0;
                    float fy = 0;

                    GradientStop stopStyle;
                    String attribValue;
                    float offet;
                    if (paintAttribs.containsKey("cx")) {
                        attribValue = paintAttribs.lookup("cx").toString();
                        cx = lengthConverter.convertLength(attribValue, "x", element, bounds.getSize());

                        // Percent values are converted against the bounds size only, so the bounds
                        // origin is added to make the center absolute, e.g. "50%" on bounds at x
                        // 10, width 40 gives 30.
                        if (attribValue.endsWith("%")) {
                            cx += bounds.getX();
                        }
                    }
                    if (paintAttribs.containsKey("cy")) {
                        attribValue = paintAttribs.lookup("cy").toString();
                        cy = lengthConverter.convertLength(attribValue, "y", element, bounds.getSize());

                        if (attribValue.endsWith("%")) {
                            cy += bounds.getY();
                        }
                    }

                    // Focus values default to 0 and are not offset by the bounds origin.
                    if (paintAttribs.containsKey("fx"))
                        fx = lengthConverter.convertLength(paintAttribs.lookup("fx").toString(), "x", element, bounds.getSize());

                    if (paintAttribs.containsKey("fy"))
                        fy = lengthConverter.convertLength(paintAttribs.lookup("fy").toString(), "y", element, bounds.getSize());

                    if (paintAttribs.containsKey("r"))
                        r = lengthConverter.convertLength(paintAttribs.lookup("r").toString(), "xy", element, bounds.getSize());

                    com.belvovio.signature.internal.core.ported.drawing.system.collections.Generic.List<GradientStop> stops = new com.belvovio.signature.internal.core.ported.drawing.system.collections.Generic.List<GradientStop>();
                    // Offsets are kept in a sorted list, while stop styles stay in document order
                    // until the reverse below. createRadialGradient pairs them by index.
                    SortedFloatList offsets = new SortedFloatList(10);

                    int pcount = paint.children.getCount();
                    for (int i = 0; i < pcount; i++) {
                        SvgElement stop = paint.children.getValue(i);
                        if ("stop".equals(stop.elementName)) {
                            stopStyle = new GradientStop();
                            HashTable attributes = stop.getAttributes();
                            // A stop without an offset is recorded at offset 0, so each style has
                            // an offset.
                            if (attributes.containsKey("offset")) {
                                attribValue = attributes.lookup("offset").toString();
                                if (StringFormatter.contains(attribValue, percentSign)) {
                                    offet = Convert2.toFloat(StringFormatter.replace(attribValue, percentSign, StringFormatter.EMPTY), culture) / 100;
                                    offsets.add(offet);
                                } else {
                                    offsets.add(Convert2.toFloat(attribValue, culture));
                                }
                            } else {
                                offsets.add(0);
                            }
                            if (attributes.containsKey("stop-color")) {
                                parseColor(attributes.lookup("stop-color").toString()).copyTo(stopStyle.color);
                            }
                            if (attributes.containsKey("stop-opacity")) {
                                stopStyle.opacity = Convert2.toFloat(attributes.lookup("stop-opacity").toString(), culture);
                            }
                            stops.addItem(stopStyle);
                        }
                    }

                    // After this reverse, stop i (counting back from the last stop in the
                    // document) is paired with the i-th smallest offset.
                    stops.reverse();

                    // Set mask path
                    StyledPath mask = null;
                    // The element's own mask, if it resolves, is used instead of the generated
                    // ellipse.
                    if (element.getAttributes().containsKey("mask")) {
                        String maskId = SvgNodeRenderer.extractUrlId(element.getAttributes().lookup("mask").toString());
                        if (definitions.containsKey(maskId)) {
                            mask = buildMask(definitions.get_Item(maskId));
                        }

                    }

                    Matrix2 transformMatrix = null;
                    if (paintAttribs.containsKey("gradientTransform")) {
                        // The first six values of the parsed transform are copied into a Matrix2
                        // in order.
                        float[] matrix = transformParser.parseTransform(paintAttribs.lookup("gradientTransform").toString(), viewport).getValues();
                        transformMatrix = new Matrix2(matrix[0], matrix[1], matrix[2], matrix[3], matrix[4], matrix[5]);
                    }
                    // Without a mask, an ellipse clip is built: for a rect it is twice the bounds
                    // size around the center, and for other shapes a circle of radius r. r is used
                    // only here.
                    if (mask == null) {
                        PathFigure currentFigure4 = new PathFigure();
                        if (element.elementName.equals("rect")) {
                            currentFigure4.addSegments(new ArcSegment(new RectangleF2(cx - bounds.getWidth(), cy - bounds.getHeight(), bounds.getWidth() * 2, bounds.getHeight() * 2)));
                        } else {
                            currentFigure4.addSegments(new ArcSegment(new RectangleF2(cx - r, cy - r, r * 2, r * 2)));
                        }
                        currentFigure4.setClosed(true);
                        mask = new StyledPath();
                        mask.addFigure(currentFigure4);

                    }
                    // No stops means no brush; this also keeps createRadialGradient from reading
                    // offsets of an empty array.
                    if (stops.size() > 0) {
                        path.setBrush(createRadialGradient(cx, cy, fx, fy, (GradientStop[]) stops.toArray(new GradientStop[0]), offsets.toArray(), mask, transformMatrix));
                    }
                }

                // The containsKey test here always holds, since this code runs only inside the
                // same check.
                if ("pattern".equals(paint.elementName) && definitions.containsKey(id)) {
                    DrawingContainer pattern = new DrawingContainer();

                    final float px = paint.getBox().getX();
                    final float py = paint.getBox().getY();

                    // Pattern content is translated by the pattern box's x and y.
                    pattern.setTransform(new Matrix2(1, 0, 0, 1, px, py));

                    final SizeF2[] current = new SizeF2[]{null};

                    Iterator iterator = paint.children.iterator();

                    try {
                        while (iterator.hasNext()) {
                            IntKeyDictionary.Entry child = (IntKeyDictionary.Entry) iterator.next();

                            // Each child is wrapped in a fresh element as its only child node and
                            // rendered on its own into the shared container.
                            SvgElement shape = new SvgElement();
                            ((IntKeyDictionary) shape.getChildNodes()).add(0, child.getValue());

                            // current is a one-element holder that renderPattern may replace. When
                            // it returns a different size object, that object is restored from
                            // viewport, so the next child starts from the same viewport values.
                            current[0] = viewport;
                            elementResolver.getRenderContext().renderPattern(shape, pattern, new Dimensions(), current, paintContext, false);

                            if (current[0] != viewport)
                                current[0].restoreFrom(viewport);
                        }
                    } finally {
                        if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                    path.setBrush(pattern);
                }
            }
        } else {
            // Color text goes straight to a solid brush; text that fails to parse gives the empty
            // color.
            Color color = parseColor(value);
            path.setBrush(new Brush3(ColorConverter.convert(color)));
        }
    }

    /**
     * Builds the radial brush from stop styles and offsets paired by index. stops must be
     * non-empty and offsets at least as long. Extra stops at 0 and 1 repeat the first and last
     * colors when the offsets stop short of the ends. E.g. two stops at 0.2 and 0.8 give four
     * stops: 0, 0.2, 0.8 and 1.
     */
    static TextSignatureData createRadialGradient(float cx, float cy, float fx, float fy, GradientStop[] stops, float[] offsets, StyledPath mask, Matrix2 transformMatrix) {
        int count = stops.length;
        final boolean hasStart, hasEnd;

        hasStart = offsets[0] > 0;
        if (hasStart)
            count++;

        // offsets is sorted ascending, so its last used entry is the largest.
        hasEnd = offsets[stops.length - 1] < 1;
        if (hasEnd)
            count++;

        FloatPoint centerPoint = new FloatPoint(cx, cy);
        TextSignatureData gradient = new TextSignatureData(mask, centerPoint);
        gradient.setFocus(new FloatPoint(fx, fy));
        gradient.setStops(new SignatureElement[count]);
        gradient.setSpreadMethod(4);
        gradient.setTransform(transformMatrix);

        SignatureElement[] colorStops = gradient.getStops();

        int start = 0;

        if (hasStart) {
            GradientStop stop = stops[0];
            // Alpha comes from the stop's opacity rounded to 0 to 255, e.g. 0.5 gives 128. The
            // color channels are masked to their low 8 bits.
            colorStops[0] = new SignatureElement(Color2.fromArgbComponents(TypeHelper.toAlphaByte(MathUtils.round(stop.opacity * 255)), stop.color.getRed() & 0xff, stop.color.getGreen() & 0xff, stop.color.getBlue() & 0xff), 0);
            start++;
        }

        // When a start stop was added, the stops shift up by one slot.
        for (int i = 0; i < stops.length; i++) {
            GradientStop stop = stops[i];
            colorStops[start + i] = new SignatureElement(Color2.fromArgbComponents(TypeHelper.toAlphaByte(MathUtils.round(stop.opacity * 255)), stop.color.getRed() & 0xff, stop.color.getGreen() & 0xff, stop.color.getBlue() & 0xff), offsets[i]);
        }

        if (hasEnd) {
            GradientStop stop = stops[stops.length - 1];
            // Written into the final slot, which exists only because count was raised for hasEnd.
            colorStops[count - 1] = new SignatureElement(Color2.fromArgbComponents(TypeHelper.toAlphaByte(MathUtils.round(stop.opacity * 255)), stop.color.getRed() & 0xff, stop.color.getGreen() & 0xff, stop.color.getBlue() & 0xff), 1);
        }

        return gradient;
    }

    /**
     * Converts the first child that is a "path" or "use" element into a path. A "use" with a known
     * xlink:href id is swapped for the element it names. Returns null when no such child exists;
     * later children are ignored.
     */
    private StyledPath buildMask(SvgElement sourceMask) {
        StyledPath mask = null;

        Iterator iterator = sourceMask.children.iterator();
        try {
            IntKeyDictionary.Entry child;
            SvgElement maskElement;
            while (iterator.hasNext()) {
                child = (IntKeyDictionary.Entry) iterator.next();

                maskElement = (SvgElement) child.getValue();

                if (maskElement != null && ("path".equals(maskElement.getName()) || "use".equals(maskElement.getName()))) {
                    if ("use".equals(maskElement.getName()) && maskElement.getAttributes().containsKey("xlink:href")) {
                        String maskId = SvgNodeRenderer.extractUrlId(maskElement.getAttributes().lookup("xlink:href").toString());
                        if (definitions.containsKey(maskId)) {
                            maskElement = definitions.get_Item(maskId);
                        }
                    }

                    // An unresolved "use" is still passed to convertPath as the use element
                    // itself.
                    mask = elementResolver.convertPath(maskElement);
                    break;
                }
            }
        } finally {
            if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return mask;
    }

    private void initColorAliases() {
        this.colorAliases.addItem("grey", "gray");
    }

    /**
     * Lowercases first, then replaces each alias key wherever it occurs in the text, e.g.
     * "LightGrey" gives "lightgray".
     */
    private String replaceAliases(String color) {
        String replaced = color.toLowerCase();

        Iterator iterator;
        iterator = colorAliases.iterator();
        while (iterator.hasNext()) {
            KeyValuePair<String, String> pair = (KeyValuePair<String, String>) iterator.next();
            replaced = replaced.replace(pair.getKey(), pair.getValue());
        }
        return replaced;
    }
}
