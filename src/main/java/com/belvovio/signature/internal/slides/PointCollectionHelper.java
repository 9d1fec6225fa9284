/*
 * Converts between a point collection and the tab-stop list of a ParagraphTabs object. readPoints
 * parses each stop's time string, formula and value into a Point, and writePoints adds one stop
 * per point in iteration order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.FormulaValue2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphTabs;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class PointCollectionHelper {
    public static void readPoints(IPointCollection result, ParagraphTabs timeLine) {
        // A null timeline leaves the collection unchanged.
        if (timeLine == null) {
            return;
        }
        for (FormulaValue2 point : timeLine.getTabStops()) {
            // Time stays NaN for "indefinite". An empty or null string gives 0, and a trailing %
            // is stripped and the integer kept as is, so "50%" gives 50.
            float time = Float.NaN;
            if (StringHelper.isNullOrEmpty(point.getTimeValue()))
                time = 0.0f;
            else if (point.getTimeValue().charAt(point.getTimeValue().length() - 1) == '%') {
                // Any other string is parsed by LongFormatter.parseMillis and divided by 1000, so
                // a parsed 1500 gives 1.5.
                time = (float) LongFormatter.parseLong(StringHelper.substring(point.getTimeValue(), 0, point.getTimeValue().length() - 1));
            } else if (!"indefinite".equals(point.getTimeValue()))
                time = LongFormatter.parseMillis(point.getTimeValue()) / 1000.0f;
            // A null formula is stored as an empty string.
            String formula = point.getFormula() == null ? "" : point.getFormula();
            // Stops without a value node are skipped entirely, even when their time parsed.
            if (point.getValueNode() != null)
                ((PointCollection) result).addInternal(new Point(time, VariantValueAccessor.getValue(point.getValueNode()), formula));
        }
    }

    /**
     * Each point adds a stop before its time is checked, so a NaN time still produces a stop, just
     * without a time value.
     */
    public static void writePoints(IPointCollection result, ParagraphTabs timeLine) {
        Iterator iterator = result.iterator();
        try {
            while (iterator.hasNext()) {
                IPoint point = (IPoint) iterator.next();
                FormulaValue2 tab = timeLine.addTabStop();

                if (!SingleUtils.isNaN(point.getTime())) {
                    // The time is scaled by 1000 and rounded half to even, so 2.5 rounds to 2 and
                    // 3.5 to 4, before being formatted.
                    tab.setTimeValue(LongFormatter.format(TypeHelper.convertTo(Double.valueOf(MathUtil.roundToEven(point.getTime() * 1000.0f)),
                            14)));
                }
                tab.setFormula(point.getFormula());
                VariantValueAccessor.setValue(point.getValue(), tab.createValue());
            }
        } finally {
            // Disposes the iterator even when writing throws, but only if it implements
            // IDisposable.
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
