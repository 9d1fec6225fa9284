/*
 * Represents an inclusive box of RGB colours, given either as a centre plus a tolerance or as
 * explicit low and high corners, and tests colours against it using only the red, green and blue
 * channels.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class ColorRange
{
    private final Color2 low;
    private final Color2 high;

    /**
     * Each channel is widened by tolerance and clamped to 0..255. For example, a centre of (10,
     * 200, 128) with tolerance 20 gives low (0, 180, 108) and high (30, 220, 148).
     */
    public ColorRange(Color2 center, int tolerance)
    {
        if (center == null || center.isEmpty())
        {
            throw new ArgumentNullException("center");
        }
        low = new Color2(MathHelper.max(center.getRed() - tolerance, 0), MathHelper.max(center.getGreen() - tolerance, 0), MathHelper.max(center.getBlue() - tolerance, 0));
        high = new Color2(MathHelper.min(center.getRed() + tolerance, 255), MathHelper.min(center.getGreen() + tolerance, 255), MathHelper.min(center.getBlue() + tolerance, 255));
    }

    /**
     * The corners are kept as given, so a channel whose low value exceeds its high value matches
     * no colour in contains.
     */
    public ColorRange(Color2 lowColor, Color2 highColor)
    {
        if (lowColor == null || lowColor.isEmpty())
        {
            throw new ArgumentNullException("lowColor");
        }
        if (highColor == null || highColor.isEmpty())
        {
            throw new ArgumentNullException("highColor");
        }
        low = lowColor;
        high = highColor;
    }

    public Color2 getLow()
    {
        return low;
    }

    public Color2 getHigh()
    {
        return high;
    }

    /**
     * Every channel must lie within its bounds, with both ends included.
     */
    public boolean contains(Color2 color)
    {
        return color.getRed() >= getLow().getRed() && color.getRed() <= getHigh().getRed() &&
                color.getGreen() >= getLow().getGreen() && color.getGreen() <= getHigh().getGreen() &&
                color.getBlue() >= getLow().getBlue() && color.getBlue() <= getHigh().getBlue();
    }

    @Override
    public int hashCode()
    {
        return (low.hashCode() * 397) ^ high.hashCode();
    }
}
