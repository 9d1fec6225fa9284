package com.belvovio.signature.domain.helpers.stamp;

import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * The class that represents the stamp border radius values.
 */

@Public
public class Corners implements ICloneable, Cloneable
{
    /**
     * Gets a corners radius.
     */
    @Public
    public final double getAll()
    {
        return readAll();
    }

    /**
     * Sets a corners radius.
     */
    @Public
    public final void setAll(double value)
    {
        // "all" is kept alongside the four corners. It stays non-zero only while every corner was
        // set by this method. Any single-corner setter resets it to 0.0.
        writeAll(value);
        writeTopLeft(value);
        writeTopRight(value);
        writeBottomLeft(value);
        writeBottomRight(value);
    }

    /**
     * Gets a top left corner radius.
     */
    @Public
    public final double getTopLeft()
    {
        return readTopLeft();
    }

    /**
     * Sets a top left corner radius.
     */
    @Public
    public final void setTopLeft(double value)
    {
        writeTopLeft(value);
        // Clearing "all" marks the radii as no longer uniform, even when value equals the other
        // corners. For example, new Corners(3) followed by setTopLeft(3) gives getAll() == 0.0.
        writeAll(0.0);
    }

    /**
     * Gets a top right corner radius.
     */
    @Public
    public final double getTopRight()
    {
        return readTopRight();
    }

    /**
     * Sets a top right corner radius.
     */
    @Public
    public final void setTopRight(double value)
    {
        writeTopRight(value);
        writeAll(0.0);
    }

    /**
     * Gets a bottom left corner radius.
     */
    @Public
    public final double getBottomLeft()
    {
        return readBottomLeft();
    }

    /**
     * Sets a bottom left corner radius.
     */
    @Public
    public final void setBottomLeft(double value)
    {
        writeBottomLeft(value);
        writeAll(0.0);
    }

    /**
     * Gets a bottom right corner radius.
     */
    @Public
    public final double getBottomRight()
    {
        return readBottomRight();
    }

    /**
     * Sets a bottom right corner radius.
     */
    @Public
    public final void setBottomRight(double value)
    {
        writeBottomRight(value);
        writeAll(0.0);
    }

    /**
     * A shallow copy is a full copy here, because every field is a primitive double.
     */
    @Override
    @Public
    public final Object deepClone()
    {
        return memberwiseClone();
    }

    /**
     * Represents an empty corners radius.
     */
    @Public
    public static final Corners Empty = new Corners(0.0);

    /**
     * Initializes a new instance of the Corners class.
     */
    @Public
    public Corners()
    {
        // The corner fields already default to 0.0, so only "all" needs writing.
        writeAll(0.0);
    }

    /**
     * Initializes a new instance of the Corners class.
     */
    @Public
    public Corners(double value)
    {
        setAll(value);
    }

    /**
     * Initializes a new instance of the Corners class.
     */
    @Public
    public Corners(double topLeft, double topRight, double bottomLeft, double bottomRight)
    {
        // Each setter clears "all", so this constructor always leaves getAll() at 0.0. For
        // example, new Corners(1,2,3,4) reports all = 0 with corners 1, 2, 3 and 4.
        setTopLeft(topLeft);
        setTopRight(topRight);
        setBottomLeft(bottomLeft);
        setBottomRight(bottomRight);
    }

    private double readAll()
    {
        return all;
    }

    private double all;

    private void writeAll(double all)
    {
        this.all = all;
    }

    private double readTopLeft()
    {
        return topLeft;
    }

    private double topLeft;

    private void writeTopLeft(double topLeft)
    {
        this.topLeft = topLeft;
    }

    private double readTopRight()
    {
        return topRight;
    }

    private double topRight;

    private void writeTopRight(double topRight)
    {
        this.topRight = topRight;
    }

    private double readBottomLeft()
    {
        return bottomLeft;
    }

    private double bottomLeft;

    private void writeBottomLeft(double bottomLeft)
    {
        this.bottomLeft = bottomLeft;
    }

    private double readBottomRight()
    {
        return bottomRight;
    }

    private double bottomRight;

    private void writeBottomRight(double bottomRight)
    {
        this.bottomRight = bottomRight;
    }

    @Public
    @Override
    public String toString()
    {
        // The field order is all, topLeft, topRight, bottomLeft, bottomRight, so the first value
        // is 0 unless the radii were set uniformly.
        return StringExtensions.format("({0},{1},{2},{3},{4})", getAll(), getTopLeft(), getTopRight(), getBottomLeft(), getBottomRight());
    }

    protected Object memberwiseClone()
    {
        try
        {
            // This class implements Cloneable, so clone() does not throw here. The catch only
            // converts the checked exception.
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
