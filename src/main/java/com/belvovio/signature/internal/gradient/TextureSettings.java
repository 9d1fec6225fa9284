/*
 * Pattern fill data; TexturePainter reads its scale, offsets, pixel array and dimensions to tile
 * it.
 */
package com.belvovio.signature.internal.gradient;

public interface TextureSettings extends Fill2 {
    boolean isTiled();

    double getScale();

    String getData();

    String getResourceName();

    int getOffsetX();

    int getOffsetY();

    int[] getPixels();

    int getWidth();

    int getHeight();
}
