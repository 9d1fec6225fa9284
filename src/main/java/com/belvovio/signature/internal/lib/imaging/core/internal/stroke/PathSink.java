package com.belvovio.signature.internal.lib.imaging.core.internal.stroke;

/**
 * Receiver of path commands.
 */
public interface PathSink
{
    /**
     * Starts a new subpath at (x, y). Emitters call finish3 once, after the last command.
     */
    void moveTo(float x, float y);

    void lineTo2(float x, float y);

    void quadTo2(float cx, float cy, float x2, float y2);

    void curveTo2(float cx1, float cy1, float cx2, float cy2, float x2, float y2);

    void closePath2();

    /**
     * Called once after all path commands.
     */
    void finish3();
}
