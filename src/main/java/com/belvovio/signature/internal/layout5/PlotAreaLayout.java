/*
 * Copies seven solver entries into float fields once, in the constructor, and exposes them through
 * read-only getters, so later changes to the solver are not seen.
 */
package com.belvovio.signature.internal.layout5;

final class PlotAreaLayout
{
    private float leftOffset, topOffset, width, height, rightOffset, bottomOffset, depth;

    public PlotAreaLayout(SolverContext solver)
    {
        // Entry numbers are not in field order; left offset, top offset, width and right offset
        // use toFloat, while height, bottom offset and depth use toFloatScaled.
        leftOffset = MergeUtil.toFloat(solver.getEntry(8));
        topOffset = MergeUtil.toFloat(solver.getEntry(4));
        width = MergeUtil.toFloat(solver.getEntry(15));
        height = MergeUtil.toFloatScaled(solver.getEntry(16));
        rightOffset = MergeUtil.toFloat(solver.getEntry(13));
        bottomOffset = MergeUtil.toFloatScaled(solver.getEntry(62));
        depth = MergeUtil.toFloatScaled(solver.getEntry(17));
    }

    public final float getLeftOffset()
    {
        return leftOffset;
    }

    public final float getTopOffset()
    {
        return topOffset;
    }

    public final float getWidth()
    {
        return width;
    }

    public final float getHeight()
    {
        return height;
    }

    public final float getRightOffset()
    {
        return rightOffset;
    }

    public final float getBottomOffset()
    {
        return bottomOffset;
    }

    public final float getDepth()
    {
        return depth;
    }
}
