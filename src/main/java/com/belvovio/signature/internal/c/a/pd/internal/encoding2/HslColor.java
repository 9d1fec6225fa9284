/*
 * Holds a colour as hue, saturation and lightness, each on a 0..1 scale. The RGB constructor
 * converts a DrColor's channels into these values, and toColor converts them back, using
 * channelFromHue for each channel. Setters clamp input to 0..1. The no-argument constructor leaves
 * all three at zero, which toColor renders as black.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class HslColor {
    /**
     * Hue is stored as a fraction of a full turn: 0 is red, 1/3 green, 2/3 blue.
     */
    private double hue;

    private double saturation;

    private double lightness;

    public HslColor() {
        super();
    }

    public HslColor(DrColor rgb) {
        // Channels are scaled from 0..255 to 0..1 before the conversion.
        double r = rgb.getR() / 255.0;
        double g = rgb.getG() / 255.0;
        double b = rgb.getB() / 255.0;
        double M = MathHelper.max(MathHelper.max(r, g), b);
        double m = MathHelper.min(MathHelper.min(r, g), b);
        this.lightness = (M + m) / 2.0;
        // Saturation and hue start at the same midpoint as lightness, but both branches below
        // replace them.
        this.saturation = (M + m) / 2.0;
        this.hue = (M + m) / 2.0;

        // Equal channels mean grey, which has no hue or saturation.
        if (M == m) {
            this.hue = this.saturation = 0.0;
        } else {
            double d = M - m;
            // Example: pure red (1, 0, 0) has M = 1, m = 0 and lightness 0.5, so the second
            // formula gives 1 / (1 + 0) = 1.
            this.saturation = this.lightness > 0.5 ? d / (2.0 - M - m) : d / (M + m);

            if (r == M) {
                // Hue is first computed in sixths of a turn; when red is largest, adding 6 keeps
                // it non-negative if blue exceeds green. Pure blue (0, 0, 1) takes the last
                // branch: (0 - 0) / 1 + 4 = 4.
                this.hue = (g - b) / d + (g < b ? 6 : 0);
            } else if (g == M) {
                this.hue = (b - r) / d + 2;
            } else if (b == M) {
                this.hue = (r - g) / d + 4;
            }
        }

        // Converts sixths to 0..1, so pure blue's 4 becomes 2/3.
        this.hue = this.hue / 6.0;
    }

    public DrColor toColor() {
        double r, g, b;

        // Zero lightness yields black regardless of hue or saturation.
        if (this.lightness == 0) {
            r = g = b = 0;
        } else if (this.saturation == 0) {
            r = g = b = this.lightness;
        } else {
            // q and p are the upper and lower channel levels. For pure red (lightness 0.5,
            // saturation 1), q = 0.5 + 1 - 0.5 = 1 and p = 0, so r = q, while g and b both come
            // out as p, giving (1, 0, 0).
            double q = this.lightness < 0.5
                    ? this.lightness * (1 + this.saturation)
                    : this.lightness + this.saturation - this.lightness * this.saturation;
            double p = 2 * this.lightness - q;
            r = channelFromHue(p, q, this.hue + (1.0 / 3.0));
            g = channelFromHue(p, q, this.hue);
            b = channelFromHue(p, q, this.hue - (1.0 / 3.0));
        }
        // The cast truncates: 0.999 * 255 = 254.745 becomes 254, not 255.
        return DrColor.fromArgb((int) (r * 255), (int) (g * 255), (int) (b * 255));
    }

    private static double channelFromHue(double p, double q, double t) {
        // The ±1/3 offsets can push t just outside 0..1; these steps wrap it back, e.g. -1/3
        // becomes 2/3.
        if (t < 0.0) {
            t += 1;
        }
        if (t > 1.0) {
            t -= 1;
        }
        // Piecewise ramp: rises from p to q over the first sixth, holds q until one half, falls
        // back to p by two thirds, then stays at p.
        if (t < 1.0 / 6.0) {
            return p + (q - p) * 6 * t;
        }
        if (t < 1.0 / 2.0) {
            return q;
        }
        if (t < 2.0 / 3.0) {
            return p + (q - p) * (2.0 / 3.0 - t) * 6;
        }
        return p;
    }

    public double getHue() {
        return this.hue;
    }

    public void setHue(double value) {
        // Out-of-range input is clamped into 0..1 rather than rejected; the other setters do the
        // same.
        this.hue = MathHelper.min(MathHelper.max(value, 0.0), 1.0);
    }

    public double getSaturation() {
        return this.saturation;
    }

    public void setSaturation(double value) {
        this.saturation = MathHelper.min(MathHelper.max(value, 0.0), 1.0);
    }

    public double getLightness() {
        return this.lightness;
    }

    public void setLightness(double value) {
        this.lightness = MathHelper.min(MathHelper.max(value, 0.0), 1.0);
    }
}
