package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsing.FloatParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enumeration.Enumerable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xml.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xml.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xml.XmlAttributeCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xml.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.Insets2;
import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers for translating ODF XML attributes into concrete values. */
public final class ShapeAttributeParser {

    private ShapeAttributeParser() {
    }

    /**
     * List position sets the code returned by shapeKindCode: section is 1, cut is 2, arc is 3.
     * Reordering the list changes the codes.
     */
    private static final FontFormatList shapeKinds = new FontFormatList("section", "cut", "arc");

    /**
     * Reads the rotate, translate, skewX and skewY parts of a
     * {@code draw:transform} string.
     *
     * @param input    value of the draw:transform attribute.
     * @param rotation receives the rotation angle in degrees, the translation and the skew values.
     */
    public static void applyTransforms(String input, Insets2 rotation) {
        // This class accepts digits, '-', '.', 'E' and ','. It can match an empty string, and
        // collectMatches drops those empty matches.
        String floatPattern = "[-,\\.,0-9,E]*";
        String rotationPattern = StringUtils.concat(new String[]{"rotate\\s\\(", floatPattern, "\\)"});
        String translation = StringUtils.concat(new String[]{"translate\\s\\(", floatPattern, "cm\\s", floatPattern, "cm\\)"});
        String skewXPattern = StringUtils.concat(new String[]{"skewX\\s\\(", floatPattern, "\\)"});
        String skewYPattern = StringUtils.concat(new String[]{"skewY\\s\\(", floatPattern, "\\)"});

        // Two stages: first find the whole "rotate (...)" call, then pull the numeric runs out of
        // it. Fragments that fail to parse are dropped by parseFloatValues.
        FloatList rotations = parseFloatValues(collectMatchesFrom(findMatches(input, rotationPattern), floatPattern));
        FloatList translations = parseFloatValues(collectMatchesFrom(findMatches(input, translation), floatPattern));
        FloatList skewXValues = parseFloatValues(collectMatchesFrom(findMatches(input, skewXPattern), floatPattern));
        FloatList skewYValues = parseFloatValues(collectMatchesFrom(findMatches(input, skewYPattern), floatPattern));

        if (rotations.size() > 0) {
            // The rotate value is taken as radians, converted to degrees and subtracted from 360.
            // For example, 0.5236 gives about 30 degrees, so X is 330. Only the first rotate found
            // is used.
            rotation.setX(360 - rotations.get(0) * (float) (180 / Math.PI));
        }

        if (translations.size() > 0) {
            // Translation is read in centimetres and scaled by 39.4. For example, "translate (2cm
            // 1cm)" gives Y = 78.8 and Width = 39.4.
            rotation.setY(translations.get(0) * 39.4f);
        }

        if (translations.size() > 1) {
            rotation.setWidth(translations.get(1) * 39.4f);
        }

        if (skewXValues.size() > 0) {
            // Height and Depth carry the raw skewX and skewY values without scaling.
            rotation.setHeight(skewXValues.get(0));
        }

        if (skewYValues.size() > 0) {
            rotation.setDepth(skewYValues.get(0));
        }
    }

    private static void collectMatches(String text, String pattern, ObjectList<String> results) {
        // 34 is Pattern.CASE_INSENSITIVE | Pattern.DOTALL. Case-insensitive matching lets 'E' in
        // the float class also match 'e'.
        Pattern regex = Pattern.compile(pattern, 34);
        Matcher matcher = regex.matcher(text);
        while (matcher.find()) {
            // Zero-length matches are skipped, since patterns like the float class match empty
            // text at every position.
            if (matcher.end() > matcher.start()) {
                results.add(matcher.group());
            }
        }
    }

