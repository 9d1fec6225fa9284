/*
 * Holds a line's width, caps, dash pattern, join, miter limit, arrowheads and fill, starting from
 * fixed defaults. copyFrom copies every value from any ILineFormatEffectiveData and hands the fill
 * to LineFillFormatEffectiveData.copyFrom. equals passes matching objects to a, which compares a
 * chosen subset of these values.
 */
package com.belvovio.signature.internal.c.a.s;

public class LineFormatEffectiveData implements ILineFormatEffectiveData, ILineParamSource {

    private LineFillFormatEffectiveData lineFill;
    /**
     * Defaults before any copyFrom: width 0.75, miter limit 10, dash type and join type 2, arrow
     * widths and start and end caps 1, the other bytes 0, and no dash array.
     */
    private double width = 0.75;
    private byte capType = 0;
    private float dashArray[] = null;
    private byte dashType = 2;
    private byte beginArrowType = 0;
    private byte endArrowType = 0;
    private byte joinType = 2;
    private float miterLimit = 10.0f;
    private byte beginArrowLength = 0;
    private byte endArrowLength = 0;
    private byte beginArrowWidth = 1;
    private byte endArrowWidth = 1;
    private byte startCap = 1;
    private byte endCap = 1;

    LineFormatEffectiveData() {
        // The fill object is created once and later overwritten in place by copyFrom.
        lineFill = new LineFillFormatEffectiveData();
    }

    final void copyFrom(ILineFormatEffectiveData source) {
        width = source.getWidth();
        capType = source.gMe();
        if (source.gMf() != null) {
            // A new array of the source's length is allocated, so this object never keeps the
            // source's array reference; a null source array leaves dashArray null.
            dashArray = new float[source.gMf().length];
            com.belvovio.signature.internal.c.a.s.ms.System.int_.hv(source.gMf())
                    .a(com.belvovio.signature.internal.c.a.s.ms.System.int_.hv(dashArray), source.gMf().length);
        } else {
            dashArray = null;
        }
        dashType = source.gMg();

        beginArrowType = source.gMh();
        endArrowType = source.gMi();

        joinType = source.gMj();
        miterLimit = source.getMiterLimit();
        beginArrowLength = source.gMk();
        endArrowLength = source.gMl();
        beginArrowWidth = source.gMm();
        endArrowWidth = source.gMn();
        startCap = source.gMo();
        endCap = source.gMp();
        // The fill is copied last, so if LineFillFormatEffectiveData.copyFrom throws
        // ArgumentException for fill codes 4, 5 or unknown codes, every other field here has
        // already been replaced.
        lineFill.copyFrom(source.gMq());
    }

    @Override
    public boolean equals(Object obj) {
        // a is reached only when for_.w accepts obj for this class; otherwise the result is false.
        if (com.belvovio.signature.internal.c.a.s.internal.mt.for_.w(obj, LineFormatEffectiveData.class))
            return a((ILineFormatEffectiveData) obj);
        return false;
    }

    @Override
    public final boolean a(ILineFormatEffectiveData obj) {
        // The cast throws ClassCastException for any other ILineFormatEffectiveData implementation
        // passed straight to a, while a null argument gives false.
        LineFormatEffectiveData other = (LineFormatEffectiveData) obj;
        if (other == null)
            return false;
        // Width and miter limit go through default_.ay and default_.br rather than ==, and capType
        // and dashArray take no part in the comparison.
        return lineFill.equals(other.lineFill) &&
                com.belvovio.signature.internal.c.a.s.internal.mx.default_.ay(width, other.width) &&
                endArrowType == other.endArrowType &&
                beginArrowType == other.beginArrowType &&
                joinType == other.joinType &&
                dashType == other.dashType &&
                com.belvovio.signature.internal.c.a.s.internal.mx.default_.br(miterLimit, other.miterLimit) &&
                gMk() == other.gMk() &&
                gMo() == other.gMo() &&
                gMm() == other.gMm() &&
                gMl() == other.gMl() &&
                gMp() == other.gMp() &&
                gMn() == other.gMn();
    }

    @Override
    public int hashCode() {
        // The hash is one constant for all instances, so it stays consistent with equals.
        return 23456;
    }

    @Override
    public final ILineFillFormatEffectiveData gMq() {
        return lineFill;
    }

    @Override
    public final double getWidth() {
        return width;
    }

    @Override
    public final byte gMe() {
        return capType;
    }

    @Override
    public final float[] gMf() {
        // The internal array itself is returned, so a caller that changes its elements changes
        // this object's dash pattern.
        return dashArray;
    }

    @Override
    public final byte gMg() {
        return dashType;
    }

    @Override
    public final byte gMh() {
        return beginArrowType;
    }

    @Override
    public final byte gMi() {
        return endArrowType;
    }

    @Override
    public final byte gMj() {
        return joinType;
    }

    @Override
    public final float getMiterLimit() {
        return miterLimit;
    }

    @Override
    public final byte gMk() {
        return beginArrowLength;
    }

    @Override
    public final byte gMl() {
        return endArrowLength;
    }

    @Override
    public final byte gMm() {
        return beginArrowWidth;
    }

    @Override
    public final byte gMn() {
        return endArrowWidth;
    }

    @Override
    public final byte gMo() {
        return startCap;
    }

    @Override
    public final byte gMp() {
        return endCap;
    }
}
