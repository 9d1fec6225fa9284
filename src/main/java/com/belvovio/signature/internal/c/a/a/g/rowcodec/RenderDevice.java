/*
 * Operations a command parser calls to manage fill patterns: line width, visibility, the current
 * pattern id and type, loading bitmap patterns, adding points, clearing, pruning, removing, and
 * looking patterns up by key.
 */
package com.belvovio.signature.internal.c.a.a.g.rowcodec;

import com.belvovio.signature.internal.c.a.a.g.stroke2.PixelBrush;

public interface RenderDevice {

    void setLineWidth(int length);

    void setDrawVisible(boolean value);

    void setCurrentVisible(boolean value);

    void setCurrentId(int value);

    void selectCurrent(int type);

    void loadImage(byte[] data);

    void addPoint(float x, float y);

    void clearAll();

    void prune();

    void removeCurrent();

    PixelBrush findPattern(int patternKey);
}