    /**
     * Collects every match of {@code pattern} across a list of strings.
     *
     * @param values   source strings.
     * @param pattern  regular expression to apply.
     * @return collected matches.
     */
    public static ObjectList<String> collectMatchesFrom(ObjectList<String> values, String pattern) {
        ObjectList<String> matches = new ObjectList<>();
        Iterator<String> iterator = values.iterator();
        try {
            while (iterator.hasNext()) {
                collectMatches(iterator.next(), pattern, matches);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return matches;
    }

    /**
     * Finds every match of {@code pattern} in {@code text}.
     *
     * @param text     input string.
     * @param pattern  regular expression to apply.
     * @return collected matches.
     */
    public static ObjectList<String> findMatches(String text, String pattern) {
        ObjectList<String> results = new ObjectList<>();
        collectMatches(text, pattern, results);
        return results;
    }

    /** Parses every input string in {@code values} as a float, skipping bad entries. */
    public static FloatList parseFloatValues(ResettableIterable<String> values) {
        FloatList resultValues = new FloatList();
        Iterator<String> iterator = values.iterator();
        try {
            while (iterator.hasNext()) {
                String value = iterator.next();
                float[] floatValue = new float[1];
                boolean boolResult = FloatParser.tryParse(value, floatValue);
                if (boolResult) {
                    resultValues.add(floatValue[0]);
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return resultValues;
    }

    /** Parses every input string in {@code values} as a float, skipping bad entries. */
    public static float[] parseFloatArray(ResettableIterable<String> values) {
        // Same filtering as parseFloatValues, but the result is a primitive array.
        FloatList resultValues = new FloatList();
        Iterator<String> iterator = values.iterator();
        try {
            while (iterator.hasNext()) {
                String value = iterator.next();
                float[] floatValue = new float[1];
                boolean boolResult = FloatParser.tryParse(value, floatValue);
                if (boolResult) {
                    resultValues.add(floatValue[0]);
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return resultValues.toArray();
    }

    /** Reads the text of {@code tag}, strips {@code unit} from it and parses the rest as a float. */
    public static float getFloatAttribute(Enumerable rdfTerms, String tag, String unit) {
        String text = getAttributeText(rdfTerms, tag);
        if (!StringUtils.isNullOrEmpty(unit)) {
            // Every occurrence of the unit is removed, so "2.5cm" parses as 2.5.
            text = StringUtils.replace(text, unit, "");
        }
        float[] tmp = new float[1];
        FloatParser.tryParse(text, tmp);
        float result = (float) tmp[0];
        return result;
    }

    /** Returns the text of the node named {@code tag} in {@code rdfTerms}, or an empty string if missing. */
    public static String getAttributeText(Enumerable rdfTerms, String tag) {
        // An XmlElement is searched by child name. Any other input is scanned as ContentNode
        // terms, and the first one whose name matches wins.
        XmlElement element = TypeHelper.tryCast(rdfTerms, XmlElement.class);
        if (element != null) {
            XmlNode child = element.getChild(tag);
            if (child != null) {
                return child.getText();
            }
        } else {
            for (ContentNode term : (Enumerable<ContentNode>) rdfTerms) {
                if (StringUtils.isSame(term.getName(), tag)) {
                    return term.getText();
                }
            }
        }

        // A missing tag yields an empty string, not null.
        return StringUtils.EMPTY;
    }

    /** Returns the value of the attribute in {@code attributes} named {@code nameSpace}. */
    public static String getAttributeValue(XmlAttributeCollection attributes, String nameSpace) {
        // The first attribute whose name matches is returned.
        Iterator iterator = attributes.iterator();
        try {
            while (iterator.hasNext()) {
                ContentNode attribute = (ContentNode) iterator.next();
                if (StringUtils.isSame(attribute.getName(), nameSpace)) {
                    return attribute.getValue();
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return StringUtils.EMPTY;
    }

    /**
     * Parses the {@code svg:x / svg:y / svg:width / svg:height} attributes of
     * an XML element into a {@link RectangleF2}, scaling the centimetre values by 39.4.
     */
    public static RectangleF2 parseFrameRect(XmlElement elm) {
        float x = getFloatAttribute(elm, "svg:x", "cm");
        float y = getFloatAttribute(elm, "svg:y", "cm");
        float width = getFloatAttribute(elm, "svg:width", "cm");
        float height = getFloatAttribute(elm, "svg:height", "cm");
        // Centimetre values are scaled by 39.4. For example, svg:width "5cm" gives a width of 197.
        return new RectangleF2(x * 39.4f, y * 39.4f, width * 39.4f, height * 39.4f);
    }

    /** Parses the start/end of an SVG {@code line} element. */
    public static void parseLineEndpoints(XmlElement elm, PointF2[] outStart, PointF2[] outEnd) {
        float startX = getFloatAttribute(elm, "svg:x1", "cm");
        float startY = getFloatAttribute(elm, "svg:y1", "cm");
        float endX = getFloatAttribute(elm, "svg:x2", "cm");
        float endY = getFloatAttribute(elm, "svg:y2", "cm");
        outStart[0] = new PointF2(startX * 39.4f, startY * 39.4f);
        outEnd[0] = new PointF2(endX * 39.4f, endY * 39.4f);
    }

    /** Parses the {@code svg:viewBox} value from a shape definition element. */
    public static Rectangle2 parseViewBox(XmlElement shapeElm) {
        String viewBox = getAttributeText(shapeElm, "svg:viewBox");
        if (StringUtils.isNullOrEmpty(viewBox)) {
            // With no viewBox, the default frame is 0 0 21600 21600.
            return new Rectangle2(0, 0, 21600, 21600);
        }

        // The value is split on single spaces. Fewer than four parts throws ArgumentException, and
        // any parts after the fourth are ignored.
        String[] arr = StringUtils.split(viewBox, ' ');
        if (arr.length < 4) {
            throw new ArgumentException("The svg:ViewBox have 4 arguments");
        }

        int viewBoxX = 0;
        int viewBoxY = 0;
        int viewBoxWidth = 0;
        int viewBoxHeight = 0;

        int[] tmp = new int[1];
        IntFormatter.parse(StringUtils.trim(arr[0]), tmp);
        viewBoxX = (int)tmp[0];

        tmp = new int[1];
        IntFormatter.parse(StringUtils.trim(arr[1]), tmp);
        viewBoxY = (int)tmp[0];

        tmp = new int[1];
        IntFormatter.parse(StringUtils.trim(arr[2]), tmp);
        viewBoxWidth = (int)tmp[0];

        tmp = new int[1];
        IntFormatter.parse(StringUtils.trim(arr[3]), tmp);
        viewBoxHeight = (int)tmp[0];

        return new Rectangle2(viewBoxX, viewBoxY, viewBoxWidth, viewBoxHeight);
    }

    /** Returns a numeric shape kind code for a shape class name, or {@code 0} for any other name. */
    public static int shapeKindCode(String shapeClass) {
        // A name outside shapeKinds makes indexOf miss every case and falls through to 0.
        switch (shapeKinds.indexOf(shapeClass)) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
        }

        return 0;
    }

    /**
     * Parses the {@code draw:points} attribute of a poly-shape into a
     * {@link PointF2} array. Every two floats form an (x,y) pair.
     *
     * @param shapeElm element holding the attributes.
     * @param scaleX   horizontal scale applied to the x values.
     * @param scaleY   vertical scale applied to the y values.
     * @param offset   translation applied after scaling.
     * @return polygon vertices.
     */
    public static PointF2[] parsePoints(XmlElement shapeElm, float scaleX, float scaleY, PointF2 offset) {
        PointF2[] result = null;
        String points = getAttributeText(shapeElm, "draw:points");
        // Commas become separators, so "0,0 100,50" yields four numbers. Empty tokens from doubled
        // separators fail to parse and are dropped.
        points = StringUtils.replace(points, ",", " ");
        String[] arr = StringUtils.split(points, ' ');

        final float[] xyStart = parseFloatArray(ArrayUtils.toList(arr));
        // One point per x,y pair, so the array length is the float count divided by two, rounded
        // down.
        result = new PointF2[(int)(xyStart.length / 2)];
        int k = 0;

        for (int i = 0; i + 1 < xyStart.length; i += 2) {
            float x = xyStart[i];
            float y = xyStart[i + 1];
            // Scaling happens before the offset is added. For example, with scale (2,1) and offset
            // (10,20), the input (100,50) maps to (210,70).
            float x1 = x * scaleX + offset.getX();
            float y1 = y * scaleY + offset.getY();
            result[k++] = new PointF2(x1, y1);
        }

        return result;
    }
}
