/*
 * Shades every pixel with one fixed colour. The constructor masks each channel with 0xFF so it
 * reads as 0 to 255, then scales it to 0..1 (255 gives 1.0, 128 about 0.502). getPixel ignores t
 * and x and copies that colour into c[0], and the render hooks do nothing.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.drawing8.ColorValue;

public final class SolidColorShader implements Shader {
    private Rgba color = new Rgba();

    public SolidColorShader(ColorValue color) {
        this.color.setRed((color.getRed() & 0xFF) / 255.0f);
        this.color.setGreen((color.getGreen() & 0xFF) / 255.0f);
        this.color.setBlue((color.getBlue() & 0xFF) / 255.0f);
        this.color.setAlpha((color.getAlpha() & 0xFF) / 255.0f);
    }

    @Override
    public final void beginRender() {
    }

    @Override
    public final void endRender() {
    }

    @Override
    public final void updateCurrentLevel(float polygonDepth) {
    }

    @Override
    public final void getPixel(float t, float x, Rgba[] c) {
        this.color.copyTo(c[0]);
    }
}
