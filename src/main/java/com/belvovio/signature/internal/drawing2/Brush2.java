/*
 * Describes a fill as a tagged value. Static factories check their arguments and build an instance
 * whose type code says which fields matter, and the getters return those fields as stored. Solid
 * brushes carry only a color, hatch brushes a color and a Mode, texture brushes an image and a
 * tile rectangle, and gradient brushes two points and two colors. The fields are package-private,
 * so other classes in this package can read or change them directly.
 */
package com.belvovio.signature.internal.drawing2;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import com.belvovio.signature.internal.imaging.core.engine.internal.options.Mode;

public final class Brush2
        implements Cloneable
{
    /**
     * Zero for every brush except those from createGradient, which set it to 1. Readers must check
     * it as well as type, because a gradient brush keeps the empty type code.
     */
    int gradientMode = 0;
    @SuppressWarnings("javadoc")
    int type;
    @SuppressWarnings("javadoc")
    Color color;
    @SuppressWarnings("javadoc")
    Mode hatchStyle;
    @SuppressWarnings("javadoc")
    BufferedImage image;
    @SuppressWarnings("javadoc")    
    Rectangle tile;
    @SuppressWarnings("javadoc")
    Point[] gradientPoints;
    @SuppressWarnings("javadoc")
    Color[] gradientColors;

    public static final int TYPE_SOLID  = 0;
    public static final int TYPE_EMPTY  = 1;

    /**
     * Private, so instances come only from the factories, which pick a type code and leave null
     * each field that code does not use.
     */
    private Brush2(int type, Color color, Mode hatchStyle, BufferedImage image, Rectangle tile)
    {
        this.type = type;
        this.color = color;
        this.hatchStyle = hatchStyle;
        this.image = image;
        this.tile = tile;
    }


    public static Brush2 createSolid(Color color)
    {
        if(color == null)
            throw new IllegalArgumentException("Color can't be null");
        return new Brush2(TYPE_SOLID, color, null, null, null);
    }

    public static Brush2 createEmpty()
    {
        return new Brush2(TYPE_EMPTY, null, null, null, null);
    }

    public static Brush2 createHatch(Color color, Mode hatchStyle)
    {
        if(hatchStyle == null)
            throw new IllegalArgumentException("Hatch style can't be null");
        if(color == null)
            throw new IllegalArgumentException("Color can't be null");
        // Type code 2 has no named constant; getType returns 2 for hatch brushes.
        return new Brush2(2, color, hatchStyle, null, null);
    }

    public static Brush2 createTexture(BufferedImage image, Rectangle tile)
    {
        if(image == null)
            throw new IllegalArgumentException("Image can't be null");
        if(tile == null)
            throw new IllegalArgumentException("Tile can't be null");
        // Texture brushes use type code 5 and hold no color.
        return new Brush2(5, null, null, image, tile);
    }

    public static Brush2 createGradient(int startX, int startY, Color startColor, int endX, int endY, Color endColor)
    {
        // The two colors are stored as given, index 0 for the start point and index 1 for the end
        // point, with the points in the same order.
        Brush2 br = new Brush2(TYPE_EMPTY, null, null, null, null);
        br.gradientMode   = 1;
        br.gradientPoints = new Point[] { new Point(startX, startY), new Point(endX, endY) };
        br.gradientColors = new Color[] { startColor, endColor };
        return br;
    }

    public int getGradientMode()
    {
        return gradientMode;
    }

    public int getType()
    {
        return type;
    }
    public Color getColor()
    {
        return color;
    }
    public Mode getHatchStyle()
    {
        return hatchStyle;
    }
    public BufferedImage getImage()
    {
        return image;
    }
    public Rectangle getTile()
    {
        return tile;
    }
    /**
     * Returns the stored array itself, so a caller's changes show in the brush; it is null unless
     * the brush came from createGradient.
     */
    public Point[] getGradientPoints()
    {
        return gradientPoints;
    }
    public Color[] getGradientColors()
    {
        return gradientColors;
    }

}
