/*
 * Builds the single shared table of fallback values for ParagraphProperties keys 0 to 25. The
 * constructor is private, so getInstance is the only way to reach the table. ParagraphProperties
 * wraps it once at class load. Each stored value has the boxed or object type that the matching
 * accessor casts to.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.brush.DefaultColorSource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.line.LineFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.values.Measure;
import com.belvovio.signature.internal.c.a.pd.internal.values.Percent;
import com.belvovio.signature.internal.c.a.pd.internal.values.ReferenceTable;

public class ParagraphPropertyDefaults extends ReferenceTable {
    private static ParagraphPropertyDefaults instance = new ParagraphPropertyDefaults();

    private ParagraphPropertyDefaults() {
        // keys follow the accessors of ParagraphProperties
        this.put(0, StringHelper.EMPTY);
        this.put(1, false);
        this.put(2, Measure.fromUnits(0.0));
        this.put(3, StringHelper.EMPTY);
        this.put(4, 0);
        this.put(5, false);
        this.put(6, false);
        this.put(7, false);
        // The Percent and Measure objects here are created once and belong to the one shared
        // table.
        this.put(8, new Percent());
        this.put(9, false);
        this.put(10, StringHelper.EMPTY);
        this.put(11, false);
        this.put(12, false);
        this.put(13, false);
        // Integer.MIN_VALUE, not 0, is what getIndent reads when nothing overrides key 14.
        this.put(14, Integer.MIN_VALUE);
        this.put(15, new Percent());
        this.put(16, 0);
        this.put(17, new Percent(1800));
        this.put(18, 0);
        // Key 19 holds a DefaultColorSource, which getRenderer casts to ColorSource.
        this.put(19, new DefaultColorSource());
        this.put(20, new LineFormat2());
        this.put(21, null);
        this.put(22, null);
        this.put(23, null);
        this.put(24, null);
        this.put(25, null);
    }

    public static ParagraphPropertyDefaults getInstance() {
        return instance;
    }
}
