/*
 * Describes how an area is painted: a solid color, nothing, a hatch with a FillMode, a tiled image
 * region, or a two-point gradient. The private constructor leaves the static factories as the only
 * way to build one. Each factory sets kind and only the fields its paint needs, and solid, hatch
 * and tiled reject null arguments.
 */
package com.belvovio.signature.internal.wmf.records2;

import com.belvovio.signature.internal.shaded.vendor.graphics.internal.constants.FillMode;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;

public final class Paint2 implements Cloneable {
    /**
     * variant is 0 for every factory except gradient, which sets 1 while keeping kind KIND_NONE,
     * so a gradient has the same kind as a transparent paint.
     */
    int variant = 0;
    int kind;
    Color color;
    FillMode hatchStyle;
    BufferedImage image;
    java.awt.Rectangle tile;

    Point[] points;
    Color[] gradientColors;

    public static final int KIND_COLOR = 0;

    public static final int KIND_NONE = 1;

    private Paint2(int kind, Color color, FillMode hatchStyle, BufferedImage image, java.awt.Rectangle tile) {
        this.kind = kind;
        this.color = color;
        this.hatchStyle = hatchStyle;
        this.image = image;
        this.tile = tile;
    }

    /**
     * Create a solid paint
     */
    public static Paint2 solid(Color color) {
        if (color == null) throw new IllegalArgumentException("Color can't be null");

        return new Paint2(KIND_COLOR, color, null, null, null);
    }

    public static Paint2 transparent() {
        return new Paint2(KIND_NONE, null, null, null, null);
    }

    /**
     * Hatch paints get kind 2. The style is checked before the color, so when both are null the
     * hatch style message is thrown.
     */
    public static Paint2 hatch(Color color, FillMode hatchStyle) {
        if (hatchStyle == null) throw new IllegalArgumentException("Hatch style can't be null");
        if (color == null) throw new IllegalArgumentException("Color can't be null");

        return new Paint2(2, color, hatchStyle, null, null);
    }

    /**
     * Tiled paints get kind 5 and carry no color.
     */
    public static Paint2 tiled(BufferedImage image, java.awt.Rectangle tile) {
        if (image == null) throw new IllegalArgumentException("Image can't be null");
        if (tile == null) throw new IllegalArgumentException("Tile can't be null");

        return new Paint2(5, null, null, image, tile);
    }

    /**
     * Neither colors nor points are checked here, so null colors are stored as given.
     */
    public static Paint2 gradient(int x1, int y1, Color color1, int x2, int y2, Color color2) {
        Paint2 res = new Paint2(KIND_NONE, null, null, null, null);
        res.variant = 1;
        res.points = new Point[]{
                new Point(x1, y1), new Point(x2, y2)
        };
        res.gradientColors = new Color[]{color1, color2};
        return res;
    }

    public int getVariant() {
        return this.variant;
    }

    /**
     * Paint kind getter
     */
    public int getKind() {
        return this.kind;
    }

    public Color getColor() {
        return this.color;
    }

    public FillMode getHatchStyle() {
        return this.hatchStyle;
    }

    public BufferedImage getImage() {
        return this.image;
    }

    public java.awt.Rectangle getTile() {
        return this.tile;
    }

    /**
     * Returns the stored array itself, which is null unless the paint came from gradient; changes
     * to it change this paint.
     */
    public Point[] getPoints() {
        return points;
    }

    public Color[] getGradientColors() {
        return gradientColors;
    }

}
