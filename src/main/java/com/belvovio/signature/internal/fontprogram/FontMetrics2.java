/*
 * Supplies metrics for an OpenTypeFont. On top of GlyphMetrics2 it adds a units-per-em size and a
 * font matrix, both derived lazily from the owner's font program, plus name, bounding and line
 * fields filled by setters. Each path that would touch the owner's table data or glyphs first
 * checks whether the owner is a MetricFont, because that subclass throws from getTableData and
 * getGlyph; such owners get fixed defaults instead. Size and matrix are each initialized once
 * under their own lock, lockI and lockJ, so the two computations never wait on each other.
 */
package com.belvovio.signature.internal.fontprogram;

import com.belvovio.signature.internal.imaging.codec.engine.core.geometry.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.rendering.GlyphComponent;
import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.rendering.GlyphLayout;
import com.belvovio.signature.internal.rendering.GlyphMetrics2;
import com.belvovio.signature.internal.rendering.GlyphRenderContext;
import com.belvovio.signature.internal.rendering.NameKey;

/**
 * OpenType font Metrics
 */
public class FontMetrics2 extends GlyphMetrics2
{
    private Object lockI = new Object();

    private OpenTypeFont owner;

    public FontMetrics2(OpenTypeFont owner)
    {
        this.owner = owner;
    }

    /**
     * Zero means not yet computed; getSize replaces it on first use.
     */
    private long unitsPerEm;

    @Override
    public long getSize()
    {
        // The field is checked once without the lock and again inside it, so concurrent first
        // callers compute the value once and later calls skip locking. If the computed value casts
        // to 0, the check passes again and the value is recomputed on every call.
        if (unitsPerEm == 0)
        {
            synchronized (lockI)
            {
                if (unitsPerEm == 0)
                {
                    if (!TypeUtils.isInstance(owner, MetricFont.class))
                    {
                        // Units per em is the reciprocal of the first font matrix value, so a
                        // matrix starting with 0.001 gives 1000.
                        unitsPerEm = TypeUtils.castToLong(1.0 / owner.getTableData().getFontMatrix().getValues()[0].doubleValue());
                    }
                    else
                    {
                        unitsPerEm = 1000; // fixed unit size for metric fonts
                    }
                }
            }
        }
        return unitsPerEm;
    }

    @Override
    public int getGlyphAdvance(GlyphKey symbol)
    {
        NameKey k = TypeUtils.as(symbol, NameKey.class);
        if (k != null)
        {
            return k.getName().hashCode();
        }
        return symbol.hashCode();
    }

    /**
     * Compute metrics for the glyph
     *
     * @param chars   Key of the glyph to measure
     * @param context Measured graphics rendering environment
     * @return The measured width of the glyph
     */
    @Override
    public double measure(GlyphKey chars, GlyphRenderContext context)
    {
        // Only a zero width from the base measurement triggers the fallback below; a non-zero
        // width is returned unchanged.
        double width = super.measure(chars, context);
        // Fall back to the glyph itself when no width is recorded
        if (width == 0 && !TypeUtils.isInstance(owner, MetricFont.class))
        {
            // This is reached only for owners other than MetricFont, whose getGlyph throws; if no
            // glyph comes back, the width stays zero.
            GlyphLayout glyph = owner.getGlyph(chars, context);
            if (glyph != null)
            {
                width = glyph.getMinX();
            }
        }
        return width;
    }

    private String fontName;

    public final String getFontName()
    {
        return fontName;
    }

    public final void setFontName(String value)
    {
        fontName = value;
    }

    private String familyName;

    public final void setFamilyName(String value)
    {
        familyName = value;
    }

    private String styleName;

    public final void setStyleName(String value)
    {
        styleName = value;
    }

    private double xMin;

    public final void setXMin(double value)
    {
        xMin = value;
    }

    private double yMin;

    public final void setYMin(double value)
    {
        yMin = value;
    }

    private double xMax;

    public final void setXMax(double value)
    {
        xMax = value;
    }

    private double yMax;

    public final void setYMax(double value)
    {
        yMax = value;
    }

    private double ascent;

    public final void setAscent(double value)
    {
        ascent = value;
    }

    double minWidth = -1.7976931348623157E+308;

    double minHeight = -1.7976931348623157E+308;

    private double descent;

    public final void setDescent(double value)
    {
        descent = value;
    }

    private double lineGap;

    public final void setLineGap(double value)
    {
        lineGap = value;
    }

    /**
     * Sets the font bounding box.
     *
     * @param vars The font bounding box
     */
    @Override
    public void setBounds(Rectangle2 vars)
    {
        fontMatrix = vars;
    }

    private Rectangle2 fontMatrix;

    @Override
    public GlyphComponent getMatrix()
    {
        // Built once with the same double-checked locking as getSize, but under lockJ. MetricFont
        // owners get a default GlyphComponent, since their table data cannot be read.
        if (metricsHolder == null)
        {
            synchronized (lockJ)
            {
                if (metricsHolder == null)
                {
                    if (!TypeUtils.isInstance(owner, MetricFont.class))
                    {
                        // The component is built from the values array of the program's font
                        // matrix, the same array whose first entry getSize inverts.
                        metricsHolder = new GlyphComponent(owner.getTableData().getFontMatrix().getValues());
                    }
                    else
                    {
                        metricsHolder = new GlyphComponent();
                    }
                }
            }
        }
        return metricsHolder;
    }

    private GlyphComponent metricsHolder;

    private Object lockJ = new Object();
}
