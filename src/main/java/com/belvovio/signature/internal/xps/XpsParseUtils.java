/*
 * Converts XPS markup text into the values the rest of the package uses: floats, points, vectors,
 * rectangles, matrices, enum values, line cap and join codes, and path geometry. The attribute
 * getters read an XmlElement attribute, apply the required check and the default, then hand the
 * text to the matching parse method; resolveElementProperty also accepts a property written as a
 * child element. parsePathData splits a path data string into command letters and numbers and
 * passes each completed command to appendPathCommand. Through two one-element arrays the two
 * methods share the current point and the last control point, and appendPathCommand builds
 * PathFigure objects into the caller's list. The other helpers copy streams, hash a sample of a
 * stream and build path and message strings.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNodeList;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ParseFailureException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.MD5Hash;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

class XpsParseUtils
{
    /**
     * Skips leading blanks and captures in group 1 an optional sign, integer digits, an optional
     * point and fraction digits; every part is optional, so the group can also match an empty
     * string.
     */
    static final String numberPattern = "[\\p{Blank}]*([-+]?[0-9]*\\.?[0-9]*)";
    /**
     * Adds an optional exponent group to numberPattern, so "  -1.5e3" captures "-1.5e3" in group 1
     * and "e3" in group 2; the exponent group needs at least one digit.
     */
    static final String numberWithExponentPattern = "[\\p{Blank}]*([-+]?[0-9]*\\.?[0-9]*([Ee]?[-+]?[0-9]+)?)";
    /**
     * Index table that appendPathCommand looks up with each command letter; the switch there runs
     * on the index it returns.
     */
    private static final ElementTagIndex blankTokens = new ElementTagIndex("", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", ""
    );
    /**
     * The cap and join parsers switch on the position found here: 0 Flat, 1 Round, 2 Square, 3
     * Triangle, 4 Bevel, 5 Miter.
     */
    private static final ElementTagIndex capAndJoinNames = new ElementTagIndex("Flat",
            "Round", "Square", "Triangle", "Bevel", "Miter");

    static String elementLimitMessage()
    {
        return StringHelper.concat(new String[]{"4 elements maximum (for any page or composite element children collection) ",
                "can be added or accessed in evaluation mode."});

    }

    /**
     * Prefixes a slash only when it is missing, so "a/b" becomes "/a/b" and "/a/b" is returned
     * unchanged; an empty string throws StringIndexOutOfBoundsException from charAt(0).
     */
    static String ensureLeadingSlash(String resourcePath)
    {
        if (resourcePath.charAt(0) != '/')
            return StringHelper.concat(new Object[]{TypeConverter.toText('/'), resourcePath});

        return resourcePath;
    }

    static void checkFileExists(String filePath)
    {
        if (!FileStreams.exists(filePath))
            throw new IllegalArgumentException(StringHelper.format("File not found: {0}.", new Object[]{filePath}));
    }

    // Hashes ten evenly spaced chunks of the stream instead of its whole content.
    static String computeSampledHash(Stream str)
    {
        String result;
        long len = str.getLength();
        int totalLen;
        // Streams up to 50000 bytes sample half their length and longer ones a tenth: a
        // 100000-byte stream gives totalLen 10000 and chunkLen 1000, and chunk i is read from
        // offset i*10000 into buff at i*1000.
        float ratio = 0.5F;

        if (len > 50000L)
            ratio = 0.1F;

        int noOfChunks = 10;
        totalLen = (int) (len * ratio);
        // Integer division: with len 1005, totalLen is 502 and chunkLen 50, so the last two bytes
        // of buff stay zero and still go into the hash.
        int chunkLen = totalLen / noOfChunks;
        byte[] buff = new byte[totalLen];
        for (int i = 0; i < noOfChunks; i++)
        {
            // Read offsets are spaced len/10 apart across the whole stream, while each read fills
            // only its own chunkLen slot of buff; the stream position is moved and not restored.
            str.setPosition(i * (len / noOfChunks));
            str.read(buff, i * chunkLen, chunkLen);
        }

        MD5Hash md5 = MD5Hash.createInstance();
        try
        {
            // The result is the MD5 digest of the sampled buffer turned into text by
            // BitConverter2.getString; the finally block disposes the instance even when hashing
            // throws.
            result = BitConverter2.getString(md5.computeHash(buff));
        }
        finally
        {
            if (md5 != null)
                md5.dispose();
        }

        return result;
    }

    static void copyStream(Stream s, Stream d)
    {
        // The source position is saved so it can be restored afterwards; the copy itself always
        // starts from the beginning of s, whatever its position, and d receives the bytes at its
        // own current position.
        long pos = s.getPosition();
        s.seek(0, 0);
        int bytesRead = 0;
        byte[] buff = new byte[4096];
        // Reads 4096-byte blocks until read returns 0 or less and writes exactly the count read,
        // so a short final block is not padded.
        while ((bytesRead = s.read(buff, 0, buff.length)) > 0)
        {
            d.write(buff, 0, bytesRead);
        }

        s.seek(pos, 0);
    }

    static String unescapeXml(String data)
    {
        return data.replace("", "&").replace("", "<").replace("", ">").replace("&quot;", "\"").replace("&apos;", "'");
    }

    /**
     * Scales by 0.75, so 100 becomes 75; unlike the other helpers this is an instance method.
     */
    float pointsToPixels(float value)
    {
        return value * 0.75F;
    }

    /**
     * Appends an XML declaration with version 1.0, encoding utf-8 and no standalone value, and
     * returns whatever appendNode returns.
     */
    static XmlNode readXmlDocument(XmlReader reader)
    {
        return reader.appendNode((XmlNode) reader.createDeclaration("1.0", "utf-8", null));
    }

    /**
     * Float parser used by the array, list and attribute helpers; it always passes style 511 and
     * the invariant culture, so the result does not depend on the default locale.
     */
    static float parseFloat(String value)
    {
        return FloatUtil.parseFloatStyle(value, 511, CultureInfo2.getInvariantCulture());
    }

    static float[] parseFloatArray(String value)
    {
        // Both separators are trimmed from the ends first, so a leading or trailing separator does
        // not yield an item; each remaining item becomes one float, in order.
        char[] separators = {' ', TypeConverter.charOf(160, 9)};
        String[] items = StringHelper.split(StringHelper.trim(value, separators), separators);
        float[] numbers = new float[items.length];
        for (int i = 0; i < items.length; i++)
            numbers[i] = parseFloat(items[i]);

        return numbers;
    }

    static Point2D[] parsePointArray(String value)
    {
        // Items are separated as in parseFloatArray and each holds "x,y", parsed with the same
        // style and culture as parseFloat; "1,2 3,4" yields (1,2) and (3,4).
        String[] set = StringHelper.split(value, ' ', TypeConverter.charOf(Integer.valueOf(160), 9));
        Point2D.Float[] pointArray = (Point2D.Float[]) ArrayHelper.asArray(ArrayHelper.createArray(TypeConverter.toJavaType(Point2D.Float.class), set.length));
        for (int i = 0; i < set.length; i++)
        {
            String[] pairs = StringHelper.splitOn(set[i], ',');
            pointArray[i] = new Point2D.Float(FloatUtil.parseFloatStyle(pairs[0], 511, CultureInfo2.getInvariantCulture()),
                    FloatUtil.parseFloatStyle(pairs[1], 511, CultureInfo2.getInvariantCulture()));
        }

        return pointArray;
    }

    static String formatFloatArray(float[] numbers)
    {
        // Each value is formatted by formatDoubleTwoDecimals and followed by one space; trimEnd
        // then runs on the whole joined string.
        TextBuilder2 builder = new TextBuilder2();
        for (float number : numbers)
        {
            builder.append(ValueConverter.formatDoubleTwoDecimals((double) number)).append(" ");
        }

        return StringHelper.trimEnd(builder.toString(), new char[]{});
    }

    static int parseInt(String value)
    {
        return IntParser.parseIntStyle(value, 511, CultureInfo2.getInvariantCulture());
    }

    /**
     * True only when the text parses to exactly 1: "1" gives true, and "0" and "2" give false.
     */
    static boolean parseBitFlag(String value)
    {
        return IntParser.parseIntStyle(value, 511, CultureInfo2.getInvariantCulture()) == 1;
    }

    static boolean parseBoolean(String value)
    {
        // Case-insensitive after trimming: "TRUE" and "True" give true, while null, empty and any
        // other text give false.
        if (!StringHelper.isNullOrEmpty(value) && "true".equals(StringHelper.toLower(StringHelper.trim(value, new char[]{}))))
            return true;

        return false;
    }

    /**
     * Shared by parseMatrix, parsePoint, parseVector and parseRectangle: splits on commas, trims
     * each item and parses exactly dim of them. Extra items are ignored, fewer than dim throw
     * ArrayIndexOutOfBoundsException, and a ParseFailureException becomes an
     * IllegalArgumentException naming the whole value.
     */
    private static float[] parseFloatList(String value, int dim)
    {
        float[] list = new float[dim];
        int i = 0;
        String[] items = value.split(",");
        try
        {
            // The post-increment tests i before raising it, so the body sees i from 1 to dim and
            // fills slots 0 to dim-1; "1, 2,3" with dim 2 gives {1, 2}.
            while (i++ < dim)
                list[i - 1] = parseFloat(StringHelper.trim(items[i - 1], new char[]{}));
        }
        catch (ParseFailureException exception)
        {
            throw new IllegalArgumentException(StringHelper.format("The attribute contains invalid symbols: {0}", new Object[]{value}));
        }

        return list;
    }

    static Matrix2 parseMatrix(String value)
    {
        // Null or empty text yields null rather than an exception; otherwise the six numbers go to
        // Matrix2 in the order written, so "1,0,0,1,10,20" gives the arguments 1,0,0,1,10,20.
        if (StringHelper.isNullOrEmpty(value))
            return null;

        float[] list = parseFloatList(value, 6);

        return new Matrix2(list[0], list[1], list[2], list[3], list[4], list[5]);
    }

    /**
     * Expects "x,y": "3.5,7" gives (3.5, 7), and null text throws NullPointerException from the
     * split in parseFloatList.
     */
    static Point2D.Float parsePoint(String value)
    {
        float[] list = parseFloatList(value, 2);
        return new Point2D.Float(list[0], list[1]);
    }

    /**
     * Same two-number layout as parsePoint, producing a TwoEraCalendar.Vector.
     */
    static TwoEraCalendar.Vector parseVector(String value)
    {
        float[] list = parseFloatList(value, 2);
        return new TwoEraCalendar.Vector(list[0], list[1]);
    }

    /**
     * The four numbers are taken as x, y, width and height for Rectangle2D.Float, so "0,0,100,50"
     * is a 100 by 50 rectangle at the origin.
     */
    static Rectangle2D.Float parseRectangle(String value)
    {
        float[] list = parseFloatList(value, 4);
        return new Rectangle2D.Float(list[0], list[1], list[2], list[3]);
    }

    /**
     * A property can be written as an attribute or as a child element named with the fpage prefix,
     * the element's name, a dot and the property name. The child is selected through the namespace
     * manager of a FixedPage; nodeContext's part object is cast to FixedPage, so it must be one.
     */
    static XmlNode resolveElementProperty(XpsNodeContext nodeContext, XmlElement intermediateElement, String propertyName)
    {
        XmlAttribute2 attr = intermediateElement.getAttributes().getAttribute(propertyName);
        // An attribute that exists but is empty is an error, not a missing property.
        if (attr != null && StringHelper.isNullOrEmpty(attr.getValue()))
            throw new IllegalArgumentException(StringHelper.format("Property {0} undefined: {1}", new Object[]{propertyName, intermediateElement.getName()}));

        XmlNodeList elements = intermediateElement.selectNodes(StringHelper.concat(new String[]{"fpage:", intermediateElement.getName(), ".", propertyName}), ((FixedPage) nodeContext.getPartContext().getPartObject()).getResources().getNamespaceManager());

        // Giving both forms at once, or two or more child elements, is rejected as ambiguous.
        if ((attr != null && elements.size() > 0) || elements.size() > 1)
            throw new IllegalArgumentException(StringHelper.format("Property {0} ambiguously defined: {1}", new Object[]{propertyName, intermediateElement.getName()}));

        // Returns the attribute if present, else the single child element, else null when the
        // property is absent in both forms.
        if (attr == null)
        {
            if (elements.size() == 1)
                return elements.get(0);

            return null;
        }
        else
        {
            return attr;
        }
    }

    /**
     * A missing or empty attribute yields 0 and is not an error.
     */
    static float getFloatAttribute(XmlElement element, String attributeName)
    {
        return getFloatAttribute(element, attributeName, 0.0F);
    }

    static float getFloatAttribute(XmlElement element, String attributeName, float defaultValue)
    {
        return getFloatAttribute(element, attributeName, defaultValue, false);
    }

    static float getFloatAttribute(XmlElement element, String attributeName, float defaultValue, boolean required)
    {
        // Reads through getValue; an absent or empty attribute counts as missing, so with required
        // false the default is returned and parseFloat is never called on empty text.
        String value = element.getAttributes().getAttribute(attributeName) != null ? element.getAttributes().getAttribute(attributeName).getValue() : null;
        if (required && StringHelper.isNullOrEmpty(value))
            throw new IllegalArgumentException(StringHelper.format("Property {0} undefined: {1}", new Object[]{attributeName, element.getName()}));

        return StringHelper.isNullOrEmpty(value) ? defaultValue : parseFloat(value);
    }

    static float[] getFloatArrayAttribute(XmlElement element, String attributeName)
    {
        // Returns null only when the attribute is absent; a present attribute, even an empty one,
        // goes to parseFloatArray.
        return element.getAttributes().getAttribute(attributeName) == null ? null : parseFloatArray(element.getAttributes().getAttribute(attributeName).getValue());
    }

    static String getStringAttribute(XmlElement element, String attributeName)
    {
        return getStringAttribute(element, attributeName, false);
    }

    static String getStringAttribute(XmlElement element, String attributeName, boolean required)
    {
        // Absent and empty values both become StringHelper.EMPTY, so callers cannot tell them
        // apart from the result.
        String value = element.getAttributes().getAttribute(attributeName) != null ? element.getAttributes().getAttribute(attributeName).getValue() : null;
        if (required && StringHelper.isNullOrEmpty(value))
            throw new IllegalArgumentException(StringHelper.format("Property {0} undefined: {1}", new Object[]{attributeName, element.getName()}));

        return StringHelper.isNullOrEmpty(value) ? StringHelper.EMPTY : value;
    }

    static String getRawAttribute(XmlElement element, String attributeName)
    {
        return getRawAttribute(element, attributeName, false);
    }

    static String getRawAttribute(XmlElement element, String attributeName, boolean required)
    {
        // Differs from getStringAttribute only in reading getInnerText instead of getValue; the
        // empty and required rules are the same.
        String value = element.getAttributes().getAttribute(attributeName) != null ? element.getAttributes().getAttribute(attributeName).getInnerText() : null;
        if (required && StringHelper.isNullOrEmpty(value))
            throw new IllegalArgumentException(StringHelper.format("Property {0} undefined: {1}", new Object[]{attributeName, element.getName()}));

        return StringHelper.isNullOrEmpty(value) ? StringHelper.EMPTY : value;
    }

    static boolean getBooleanAttribute(XmlElement element, String attributeName)
    {
        return getBooleanAttribute(element, attributeName, false);
    }

    static boolean getBooleanAttribute(XmlElement element, String attributeName, boolean required)
    {
        // An absent attribute passes null to parseBoolean, which returns false; present text goes
        // through getStringAttribute, so empty text also gives false unless required.
        String value = element.getAttributes().getAttribute(attributeName) == null ? null : getStringAttribute(element, attributeName);
        if (required && StringHelper.isNullOrEmpty(value))
            throw new IllegalArgumentException(StringHelper.format("Property {0} undefined: {1}", new Object[]{attributeName, element.getName()}));

        return parseBoolean(value);
    }

    static <T> int getIntAttribute(Class<T> c, XmlElement element, String attributeName)
    {
        return getIntAttribute(c, element, attributeName, false);
    }

    static <T> int getIntAttribute(Class<T> c, XmlElement element, String attributeName, boolean required)
    {
        // The required check is applied while the text is read, then the text is parsed as a
        // constant name of enum class c; absent or empty text gives 0.
        String value = getStringAttribute(element, attributeName, required);

        try
        {
            return StringHelper.isNullOrEmpty(value) ? 0 : (int) EnumBase.parse(TypeConverter.toJavaType(c), value);
        }
        catch (ArgumentException3 ex)
        {
            // The enum parser's ArgumentException3 is rethrown as IllegalArgumentException naming
            // both the element and the attribute.
            throw new IllegalArgumentException(StringHelper.format("Invalid value. Object: {0}, attribute: {1}.", new Object[]{element.getName(), attributeName}));
        }
    }

    static Point2D.Float getPointAttribute(XmlElement element, String attributeName)
    {
        return getPointAttribute(element, attributeName, false);
    }

    static Point2D.Float getPointAttribute(XmlElement element, String attributeName, boolean required)
    {
        // When the attribute is absent and not required, null reaches parsePoint, whose comma
        // split throws NullPointerException, so this getter returns normally only when the
        // attribute is present.
        String value = element.getAttributes().getAttribute(attributeName) == null ? null : getStringAttribute(element, attributeName);
        if (required && StringHelper.isNullOrEmpty(value))
            throw new IllegalArgumentException(StringHelper.format("Property {0} undefined: {1}", new Object[]{attributeName, element.getName()}));

        return parsePoint(value);
    }

    static TwoEraCalendar.Vector getVectorAttribute(XmlElement element, String attributeName)
    {
        return getVectorAttribute(element, attributeName, false);
    }

    static TwoEraCalendar.Vector getVectorAttribute(XmlElement element, String attributeName, boolean required)
    {
        // The shorter overloads pass null as elementName, and that argument is the name put into
        // the required-property message.
        return getVectorAttribute(element, attributeName, required, null);
    }

    static TwoEraCalendar.Vector getVectorAttribute(XmlElement element, String attributeName, boolean required, String elementName)
    {
        // Unlike the other getters, the message uses the elementName argument rather than
        // element.getName(); an absent attribute that is not required reaches parseVector as null,
        // as in getPointAttribute.
        String value = element.getAttributes().getAttribute(attributeName) == null ? null : getStringAttribute(element, attributeName);
        if (required && StringHelper.isNullOrEmpty(value))
            throw new IllegalArgumentException(StringHelper.format("Property {0} undefined: {1}", new Object[]{attributeName, elementName}));

        return parseVector(value);
    }

    static Rectangle2D.Float getRectangleAttribute(XmlElement element, String attributeName)
    {
        return getRectangleAttribute(element, attributeName, false);
    }

    static Rectangle2D.Float getRectangleAttribute(XmlElement element, String attributeName, boolean required)
    {
        // Same null-name rule as the vector getter.
        return getRectangleAttribute(element, attributeName, required, null);
    }

    static Rectangle2D.Float getRectangleAttribute(XmlElement element, String attributeName, boolean required, String elementName)
    {
        // Same rules as the vector getter, parsed as x, y, width and height.
        String value = element.getAttributes().getAttribute(attributeName) == null ? null : getStringAttribute(element, attributeName);
        if (required && StringHelper.isNullOrEmpty(value))
            throw new IllegalArgumentException(StringHelper.format("Property {0} undefined: {1}", new Object[]{attributeName, elementName}));

        return parseRectangle(value);
    }

    static int parseCapStyle(String styleName)
    {
        // Trims the name before the lookup; Flat gives 0, Round 2, Square 1, Triangle 3, and
        // Bevel, Miter or any unknown name give 0.
        switch (capAndJoinNames.indexOf(StringHelper.trim(styleName, new char[]{})))
        {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 3;
        }

        return 0;
    }

    static int parseJoinStyle(String styleName)
    {
        // Looks the name up untrimmed, so " Round" finds nothing and gives 0; Round gives 2, Bevel
        // 1 and Miter 0, while Flat, Square and Triangle also give 0.
        switch (capAndJoinNames.indexOf(styleName))
        {
            case 1:
                return 2;
            case 4:
                return 1;
            case 5:
                return 0;
        }

        return 0;
    }

    static int parseCapStyleLenient(String styleName)
    {
        // Same as parseCapStyle except that Square gives 0 instead of 1.
        switch (capAndJoinNames.indexOf(StringHelper.trim(styleName, new char[]{})))
        {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                return 0;
            case 3:
                return 3;
        }

        return 0;
    }

    static XpsFillRule parsePathData(XpsNodeContext nodeContext, XmlAttribute2 attr, List<PathFigure> figures)
    {
        return parsePathData(nodeContext, attr.getValue(), figures);
    }

    static XpsFillRule parsePathData(XpsNodeContext nodeContext, String value, List<PathFigure> figures)
    {
        // The fill rule starts as EvenOdd and changes only when an f or F command is flushed
        // inside the loop.
        XpsFillRule fillRule = XpsFillRule.EvenOdd;
        PathFigure figure = null;
        // One-element arrays let appendPathCommand replace the current point and the last control
        // point so that the next call sees them; both start at the origin.
        Point2D.Float[] startPoint = new Point2D.Float[]{new Point2D.Float(0, 0)};
        Point2D.Float[] lastMoveToPoint = new Point2D.Float[]{new Point2D.Float(0, 0)};
        // last holds the pending command letter and 0 means none yet; numbers collected before the
        // first letter are not cleared when it arrives, so they are passed to the first command
        // along with its own.
        char last = 0;
        List<Float> numbersSet = new ArrayList<>();
        StringHelper.replaceChar(StringHelper.replaceChar(value, '\t', ' '), '\n', ' ').toCharArray();
        StringBuilder num = new StringBuilder();

        // Scans character by character: letters other than E and e are command letters, commas and
        // whitespace end a number, and every other character, such as digits, signs, points and
        // exponent letters, is appended to the number being built.
        for (int i = 0; i < value.length(); i++)
        {
            char current = value.charAt(i);
            if (current == '\t')
                current = ' ';
            else if (current == '\n')
                current = ' ';

            // A new command letter completes the pending command: its last number is flushed, the
            // number list goes either to the fill rule or to appendPathCommand, and the list is
            // cleared. In "F 1 M 0,0" the letter M completes F with [1], which selects NonZero.
            if (Character.isLetter(current) && current != 'E' && current != 'e')
            {
                if (last != 0)
                {
                    if (num.length() > 0)
                    {
                        numbersSet.add(parseFloat(num.toString()));
                        num = new StringBuilder();
                    }

                    Float[] ar = numbersSet.toArray(new Float[0]);
                    if (last == 'f' || last == 'F')
                    {
                        // Only the first number counts: 0 gives EvenOdd and anything else NonZero;
                        // an f with no number throws ArrayIndexOutOfBoundsException on ar[0].
                        fillRule = FloatUtil.approxEquals(ar[0], 0.0F) ? XpsFillRule.EvenOdd : XpsFillRule.NonZero;
                    }
                    else
                    {
                        figure = appendPathCommand(nodeContext, last, ar, figures, figure, startPoint, lastMoveToPoint);
                    }

                    numbersSet.clear();
                }

                last = current;
            }
            else if (current == ',' || Character.isWhitespace(current))
            {
                if (num.length() > 0)
                {
                    numbersSet.add(parseFloat(num.toString()));
                    num = new StringBuilder();
                }
            }
            else
            {
                // A sign right after a digit is appended to the same token, so "1-2" reaches
                // parseFloat as one token.
                num.append(current);
            }
        }

        // The last command has no following letter, so it is flushed here; this flush goes to
        // appendPathCommand even when that command is f or F.
        if (last != 0)
        {
            if (num.length() > 0)
            {
                numbersSet.add(parseFloat(num.toString()));
                num = new StringBuilder();
            }

            figure = appendPathCommand(nodeContext, last, numbersSet.toArray(new Float[0]), figures, figure, startPoint, lastMoveToPoint);
        }

        // The figure still open is added if it has segments, or if the list is still empty, so a
        // path holding only a start point yields one figure.
        if (figure != null && (figure.getSegmentCount() > 0 || figures.size() == 0))
            figures.add(figure);

        return fillRule;
    }

    // Applies one path command with its numbers to the current figure and returns the figure to continue with.
    private static PathFigure appendPathCommand(XpsNodeContext nodeContext, char last, Float[] numbers, List<PathFigure> figures, PathFigure figure, Point2D.Float[] startPoint, Point2D.Float[] lastMoveToPoint)
    {
        float x, y;
        // p is the last control point left by the previous command and is used to reflect smooth
        // curves; x and y start at the current point and are stored back as the new current point
        // at the end.
        Point2D.Float p = (Point2D.Float) lastMoveToPoint[0].clone();
        x = startPoint[0].x;
        y = startPoint[0].y;
        // Cases come in pairs: each even index from 2 to 16 adds its numbers to the current point,
        // and the odd index after it takes them as absolute coordinates. Indices 18 and 19 close
        // the figure, and any other index changes no geometry and stores p and the current point
        // back unchanged.
        switch (blankTokens.indexOf(String.valueOf(last)))
        {
            case 2:
                {
                    // A figure without segments is dropped, not added, when a new one starts here.
                    if (figure != null && figure.getSegmentCount() > 0)
                        figures.add(figure);

                    figure = new PathFigure(nodeContext);
                    figure.setShapeFlag(true);
                    // Every pair is added to the running point, so from (5,5) the numbers
                    // [1,2,3,4] start the figure at (9,11); an odd count throws
                    // ArrayIndexOutOfBoundsException at numbers[i + 1].
                    for (int i = 0; i < numbers.length; i += 2)
                    {
                        x += numbers[i];
                        y += numbers[i + 1];
                    }

                    figure.setStartPoint(new Point2D.Float(x, y));
                    p = (Point2D.Float) figure.getStartPoint().clone();
                    break;
                }
            case 3:
                {
                    if (figure != null && figure.getSegmentCount() > 0)
                        figures.add(figure);

                    figure = new PathFigure(nodeContext);
                    // Each pair overwrites x and y, so [1,2,3,4] starts the figure at (3,4) and
                    // the earlier pairs are discarded; no shape flag is set here, unlike case 2.
                    for (int i = 0; i < numbers.length; i += 2)
                    {
                        x = numbers[i];
                        y = numbers[i + 1];
                    }

                    figure.setStartPoint(new Point2D.Float(x, y));
                    p = (Point2D.Float) figure.getStartPoint().clone();
                    break;
                }
            case 4:
                {
                    List<Point2D> points = new ArrayList<>();
                    Point2D.Float newPoint = p;
                    // Offsets accumulate: from (10,10), [5,0,0,5] gives the points (15,10) and
                    // (15,15) in one polyline. figure must already exist from an earlier command,
                    // or addSegment throws NullPointerException.
                    for (int i = 0; i < numbers.length; i += 2)
                    {
                        x += numbers[i];
                        y += numbers[i + 1];
                        newPoint = new Point2D.Float(x, y);
                        points.add(newPoint);
                    }

                    if (points.size() > 0)
                    {
                        PathSegment pathSegment = new PolyLineSegment(nodeContext, points.toArray(new Point2D[0]));
                        figure.addSegment(pathSegment);
                        pathSegment.setRelative(true);
                    }

                    // p becomes the polyline's end point, or stays unchanged when no numbers were
                    // given.
                    p = newPoint;
                    break;
                }
            case 5:
                {
                    List<Point2D> points = new ArrayList<>();
                    Point2D.Float newPoint = p;
                    for (int i = 0; i < numbers.length; i += 2)
                    {
                        x = numbers[i];
                        y = numbers[i + 1];
                        newPoint = new Point2D.Float(x, y);
                        points.add(newPoint);
                    }

                    if (points.size() > 0)
                        figure.addSegment(new PolyLineSegment(nodeContext, points.toArray(new Point2D[0])));

                    p = newPoint;
                    break;
                }
            case 6:
                {
                    List<Point2D> points = new ArrayList<>();
                    Point2D.Float newPoint = p;
                    // Horizontal form: each number moves x only, so from (10,10) the numbers [5,5]
                    // give (15,10) and (20,10).
                    for (int i = 0; i < numbers.length; i++)
                    {
                        x += numbers[i];
                        newPoint = new Point2D.Float(x, y);
                        points.add(newPoint);
                    }

                    if (points.size() > 0)
                    {
                        PathSegment pathSegment = new PolyLineSegment(nodeContext, points.toArray(new Point2D[0]));
                        figure.addSegment(pathSegment);
                        pathSegment.setRelative(true);
                    }

                    p = newPoint;
                    break;
                }
            case 7:
                {
                    List<Point2D> points = new ArrayList<>();
                    Point2D.Float newPoint = p;
                    // Each number replaces x while y stays.
                    for (int i = 0; i < numbers.length; i++)
                    {
                        x = numbers[i];
                        newPoint = new Point2D.Float(x, y);
                        points.add(newPoint);
                    }

                    if (points.size() > 0)
                        figure.addSegment(new PolyLineSegment(nodeContext, points.toArray(new Point2D[0])));

                    p = newPoint;
                    break;
                }
            case 8:
                {
                    List<Point2D> points = new ArrayList<>();
                    Point2D.Float newPoint = p;
                    // Vertical counterpart of case 6: each number moves y only.
                    for (int i = 0; i < numbers.length; i++)
                    {
                        y += numbers[i];
                        newPoint = new Point2D.Float(x, y);
                        points.add(newPoint);
                    }

                    if (points.size() > 0)
                    {
                        PathSegment pathSegment = new PolyLineSegment(nodeContext, points.toArray(new Point2D[0]));
                        figure.addSegment(pathSegment);
                        pathSegment.setRelative(true);
                    }

                    p = newPoint;
                    break;
                }
            case 9:
                {
                    List<Point2D> points = new ArrayList<>();
                    Point2D.Float newPoint = p;
                    for (int i = 0; i < numbers.length; i++)
                    {
                        y = numbers[i];
                        newPoint = new Point2D.Float(x, y);
                        points.add(newPoint);
                    }

                    if (points.size() > 0)
                        figure.addSegment(new PolyLineSegment(nodeContext, points.toArray(new Point2D[0])));

                    p = newPoint;
                    // Overwrites the line above with the current point, so with no numbers p
                    // becomes (x,y) instead of keeping the previous control point.
                    p = new Point2D.Float(x, y);
                    break;
                }
            case 10:
                {
                    List<Point2D> curvePoints = new ArrayList<>();
                    float currPointX = x;
                    float currPointY = y;

                    // Numbers are read in groups of six, three points per curve; the check at the
                    // start of each group drops an incomplete trailing group, so 8 numbers make
                    // one curve and 2 are ignored.
                    for (int i = 0; i < numbers.length; i += 2)
                    {
                        if ((i % 6) == 0 && (i + 6) > numbers.length)
                            break;

                        // All three points of a curve are offsets from the same currPoint, which
                        // moves only after the third point.
                        x = currPointX + numbers[i];
                        y = currPointY + numbers[i + 1];
                        Point2D.Float newPoint = new Point2D.Float(x, y);
                        curvePoints.add(newPoint);

                        // For even i, (i+1)%3 is 0 at i = 2, 8, 14 and so on, the second control
                        // point, which p keeps for a following smooth curve; (i+2)%3 is 0 at i =
                        // 4, 10, 16, the end point. From (0,0), [1,1,2,2,3,3,1,0,2,0,3,0] gives
                        // (1,1),(2,2),(3,3) then (4,3),(5,3),(6,3), with p ending at (5,3).
                        if (((i + 1) % 3) == 0)
                            p = newPoint;

                        if (((i + 2) % 3) == 0)
                        {
                            currPointX = x;
                            currPointY = y;
                        }
                    }

                    if (curvePoints.size() > 0)
                    {
                        PathSegment segment = new PolyBezierSegment(nodeContext, curvePoints.toArray(new Point2D[0]));
                        figure.addSegment(segment);
                        segment.setRelative(true);
                    }

                    break;
                }
            case 11:
                {
                    List<Point2D> curvePoints = new ArrayList<>();
                    for (int i = 0; i < numbers.length; i += 2)
                    {
                        // Same six-number grouping with absolute points; p again keeps the second
                        // control point of each curve.
                        if ((i % 6) == 0 && (i + 6) > numbers.length)
                            break;

                        x = numbers[i];
                        y = numbers[i + 1];
                        curvePoints.add(new Point2D.Float(x, y));

                        if (((i + 1) % 3) == 0)
                            p = new Point2D.Float(x, y);
                    }

                    if (curvePoints.size() > 0)
                        figure.addSegment(new PolyBezierSegment(nodeContext, curvePoints.toArray(new Point2D[0])));

                    break;
                }
            case 12:
                {
                    List<Point2D> curvePoints = new ArrayList<>();
                    float currPointX = x;
                    float currPointY = y;
                    for (int i = 0; i < numbers.length; i += 2)
                    {
                        // Groups of four numbers, a control point then an end point; an incomplete
                        // trailing group is dropped.
                        if ((i % 4) == 0 && (i + 4) > numbers.length)
                            break;

                        x = currPointX + numbers[i];
                        y = currPointY + numbers[i + 1];
                        Point2D.Float newPoint = new Point2D.Float(x, y);
                        curvePoints.add(newPoint);

                        // i%4 == 0 is the control point, kept in p; i%4 == 2 is the end point,
                        // which becomes the base for the next pair. From (0,0), [1,1,2,0,1,1,2,0]
                        // gives (1,1),(2,0),(3,1),(4,0), with p ending at (3,1).
                        if ((i % 4) == 0)
                            p = newPoint;

                        if ((i % 4) == 2)
                        {
                            currPointX = x;
                            currPointY = y;
                        }
                    }

                    if (curvePoints.size() > 0)
                    {
                        PathSegment segment = new PolyQuadraticBezierSegment(nodeContext, curvePoints.toArray(new Point2D[0]));
                        figure.addSegment(segment);
                        segment.setRelative(true);
                    }

                    break;
                }
            case 13:
                {
                    List<Point2D> curvePoints = new ArrayList<>();
                    for (int i = 0; i < numbers.length; i += 2)
                    {
                        if ((i % 4) == 0 && (i + 4) > numbers.length)
                            break;

                        x = numbers[i];
                        y = numbers[i + 1];

                        Point2D.Float newPoint = new Point2D.Float(x, y);
                        curvePoints.add(newPoint);

                        // Absolute quadratic form: p keeps the control point of each pair.
                        if ((i % 4) == 0)
                            p = newPoint;
                    }

                    if (curvePoints.size() > 0)
                        figure.addSegment(new PolyQuadraticBezierSegment(nodeContext, curvePoints.toArray(new Point2D[0])));

                    break;
                }
            case 14:
                {
                    List<Point2D> segmentPoints = new ArrayList<>();
                    // Groups of four: the offset of the second control point, then the offset of
                    // the end point; the first control point is p reflected about the current
                    // point. From (10,10) with p (8,6), [2,0,4,4] gives (12,14), (12,10) and
                    // (14,14).
                    for (int i = 0; i < numbers.length; i += 4)
                    {
                        // currX and currY keep the curve's start because x and y are advanced
                        // before p is computed, so the control offset is taken from the start, not
                        // from the end.
                        float currX = x;
                        float currY = y;
                        float refX = (2.0F * x) - p.x;
                        float refY = (2.0F * y) - p.y;

                        x += numbers[i + 2];
                        y += numbers[i + 3];

                        // The new p is the second control point, so the next curve in the same
                        // list reflects it.
                        p = new Point2D.Float(currX + numbers[i], currY + numbers[i + 1]);

                        segmentPoints.add(new Point2D.Float(refX, refY));
                        segmentPoints.add(p);
                        segmentPoints.add(new Point2D.Float(x, y));
                    }

                    if (segmentPoints.size() > 0)
                    {
                        PathSegment segment = new PolyBezierSegment(nodeContext, segmentPoints.toArray(new Point2D[0]));
                        figure.addSegment(segment);
                        segment.setRelative(true);
                    }

                    break;
                }
            case 15:
                {
                    List<Point2D> segmentPoints = new ArrayList<>();
                    for (int i = 0; i < numbers.length; i += 4)
                    {
                        // Absolute form: the first control point is reflected the same way, and
                        // the second control point and the end point are used as written.
                        float refX = (2.0F * x) - p.x;
                        float refY = (2.0F * y) - p.y;

                        x = numbers[i + 2];
                        y = numbers[i + 3];

                        p = new Point2D.Float(numbers[i], numbers[i + 1]);

                        segmentPoints.add(new Point2D.Float(refX, refY));
                        segmentPoints.add(p);
                        segmentPoints.add(new Point2D.Float(x, y));
                    }

                    if (segmentPoints.size() > 0)
                        figure.addSegment(new PolyBezierSegment(nodeContext, segmentPoints.toArray(new Point2D[0])));

                    break;
                }
            case 16:
                // Groups of seven: x and y radii, rotation, large-arc flag, sweep flag, then the
                // end point offset; a flag is set only when approximately 1. From (0,0),
                // [5,5,0,0,1,10,0] gives a clockwise small arc ending at (10,0); p is not changed.
                for (int i = 0; i < numbers.length; i += 7)
                {
                    ArcSegment arcSegment = new ArcSegment(nodeContext);
                    arcSegment.setRelative(true);
                    x += numbers[i + 5];
                    y += numbers[i + 6];
                    arcSegment.setPoint(new Point2D.Float(x, y));
                    arcSegment.setSize(new TwoEraCalendar.Vector(numbers[i], numbers[i + 1]));
                    arcSegment.setRotation(numbers[i + 2]);
                    arcSegment.setLargeArc(FloatUtil.approxEquals(numbers[i + 3], 1.0F));
                    arcSegment.setSweepDirection(FloatUtil.approxEquals(numbers[i + 4], 1.0F) ? XpsSweepDirection.Clockwise : XpsSweepDirection.Counterclockwise);

                    figure.addSegment(arcSegment);
                }

                break;
            case 17:
                // Absolute arcs: the same seven-number layout with the end point used as written.
                for (int i = 0; i < numbers.length; i += 7)
                {
                    ArcSegment arcSegment = new ArcSegment(nodeContext);
                    x = numbers[i + 5];
                    y = numbers[i + 6];
                    arcSegment.setPoint(new Point2D.Float(x, y));
                    arcSegment.setSize(new TwoEraCalendar.Vector(numbers[i], numbers[i + 1]));
                    arcSegment.setRotation(numbers[i + 2]);
                    arcSegment.setLargeArc(FloatUtil.approxEquals(numbers[i + 3], 1.0F));
                    arcSegment.setSweepDirection(FloatUtil.approxEquals(numbers[i + 4], 1.0F) ? XpsSweepDirection.Clockwise : XpsSweepDirection.Counterclockwise);

                    figure.addSegment(arcSegment);
                }

                break;
            // Both indices close the figure and add it even with no segments, then open a new
            // figure at the current point, which is the end of the last segment and not the closed
            // figure's start.
            case 18:
            case 19:
                {
                    figure.setClosed(true);
                    figures.add(figure);

                    figure = new PathFigure(nodeContext);
                    figure.setStartPoint(new Point2D.Float(x, y));
                    break;
                }
        }

        // Writing back through the arrays carries p and the current point to the next call; the
        // clone keeps the stored point a separate object from p.
        lastMoveToPoint[0] = (Point2D.Float) p.clone();
        startPoint[0] = new Point2D.Float(x, y);
        return figure;
    }
}
