/*
 * Holds the horizontal metrics of a font: longMetricCount full entries, each an advance width with
 * a left side bearing, then bare left side bearings for the remaining glyphs. getEntry turns any
 * glyph index into a LongHorMetric. The static block registers a factory so TypeHelper can create
 * LongHorMetric instances.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.shaded.platform.core.internal.fontio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.ObjectCreator;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class HorizontalMetrics {
    static {
        TypeHelper.register(LongHorMetric.class, new ObjectCreator() {
            public LongHorMetric newMetric() {
                return new LongHorMetric();
            }

            @Override
            public Object create() {
                return newMetric();
            }
        });
    }

    public HorizontalMetrics(BinaryReader reader, int longMetricCount, int glyphCount) {
        this.longMetrics = new LongHorMetric[longMetricCount];
        for (int i = 0; i < this.longMetrics.length; i++) {
            this.longMetrics[i] = new LongHorMetric(reader);
        }

        // A glyphCount below longMetricCount gives a negative size, and the constructor throws.
        this.leftSideBearings = new short[glyphCount - longMetricCount];
        for (int i = 0; i < this.leftSideBearings.length; i++) {
            this.leftSideBearings[i] = reader.readInt16();
        }
    }

    public LongHorMetric[] longMetrics;
    public short[] leftSideBearings;

    public final LongHorMetric getEntry(int index) {
        // An index inside the long entries returns the stored object itself, so a caller that
        // changes it alters this table; GlyphLoader copies it first.
        if (index < this.longMetrics.length) {
            return this.longMetrics[index];
        }

        // Past the long entries, a glyph reuses the last advance width. With three long entries,
        // index 4 takes leftSideBearings[1], and indexes beyond the bearings get 0. At least one
        // long entry is needed, or this index is -1.
        LongHorMetric metric = this.longMetrics[this.longMetrics.length - 1].copy();
        short leftSideBearing = 0;
        if (index - this.longMetrics.length < this.leftSideBearings.length) {
            leftSideBearing = this.leftSideBearings[index - this.longMetrics.length];
        }

        return new LongHorMetric(metric.advanceWidth, leftSideBearing);
    }
}
