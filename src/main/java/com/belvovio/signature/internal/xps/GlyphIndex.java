/*
 * Holds one glyph entry of a run's indices (an optional cluster map, an advance and u/v offsets)
 * and converts it to and from comma-separated text. parse fills up to four fields and keeps the
 * defaults for empty ones, while buildString writes them back and leaves out values that are unset
 * or near zero. GlyphRunBuilder scales the stored numbers by the font size divided by 100.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.shaded.lib.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.shaded.lib.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.shaded.lib.pd.internal.ms.System.StringHelper;

class GlyphIndex
{
    /**
     * Marks an advance that was not given; buildString writes only advances above it.
     */
    public static final float UNSET = -1f;

    private float advance = GlyphIndex.UNSET;
    private ClusterMap cluster;
    private float uOffset = 0f;
    private float vOffset = 0f;

    public GlyphIndex(ClusterMap cluster, float advance, float uOffset, float vOffset)
    {
        this(cluster, advance);
        this.uOffset = uOffset;
        this.vOffset = vOffset;
    }

    public GlyphIndex(float advance, float uOffset, float vOffset)
    {
        this(advance);
        this.uOffset = uOffset;
        this.vOffset = vOffset;
    }

    /**
     * Constructors that take no advance leave it at UNSET.
     */
    public GlyphIndex(float uOffset, float vOffset)
    {
        this.uOffset = uOffset;
        this.vOffset = vOffset;
    }

    public GlyphIndex(float advance)
    {
        this.advance = advance;
    }

    public GlyphIndex(ClusterMap cluster, float advance)
    {
        this(advance);
        this.cluster = cluster;
    }

    public GlyphIndex(ClusterMap cluster)
    {
        this.cluster = cluster;
    }

    public ClusterMap getCluster()
    {
        return this.cluster;
    }

    public float getAdvance()
    {
        return this.advance;
    }

    public float getUOffset()
    {
        return this.uOffset;
    }

    public float getVOffset()
    {
        return this.vOffset;
    }

    /**
     * Gets the string representation of this GlyphIndex.
     * @return The string representation of this GlyphIndex.
     */
    @Override
    public String toString()
    {
        return buildString().toString();
    }

    StringBuilder buildString()
    {
        // Offsets with a magnitude below 0.005, such as 0.004, are left out.
        boolean postUOffset = (this.uOffset >= 0.005) || (this.uOffset <= -0.005);
        boolean postVOffset = (this.vOffset >= 0.005) || (this.vOffset <= -0.005);

        StringBuilder r = new StringBuilder();

        if (this.cluster != null)
        {
            r.append(this.cluster.toString());
        }

        // The comma after the cluster is needed whenever any later field follows, even if no
        // advance is written. Example: no cluster, advance UNSET, u 0 and v 2.5 give ",,,2.5",
        // which keeps v in the fourth field for parse.
        if (!FloatUtil.isEqual(this.advance, UNSET) || postUOffset || postVOffset)
        {
            r.append(',');
        }
        if (this.advance > UNSET)
        {
            r.append(formatNumber(this.advance));
        }

        if (postUOffset || postVOffset)
        {
            r.append(',');
        }
        if (postUOffset)
        {
            r.append(formatNumber(this.uOffset));
        }

        if (postVOffset)
        {
            r.append(',').append(formatNumber(this.vOffset));
        }
        return r;
    }

    private static String formatNumber(float value)
    {
        // Uses at most two decimals and the invariant culture, so the output does not depend on
        // the current locale; a value that rounds to "-0" is written as "0".
        String r = DoubleParser.format(value, "0.##", CultureInfo2.getInvariant());
        return r.equals("-0")
            ? "0"
            : r;
    }

    public GlyphIndex copy()
    {
        // The cluster map is copied through its own copy method rather than shared.
        return new GlyphIndex((this.cluster != null) ? this.cluster.copy() : null, this.advance, this.uOffset, this.vOffset);
    }

    static GlyphIndex parse(String from)
    {
        String[] index = StringHelper.split(from, ',');

        // An empty string gives null, meaning no entry; a string of commas alone still gives an
        // entry.
        if (StringHelper.isNullOrEmpty(index[0]) && (index.length == 1))
        {
            return null;
        }

        ClusterMap map = ClusterMap.parse(index[0]);
        float adv = GlyphIndex.UNSET;
        float uOffset = 0f;
        float vOffset = 0f;

        // Missing or empty fields keep their defaults, so ",,1" sets only uOffset to 1 and leaves
        // the advance UNSET.
        if ((index.length > 1) && !StringHelper.isNullOrEmpty(index[1]))
        {
            adv = XpsParseUtils.parseFloat(index[1]);
        }
        if ((index.length > 2) && !StringHelper.isNullOrEmpty(index[2]))
        {
            uOffset = XpsParseUtils.parseFloat(index[2]);
        }
        if ((index.length > 3) && !StringHelper.isNullOrEmpty(index[3]))
        {
            vOffset = XpsParseUtils.parseFloat(index[3]);
        }
        return new GlyphIndex(map, adv, uOffset, vOffset);
    }
}
