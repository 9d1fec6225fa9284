/*
 * Decodes a compact trace string, held in marker, into a list of points. normalizeInput inserts
 * spaces so that signs and marker characters start new tokens. parseSegments splits the result
 * into comma-separated rows of whitespace-separated tokens and tags each token with a depth taken
 * from its prefix or suffix. buildPoints turns the rows into one float per channel, keeping
 * running values per channel, and the channel kinds come from the segment list that ink holds
 * under pathData. convertToPoints scales the first two channels and wraps them as PointF2. Marker
 * and pathData must be set before convertToPoints, and each call replaces points.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class InkTrace {
    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    private int pointIndex;

    public final int getPointIndex() {
        return pointIndex;
    }

    public final void setPointIndex(int value) {
        pointIndex = value;
    }

    private int segmentIndex;

    public final int getSegmentIndex() {
        return segmentIndex;
    }

    public final void setSegmentIndex(int value) {
        segmentIndex = value;
    }

    private String text;

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    private String pathData;

    public final String getPathData() {
        return pathData;
    }

    public final void setPathData(String value) {
        pathData = value;
    }

    private String unit;

    public final String getUnit() {
        return unit;
    }

    public final void setUnit(String value) {
        unit = value;
    }

    private double scaleX = 0;

    public final double getScaleX() {
        return scaleX;
    }

    public final void setScaleX(double value) {
        scaleX = value;
    }

    private double scaleY = 0;

    public final double getScaleY() {
        return scaleY;
    }

    public final void setScaleY(double value) {
        scaleY = value;
    }

    private String marker;

    public final String getMarker() {
        return marker;
    }

    public final void setMarker(String value) {
        marker = value;
    }

    /**
     * ink is the lookup source for both the channel list, keyed by pathData, and the geometry,
     * keyed by unit.
     */
    private Ink ink;

    public final FontFamilyGroup getSegmentList() {
        return InkUtils.findInkValue(ink, getPathData());
    }

    public final DataLabelData getGeometry() {
        return InkUtils.findInkEntry(ink, getUnit());
    }

    private List<List<Float>> points;

    public final List<List<Float>> getPoints() {
        return points;
    }

    InkTrace(Ink inkData) {
        ink = inkData;
        setSegmentIndex(0);
        setPointIndex(1);
    }

    /**
     * Rebuilds points from marker on every call, then divides the first two values of each row by
     * the unit scale, so every row needs at least two values. The scaled values are also written
     * back into points, so getPoints afterwards returns the scaled rows.
     */
    final List<PointF2> convertToPoints(SizeF2 size) {
        FontFamilyGroup segmentList = getSegmentList();
        buildPoints(segmentList);
        List<PointF2> result = new List<PointF2>();
        // Both axes get the same divisor, because getUnitScale does not read its argument.
        double unitScaleX = getUnitScale("X");
        double unitScaleY = getUnitScale("Y");

        Iterator<List<Float>> iterator = points.iterator();
        try {
            while (iterator.hasNext()) {
                List<Float> point = iterator.next();
                point.set_Item(0, point.get_Item(0) / (float) unitScaleX);
                point.set_Item(1, point.get_Item(1) / (float) unitScaleY);
                result.addItem(new PointF2(point.get_Item(0), point.get_Item(1)));
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable, so the loop works with
            // any iterator type.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return result;
    }

    /**
     * Keeps four lists indexed by channel: curVal holds the last value emitted, lastVal the last
     * step, diffVal the step after a change of step, and valType the kind of the last numeric
     * token (0 step, 1 change of step, 2 absolute). Worked example for one channel with curVal 0:
     * the token '5 gives 5 and a step of 5. Then "2 gives a step of 5+2=7 and a value of 5+7=12.
     * Then !3 gives 3.
     */
    private void buildPoints(FontFamilyGroup segmentList) {
        List<Double> diffVal = new List<Double>();
        List<Double> lastVal = new List<Double>();
        List<Double> curVal = new List<Double>();
        new List<Double>();
        List<Integer> valType = new List<Integer>();

        // curVal starts at the channel index, not at zero. valType starts at 2, so a depth-5 token
        // that comes before any other continues as an absolute value.
        for (int i = 0; i < segmentList.getItems().size(); i++) {
            lastVal.addItem((Double) (double) 0);
            diffVal.addItem((Double) (double) 0);
            curVal.addItem((Double) (double) i);
            valType.addItem(2);
        }

        List<List<LevelSettings>> segmentRows = parseSegments();
        points = new List<List<Float>>();

        Iterator<List<LevelSettings>> iterator = segmentRows.iterator();
        try {
            while (iterator.hasNext()) {
                List<LevelSettings> segmentRow = iterator.next();
                List<Float> rowValues = new List<Float>();

                // A row must not have more tokens than the channel list has items, because k
                // indexes both.
                for (int k = 0; k < segmentRow.size(); k++) {
                    double value = 0;

                    // Channel types 1 to 3 are numeric and decoded by depth, and type 4 is
                    // boolean. Any other type, or a depth none of the branches match, emits 0.
                    if (segmentList.getItems().get_Item(k).getType() == 1 ||
                            segmentList.getItems().get_Item(k).getType() == 2 ||
                            segmentList.getItems().get_Item(k).getType() == 3) {
                        // depth 5 continues with the kind used last for this channel
                        if (segmentRow.get_Item(k).getDepth() == 0 ||
                                segmentRow.get_Item(k).getDepth() == 5 && valType.get_Item(k) == 0) {
                            // Step: the token is added to the running value and remembered as the
                            // step for a later change-of-step token.
                            value = Base64Util.toDouble(curVal.get_Item(k), CultureInfo2.getInvariantCulture())
                                    + Base64Util.toDouble(segmentRow.get_Item(k).getName(), CultureInfo2.getInvariantCulture());
                            curVal.set_Item(k, value);
                            lastVal.set_Item(k, Base64Util.toDouble(segmentRow.get_Item(k).getName(),
                                    CultureInfo2.getInvariantCulture()));
                            valType.set_Item(k, 0);
                        } else if (segmentRow.get_Item(k).getDepth() == 1 ||
                                segmentRow.get_Item(k).getDepth() == 5 && valType.get_Item(k) == 1) {
                            // Change of step: the new step is the previous step plus the token,
                            // and the value moves on by that new step.
                            diffVal.set_Item(k, Base64Util.toDouble(lastVal.get_Item(k), CultureInfo2.getInvariantCulture())
                                    + Base64Util.toDouble(segmentRow.get_Item(k).getName(), CultureInfo2.getInvariantCulture()));
                            lastVal.set_Item(k, diffVal.get_Item(k));
                            value = Base64Util.toDouble(curVal.get_Item(k), CultureInfo2.getInvariantCulture())
                                    + Base64Util.toDouble(diffVal.get_Item(k), CultureInfo2.getInvariantCulture());
                            curVal.set_Item(k, value);
                            valType.set_Item(k, 1);
                        } else if (segmentRow.get_Item(k).getDepth() == 2 ||
                                segmentRow.get_Item(k).getDepth() == 5 && valType.get_Item(k) == 2) {
                            valType.set_Item(k, 2);
                            // Absolute: the token replaces the running value, and lastVal is left
                            // as it was.
                            value = Base64Util.toDouble(segmentRow.get_Item(k).getName(), CultureInfo2.getInvariantCulture());
                            curVal.set_Item(k, value);
                        } else if (EnumFormatter.enumEquals(SingleType.class, segmentRow.get_Item(k).getDepth(), SingleType.class, 4L)) {
                            // repeat the current value
                            value = curVal.get_Item(k);
                        }
                    } else if (segmentList.getItems().get_Item(k).getType() == 4) {
                        // Boolean channels emit 1 for a true token and 0 otherwise.
                        value = Base64Util.toBoolean(segmentRow.get_Item(k).getName()) ? 1 : 0;
                    }

                    rowValues.addItem((float) value);
                }

                points.addItem(rowValues);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private List<List<LevelSettings>> parseSegments() {
        // Rows are separated by commas, and the tokens within a row by whitespace.
        String[] parameterList = StringHelper.split(normalizeInput(), ',');
        List<List<LevelSettings>> rows = new List<List<LevelSettings>>();

        for (int rowIndex = 0; rowIndex <= parameterList.length - 1; rowIndex++) {
            String[] values = StringHelper.splitWithOptions(parameterList[rowIndex], new String[]{" ", "\r\n", "\t", "\r", "\n"}, 1);
            List<LevelSettings> segments = new List<LevelSettings>();

            for (int i = 0; i < values.length; i++) {
                LevelSettings segment = new LevelSettings();

                // T and F are kept as they are, and a token containing '#' keeps only the text
                // after its first '#'. That stripping lasts only for tokens with no marker,
                // because each marker branch below takes the name again from the raw token.
                if (StringHelper.areEqual(values[i], "T", (short) 5) || StringHelper.areEqual(values[i], "F", (short) 5)) {
                    segment.setName(values[i]);
                } else if (StringHelper.contains(values[i], "#")) {
                    segment.setName(StringHelper.substring(values[i], StringHelper.indexOf(values[i], "#") + 1));
                } else if (StringHelper.contains(values[i], ".")) {
                    segment.setName(values[i]);
                } else {
                    segment.setName(values[i]);
                }

                // a marker character selects how the value combines with the previous ones
                if (StringHelper.startsWith(values[i], "'")) {
                    segment.setName(StringHelper.substring(values[i], 1));
                    segment.setDepth(0);
                } else if (StringHelper.startsWith(values[i], "\"")) {
                    segment.setName(StringHelper.substring(values[i], 1));
                    segment.setDepth(1);
                } else if (StringHelper.startsWith(values[i], "!")) {
                    segment.setName(StringHelper.substring(values[i], 1));
                    segment.setDepth(2);
                } else if (StringHelper.endsWith(values[i], "*")) {
                    segment.setName(values[i]);
                    segment.setDepth(4);
                } else if (StringHelper.endsWith(values[i], "?")) {
                    segment.setName(values[i]);
                    segment.setDepth(3);
                }

                // A token with none of the markers keeps whatever depth a new LevelSettings starts
                // with.
                segments.addItem(segment);
            }

            rows.addItem(segments);
        }

        return rows;
    }

    private String normalizeInput() {
        // previousChar starts as a space, so a minus at the very start of the input is not split
        // off.
        char previousChar = ' ';
        TextBuilder2 res = new TextBuilder2();

        // Inserts a space before every '+' and quote, and before a '-' that follows a digit or
        // letter, and still keeps the character itself. For example, 1-2+3 becomes 1 -2 +3, and
        // 5'3 becomes 5 '3.
        for (int ich = 0; ich < getMarker().length(); ich++) {
            if (getMarker().charAt(ich) == '+')
                res.append(' ');

            if (getMarker().charAt(ich) == '\'' || getMarker().charAt(ich) == '\"')
                res.append(' ');

            if (getMarker().charAt(ich) == '-') {
                // a minus sign right after a digit or letter starts a new value
                if (CharHelper.isDigit(previousChar) || CharHelper.isLetter(previousChar)) {
                    res.append(' ');
                }
            }

            res.append(getMarker().charAt(ich));
            previousChar = getMarker().charAt(ich);
        }

        return res.toString();
    }

    /**
     * Returns the fill color of the geometry entry that ink holds under unit.
     */
    final ColorValue getBounds() {
        return getGeometry().getFillColor();
    }

    /**
     * Returns the conversion of 2540.0 with unit "1/in", the same whichever axis is passed.
     */
    private double getUnitScale(String XYZpitch) {
        return InkUtils.convertToPoints(2540.0, "1/in");
    }
}
