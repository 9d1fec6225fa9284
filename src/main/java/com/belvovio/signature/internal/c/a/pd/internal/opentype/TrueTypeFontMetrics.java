package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongHelper;

public class TrueTypeFontMetrics extends FontMetricsBase {
    private FontTables tables;
    private Brush2 fontBBox;
    private AffineMatrix2 fontMatrix;
    private Object bboxLock = new Object();
    private Object matrixLock = new Object();
    @Deprecated
    private CmapSubtable unicodeCmap;
    private TrueTypeFontProgram font;

    TrueTypeFontMetrics(TrueTypeFontProgram font) {
        this.font = font;
        tables = font.getContext();
        if (tables != null && tables.getCmap() != null) {
            CmapSubtable[] subtables = tables.getCmap().getSubtables(3, 1);
            if (subtables != null && subtables.length > 0)
                unicodeCmap = subtables[0];
        }
    }

    @Deprecated
    double getGlyphWidth(char c) {
        if (unicodeCmap == null)
            return 0;
        if (c == '\u0000')
            return 0;
        else {
            int i = (int) unicodeCmap.getGlyphIndex((long) (int) c);
            return (double) (tables.getHmtx().getMetrics().getEntry(i).getMetric().getAdvanceWidth() & 0xFFFF) / (tables.getHead().getUnitsPerEm() & 0xFFFFFFFFL);
        }
    }

    @Override
    public double measure(GlyphId glyph) {
        LongObject longObject = TypeConverter.tryCast(glyph, LongObject.class);
        if (longObject != null) {
            double d = 0;
            if (tables.getHmtx() != null && tables.getHmtx().getMetrics().getCount() == 1)
                d = tables.getHmtx().getMetrics().getEntry(0).getAdvanceWidth() & 0xFFFF;
            else if (tables.getHmtx() != null) {
                if (longObject.getValue() <= tables.getHmtx().getMetrics().getCount() - 1)
                    d = tables.getHmtx().getMetrics().getEntry((int) longObject.getValue()).getAdvanceWidth() & 0xFFFF;
                else
                    d = tables.getHmtx().getDefaultAdvanceWidth() & 0xFFFF;
            } else if (tables.getHhea() != null)
                d = tables.getHhea().getNumberOfHMetrics() & 0xFFFF;
            return d;
        }
        return super.measure(glyph);
    }

    @Override
    public double getOrDefault(String s, double d) {
        double d1 = 0;
        if (tables.getCmap() != null) {
            for (int i = 0; i < s.length(); i++) {
                GlyphId glyph = font.getGlyphSource().getGlyphId(s.charAt(i));
                if (glyph != null)
                    d1 += measure(glyph) / (double) getLength() * 1000;
            }
        }
        return d1 * d / 1000;
    }

    public double getGlyphsWidth(long[] ls, double d) {
        double d1 = 0;
        if (tables.getCmap() == null)
            return 0;
        for (int i = 0; i < ls.length; i++) {
            GlyphId glyph = font.getGlyphSource().getGlyphId(ls[i]);
            if (glyph != null)
                d1 += measure(glyph) / (double) getLength();
        }
        return d1 * d;
    }

    @Override
    public double getValue() {
        if (tables.getHhea() != null)
            return tables.getHhea().getAscender();
        else
            return 0;
    }

    @Override
    public void setValue(double d) {
        if (tables.getHhea() != null)
            tables.getHhea().setAscender((short) d);
    }

    @Override
    public double getScale() {
        if (tables.getHhea() != null)
            return tables.getHhea().getDescender();
        else
            return 0;
    }

    @Override
    public void setScale(double d) {
        if (tables.getHhea() != null)
            tables.getHhea().setDescender((short) d);
    }

    @Override
    public double getOffset() {
        if (tables.getOs2() != null)
            return tables.getOs2().getTypoAscender();
        return getValue();
    }

    @Override
    public void setOffset(double d) {
        if (tables.getOs2() != null)
            tables.getOs2().setTypoAscender((short) d);
    }

    @Override
    public double getAngle() {
        if (tables.getOs2() != null)
            return tables.getOs2().getTypoDescender();
        return getScale();
    }

    @Override
    public void setAngle(double d) {
        if (tables.getOs2() != null)
            tables.getOs2().setTypoDescender((short) d);
    }

    @Override
    public double getRadius() {
        if (tables.getHhea() != null)
            return tables.getHhea().getLineGap();
        else
            return 0;
    }

    @Override
    public double getWidth() {
        if (tables.getOs2() != null)
            return tables.getOs2().getTypoLineGap();
        return getRadius();
    }

    @Override
    public Brush2 getStack() {
        if (fontBBox != null)
            return fontBBox;
        synchronized (bboxLock) {
            if (fontBBox != null)
                return fontBBox;
            fontBBox = tables.getHead() != null
                    ? new Brush2(
                    tables.getHead().getXMin(),
                    tables.getHead().getYMin(),
                    tables.getHead().getXMax(),
                    tables.getHead().getYMax())
                    : new Brush2(0.0, 0.0, 0.0, 0.0);
        }
        return fontBBox;
    }

    @Override
    public AffineMatrix2 getDictionary() {
        if (fontMatrix == null) {
            synchronized (matrixLock) {
                if (fontMatrix == null)
                    fontMatrix = new AffineMatrix2(new double[]{1.0 / (getLength() & 0xFFFFFFFFL), 0, 0, 1.0 / (getLength() & 0xFFFFFFFFL), 0, 0});
            }
        }
        return fontMatrix;
    }

    @Override
    public double distance(GlyphId glyph1, GlyphId glyph2) {
        if (kerningTable.size() > 0)
            return super.distance(glyph1, glyph2);
        if (tables.getKern() != null && tables.getKern().getKerningTable().pairs.size() > 0)
            return tables.getKern().getKerningTable().distance(glyph1, glyph2);
        return 0;
    }

    @Override
    public long getLength() {
        if (tables.getHead() == null)
            return 1000;
        else
            return tables.getHead().getUnitsPerEm();
    }

    @Override
    public void setLength(long l) {
        if (tables.getHead() != null)
            tables.getHead().setUnitsPerEm(l);
    }

    @Override
    int getGlyphIndex(GlyphId glyph) {
        LongObject longObject = TypeConverter.tryCast(glyph, LongObject.class);
        if (longObject != null)
            return LongHelper.hash(longObject.getValue());

        return glyph.hashCode();
    }

}
