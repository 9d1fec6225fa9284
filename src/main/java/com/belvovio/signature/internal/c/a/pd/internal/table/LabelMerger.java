/*
 * Inserts space runs between text runs whose gaps look like word breaks. mergeSection visits every
 * cell of every border, and mergeLine skips skipped or empty cells and passes each row to
 * mergeRun. mergeRun first measures the smallest and largest gap between neighbouring runs, then
 * asks needsSpace about each pair, using those extremes as the row's scale. insertSpace builds the
 * space run from the geometry chosen by isTighter and lengthens the row.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ordering.CellBounds;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.MeasureUtils;

public class LabelMerger extends BaseObject {

    protected static void init(LabelMerger labelMerger) {
    }

    public LabelMerger(LayoutContext ignore) {
    }

    public LabelMerger() {
        init(this);
    }

    public static void mergeLine(CellFormat cell, boolean typographic) {
        if (cell.skipped || cell.isEmpty())
            return;

        for (Cell2 run : cell.rows) {
            mergeRun(run, typographic);
        }
    }

    /**
     * A run after a line end gets a space only in typographic mode. A first run, a space run on
     * the right, a row whose gaps are all equal and non-positive, and a gap below 1 never get one.
     */
    public static boolean needsSpace(TextRun left, TextRun right, double minDist, double maxDist, ObjectList<TextRun> runs, boolean typographic) {
        if (left != null && left.isLineEnd()) {
            return typographic;
        }

        if (left == null) {
            return false;
        }

        if (left.isFirst() || right.isSpaceRun()) {
            return false;
        }

        if (minDist == maxDist && maxDist <= 0) {
            return false;
        }

        // Both thresholds come from the smaller font size. For sizes 10 and 12, fontSize is 0.28 *
        // 10 = 2.8 and spaceWidth is 2.8 * 0.56 = 1.568.
        double fontSize = 0.28 * Math.min(left.getFontSize(), right.getFontSize());
        double spaceWidth = toSpaceWidth(fontSize);
        double distance = right.distance(left);
        if (distance < 1) {
            return false;
        }
        // Space is definitely necessary
        if (MeasureUtils.withinPercent(distance, maxDist, 15) && (maxDist - minDist) > spaceWidth * 0.7) {
            return true;
        }

        // When the gaps differ by more than 20 percent and spaceWidth lies between them, maxDist
        // is capped at fontSize. The gap is then compared with fontSize times factor times the
        // mean of max and min. Otherwise spaceWidth alone decides.
        if (!MeasureUtils.withinPercent(minDist, maxDist, 20) &&
                (maxDist > spaceWidth && minDist < spaceWidth)) {
            if (maxDist >= fontSize) {
                maxDist = fontSize;
            }

            double factor = 0.3;
            if (left.isUnderlined() && right.isSuperscript()) {
                factor = 0.2;
            }

            //Possible space located between super/subscript and underline text
            return !(distance <= fontSize * factor * MeasureUtils.average(maxDist, minDist));
        }

        return distance > spaceWidth;
    }

    public static double toSpaceWidth(double size) {
        return size * 0.56;
    }

    /**
     * The first pass adds every run's width to totalWidth and stores the largest gap in maxGap.
     * For rows with fewer than two runs both gaps stay 0, so no space is added unless the left run
     * is a line end.
     */
    public static void mergeRun(Cell2 line, boolean typographic) {
        TextRun left = null;
        boolean start = true;
        double max = 0, min = 0;
        for (TextRun r : line.runs) {
            if (left != null) {
                double dist = left.distance(r);
                if (start) {
                    max = dist;
                    min = dist;
                    start = false;
                } else {
                    max = Math.max(max, dist);
                    min = Math.min(min, dist);
                }
            }

            left = r;
            line.totalWidth += r.getWidth();
        }

        line.maxGap = max;
        left = null;
        int index = 0;
        // The list grows while spaces are inserted, so it is walked by position
        for (int position = 0; position < line.runs.count; position++) {
            TextRun r = line.runs.get(position);
            // index advances with position, so a space lands right before r. Both then step past
            // r, which becomes left.
            if (needsSpace(left, r, min, max, line.runs, typographic)) {
                insertSpace(line, r, left, index);
                position++;
                index++;
            }
            left = r;

            index++;
        }

    }

    /**
     * When isTighter holds, the space spans from l's left to r's right and copies r's text, width
     * and vertical extent. Otherwise it keeps l's horizontal extent and text, with r's top and l's
     * bottom. It is a separator only if both neighbours are, and the row length grows by r's
     * length plus one.
     */
    public static void insertSpace(Cell2 line, TextRun r, TextRun l, int index) {
        if (isTighter(r, l)) {
            line.runs.insert(index, new TextRun(new CellBounds(ObjectUtils.wrap(" "), l.left, r.right,
                    r.top, r.bottom, ObjectUtils.wrap(r.text), r.width, ObjectUtils.wrap((Object) null)), (BorderInfo2) null));
        } else {
            line.runs.insert(index, new TextRun(new CellBounds(ObjectUtils.wrap(" "), l.left, l.right,
                    r.top, l.bottom, ObjectUtils.wrap(l.text), l.width, ObjectUtils.wrap((Object) null)), (BorderInfo2) null));
        }

        if (l.separator && r.separator) {
            (line.runs.get(index)).separator = true;
        }

        line.length += r.getLength();
        line.length++;
    }

    /**
     * Compares how far each run's center lies from the gap between the two runs, and is true when
     * the first run's center is closer. insertSpace passes the right run first.
     */
    public static boolean isTighter(TextRun left, TextRun right) {
        double dist = left.distance(right);
        return Math.max(left.getCenter(), dist) - Math.min(left.getCenter(), dist) <
                Math.max(right.getCenter(), dist) - Math.min(right.getCenter(), dist);
    }

    public static void mergeSection(CellStyle section, boolean typographic) {
        for (CellBorder border : section.borders) {
            for (CellFormat rect : border.getCells()) {
                mergeLine(rect, typographic);
            }
        }
    }


}
