/*
 * Fits shapes into a DiffPath frame, growing its scale until a shape fits. fit tries appending,
 * then inserting; when both fail, it replaces the frame with a rescaled one that carries over the
 * old matches, then retries.
 */
package com.belvovio.signature.internal.layout5;

final class ScaleFitter extends ScaledRenderer
{
    public ScaleFitter(long k, int segmentLimit, int lineCount, float maxExpectedRatio)
    {
        super(k, segmentLimit, lineCount, maxExpectedRatio);
    }

    @Override
    public final void fit(ShapeOutline shape)
    {
        while (!this.getFrame().tryAppend(shape))
        {
            if (this.getFrame().tryInsert(shape))
                return;
            // Extents of 2.5 and 3.0 with max ratio 0 give 3.0; a max ratio of 4.0 raises the
            // result to 4.0.
            float scale = computeMaxExtent(shape);
            this.getFrame().getScale();
            this.setFrame(createSegment(scale));
        }
    }

    private float computeMaxExtent(ShapeOutline shape)
    {
        float extent1 = this.getFrame().measureFromNext(shape);
        float extent2 = this.getFrame().measureFromLast(shape);
        float maxRatio = this.getFrame().getMaxRatio();
        float scale = java.lang.Math.max(extent1, extent2);
        if (maxRatio > 0.0f)
            scale = java.lang.Math.max(scale, maxRatio);
        return scale;
    }

    private DiffPath createSegment(float scale)
    {
        DiffPath segment = new DiffPath(
                this.getFrame().getLimit(),
                scale,
                this.getFrame().getDirection(),
                this.getFrame().getSnakeOffset(),
                this.getScale3()
            );
        // Old matches are replayed into the new segment by append, or else insert; a shape fitting
        // neither is not retried.
        segment.addLastNode();
        for (ShapeOutline shape : this.getFrame().getMatches())
        {
            if (!segment.tryAppend(shape))
                segment.tryInsert(shape);
        }
        return segment;
    }
}
