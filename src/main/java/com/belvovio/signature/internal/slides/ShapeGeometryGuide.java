/*
 * Stores a shape's geometry (preset type, adjustments, handles, paths, connections, text
 * rectangles, child guides) and encodes guide formula operands as single longs. Values from
 * -27273042329600 to 27273042316900 are literal numbers. Values below that range point at one of
 * 11 basic slots or at a generated guide, values above it point at an adjustment, and
 * Long.MAX_VALUE means no operand. parseOperand and computeFormula produce these codes and append
 * new guides to the caller's shared list; getValue resolves codes to numbers, and formatValue
 * turns them back into text.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry2.PresetGeometry;
import com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry2.Size2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

class ShapeGeometryGuide extends AbstractFormatBase {

    /**
     * -1 means no type is set; scaleSize returns sizes unchanged for -1, 0 and 5.
     */
    private int shapeType = -1;
    private ShapeGeometryGuide parent;
    /**
     * Adjustment codes in getValue index this array, and scaleSize applies every entry; the empty
     * default lets both run with no adjustments.
     */
    private ShapeAdjustment[] guides = new ShapeAdjustment[0];
    private GeometryGuide2[] adjustHandles;
    private ShadowEffect2[] paths;
    private GeometryGuide[] connections;
    private PathData[] textRects;
    private LongPair3[] childGuides;
    private LongPair3[] childGuideAlternates;

    public final ShapeAdjustment[] getGuides() {
        return guides;
    }

    public final void setGuides(ShapeAdjustment[] value) {
        guides = value;
    }

    public final GeometryGuide2[] getAdjustHandles() {
        return adjustHandles;
    }

    public final void setAdjustHandles(GeometryGuide2[] value) {
        adjustHandles = value;
    }

    public final ShadowEffect2[] getPaths() {
        return paths;
    }

    public final void setPaths(ShadowEffect2[] value) {
        paths = value;
    }

    public final GeometryGuide[] getConnections() {
        return connections;
    }

    public final void setConnections(GeometryGuide[] value) {
        connections = value;
    }

    public final PathData[] getTextRects() {
        return textRects;
    }

    public final void setTextRects(PathData[] value) {
        textRects = value;
    }

    public final LongPair3[] getChildGuides() {
        return childGuides;
    }

    public final void setChildGuides(LongPair3[] value) {
        childGuides = value;
    }

    public final LongPair3[] getChildGuideAlternates() {
        return childGuideAlternates;
    }

    public final void setChildGuideAlternates(LongPair3[] value) {
        childGuideAlternates = value;
    }

    public final int getShapeType() {
        return shapeType;
    }

    public final void setShapeType(int value) {
        shapeType = value;
    }

    public final ShapeGeometryGuide getParent() {
        return parent;
    }

    public final void setParent(ShapeGeometryGuide value) {
        parent = value;
    }

    public ShapeGeometryGuide() {
    }

    public ShapeGeometryGuide(ShapeAdjustment[] guides, GeometryGuide[] connections,
                              GeometryGuide2[] adjustHandles, ShadowEffect2[] paths, PathData[] textRects,
                              LongPair3 childGuide, LongPair3 childGuideAlternate) {
        // Type 0 makes scaleSize return its input unchanged. A null childGuide leaves both child
        // arrays null; otherwise each gets one element, and the alternate may be null.
        this.shapeType = 0;
        this.guides = guides;
        this.adjustHandles = adjustHandles;
        this.paths = paths;
        this.connections = connections;
        this.textRects = textRects;
        if (childGuide != null) {
            this.childGuides = new LongPair3[1];
            this.childGuides[0] = childGuide;
            this.childGuideAlternates = new LongPair3[1];
            this.childGuideAlternates[0] = childGuideAlternate;
        }
    }

    // Encodes the index of a generated guide as a reference value below the basic range.
    private static long encodeIndex(int value) {
        // encodeIndex(i) equals -27273042329612 - i, which formatValue maps back to guides[i] and
        // getValue maps to basics[11 + i]; parseOperand builds the same code for its own guides.
        return -27273042329600L - value - 11L - 1L;
    }

    public static long parseOperand(String oper, Dictionary<String, Integer> appeared,
                                    List<GeometryGuide> guides) {
        // Long.MAX_VALUE is returned for an absent operand, and formatValue prints it as an empty
        // string.
        if (StringHelper.isNullOrEmpty(oper)) {
            return Long.MAX_VALUE;
        }

        boolean priority = true;
        int offset = 0;
        while (offset < oper.length() && oper.charAt(offset) == ' ') {
            offset++;
        }

        if (oper.charAt(offset) == '-') {
            priority = false;
            offset++;

            while (offset < oper.length() && oper.charAt(offset) == ' ') {
                offset++;
            }
        } else if (oper.charAt(offset) == '+') {
            offset++;

            while (offset < oper.length() && oper.charAt(offset) == ' ') {
                offset++;
            }
        }

        long value = 0;
        boolean isValue = true;
        // Reads the leading digits after an optional sign and spaces. If they fill the rest of the
        // string, the result is the signed literal, so " - 25" gives -25.
        for (; offset < oper.length(); offset++) {
            if (oper.charAt(offset) < '0' || oper.charAt(offset) > '9') {
                isValue = false;
                break;
            }

            value = value * 10 + (oper.charAt(offset) - '0');
        }

        if (isValue) {
            return (priority ? 1 : -1) * value;
        }

        Integer[] index = new Integer[] {0};
        // The cache key is the whole operand as written, including sign and spaces.
        boolean notFound = !appeared.tryGetValue(oper, index);
        if (notFound) {
            // An unseen operand is split into multiplier, name and divisor. With h already
            // registered, "-3hd2" gives multiplier 3, and the trailing digits give divisor 2,
            // stopping at the 'd'. The name is "h", and the new guide uses operation 0, which
            // computeFormula evaluates as first * second / third, giving h * -3 / 2. Without
            // trailing digits the divisor is 1, so "2w" becomes w * 2 / 1.
            if (value == 0) {
                value = 1;
            }

            int end = oper.length() - 1;
            long order = 1;
            long suffix = 0;
            while (offset < end && oper.charAt(end) >= '0' && oper.charAt(end) <= '9') {
                suffix += (oper.charAt(end--) - '0') * order;
                order *= 10;
            }

            if (suffix == 0) {
                end++;
                suffix = 1;
            } else if (end == offset || oper.charAt(end) != 'd') {
                throw new PptxReadException(
                        StringHelper.format("Invalid adjustable \"{0}\"", new Object[] {oper}));
            }

            String name = StringHelper.substring(oper, offset, end - offset);
            // A name equal to the whole operand means nothing was stripped, so a bare name must
            // already be registered; this check also stops the recursion below from calling itself
            // on the same string.
            if (StringHelper.areEqual(oper, name)) {
                throw new PptxReadException(
                        StringHelper.format("Invalid adjustable \"{0}\"", new Object[] {oper}));
            }

            // The slot is reserved and the operand registered before recursing, so its index is
            // fixed and nested guides go after it. Java evaluates guides.size() - 1 before the
            // nested parseOperand call, so the write still lands in this reserved slot even if the
            // recursion appends more.
            guides.addItem(null);
            index[0] = -guides.size() - 11;
            appeared.set_Item(oper, index[0]);
            guides.set_Item(guides.size() - 1, new GeometryGuide(oper, (byte) 0,
                    parseOperand(name, appeared, guides), (priority ? 1 : -1) * value, suffix, true));
        }

        // A negative cached index is a generated guide: slot p stores -p - 12, so the return is
        // -27273042329600 - p - 12, the same as encodeIndex(p). A non-negative index k returns
        // 27273042316900 + k, which getValue and formatValue read as adjustment k - 1.
        if (index[0] < 0) {
            return -27273042329600L + index[0];
        }

        return 27273042316900L + index[0];
    }

    /**
     * formulas and guideNames run in parallel over the 11 basic slots. formatValue prints slot k
     * (code -27273042329601 - k) as "?" plus guideNames[k]; for example, slot 1 prints as "?w1",
     * and its formula is "?r1 - ?l1".
     */
    public static final String[] formulas =
            new String[] {"0", "?r1 - ?l1", "?b1 - ?t1", "0", "0", "0", "0", "left", "top", "right", "bottom"};

    public static final String[] guideNames =
            new String[] {"0", "w1", "h1", "0", "0", "0", "0", "l1", "t1", "r1", "b1"};

    public final float getValue(double[] basics, byte[] units, long value) {
        byte[] unit = new byte[] {0};
        float flValue = getValue(basics, units, value, unit);
        return flValue;
    }

    /**
     * Divides the resolved value by 60000, so 5400000 gives 90.
     */
    public final float getAngle(double[] basics, byte[] units, long value) {
        byte[] unit = new byte[] {0};
        float flValue = getValue(basics, units, value, unit) / 60000f;
        return flValue;
    }

    /**
     * Basic and guide codes read basics and units at -27273042329601 - code, so those arrays hold
     * the 11 basic slots followed by one slot per generated guide. Literals come back unchanged
     * with unit 0, and adjustment codes read the ticks of guides[code - 27273042316901].
     */
    public final float getValue(double[] basics, byte[] units, long value, byte[] resUnit) {
        float flValue;
        resUnit[0] = 0;
        if (value < -27273042329600L) {
            resUnit[0] = units[(int) (-27273042329600L - value - 1)];
            flValue = (float) basics[(int) (-27273042329600L - value - 1)];
        } else if (value <= 27273042316900L) {
            flValue = value;
        } else {
            flValue = guides[(int) (value - 27273042316900L - 1)].getTicks();
        }

        return flValue;
    }

    public static String formatValue(long value, GeometryGuide[] guides,
                                     ShapeAdjustment[] adjustments, String[] adjValues) {
        String FormattedValue;
        // encodeIndex(3) prints as "?" plus the name of guides[3], and literal 500 prints as
        // "500". An adjustment found at position 2 of adjValues prints as "$2"; an adjustment not
        // found prints as "$" plus its name. binarySearch needs adjValues sorted.
        if (value < -27273042329600L) {
            if (value <= -27273042329612L) {
                FormattedValue = StringHelper
                        .concat(new String[] {"?", guides[(int) (-27273042329612L - value)].getName()});
            } else {
                FormattedValue = StringHelper.concat(new String[] {"?", guideNames[(int) (-27273042329601L - value)]});
            }
        } else if (value <= 27273042316900L) {
            FormattedValue = LongFormatter.format(value);
        } else if (value == Long.MAX_VALUE) {
            FormattedValue = "";
        } else {
            int indx = SystemArray.binarySearch(adjValues,
                    adjustments[(int) (value - 27273042316900L - 1)].getName());
            if (indx > -1) {
                FormattedValue = StringHelper.concat(new String[] {"$", Int32Helper.format(indx)});
            } else {
                FormattedValue = StringHelper.concat(
                        new String[] {"$", adjustments[(int) (value - 27273042316900L - 1)].getName()});
            }
        }

        return FormattedValue;
    }

    public static long computeFormula(List<GeometryGuide> guides, byte operation, long first,
                                      long second, long third) {
        // An operand outside the literal range can't be folded to a number here, so the formula is
        // simplified or stored as a guide, and a code is returned instead.
        if (first < -27273042329600L || first > 27273042316900L
                || second < -27273042329600L || second > 27273042316900L
                || third < -27273042329600L || third > 27273042316900L) {
            // Operation 2 with divisor 1 drops a literal zero addend, and operation 3 with a
            // literal first operand picks second or third at once.
            if (operation != 1 && operation != 0) {
                if (operation == 2 && third == 1) {
                    if (first == 0) {
                        return second;
                    } else if (second == 0) {
                        return first;
                    }
                } else if (operation == 3 && first >= -27273042329600L && first <= 27273042316900L) {
                    return first > 0 ? second : third;
                }
            } else if (first == third) {
                return second;
            } else if (second == third) {
                return first;
            } else if (operation == 0 && (first == 0 || second == 0)) {
                return 0;
            }

            // Reuses an identical existing guide, so repeated formulas share one code; null slots
            // reserved by parseOperand are skipped.
            for (int i = 0; i < guides.size(); i++) {
                GeometryGuide guide = guides.get_Item(i);
                if (guide != null && guide.getOperation() == operation && guide.getFirst() == first
                        && guide.getSecond() == second && guide.getThird() == third) {
                    return encodeIndex(i);
                }
            }

            // The name uses the size before adding, so it matches the new index: with 5 guides the
            // new one is "GT5", with code encodeIndex(5).
            guides.addItem(new GeometryGuide(StringHelper.concat(new String[] {"GT", Int32Helper.format(guides.size())}),
                    operation, first, second, third));
            return encodeIndex(guides.size() - 1);
        }

        double result = 0;
        // An operation outside 0 to 16 leaves result at 0 and so returns 0.
        switch (operation) {
            case 0:
                result = (double) first * (double) second / (double) third;
                break;
            case 1:
                result = (double) first + (double) second - (double) third;
                break;
            case 2:
                result = ((double) first + (double) second) / (double) third;
                break;
            case 3:
                return first > 0 ? second : third;
            case 4:
                return MathUtil.abs(first);
            case 5:
                result = MathUtil.atan2((double) second, (double) first)
                        / 2.9088820866572157e-07;
                break;
            case 6:
                result = first * MathUtil.cos(MathUtil.atan2((double) third, (double) second));
                break;
            case 7:
                result = first * MathUtil.cos((double) second * 2.9088820866572157e-07);
                break;
            case 8:
                return MathUtil.max(first, second);
            case 9:
                return MathUtil.min(first, second);
            case 10:
                result = MathUtil.sqrt((double) first * (double) first
                        + (double) second * (double) second + (double) third * (double) third);
                break;
            case 11:
                result = (double) first > (double) second ? (double) first :
                        (double) second > (double) third ? (double) third : (double) second;
                break;
            case 12:
                result = first * MathUtil.sin(MathUtil.atan2((double) third, (double) second));
                break;
            case 13:
                result = first * MathUtil.sin((double) second * 2.9088820866572157e-07);
                break;
            case 14:
                result = MathUtil.sqrt(first);
                break;
            case 15:
                result = first * MathUtil.tan((double) second * 2.9088820866572157e-07);
                break;
            case 16:
                result = first;
                break;
        }

        // The rounded value is returned only when its difference from the result is under 1% of
        // their sum. 100.4 rounds to 100 and is returned. 2.5 rounds to 2 with ratio 0.11, and 0.4
        // rounds to 0 with ratio 1, so both return 0, as do zero and NaN results.
        if (result != 0f) {
            double rounded = MathUtil.roundToEven(result);
            if (MathUtil.abs((rounded - result) / (rounded + result)) < 0.01) {
                return TypeHelper.convert(rounded, 14);
            }
        }

        return 0;
    }

    public final SizeF2 scaleSize(SizeF2 source) {
        // Any other type builds the preset geometry, applies each adjustment by name and ticks,
        // and fits the source size to it.
        if (shapeType == 5 || shapeType == -1 || shapeType == 0) {
            return source;
        }

        PresetGeometry geometry = PresetGeometry.create(shapeType, new ShapeContext());
        for (ShapeAdjustment adj : guides) {
            geometry.getContext().setAdjustment(adj.getName(), adj.getTicks());
        }

        Size2 size = geometry.fit(source.getWidth(), source.getHeight());
        return new SizeF2((float) size.getWidth(), (float) size.getHeight());
    }

}
