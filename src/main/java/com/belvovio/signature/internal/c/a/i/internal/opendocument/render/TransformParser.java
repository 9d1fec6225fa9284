/*
 * Reads geometry out of drawing XML. parseTransform pulls rotate, translate, skewX and skewY terms
 * out of a transform string with regular expressions and stores them in an OdTransformInfo. The
 * other helpers read attributes from XML elements, strip a unit suffix and parse the numbers,
 * scaling centimetre values by 39.4 for bounds, line ends and translations. All regex matching
 * goes through collectMatches. Number lists are parsed by parseFloats or parseFloatArray, both of
 * which drop tokens that tryParseFloat rejects.
 */
package com.belvovio.signature.internal.c.a.i.internal.opendocument.render;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.OdTransformInfo;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.collections6.ISynchronized;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.expression.ExpressionEvaluator;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.lists.SortedFloatList;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlAttribute;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlAttributeList;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlElement;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlNode;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TransformParser {
    /**
     * Kind names whose positions 0, 1 and 2 getArcKind turns into the codes 1, 2 and 3.
     */
    private static final StringIndexMap KIND_NAMES = new StringIndexMap("section", "cut", "arc");

    public static void parseTransform(String transform, OdTransformInfo info) {
        // Character class for a number run made of minus, dot, digits and E; the commas inside the
        // brackets are literal, so a run such as 1,5 stays whole.
        String number = "[-,\\.,0-9,E]*";
        String rotatePrefix = "rotate\\s\\(";
        String rotatePattern = StringFormatter.concat(new String[]{rotatePrefix, number, "\\)"});
        String translatePrefix = "translate\\s\\(";
        // A translate term matches only when both values are in cm and separated by one whitespace
        // character, as in translate (1.5cm 2cm).
        String translatePattern = StringFormatter.concat(new String[]{translatePrefix, number, "cm\\s", number, "cm\\)"});
        String skewXPrefix = "skewX\\s\\(";
        String skewXPattern = StringFormatter.concat(new String[]{skewXPrefix, number, "\\)"});
        String skewYPrefix = "skewY\\s\\(";
        String skewYPattern = StringFormatter.concat(new String[]{skewYPrefix, number, "\\)"});
        // Each term is matched in full first, and then number runs are pulled out of the matched
        // text. Runs from every match of the same term go into one list, of which only the first
        // one or two entries are read.
        SortedFloatList rotateValues = parseFloats(findMatchesInAll(findMatches(transform, rotatePattern), number));
        SortedFloatList translateValues = parseFloats(findMatchesInAll(findMatches(transform, translatePattern), number));
        SortedFloatList skewXValues = parseFloats(findMatchesInAll(findMatches(transform, skewXPattern), number));
        SortedFloatList skewYValues = parseFloats(findMatchesInAll(findMatches(transform, skewYPattern), number));
        // The angle is stored as 360 minus degrees: rotate (1.5708) gives 1.5708 × 57.29578 ≈ 90,
        // so 270 is stored.
        if(rotateValues.count() > 0) {
            // radians to degrees
            info.setRotateAngle(360.0F - (rotateValues.get(0) * 57.29578F));
        }

        // Translation values are scaled by 39.4, so 2cm becomes 78.8; the second parsed number,
        // when present, becomes Y.
        if(translateValues.count() > 0) {
            info.setTranslateX(translateValues.get(0) * 39.4F);
        }

        if(translateValues.count() > 1) {
            info.setTranslateY(translateValues.get(1) * 39.4F);
        }

        // Skew values are stored as parsed, without the angle conversion applied to rotate.
        if(skewXValues.count() > 0) {
            info.setSkewX(skewXValues.get(0));
        }

        if(skewYValues.count() > 0) {
            info.setSkewY(skewYValues.get(0));
        }

    }

    /**
     * Adds every non-empty match in input order. The length check matters because patterns built
     * with * can match an empty string at every position.
     */
    private static void collectMatches(String input, String pattern, List<String> matches) {
        // case-insensitive, dot matches line breaks
        Pattern compiled = Pattern.compile(pattern, 34);
        Matcher matcher = compiled.matcher(input);

        while(matcher.find()) {
            if(matcher.end() > matcher.start()) {
                matches.add(matcher.group());
            }
        }

    }

    /**
     * Appends the matches from all inputs into one list, first in input order and then in match
     * order.
     */
    public static List<String> findMatchesInAll(List<String> inputs, String pattern) {
        List matches = new List();
        Iterator iterator = inputs.iterator();

        try {
            while(iterator.hasNext()) {
                String input = (String)iterator.next();
                collectMatches(input, pattern, matches);
            }
        } finally {
            if(TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        return matches;
    }

    /**
     * Single-string form of findMatchesInAll; an input with no match yields an empty list.
     */
    public static List<String> findMatches(String input, String pattern) {
        List matches = new List();
        collectMatches(input, pattern, matches);
        return matches;
    }

    /**
     * Tokens that tryParseFloat rejects are dropped rather than added as 0. parsed is reset to 0
     * before each call, so each token is parsed independently of the one before it.
     */
    public static SortedFloatList parseFloats(IGenericEnumerable<String> values) {
        SortedFloatList result = new SortedFloatList();
        Iterator iterator = values.iterator();

        try {
            float[] parsed = new float[]{0.0F};

            while(iterator.hasNext()) {
                String value = (String)iterator.next();
                parsed[0] = 0.0F;
                if(ExpressionEvaluator.tryParseFloat(value, parsed)) {
                    result.add(parsed[0]);
                }
            }
        } finally {
            if(TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        return result;
    }

    /**
     * Applies the same filtering as parseFloats but returns a plain array; empty input gives an
     * empty array.
     */
    public static float[] parseFloatArray(IGenericEnumerable<String> values) {
        SortedFloatList result = new SortedFloatList();
        Iterator iterator = values.iterator();

        try {
            float[] parsed = new float[]{0.0F};

            while(iterator.hasNext()) {
                String value = (String)iterator.next();
                parsed[0] = 0.0F;
                if(ExpressionEvaluator.tryParseFloat(value, parsed)) {
                    result.add(parsed[0]);
                }
            }
        } finally {
            if(TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        return result.toArray();
    }

    /**
     * Removes every occurrence of unit and then parses what remains, so "2.5cm" with unit "cm"
     * gives 2.5. The success flag from tryParseFloat is ignored, and result starts at 0. A null or
     * empty unit leaves the text unchanged.
     */
    public static float getFloatAttribute(ISynchronized element, String name, String unit) {
        String text = getAttribute(element, name);
        if(!StringFormatter.isNullOrEmpty(unit)) {
            text = StringFormatter.replace(text, unit, "");
        }

        float[] result = new float[]{0.0F};
        ExpressionEvaluator.tryParseFloat(text, result);
        return result[0];
    }

    /**
     * XmlElement inputs use a direct attribute lookup. Anything else is walked as a sequence of
     * XmlAttribute items, and the first item whose name is equal wins. A missing attribute gives
     * StringFormatter.EMPTY in both branches.
     */
    public static String getAttribute(ISynchronized element, String name) {
        XmlElement xmlElement = TypeHelper.as(element, XmlElement.class);
        String value;
        if(xmlElement != null) {
            XmlNode attribute = xmlElement.getAttributeNode(name);
            if(attribute != null) {
                value = attribute.getValue();
                return value;
            } else {
                value = StringFormatter.EMPTY;
                return value;
            }
        } else {
            Iterator iterator = element.iterator();

            XmlAttribute attribute;
            do {
                if(!iterator.hasNext()) {
                    value = StringFormatter.EMPTY;
                    return value;
                }

                attribute = (XmlAttribute)iterator.next();
            } while(!StringFormatter.areEqual(attribute.getName(), name));

            value = attribute.getValue();
            return value;
        }
    }

    /**
     * Uses the same linear search as the non-element branch of getAttribute, but it returns
     * getText() instead of getValue() and disposes the iterator.
     */
    public static String getAttributeValue(XmlAttributeList attributes, String name) {
        Iterator iterator = attributes.iterator();
        String value;

        try {
            XmlAttribute attribute;
            do {
                if(!iterator.hasNext()) {
                    value = StringFormatter.EMPTY;
                    return value;
                }

                attribute = (XmlAttribute)iterator.next();
            } while(!StringFormatter.areEqual(attribute.getName(), name));

            value = attribute.getText();
        } finally {
            if(TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        return value;
    }

    /**
     * All four attributes are read in cm and scaled by 39.4, so an svg:width of "5cm" becomes a
     * width of 197.
     */
    public static RectangleF getBounds(XmlElement element) {
        float x = getFloatAttribute(element, "svg:x", "cm");
        float y = getFloatAttribute(element, "svg:y", "cm");
        float width = getFloatAttribute(element, "svg:width", "cm");
        float height = getFloatAttribute(element, "svg:height", "cm");
        RectangleF bounds = new RectangleF(x * 39.4F, y * 39.4F, width * 39.4F, height * 39.4F);
        return bounds;
    }

    /**
     * start and end are out-parameters: each must have room at index 0, which receives the scaled
     * point.
     */
    public static void getLinePoints(XmlElement element, PointF[] start, PointF[] end) {
        float x1 = getFloatAttribute(element, "svg:x1", "cm");
        float y1 = getFloatAttribute(element, "svg:y1", "cm");
        float x2 = getFloatAttribute(element, "svg:x2", "cm");
        float y2 = getFloatAttribute(element, "svg:y2", "cm");
        start[0] = new PointF(x1 * 39.4F, y1 * 39.4F);
        end[0] = new PointF(x2 * 39.4F, y2 * 39.4F);
    }

    public static Rectangle getViewBox(XmlElement element) {
        String viewBox = getAttribute(element, "svg:viewBox");
        Rectangle rectangle;
        // A missing or empty svg:viewBox yields 0 0 21600 21600.
        if(StringFormatter.isNullOrEmpty(viewBox)) {
            int x = 0;
            int y = 0;
            int width = 21600;
            int height = 21600;
            rectangle = new Rectangle(x, y, width, height);
            return rectangle;
        } else {
            // The text is split on single spaces. Fewer than four parts throws, and parts beyond
            // the fourth are ignored. Each part is trimmed and parsed as an int, with parsed reset
            // to 0 between parts.
            String[] parts = StringFormatter.split(viewBox, ' ');
            if(parts.length < 4) {
                throw new ArgumentException("The SvgViewBox must have 4 arguments");
            } else {
                int[] parsed = new int[]{0};
                IntParser.tryParse(StringFormatter.trim(parts[0]), parsed);
                int x = parsed[0];
                parsed[0] = 0;
                IntParser.tryParse(StringFormatter.trim(parts[1]), parsed);
                int y = parsed[0];
                parsed[0] = 0;
                IntParser.tryParse(StringFormatter.trim(parts[2]), parsed);
                int width = parsed[0];
                parsed[0] = 0;
                IntParser.tryParse(StringFormatter.trim(parts[3]), parsed);
                int height = parsed[0];
                rectangle = new Rectangle(x, y, width, height);
                return rectangle;
            }
        }
    }

    public static int getArcKind(String kind) {
        int index = KIND_NAMES.indexOf(kind);
        byte result;
        switch(index) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 2;
                break;
            case 2:
                result = 3;
                break;
            // Any name outside the three known kinds maps to 0.
            default:
                result = 0;
        }

        return result;
    }

    public static PointF[] getPoints(XmlElement element, float scaleX, float scaleY, PointF offset) {
        String points = getAttribute(element, "draw:points");
        // Commas become spaces so that x,y pairs and separate points split the same way: "0,0
        // 100,200" parses to 0, 0, 100, 200.
        points = StringFormatter.replace(points, ",", " ");
        String[] parts = StringFormatter.split(points, ' ');
        float[] coordinates = parseFloatArray(BaseArray.wrapArray(parts));
        // An odd count leaves the last coordinate unused, because the array holds length / 2
        // points and the loop needs i + 1 in range.
        PointF[] result = new PointF[coordinates.length / 2];
        int pointIndex = 0;

        for(int i = 0; i + 1 < coordinates.length; i += 2) {
            float x = coordinates[i];
            float y = coordinates[i + 1];
            // Each coordinate is scaled first and then offset: with scaleX 0.5 and offset.x 10, x
            // = 100 becomes 60.
            x = x * scaleX + offset.getX();
            y = y * scaleY + offset.getY();
            result[pointIndex++] = new PointF(x, y);
        }

        return result;
    }

    private TransformParser() {
    }
}
