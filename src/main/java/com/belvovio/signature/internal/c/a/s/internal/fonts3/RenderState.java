/*
 * Mutable bundle of drawing state fields with fixed defaults; several coordinate, index and clip
 * fields start at Long.MIN_VALUE rather than zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class RenderState {
    public long lastX;
    public long lastY;
    public long startX;
    public long startY;
    public long endX;
    public long endY;
    public boolean isClosed;
    public boolean isSmooth;
    public long rangeMin;
    public long minLimit = -100;
    public long maxLimit = 50;
    public int depth;
    public int precision = 2;
    public AffineMatrix transform = null;

    /**
     * Shared static scale of 1/1000 on both axes, so transformPoint(500, 250) gives (0.5, 0.25);
     * AffineMatrix has setters, so changing this instance affects every user of it.
     */
    public static final AffineMatrix unitMatrix = new AffineMatrix(new double[]{1D / 1000D, 0, 0, 1D / 1000D, 0, 0});

    public long lastIndex = Long.MIN_VALUE;
    public Rectangle2 bounds = new Rectangle2(0, 0, 0, 0);
    public long count;

    public double[] coordinates = new double[0];
    public long offsetX;
    public long offsetY;

    public long prevA = Long.MIN_VALUE;
    public long prevB = Long.MIN_VALUE;
    public long prevC = Long.MIN_VALUE;
    public long prevD = Long.MIN_VALUE;

    public long spanX;
    public long spanY;
    public long weight;
    public long width;
    public long height = Long.MIN_VALUE;
    public long limitX;
    public long limitY;
    public long baseX;
    public long baseY = 8720;

    /**
     * clipBottom has no initializer and starts at 0, unlike the three fields declared before it.
     */
    public long clipLeft = Long.MIN_VALUE, clipRight = Long.MIN_VALUE, clipTop = Long.MIN_VALUE, clipBottom;
}
