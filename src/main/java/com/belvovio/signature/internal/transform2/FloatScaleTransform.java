/*
 * Blends a pixel by taking the background, giving it the foreground's saturation, restoring the
 * background's luminance, and mixing the result through the base blendPixel using alpha.
 */
package com.belvovio.signature.internal.transform2;

public class FloatScaleTransform extends BlendMode2 {
    public FloatScaleTransform() {
        super(1935766560L);
    }

    @Override
    public byte blend(byte bg, byte fg, byte a, byte c, byte m) {
        return blendChannel(bg & 255, fg & 255, c & 255, m & 255, a & 255);
    }

    @Override
    public int blendPixel(int bgColor, int fgColor, byte a) {
        // A foreground value of 0 leaves the background unchanged.
        if (fgColor != 0) {
            float lum = ColorMath.luminance(bgColor);
            int blended = ColorMath.setLuminance(ColorMath.setSaturation(bgColor, ColorMath.saturation(fgColor)), lum);
            return super.blendPixel(bgColor, blended, a);
        } 
        
        return bgColor;
    }

}
