/*
 * Builds an additive counter representation: the value is split greedily into weighted entries,
 * largest weight first, and each entry's text is appended for every time its weight is used.
 * Negative values, a single weight needed more than three times, or a remainder that cannot be
 * reached all go to the style's fallback converter. Zero is shown only through a zero-weight
 * entry.
 */
package com.belvovio.signature.internal.counterstyle;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.styles.FontStyle2;
import com.belvovio.signature.internal.c.a.s.ms.System.Comparison;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

public class AdditiveConverter extends CounterStyleConverter {
    public AdditiveConverter(FontStyle2 style) {
        super(style);
    }

    @Override
    public String convert(int value) {
        if (value < 0) {
            return getStyle().getFallback().convert(value);
        }
        // entries are ordered from the largest weight to the smallest
        getStyle().getEntries().sort(new Comparison<FontStyle2.IndexedEntry>() {
            @Override
            public String getDelegateId() {
                // An identifier string for the comparison, returned as is.
                return "Aspose.Css.Model.CounterStyleConverters.AdditiveCounterStyleConverter.AdditiveGlyphsInvertSort(Aspose.Css.Model.CounterStyle.AdditiveTuple,Aspose.Css.Model.CounterStyle.AdditiveTuple)";
            }

            @Override
            public int compare(FontStyle2.IndexedEntry a, FontStyle2.IndexedEntry b) {
                return compareDescending(a, b);
            }
        });
        if (value == 0) {
            // After the descending sort, a zero-weight entry can only be the last one.
            if (((FontStyle2.IndexedEntry) getStyle().getEntries().get_Item(getStyle().getEntries().size() - 1))
                    .getCodePoint() == 0) {
                return ((FontStyle2.IndexedEntry) getStyle().getEntries()
                        .get_Item(getStyle().getEntries().size() - 1)).getText();
            }
            return getStyle().getFallback().convert(value);
        }
        TextBuilder2 builder = new TextBuilder2();
        int remain = value;
        IGenericEnumerator enumerator = getStyle().getEntries().iterator();
        while (remain > 0 && enumerator.hasNext()) {
            FontStyle2.IndexedEntry entry = (FontStyle2.IndexedEntry) enumerator.next();
            if (entry.getCodePoint() == 0) {
                continue;
            }
            // Example with weights 10, 5 and 1 and a value of 17: 10 is used once (7 left), 5 once
            // (2 left), then 1 twice, giving the texts for 10, 5, 1 and 1. A value of 40 would
            // need 10 four times, so it goes to the fallback.
            int count = remain / entry.getCodePoint();
            if (count > 3) {
                return getStyle().getFallback().convert(value);
            }
            while (count > 0) {
                builder.append(entry.getText());
                remain -= entry.getCodePoint();
                count--;
            }
        }

        // Left over when the smaller weights cannot cover the rest, for example with weights 10
        // and 3 and a value of 11.
        if (remain > 0) {
            return getStyle().getFallback().convert(value);
        }
        return builder.toString();
    }

    private static int compareDescending(FontStyle2.IndexedEntry left, FontStyle2.IndexedEntry right) {
        return Int32Helper.compare(left.getCodePoint(), right.getCodePoint()) * -1;
    }
}
