/*
 * AbstractShape subtype carrying grid dimensions, depth, a translation point, an index array with
 * its count, and references to a ShapeBase and a ShapeNode. setIndices keeps count in step with
 * the array, though a later setCount can override it.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.imaging.PointF2;

/**
 * Render operation state
 */
public class RenderState extends AbstractShape
{
    private int columns;

    /**
     * Gets the number of columns
     */
    public final int getColumns()
    {
        return this.columns;
    }

    public final void setColumns(int value)
    {
        this.columns = value;
    }

    private int rows;

    /**
     * Gets the number of rows
     */
    public final int getRows()
    {
        return this.rows;
    }

    public final void setRows(int value)
    {
        this.rows = value;
    }

    private int depth;

    /**
     * Gets the depth
     */
    public final int getDepth()
    {
        return this.depth;
    }

    public final void setDepth(int value)
    {
        this.depth = value;
    }

    /**
     * Created once with the object and never reassigned, so getTransform returns the live point
     * and changes made through it affect this record.
     */
    private PointF2 transform = new PointF2();

    // translation transform
    public final PointF2 getTransform()
    {
        return this.transform;
    }

    /**
     * Sets the translation transform by copying the given value into it.
     */
    public final void copyTransformTo(PointF2 value)
    {
        // Hands the stored point to value.copyTo; the field keeps referring to the same point
        // object.
        value.copyTo(this.transform);
    }


    private int count;

    public final void setCount(int value)
    {
        this.count = value;
    }

    /**
     * Gets the number of items
     */
    public final int getCount()
    {
        return this.count;
    }

    private int[] wordIndices;


    public final int[] getIndices()
    {
        return this.wordIndices;
    }

    /**
     * A null array is stored and then throws NullPointerException, leaving count unchanged; an
     * array of 3 sets count to 3.
     */
    public final void setIndices(int[] value)
    {
        this.wordIndices = value;
        this.count = this.wordIndices.length;
    }

    private ShapeBase colorIndex;

    public final ShapeBase getBase()
    {
        return this.colorIndex;
    }

    public final void setBase(ShapeBase value)
    {
        this.colorIndex = value;
    }

    private ShapeNode node;

    public final ShapeNode getNode()
    {
        return this.node;
    }

    public final void setNode(ShapeNode value)
    {
        this.node = value;
    }
}
