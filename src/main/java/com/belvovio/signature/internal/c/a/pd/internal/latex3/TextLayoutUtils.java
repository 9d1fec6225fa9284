package com.belvovio.signature.internal.c.a.pd.internal.latex3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.CompositeNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ImageShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Label;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Polyline;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Quad;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.QuadShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Rule;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ShapeGroup;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontEnvironment;
import com.belvovio.signature.internal.c.a.pd.internal.factory2.ElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.elements.pd.internal.factory.DefaultElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class TextLayoutUtils {
    public static final String HEBREW_FONT_NAME = "Computer Modern Roman Hebrew";
    /**
     * Step to define detail level of bound calculation
     */
    private static final double STEP = 0.001;
    public static char[] WHITESPACE_CHARS = {'\t', '\n', '\u000B', '\f', '\r', ' '};
    private static final Map<String, String> fontNames = new HashMap<String, String>();
    private static Coordinates mode = Coordinates.Decartes;
    private static final ElementTagIndex FONT_MAP_KEYS
            = new ElementTagIndex("name", "encoding", "family");

    static {
        loadFontMap();
    }

    private TextLayoutUtils() {
    }

    public static void setMode(Coordinates zmode) {
        mode = zmode;
    }

    public static <T> T[] toArray4(List<T> list, Class<?> type) {
        T[] array = (T[]) ArrayHelper.asObjectArray(ArrayHelper.createArray(TypeConverter.toComponentType(type), list.size()));
        int idx = 0;
        for (T item : list) {
            array[idx++] = item;
        }
        return array;
    }

    public static float elementOrLast(float[] floatAr, int idx) {
        return idx < floatAr.length ? floatAr[idx] : floatAr[floatAr.length - 1];
    }

    /**
     * Searches for nth occurrence of the closing delimiter in text and returns the offset just after it.
     *
     * @param token text token
     * @param delim delimiter type
     * @param pos   number of the occurrence
     * @return position after the delimiter, or -1
     */
    public static int indexOfNthDelimiter(String token, Delimiter delim, int pos) {
        LatexHelper.checkNotNull((Object) token, "token");
        LatexHelper.checkNotNull(delim, "type");
        char cl = delim.getClose();
        int endPos = token.indexOf(cl);
        for (int i = 0; i < pos - 1; i++) {
            endPos = token.indexOf(cl, endPos + 1);
        }
        return endPos == -1 ? -1 : endPos + 1;
    }

    /**
     * @param x     x position
     * @param y     y position
     * @param r     diameter
     * @param color colour
     * @return new circle
     */
    public static List<QuadShape> createCircleCurves(float x, float y, float r, Color2 color) {
        return createEllipseCurves(x, y, r / 2, r / 2, color);
    }

    /**
     * @param centerX center x
     * @param centerY center y
     * @param width   horizontal radius
     * @param height  vertical radius
     * @param color   colour
     * @return new ellipse
     */
    public static List<QuadShape> createEllipseCurves(float centerX, float centerY, float width, float height, Color2 color) {
        // control points
        final int count = 512;
        double[] mapPoints = new double[count];
        double[] mapPoints1 = new double[count];
        // rotation angle
        double theta = Math.PI * 0 / 180;
        // non rotated point (1, 0)
        mapPoints[0] = 1;
        mapPoints1[0] = 0;
        // non rotated 1st control point P1 used to calculate distance
        mapPoints[1] = 1;
        mapPoints1[1] = Math.sqrt(2) - 1;
        // calculate other points of arc by symmetrical rotating P0 and P1
        int n = count / 4;
        for (int i = 1; i < count / 2; i++) {
            // apply rotation matrix, map angle is PI/n
            double angle = i * Math.PI / n;
            double[] p0 = rotatePoint(mapPoints[0], mapPoints1[0], angle);
            mapPoints[2 * i] = p0[0];
            mapPoints1[2 * i] = p0[1];
            double[] p1 = rotatePoint(mapPoints[1], mapPoints1[1], angle);
            mapPoints[2 * i + 1] = p1[0];
            mapPoints1[2 * i + 1] = p1[1];
        }
        // non rotated point to rotated ones after scale and move to cx and cy
        for (int i = 0; i < count; i++) {
            mapPoints[i] *= width;
            mapPoints1[i] *= height;
            double[] p2 = rotatePoint(mapPoints[i], mapPoints1[i], theta);
            mapPoints[i] = p2[0] + centerX;
            mapPoints1[i] = p2[1] + centerY;
        }

        // add quad curve of 3 non collinear points
        // this split one arc in different QuadCurves
        ElementFactory eleFactory = DefaultElementFactory.getInstance();
        List<QuadShape> shapes = new LinkedList<QuadShape>();
        for (int i = 0; i < count - 1; i += 2) {
            QuadShape curve = eleFactory.createQuadShape((float) mapPoints[i],
                    (float) mapPoints1[i], (float) mapPoints[i + 1], (float) mapPoints1[i + 1], (float) mapPoints[(i + 2) % count],
                    (float) mapPoints1[(i + 2) % count], color);
            shapes.add(curve);
        }
        return shapes;
    }

    public static boolean isBraced(String str) {
        LatexHelper.checkNotNull((Object) str, "token");
        String s = str.trim();
        if (s.isEmpty()) {
            return false;
        }
        char start = s.charAt(0);
        char end = s.charAt(s.length() - 1);
        return start == '{' && end == '}';
    }

    /**
     * @param nodeList node list
     */
    public static float getLogicalVerticalSpan(List<Element2> nodeList, boolean glyphBounds) {
        return Math.abs(getBound(nodeList, BoundsKind.UpLogical) - computeBound(nodeList, BoundsKind.DownLogical, glyphBounds));
    }

    public static float getVerticalSpan(List<Element2> nodeList, boolean glyphBounds) {
        return Math.abs(getBound(nodeList, BoundsKind.Up) - computeBound(nodeList, BoundsKind.Down, glyphBounds));
    }

    public static float getVerticalSpan(Element2 node, boolean glyphBounds) {
        return Math.abs(getBound(node, BoundsKind.Up) - computeBound(node, BoundsKind.Down, glyphBounds));
    }

    public static float getLogicalWidth(List<Element2> list) {
        if (list.size() == 0) {
            return 0;
        }
        return getBound(list, BoundsKind.RightLogical) - getBound(list, BoundsKind.LeftLogical);
    }

    public static float getLogicalWidth(Element2 node) {
        return getBound(node, BoundsKind.RightLogical) - getBound(node, BoundsKind.LeftLogical);
    }

    public static float getWidth(List<Element2> list) {
        return getBound(list, BoundsKind.Right) - getBound(list, BoundsKind.Left);
    }

    public static float getWidth(Element2 node) {
        return getBound(node, BoundsKind.Right) - getBound(node, BoundsKind.Left);
    }

    public static float getBound(List<Element2> list, BoundsKind boundsKind) {
        return computeBound(list, boundsKind, true);
    }

    public static float getBound(Element2 node, BoundsKind boundsKind) {
        return computeBound(node, boundsKind, true);
    }

    public static <T extends Element2> T findNodeOfType(List<Element2> nodes, Class<T> type) {
        Element2 node = nodes.get(0);
        if (type.isInstance(node)) {
            return type.cast(node);
        } else if (!(node instanceof CompositeNode)) {
            return null;
        }
        T child = null;
        CompositeNode compositeNode = (CompositeNode) node;
        for (int idx = 0; idx < compositeNode.childCount() && child == null; idx++) {
            child = findNodeOfType(Collections.singletonList(compositeNode.getChild(idx)), type);
        }
        return child;
    }

    public static String lookupFontName(String family, String encoding) {
        LatexHelper.checkNotNull((Object) family, "name");
        LatexHelper.checkNotNull((Object) encoding, "encoding");
        String key = fontKey(family, encoding);
        if (fontNames.containsKey(key)) {
            return fontNames.get(key);
        }
        return "Computer Modern Roman";
    }

    /**
     * @param series font series
     * @return style corrected with Bold
     */
    public static int getBoldValue(String series) {
        LatexHelper.checkNotNull((Object) series, "series");
        return "b".equals(series) ? 1 : 0;
    }

    /**
     * @param shape font shape
     * @return style corrected with Italic
     */
    public static int getItalicValue(String shape) {
        LatexHelper.checkNotNull((Object) shape, "shape");
        return "it".equals(shape) ? 2 : 0;
    }

    public static boolean endsWithSpace(String text) {
        return endsWithChar(text, ' ');
    }

    private static boolean endsWithChar(String text, char sym) {
        int textLength = 0;
        if (text != null) {
            textLength = text.length();
        }
        return textLength > 0 && text.charAt(textLength - 1) == sym;
    }

    /**
     * @param number number to convert
     * @return roman number as {@link java.lang.String}
     */
    public static String toRoman(int number) {
        if ((number >= 4000) || (number < 1)) {
            throw new NumberFormatException("Numbers must be in range 1-3999");
        }
        StringBuilder sb = new StringBuilder(10);
        for (RomanNumeral romanNumeral : RomanNumeral.copyValues()) {
            while (number >= romanNumeral.getValue()) {
                number -= romanNumeral.getValue();
                sb.append(romanNumeral.getSymbol());
            }
        }
        return sb.toString();
    }

    public static boolean isMathDelimited(String text) {
        LatexHelper.checkNotNull((Object) text, "text");
        boolean result =
                (text.startsWith("$") && text.endsWith("$") && text.length() > 1 && !text.endsWith("\\$"))
                        || (text.startsWith("\\(") && text.endsWith("\\)"))
                        || (text.startsWith("\\begin{math}") && text.endsWith("\\end{math}"))
                        || (text.startsWith("$$") && text.endsWith("$$") && !text.endsWith("\\$$"))
                        || (text.startsWith("\\[") && text.endsWith("\\]"))
                        || (text.startsWith("\\begin{displaymath}") && text.endsWith("\\end{displaymath}"))
                        || (StringHelper.startsWith(text, "\\begin{equation}") && StringHelper.endsWith(text, "\\end{equation}"))
                        || (StringHelper.startsWith(text, "\\begin{eqnarray}") && StringHelper.endsWith(text, "\\end{eqnarray}"))
                        || (StringHelper.startsWith(text, "\\begin{eqnarray*}") && StringHelper.endsWith(text, "\\end{eqnarray*}"))
                        || (StringHelper.startsWith(text, "\\begin{align}") && StringHelper.endsWith(text, "\\end{align}"))
                        || (StringHelper.startsWith(text, "\\begin{tabular}") && StringHelper.endsWith(text, "\\end{tabular}"));

        return result;
    }

    public static boolean isHebrew(char ch) {
        return ch >= (char) 0x0590 && ch < (char) 0x0600;
    }

    public static boolean isCommand(String token) {
        LatexHelper.checkNotNull((Object) token, "token");
        return token.length() > 1 && token.charAt(0) == '\\' && !Character.isDigit(token.charAt(1));
    }

    /**
     * Move all aps elements horizontally by {@code shift}.
     *
     * @param nodeList node list
     * @param shift    horizontal offset
     */
    public static void moveLeft(List<Element2> nodeList, float shift) {
        for (Element2 apsNode : nodeList) {
            moveLeft(apsNode, shift);
        }
    }

    /**
     * Move aps element horizontally by {@code shift}.
     *
     * @param apsNode ap node element
     * @param shift   horizontal offset
     */
    public static void moveLeft(Element2 apsNode, float shift) {
        if (!(apsNode instanceof CompositeNode)) {
            setHorizontalPosition(apsNode, getBound(apsNode, BoundsKind.Left) + shift);
        } else {
            CompositeNode delims = (CompositeNode) apsNode;
            for (Element2 childNode : delims) {
                moveLeft(childNode, shift);
            }
            if (apsNode instanceof Line2 && ((Line2) apsNode).getAnchor() != null) {
                ((Line2) apsNode).getAnchor().x += shift;
            }
        }
    }

    /**
     * Move all aps elements vertically by {@code shift}.
     *
     * @param nodeList aps list
     * @param shift    vertical offset
     */
    public static void moveDown(List<Element2> nodeList, float shift) {
        for (Element2 apsNode : nodeList) {
            moveDown(apsNode, shift);
        }
    }

    /**
     * Move aps element vertically by {@code shift}.
     *
     * @param apsNode ap element
     * @param shift   vertical offset
     */
    public static void moveDown(Element2 apsNode, float shift) {
        if (!(apsNode instanceof CompositeNode)) {
            float yPos = getBound(apsNode, BoundsKind.Down) + shift;
            setVerticalPosition(apsNode, yPos);
        } else {
            CompositeNode delims = (CompositeNode) apsNode;
            for (Element2 childNode : delims) {
                moveDown(childNode, shift);
            }
        }
    }

    public static void removeNodesOfType(List<Element2> nodes, Class<?> apsNodeType) {
        int idx = 0;
        while (idx < nodes.size()) {
            Element2 node = nodes.get(idx);
            if (node.getClass() == apsNodeType) {
                nodes.remove(idx);
            } else {
                idx++;
                if (!(node instanceof ShapeGroup)) {
                    continue;
                }
                ShapeGroup compositeNode = (ShapeGroup) node;
                //  If child node to remove is immediate child of this node.
                int childIdx = 0;
                while (childIdx < compositeNode.childCount()) {
                    if (compositeNode.getChild(childIdx).getClass() == apsNodeType) {
                        compositeNode.removeAt(childIdx);
                    } else {
                        childIdx++;
                    }
                }
                if (compositeNode.childCount() == 0) {
                    //  No child left.
                    nodes.remove(--idx);
                }
            }
        }
    }

    public static void setVerticalPosition(Element2 apsNode, float yValue) {
        if (apsNode instanceof GlyphRun) {
            GlyphRun apsGlyphRun = (GlyphRun) apsNode;
            float dy = apsGlyphRun.getMetrics().getDescent();
            apsGlyphRun.getOrigin().y = mode == Coordinates.Decartes ? yValue + dy : yValue - dy;
        } else if (apsNode instanceof Polyline) {
            Polyline apsPolyline = (Polyline) apsNode;
            float delta = (float) (yValue - getLowerBound(apsPolyline, true));
            List<Point2> points = apsPolyline.getPoints();
            for (int i = 0; i < points.size(); i++) {
                points.get(i).y += delta;
            }
        } else if (apsNode instanceof QuadShape) {
            QuadShape apsQuadShape = (QuadShape) apsNode;
            float delta = (float) (yValue - getLowerBound(apsQuadShape, true));
            Quad quad = apsQuadShape.getQuad();
            quad.setPoint1(new Point2(quad.getPoint1().x, quad.getPoint1().y + delta));
            quad.setPoint2(new Point2(quad.getPoint2().x, quad.getPoint2().y + delta));
            quad.setPoint3(new Point2(quad.getPoint3().x, quad.getPoint3().y + delta));
            quad.setPoint4(new Point2(quad.getPoint4().x, quad.getPoint4().y + delta));
            apsQuadShape.setQuad(quad);
        } else if (apsNode instanceof ImageShape) {
            ImageShape apsImageShape = (ImageShape) apsNode;
            float delta = (float) (yValue - getLowerBound(apsImageShape, true));
            apsImageShape.setPosition(new Point2(apsImageShape.getPosition().x, apsImageShape.getPosition().y + delta));
        } else if (apsNode instanceof CompositeNode) {
            throw new IllegalArgumentException("ApsCompositeNodes are not allowed.");
        }
    }

    /**
     * @param document node element
     * @return node list
     */
    public static List<Element2> toNodeList(Element2 document) {
        if (!(document instanceof CompositeNode)) {
            return new LinkedList<Element2>(Arrays.asList(document));
        }
        List<Element2> list = new LinkedList<Element2>();
        for (Element2 node : (CompositeNode) document) {
            list.add(node);
        }
        return list;
    }

    /**
     * @param font font to calculate width and height of string
     * @return space's width
     */
    public static float getSpaceWidth(Font2 font) {
        return font.measureString("M").getWidth() / 3f;
    }

    public static String trimLeading(String token, char c) {
        LatexHelper.checkNotNull((Object) token, "token");
        int i = 0;
        while (i < token.length() && token.charAt(i) == c) {
            i++;
        }
        return token.substring(i);
    }

    public static String trimLeadingSpaces(String token) {
        return trimLeading(token, ' ');
    }

    public static String trimTrailing(String token, char c) {
        LatexHelper.checkNotNull((Object) token, "token");
        int i = token.length() - 1;
        while (i > 0) {
            char ch = token.charAt(i);
            if (ch > ' ' || ch == c) {
                break;
            }
            --i;
        }
        return token.substring(0, i + 1);
    }

    public static String trim(String token, char c) {
        LatexHelper.checkNotNull((Object) token, "token");
        return trimTrailingChar(trimLeading(token, c), c);
    }

    public static String trimLeading2(String text, char c) {
        LatexHelper.checkNotNull((Object) text, "text");
        int len = text.length();
        int st = 0;
        while (st < len) {
            char ch = text.charAt(st);
            if (ch > ' ' || ch == c) {
                break;
            }
            st++;
        }
        return text.substring(st);
    }

    public static String normalizeSpace(String text) {
        LatexHelper.checkNotNull((Object) text, "text");
        if (text.isEmpty()) {
            return text;
        }
        boolean ends = false;
        for (char ch = 0; ch <= ' '; ch++) {
            if (endsWithChar(text, ch)) {
                ends = true;
                break;
            }
        }
        String result = text.trim();
        if (ends) {
            result += " ";
        }
        return result;
    }

    /**
     * Gets start pair position if pair is opening, or end pair position if pair is closing
     *
     * @param str     string
     * @param delim   delimiter type
     * @param forward search forward
     * @return pair position
     */
    public static int indexOfDelimiterPair(String str, TextLayoutUtils.Delimiter delim, boolean forward) {
        if (delim.getOpen() == delim.getClose()) {
            return str.indexOf(delim.getOpen());
        }
        int pos = -1;
        int i = 0;
        for (int count = 0; count < str.length(); count++) {
            char ch = str.charAt(count);
            if (ch == delim.getOpen()) {
                i++;
                if (forward) {
                    pos = count;
                }
            } else if (ch == delim.getClose()) {
                i--;
                if (!forward) {
                    if (i == -1) {
                        return count;
                    }
                    pos = count;
                }
            }
            if (i == 0) {
                pos = -1;
            }
        }
        return pos;
    }

    static void setHorizontalPosition(Element2 apsNode, float xValue) {
        if (apsNode instanceof CompositeNode) {
            throw new IllegalArgumentException("ApsCompositeNodes are not allowed");
        }
        if (apsNode instanceof GlyphRun) {
            GlyphRun apsGlyphRun = (GlyphRun) apsNode;
            apsGlyphRun.getOrigin().x = xValue;
        } else if (apsNode instanceof Polyline) {
            Polyline apsPolyline = (Polyline) apsNode;
            float deltax = (float) (xValue - getLeftBound(apsPolyline));
            List<Point2> points = apsPolyline.getPoints();
            for (int i = 0; i < points.size(); i++) {
                points.set(i, new Point2(points.get(i).x + deltax, points.get(i).y));
            }
        } else if (apsNode instanceof QuadShape) {
            QuadShape apsQuadShape = (QuadShape) apsNode;
            float dx = (float) (xValue - getLeftBound(apsQuadShape));
            Quad quad = apsQuadShape.getQuad();
            quad.getPoint1().x += dx;
            quad.getPoint2().x += dx;
            quad.getPoint3().x += dx;
            quad.getPoint4().x += dx;
            apsQuadShape.setQuad(quad);
        } else if (apsNode instanceof ImageShape) {
            ImageShape apsImageShape = (ImageShape) apsNode;
            apsImageShape.getPosition().x = xValue;
        }
    }

    private static float computeBound(List<Element2> nodeList, BoundsKind boundsKind, boolean glyphRunBounds) {
        LatexHelper.checkNotNull(nodeList, "list");
        if (nodeList.isEmpty()) {
            throw new IllegalArgumentException("The 'list' argument can't be empty list");
        }
        switch (boundsKind) {
            case Up:
                return getUpperBound(nodeList, false);
            case UpLogical:
                return getLogicalUpperBound(nodeList);
            case UpWithAscent:
                return getUpperBound(nodeList, true);
            case Down:
                return getLowerBound(nodeList, glyphRunBounds);
            case DownLogical:
                return getLogicalLowerBound(nodeList, glyphRunBounds);
            case DownWithOutDescent:
                return getLowerBound(nodeList, false);
            case DownWithOutDescentLogical:
                return getLogicalLowerBound(nodeList, false);
            case Left:
                return getLeftBound(nodeList);
            case LeftLogical:
                return getLogicalLeftBound(nodeList);
            case Right:
                return getRightBound(nodeList);
            case RightLogical:
                return getLogicalRightBound(nodeList);
        }
        throw new IllegalArgumentException("Specified parameter doesn't supported: " + boundsKind);
    }

    private static float computeBound(Element2 apsNode, BoundsKind boundsKind, boolean glyphRunBounds) {
        LatexHelper.checkNotNull(apsNode, "apsNode");
        switch (boundsKind) {
            case Up:
                return getUpperBound(apsNode, false);
            case UpLogical:
                return getLogicalUpperBound(apsNode);
            case Down:
                return getLowerBound(apsNode, glyphRunBounds);
            case DownLogical:
                return getLogicalLowerBound(apsNode, glyphRunBounds);
            case DownWithOutDescent:
                return getLowerBound(apsNode, false);
            case DownWithOutDescentLogical:
                return getLogicalLowerBound(apsNode, false);
            case Left:
                return getLeftBound(apsNode);
            case LeftLogical:
                return getLogicalLeftBound(apsNode);
            case Right:
                return getRightBound(apsNode);
            case RightLogical:
                return getLogicalRightBound(apsNode);
        }
        throw new IllegalArgumentException("Specified parameter doesn't supported: " + boundsKind);
    }

    private static float getLogicalLowerBound(List<Element2> nodeList, boolean glyphRunBounds) {
        float cur = getLogicalLowerBound(nodeList.get(0), glyphRunBounds);
        for (Element2 next : nodeList) {
            float newVal = getLogicalLowerBound(next, glyphRunBounds);
            cur = mode == Coordinates.Decartes ? Math.min(cur, newVal) : Math.max(cur, newVal);
        }
        return cur;
    }

    private static float getLogicalLowerBound(Element2 apsNode, boolean glyphRunBounds) {
        if (apsNode instanceof Line2 && ((Line2) apsNode).getOrigin().getOffsetY() >= 0) {
            return Math.max(0, ((Line2) apsNode).getAnchor().y);
        }
        return getLowerBound(apsNode, glyphRunBounds);
    }

    private static float getLowerBound(Element2 apsNode, boolean glyphRunBounds) {
        if (apsNode instanceof GlyphRun) {
            GlyphRun apsGlyphRun = (GlyphRun) apsNode;
            return glyphRunBounds ? apsGlyphRun.getStartY() : apsGlyphRun.getOrigin().y;
        } else if (apsNode instanceof Polyline) {
            Polyline apsPolyline = (Polyline) apsNode;
            List<Point2> points = apsPolyline.getPoints();
            float cur = points.get(0).y;
            for (Point2 next : points) {
                cur = mode == Coordinates.Decartes ? Math.min(cur, next.y) : Math.max(cur, next.y);
            }
            return cur;
        } else if (apsNode instanceof QuadShape) {
            QuadShape quadShape = (QuadShape) apsNode;
            Quad quad = quadShape.getQuad();
            float result = quad.getPoint1().y;
            //  Check Y-coordinates, finding the lower extreme numerically
            for (float t = 0; t <= 1; t += STEP) {
                double p = Math.pow(1 - t, 3) * quad.getPoint1().y + 3 * t * Math.pow(1 - t, 2)
                        * quad.getPoint2().y + 3 * Math.pow(t, 2) * (1 - t) * quad.getPoint3().y
                        + Math.pow(t, 3) * quad.getPoint4().y;
                result = (float) (mode == Coordinates.Decartes ? Math.min(result, p) : Math.max(result, p));
            }
            return result;
        } else if (apsNode instanceof ImageShape) {
            ImageShape imageShape = (ImageShape) apsNode;
            return imageShape.getPosition().y + (mode == Coordinates.Decartes ? -imageShape.getBounds().getHeight() : imageShape.getBounds().getHeight());
        } else if (apsNode instanceof CompositeNode) {
            float cur = Float.NaN;
            for (Element2 next : (CompositeNode) apsNode) {
                float newVal = getLowerBound(next, glyphRunBounds);
                if (Float.isNaN(cur)) {
                    cur = newVal;
                } else {
                    cur = mode == Coordinates.Decartes ? Math.min(cur, newVal) : Math.max(cur, newVal);
                }
            }
            return cur;
        }
        return Float.NaN;
    }

    private static float getLowerBound(List<Element2> nodeList, boolean glyphRunBounds) {
        float cur = getLowerBound(nodeList.get(0), glyphRunBounds);
        for (Element2 next : nodeList) {
            float newVal = getLowerBound(next, glyphRunBounds);
            cur = mode == Coordinates.Decartes ? Math.min(cur, newVal) : Math.max(cur, newVal);
        }
        return cur;
    }

    private static float getLogicalLeftBound(Element2 apsNode) {
        if (apsNode instanceof Line2 && ((Line2) apsNode).getOrigin().getOffsetX() >= 0) {
            return ((Line2) apsNode).getAnchor().x;
        }
        return getLeftBound(apsNode, apsNode instanceof FormulaMaker.FormulaGroup);
    }

    private static float getLogicalLeftBound(List<Element2> nodeList) {
        float cur = getLogicalLeftBound(nodeList.get(0));
        for (Element2 next : nodeList) {
            cur = Math.min(cur, getLogicalLeftBound(next));
        }
        return cur;
    }

    private static float getLeftBound(Element2 apsNode) {
        return getLeftBound(apsNode, false);
    }

    private static float getLeftBound(Element2 apsNode, boolean includeRules) {
        if (apsNode instanceof GlyphRun) {
            GlyphRun apsGlyphRun = (GlyphRun) apsNode;
            return apsGlyphRun.getOrigin().x;
        } else if (apsNode instanceof Polyline) {
            Polyline apsPolyline = (Polyline) apsNode;
            List<Point2> points = apsPolyline.getPoints();
            float cur = points.get(0).x;
            for (Point2 next : points) {
                cur = Math.min(cur, next.x);
            }
            return cur;
        } else if (apsNode instanceof QuadShape) {
            float result;
            QuadShape quadShape = (QuadShape) apsNode;
            Quad quad = quadShape.getQuad();
            result = quad.getPoint1().x;
            //  Check X-coordinates, finding local minima numerically
            for (float t = 0; t <= 1; t = (float) (t + STEP)) {
                result = (float) Math.min(result, Math.pow(1 - t, 3) * quad.getPoint1().x + 3 * t * Math.pow(1 - t, 2) * quad.getPoint2().x + 3 * Math.pow(t, 2) * (1 - t) * quad.getPoint3().x + Math.pow(t, 3) * quad.getPoint4().x);
            }
            return result;
        } else if (apsNode instanceof ImageShape) {
            ImageShape imageShape = (ImageShape) apsNode;
            return imageShape.getPosition().x;
        } else if (apsNode instanceof Rule && includeRules) {
            return Float.MAX_VALUE;
        } else if (apsNode instanceof CompositeNode) {
            float cur = Float.NaN;
            for (Element2 next : (CompositeNode) apsNode) {
                float newVal = getLeftBound(next, includeRules);
                cur = (Float.isNaN(cur)) ? newVal : Math.min(cur, newVal);
            }

            if (apsNode instanceof Line2) {
                Line2 line = (Line2) apsNode;
                if (line.getFrame() != null) {
                    cur += line.getFrame().getStartY();
                }
            }
            return cur;
        }
        return Float.NaN;
    }

    /**
     * Get left bound at a list of nodes
     *
     * @param nodeList node list
     * @return left bound
     */
    private static float getLeftBound(List<Element2> nodeList) {
        float cur = getLeftBound(nodeList.get(0));
        for (Element2 next : nodeList) {
            cur = Math.min(cur, getLeftBound(next));
        }
        return cur;
    }

    private static float getLogicalRightBound(Element2 apsNode) {
        if (apsNode instanceof Line2 && ((Line2) apsNode).getOrigin().getOffsetX() >= 0) {
            return ((Line2) apsNode).getAnchor().x + ((Line2) apsNode).getOrigin().getOffsetX();
        }
        return getRightBound(apsNode, apsNode instanceof FormulaMaker.FormulaGroup);
    }

    private static float getLogicalRightBound(List<Element2> nodeList) {
        float cur = getLogicalRightBound(nodeList.get(0));
        for (Element2 next : nodeList) {
            cur = Math.max(cur, getLogicalRightBound(next));
        }
        return cur;
    }

    private static float getRightBound(Element2 apsNode) {
        return getRightBound(apsNode, false);
    }

    private static float getRightBound(Element2 apsNode, boolean includeRules) {
        if (apsNode instanceof GlyphRun) {
            GlyphRun apsGlyphRun = (GlyphRun) apsNode;
            return apsGlyphRun.getLeft() + apsGlyphRun.getEffectiveStyle().getWidth();
        } else if (apsNode instanceof Polyline) {
            Polyline apsPolyline = (Polyline) apsNode;
            List<Point2> points = apsPolyline.getPoints();
            float cur = points.get(0).x;
            for (Point2 next : points) {
                cur = Math.max(cur, next.x);
            }
            return cur;
        } else if (apsNode instanceof QuadShape) {
            QuadShape qShape = (QuadShape) apsNode;
            Quad quad = qShape.getQuad();
            float result = quad.getPoint1().x;
            //  Check X-coordinates, finding local maxima numerically
            for (float t = 0; t <= 1; t = (float) (t + STEP)) {
                result = (float) Math.max(result, Math.pow(1 - t, 3) * quad.getPoint1().x + 3 * t * Math.pow(1 - t, 2) * quad.getPoint2().x + 3 * Math.pow(t, 2) * (1 - t) * quad.getPoint3().x + Math.pow(t, 3) * quad.getPoint4().x);
            }
            return result;
        } else if (apsNode instanceof ImageShape) {
            ImageShape imageShape = (ImageShape) apsNode;
            return imageShape.getPosition().x + imageShape.getBounds().getWidth();
        } else if (apsNode instanceof Rule && includeRules) {
            return Float.MIN_VALUE;
        } else if (apsNode instanceof CompositeNode) {
            float cur = Float.NaN;
            for (Element2 next : (CompositeNode) apsNode) {
                float newVal = getRightBound(next, includeRules);
                cur = Float.isNaN(cur) ? newVal : Math.max(cur, newVal);
            }
            if (apsNode instanceof Line2) {
                Line2 line = (Line2) apsNode;
                if (line.getFrame() != null) {
                    cur += line.getFrame().getStartY();
                }
            }
            return cur;
        }
        return Float.NaN;
    }

    private static float getRightBound(List<Element2> nodeList) {
        float cur = getRightBound(nodeList.get(0));
        for (Element2 next : nodeList) {
            cur = Math.max(cur, getRightBound(next));
        }
        return cur;
    }

    private static float getLogicalUpperBound(Element2 apsNode) {
        float cur;
        if (apsNode instanceof GlyphRun) {
            GlyphRun run = (GlyphRun) apsNode;
            if (apsNode instanceof Label) {
                return run.getOrigin().y;
            } else {
                return run.getOrigin().y + ((mode == Coordinates.Decartes ? +1 : -1) * (run.getMetrics().getAscent() - run.getMetrics().getDescent()));
            }
        } else if (apsNode instanceof CompositeNode) {
            Line2 line = TypeConverter.findAncestor(apsNode, Line2.class);
            if (line != null && line.getOrigin().getOffsetY() >= 0) {
                return line.getAnchor().y + (mode == Coordinates.Decartes ? line.getOrigin().getOffsetY() : -line.getOrigin().getOffsetY());
            } else {
                CompositeNode nodes = (CompositeNode) apsNode;
                cur = Float.NaN;
                for (Element2 next : nodes) {
                    float newVal = getLogicalUpperBound(next);
                    cur = Float.isNaN(cur) ? newVal : mode == Coordinates.Decartes ? Math.max(cur, newVal) : Math.min(cur, newVal);
                }
                return cur;
            }
        }
        return getUpperBound(apsNode, false);
    }

    private static float getLogicalUpperBound(List<Element2> nodeList) {
        float cur = getLogicalUpperBound(nodeList.get(0));
        for (Element2 next : nodeList) {
            float newVal = getLogicalUpperBound(next);
            cur = mode == Coordinates.Decartes ? Math.max(cur, newVal) : Math.min(cur, newVal);
        }
        return cur;
    }

    private static float getUpperBound(List<Element2> nodeList, boolean glyphRunBounds) {
        float cur = getUpperBound(nodeList.get(0), glyphRunBounds);
        for (Element2 next : nodeList) {
            float newVal = getUpperBound(next, glyphRunBounds);
            cur = mode == Coordinates.Decartes ? Math.max(cur, newVal) : Math.min(cur, newVal);
        }
        return cur;
    }

    private static float getUpperBound(Element2 apsNode, boolean glyphRunBounds) {
        if (apsNode instanceof GlyphRun) {
            GlyphRun apsGlyphRun = (GlyphRun) apsNode;
            if (glyphRunBounds) {
                return apsGlyphRun.getOrigin().y
                        + (mode == Coordinates.Decartes ? apsGlyphRun.getMetrics().getAscent() : -apsGlyphRun.getMetrics().getAscent());
            }
            return apsGlyphRun.getOrigin().y
                    + (mode == Coordinates.Decartes ? apsGlyphRun.getEffectiveStyle().getOffset() : -apsGlyphRun.getEffectiveStyle().getOffset());
        } else if (apsNode instanceof Polyline) {
            Polyline apsPolyline = (Polyline) apsNode;
            List<Point2> points = apsPolyline.getPoints();
            float cur = points.get(0).y;
            for (Point2 next : points) {
                cur = mode == Coordinates.Decartes ? Math.max(cur, next.y) : Math.min(cur, next.y);
            }
            return cur;
        } else if (apsNode instanceof QuadShape) {
            QuadShape quadShape = (QuadShape) apsNode;
            Quad quad = quadShape.getQuad();
            float result = quad.getPoint1().y;
            //  Check Y-coordinates, finding the upper extreme numerically
            for (float t = 0; t <= 1; t = (float) (t + STEP)) {
                double p = Math.pow(1 - t, 3) * quad.getPoint1().y + 3 * t * Math.pow(1 - t, 2)
                        * quad.getPoint2().y + 3 * Math.pow(t, 2) * (1 - t) * quad.getPoint3().y
                        + Math.pow(t, 3) * quad.getPoint4().y;
                result = (float) (mode == Coordinates.Decartes ? Math.max(result, p) : Math.min(result, p));
            }
            return result;
        } else if (apsNode instanceof ImageShape) {
            ImageShape apsImageShape = (ImageShape) apsNode;
            return apsImageShape.getPosition().y;
        } else if (apsNode instanceof CompositeNode) {
            float cur = Float.NaN;
            for (Element2 next : (CompositeNode) apsNode) {
                float newVal = getUpperBound(next, glyphRunBounds);
                if (Float.isNaN(cur)) {
                    cur = newVal;
                } else {
                    cur = mode == Coordinates.Decartes ? Math.max(cur, newVal) : Math.min(cur, newVal);
                }
            }
            return cur;
        } else {
            return Float.NaN;
        }
    }

    private static String fontKey(String font, String encoding) {
        return IntParser.toText(37 * (17 * 37 + font.hashCode()) + encoding.hashCode());
    }

    private static double[] rotatePoint(double x, double y, double theta) {
        double[] result = new double[2];
        // apply rotation matrix
        result[0] = x * Math.cos(theta) - y * Math.sin(theta);
        result[1] = x * Math.sin(theta) + y * Math.cos(theta);
        return result;
    }

    private static String trimTrailingChar(String str, char sym) {
        int i = str.length() - 1;
        while (i > 0) {
            if (str.charAt(i) != sym) {
                break;
            }
            --i;
        }
        return str.substring(0, i + 1);
    }

    public static boolean coinFlip() {
        return new ImageStream().nextInt(100) % 2 == 0;
    }

    public static float parseLength(String length) {
        String[] length2 = new String[]{""};
        String value = TextLayoutUtils.splitNumberAndUnit(length, length2);
        String unit = length2[0];
        if (StringHelper.isEmpty(unit)) {
            throw new ArgumentException3("Length value contains no units: " + value);
        }
        float number;
        try {
            number = FloatUtil.parseFloat(value);
        } catch (FormatException2 e) {
            throw new ArgumentException3("Specified parameter can't be parsed to integer value");
        }
        if (StringHelper.equals(unit, "in")) {
            return LatexHelper.toFloatRounded(number);
        } else if (StringHelper.equals(unit, "mm")) {
            return LatexHelper.toFloatPrecise(number);
        } else if (StringHelper.equals(unit, "cm")) {
            return LatexHelper.toFloatTenfold(number);
        } else if (StringHelper.equals(unit, "pt")) {
            return number;
        } else if (StringHelper.equals(unit, "pc")) {
            return number * 12f;
        }
        throw new ArgumentException3(StringHelper.concat(new String[]{"Specified unit is not supported: ", unit}));
    }

    public static String splitNumberAndUnit(String answer, String[] unit) {
        String value = "";
        String u = "";
        int state = 0; // 0 -- numbers, 1 -- units
        for (int i = 0; i < answer.length(); i++) {
            char ch = answer.charAt(i);
            if (state == 0 && (Character.isDigit(ch) || ch == '.' || ch == ' ' || ch == '+' || ch == '-')) {
                value += ch;
            } else {
                u += ch;
                state = 1;
            }
        }
        u = u.trim();
        value = value.trim();
        unit[0] = u;
        return "".equals(value) ? "0" : value;
    }

    public static String stripTrailingBlankLines(String string) {
        int j = string.indexOf("\n \n");
        if (j == -1) {
            return StringHelper.trim(string);
        }
        return StringHelper.trim(StringHelper.substring(string, 0, j)) + "\n \n";
    }

    public static double toRadians(int degrees) {
        return Math.PI * degrees / 180;
    }

    public static List<Element2> takeTrailingNodes(List<Element2> children) {
        List<Element2> result = new LinkedList<Element2>();
        for (int i = children.size() - 1; i >= 0; i--) {
            Element2 node = children.get(i);
            if (node instanceof Canvas) {
                break;
            }
            result.add(0, node);
            children.remove(i);
        }
        return result;
    }

    public static String[] removeEmptyStrings(String[] src) {
        return removeEmptyStrings(Arrays.asList(src)).toArray(new String[]{});
    }

    public static List<String> removeEmptyStrings(List<String> src) {
        List<String> result = new LinkedList<String>();
        for (String t : src) {
            if (t.length() > 0) {
                result.add(t);
            }
        }
        return result;
    }

    private static void loadFontMap() {
        XmlReader xmlReader = new XmlReader();
        xmlReader.load(FontEnvironment.openResource("/com/belvovio/signature/internal/c/a/pd/internal/latex/dependencies/fonts_map.xml"));
        if (xmlReader.getRootElement() == null) {
            return;
        }
        for (XmlNode fontElement : (Iterable<XmlNode>) xmlReader.getRootElement().getChildren()) {
            if (!"font".equals(fontElement.getName())) {
                continue;
            }
            String name = null, encoding = null, family = null;
            for (XmlNode element : (Iterable<XmlNode>) fontElement.getChildren()) {
                if (element.getChildren().size() == 0) {
                    continue;
                }
                String domValue = element.getChildren().get(0).getValue();
                switch (FONT_MAP_KEYS.indexOf(element.getName())) {
                    case 0:
                        name = domValue;
                        break;
                    case 1:
                        encoding = domValue;
                        break;
                    case 2:
                        family = domValue;
                        break;
                }
            }
            fontNames.put(fontKey(family, encoding), name);
        }
    }

    public static GlyphRun createGlyph(float x, float y, FormulaFont fontSet) {
        return FactoryBuilder.getInstance().getTextFactory().
                createGlyphRun("Ag", Color2.BLACK, x, y, fontSet.getFontName(), fontSet.getFontStyle(),
                        fontSet.getFontSize(), Coordinates.Screen);
    }

    public static enum BoundsKind {
        Up,
        Down,
        Left,
        Right,
        UpWithAscent,
        DownWithOutDescent,
        DownWithOutDescentLogical,
        UpLogical,
        DownLogical,
        LeftLogical,
        RightLogical;

        public static BoundsKind[] copyValues() {
            return (BoundsKind[]) values().clone();
        }

        public static BoundsKind fromName(String name) {
            return Enum.valueOf(BoundsKind.class, name);
        }
    }

    private enum RomanNumeral {
        M(1000, "M"),
        CM(900, "CM"),
        D(500, "D"),
        CD(400, "CD"),
        C(100, "C"),
        XC(90, "XC"),
        L(50, "L"),
        XL(40, "XL"),
        X(10, "X"),
        IX(9, "IX"),
        V(5, "V"),
        IV(4, "IV"),
        I(1, "I");

        private final int value;
        private final String symbol;

        public static RomanNumeral[] copyValues() {
            return (RomanNumeral[]) values().clone();
        }

        public static RomanNumeral fromName(String name) {
            return Enum.valueOf(RomanNumeral.class, name);
        }

        private RomanNumeral(int value, String symbol) {
            this.value = value;
            this.symbol = symbol;
        }

        private int getValue() {
            return value;
        }

        private String getSymbol() {
            return symbol;
        }

    }

    /**
     * Direction of the vertical axis used for bound calculations.
     */
    public enum Coordinates {
        /**
         * Y grows upwards.
         */
        Decartes,

        /**
         * Y grows downwards.
         */
        Screen;

        /**
         * Returns an array containing the constants of this enum type, in
         * the order they're declared.  This method may be used to iterate
         * over the constants as follows:
         *
         * <pre>
         * for (Coordinates c : Coordinates.copyValues())
         *     System.out.println(c);
         * </pre>
         *
         * @return an array containing the constants of this enum type, in the order they're declared
         */
        public static Coordinates[] copyValues() {
            return (Coordinates[]) values().clone();
        }

        /**
         * Returns the enum constant of this type with the specified name. The string must match exactly an identifier used to declare an enum constant in this type. (Extraneous whitespace characters are not permitted.)
         *
         * @param name the name of the enum constant to be returned.
         * @return the enum constant with the specified name
         * @throws IllegalArgumentException if this enum type has no constant with the specified name
         * @throws NullPointerException     if the argument is null
         */
        public static Coordinates fromName(String name) {
            return Enum.valueOf(Coordinates.class, name);
        }
    }

    public enum TextOrder{
        VISUAL, LOGICAL;

        public static TextOrder[] copyValues() {
            return (TextOrder[]) values().clone();
        }

        public static TextOrder fromName(String name) {
            return Enum.valueOf(TextOrder.class, name);
        }
    }

    public static class Delimiter {
        public static final Delimiter CURLY = new Delimiter('{', '}');
        public static final Delimiter ROUND = new Delimiter('(', ')');
        public static final Delimiter SQUARE = new Delimiter('[', ']');
        private final char open;
        private final char close;

        public Delimiter(char open, char close) {
            this.open = open;
            this.close = close;
        }

        public char getOpen() {
            return open;
        }

        public char getClose() {
            return close;
        }

    }
}
