/*
 * Holds the numeric, flag and point-array values of a shape's text state behind the ShapeState
 * accessors. There are no checks and no derived values: each getter returns exactly what its
 * setter last stored, or the field default if it was never set. copyFrom hands both objects to
 * ParagraphLayoutUtils.copyLayout, which performs the copy.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

public class TextParameters implements ShapeState
{
    /**
     * kind and mode are plain ints with no range check; any value is stored as given.
     */
    private int kind;
    private double originX;
    private double originY;
    private double width;
    private double height;
    private double angle;
    private boolean visible;
    private int lineCount;
    private int spacing;
    private int indent;
    private int column;
    private double scale;
    /**
     * Arrays are kept by reference. Setters store the caller's array and getters return that same
     * array, so element changes made through either side show up here. Null is stored as given and
     * is the value until set.
     */
    private double[] xs;
    private double[] ys;
    private double[] zs;
    private double weight;
    private int count;
    private boolean enabled;
    private boolean italic;
    private int mode;
    private boolean locked;
    /**
     * pointsA and pointsB are stored by reference like xs, ys and zs, but only setters for them
     * appear in this class.
     */
    private double[] pointsA;
    private double[] pointsB;

    @Override
    public final int getKind() 
    {
        return kind;
    }

	@Override
    public final void setKind(int value)
    {
        kind = value;
    }

    @Override
    public final double getOriginX() 
    {
        return originX;
    }

	@Override
    public final void setOriginX(double value)
    {
        originX = value;
    }

    @Override
    public final double getOriginY() 
    {
        return originY;
    }

	@Override
    public final void setOriginY(double value)
    {
        originY = value;
    }

    @Override
    public final double getWidth() 
    {
        return width;
    }

	@Override
    public final void setWidth(double value)
    {
        width = value;
    }

    @Override
    public final double getHeight() 
    {
        return height;
    }

	@Override
    public final void setHeight(double value)
    {
        height = value;
    }

    @Override
    public final double getAngle() 
    {
        return angle;
    }

	@Override
    public final void setAngle(double value)
    {
        angle = value;
    }

    @Override
    public final boolean getVisible() 
    {
        return visible;
    }

	@Override
    public final void setVisible(boolean value)
    {
        visible = value;
    }

    @Override
    public final int getLineCount() 
    {
        return lineCount;
    }

	@Override
    public final void setLineCount(int value)
    {
        lineCount = value;
    }

    @Override
    public final int getSpacing() 
    {
        return spacing;
    }

	@Override
    public final void setSpacing(int value)
    {
        spacing = value;
    }

    @Override
    public final int getIndent() 
    {
        return indent;
    }

	@Override
    public final void setIndent(int value)
    {
        indent = value;
    }

    @Override
    public final int getColumn() 
    {
        return column;
    }

	@Override
    public final void setColumn(int value)
    {
        column = value;
    }

    @Override
    public final double getScale() 
    {
        return scale;
    }

	@Override
    public final void setScale(double value)
    {
        scale = value;
    }

    @Override
    public final double[] getXs() 
    {
        return xs;
    }

	@Override
    public final void setXs(double[] value)
    {
        xs = value;
    }

    @Override
    public final double[] getYs() 
    {
        return ys;
    }

	@Override
    public final void setYs(double[] value)
    {
        ys = value;
    }

    @Override
    public final double[] getZs() 
    {
        return zs;
    }

	@Override
    public final void setZs(double[] value)
    {
        zs = value;
    }

    @Override
    public final double getWeight() 
    {
        return weight;
    }

	@Override
    public final void setWeight(double value)
    {
        weight = value;
    }

    @Override
    public final int getCount() 
    {
        return count;
    }

	@Override
    public final void setCount(int value)
    {
        count = value;
    }

    @Override
    public final boolean getEnabled() 
    {
        return enabled;
    }

	@Override
    public final void setEnabled(boolean value)
    {
        enabled = value;
    }

    @Override
    public final boolean getItalic() 
    {
        return italic;
    }

	@Override
    public final void setItalic(boolean value)
    {
        italic = value;
    }

    @Override
    public final int getMode() 
    {
        return mode;
    }

	@Override
    public final void setMode(int value)
    {
        mode = value;
    }

    @Override
    public final boolean getLocked() 
    {
        return locked;
    }

	@Override
    public final void setLocked(boolean value)
    {
        locked = value;
    }

    public final void setPointsA(double[] value)
    {
        pointsA = value;
    }
	
    public final void setPointsB(double[] value)
    {
        pointsB = value;
    }

    @Override public final void copyFrom(ShapeState source)
    {
        // All copying is left to ParagraphLayoutUtils.copyLayout, with this object as the first
        // argument and source as the second; no field is assigned here directly.
        ParagraphLayoutUtils.copyLayout(this, source);
    }
}
