/*
 * Lays out a chart axis that always reports itself as inverted, in two modes chosen by chart type
 * 14. For type 14, the scale comes from the point count, and a height-driven inset moves the top
 * edge and pivot. Otherwise labels turn to 90 degrees and tick spacing follows the series count.
 * After the base layout, that spacing is either capped or centered.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

final class VerticalTextLayout extends PerspectiveAxisRenderer {
    VerticalTextLayout(ChartElements elements, ChartBase chart, RenderContext4 context, RectF bounds, boolean top) throws Exception {
        super(elements, chart, context, bounds, top);
    }

    static float computeRotatedInset(float width, float height) {
        // Only height beyond 0.42 times the width counts, divided by 4: width 100 and height 62
        // give (62 - 42) / 4 = 5, while height 30 gives 0.
        if (height / width > 0.42) {
            return (height - 0.42F * width) / 4.0F;
        } else {
            return 0.0F;
        }
    }

    @Override
    protected final void updateScale() {
        if (this.isTextRotated()) {
            this.setScale(this.getLeft4() / this.axisModel.getMaxPointCount());
            if (!this.isEdgeAligned() && this.isTextRotated()) {
                float offset = computeRotatedInset(this.bounds.getWidth(), this.bounds.getHeight());
                this.topEdge += offset;
                this.pivot += offset;
            }
        } else {
            this.offsetX = 0.0F;
            // With a single series the tick count is 0, so the offset is set to 0 instead of
            // dividing by the tick count.
            this.offsetY = this.getTickCount() == 0 ? 0.0F : this.getTop() / this.getTickCount();
        }

    }

    @Override
    protected final void adjustLayout() throws Exception {
        super.adjustLayout();
        if (!this.isTextRotated()) {
            // Spacing is capped at three quarters of getLeft4. With getLeft4 200, 5 ticks of 40
            // span 200, which is more than 150, so spacing becomes 30. Below the cap, 5 ticks of
            // 20 leave (200 - 133.3) / 2 = 33.3 added to both the start and end offsets.
            float width = this.offsetY * this.getTickCount();
            float maxDim;
            if (width > this.getLeft4() * 3.0F / 4.0F) {
                maxDim = this.getLeft4() * 3.0F / 4.0F;
                this.offsetY = maxDim / this.getTickCount();
                if (this.axisConfig.getOrientation() == 0) {
                    // Orientation 0 keeps the pivot at least the centering value; other
                    // orientations keep it at most that value.
                    this.pivot = Math.max(this.pivot, (this.getBounds().getHeight() - maxDim) / 2.0F);
                } else {
                    this.pivot = Math.min(this.pivot, (this.getBounds().getHeight() - maxDim) / 2.0F);
                }

                this.topEdge = this.getBounds().getHeight() - this.pivot;
            } else {
                maxDim = (this.getLeft4() - width * 4.0F / 3.0F) / 2.0F;
                this.startOffset += maxDim;
                this.endOffset += maxDim;
            }

        }
    }

    @Override
    protected final void layoutAxisLabels() {
    }

    @Override
    protected final int getRotation3() {
        if (this.isTextRotated()) {
            return super.getRotation3();
        } else {
            return 90;
        }
    }

    @Override
    protected final int getTickCount() {
        // One less than the series count, so a single series gives 0.
        return this.axisModel.getSeriesCollection().getCount() - 1;
    }

    @Override
    protected final boolean isInverted() {
        return true;
    }

    private boolean isTextRotated() {
        return this.axisModel.getChartType() == 14;
    }
}
