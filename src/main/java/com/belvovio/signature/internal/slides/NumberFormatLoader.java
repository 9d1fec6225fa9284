/*
 * Copies named number formats in both directions between a chart collection of NamedValue2 entries
 * and a NumberFormats markup element, keeping each name and value pair in order. load appends one
 * entry to the collection per format. save sets the element's count, then adds one format per
 * collection item.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.NumberFormat4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumberFormats;

class NumberFormatLoader {
    public static void load(final ChartSeriesCollection2 chartSeriesCollection, final NumberFormats numberFormats) {
        // A missing element leaves the collection untouched; otherwise entries are appended
        // without clearing the collection first.
        if (numberFormats == null) {
            return;
        }
        for (final NumberFormat4 numberFormat4 : numberFormats.getItems()) {
            final NamedValue2 namedValue = new NamedValue2();
            namedValue.setName(numberFormat4.getName());
            namedValue.setValue(numberFormat4.getValue());
            chartSeriesCollection.add(namedValue);
        }
    }

    public static void save(final ChartSeriesCollection2 chartSeriesCollection, final NumberFormats numberFormats) {
        // Only the collection is checked for null; numberFormats must be non-null.
        if (chartSeriesCollection == null) {
            return;
        }
        // The mask widens the int count to a non-negative long, so the count equals the number of
        // formats added below.
        numberFormats.setCount(chartSeriesCollection.getCount() & 0xFFFFFFFFL);
        for (final NamedValue2 namedValue : chartSeriesCollection) {
            final NumberFormat4 numberFormat = numberFormats.addNew();
            numberFormat.setName(namedValue.getName());
            numberFormat.setValue(namedValue.getValue());
        }
    }
}
