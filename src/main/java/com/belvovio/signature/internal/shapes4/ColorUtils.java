package com.belvovio.signature.internal.shapes4;

final class ColorUtils {

    /**
     * Adjusts brightness of the Color
     * Range [-1 ... 0] makes it darker
     * Range [0 ... 1] makes it lighter
     *
     * @param color      Color
     * @param brightness Brightness adjustment
     * @return Adjusted color
     */
    public static Color adjustBrightness(Color color, float brightness) {
        if (brightness == 0) {
            return color;
        }

        float r = (color.getR() & 0xff);
        float g = (color.getG() & 0xff);
        float b = (color.getB() & 0xff);

        // Negative values scale the channels toward black: -0.25 gives factor 0.75, so 200 becomes
        // 150. Positive values move toward 255: 0.5 on 100 gives 177.5, truncated to 177. Alpha is
        // kept.
        if (brightness < 0) {
            brightness = 1 + brightness;
            r *= brightness;
            g *= brightness;
            b *= brightness;
        } else {
            r += (0xff - r) * brightness;
            g += (0xff - g) * brightness;
            b += (0xff - b) * brightness;
        }

        return Color.fromArgb(color.getA() & 0xff, (int) r, (int) g, (int) b);
    }
}
