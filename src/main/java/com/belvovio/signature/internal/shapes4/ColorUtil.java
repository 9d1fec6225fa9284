/*
 * Shifts a colour's red, green and blue channels toward black or white by a brightness factor,
 * keeping alpha unchanged.
 */
package com.belvovio.signature.internal.shapes4;

final class ColorUtil
{
    public static Color adjustBrightness(Color color, float brightness)
    {
        if (brightness == 0)
            return color;

        float new_r;
        float new_g;
        float new_b;
        float r = (float) (color.getR() & 0xff);
        float g = (float) (color.getG() & 0xff);
        float b = (float) (color.getB() & 0xff);

        // A negative factor scales each channel down: with r = 100 and brightness -0.25, the
        // factor becomes 0.75 and r becomes 75.
        if (brightness < 0)
        {
            brightness = 1 + brightness;
            new_r = r * brightness;
            new_g = g * brightness;
            new_b = b * brightness;
        }
        else
        {
            // A positive factor moves each channel toward 255: with r = 100 and brightness 0.5, r
            // becomes 155 * 0.5 + 100 = 177.5, truncated to 177.
            new_r = (255 - r) * brightness + r;
            new_g = (255 - g) * brightness + g;
            new_b = (255 - b) * brightness + b;
        }

        return Color.fromArgb((int) (color.getA() & 0xff), (int) new_r, (int) new_g, (int) new_b);
    }
}
