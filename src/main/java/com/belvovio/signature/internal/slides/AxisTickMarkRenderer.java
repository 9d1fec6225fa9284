/*
 * Builds and draws the tick marks of one chart axis. The renderer is a line one unit thick along
 * the axis. onLayout sizes that line and drops old children. onPositionUpdate adds one
 * FlipLayoutAdjuster child per major and minor offset reported by the axis, placing it along the
 * axis at that offset and across it by computeTickOffset. resolveCrossing picks the side of the
 * line from the tick type and the cross axis's plot order and cross type.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

class AxisTickMarkRenderer extends ChartElement3 {
    protected AxisBase axis;

    /**
     * Visibility is checked only here, at construction, from the axis model.
     */
    AxisTickMarkRenderer(AxisBase axis) {
        this.axis = axis;
        if (!this.axis.getAxisContext().getAxis().isVisible()) {
            this.setVisible(false);
        }
    }

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    protected void onLayout(SizeF2 containerSize) {
        // onPositionUpdate only appends ticks, so it relies on this clear to keep ticks from
        // earlier passes from piling up.
        clearChildren();

        // A vertical axis gets width 1 and the container height, and a horizontal one gets the
        // container width and height 1.
        setWidth(axis.isVertical() ? 1.0f : containerSize.getWidth());
        setHeight(axis.isVertical() ? containerSize.getHeight() : 1.0f);
    }

    @Override
    protected void onPositionUpdate(SizeF2 containerSize) {
        // tick mark type 2 means no tick marks
        if (getAxis().getAxisContext().getAxis().getMajorTickMark() != 2) {
            List<Float> offsets = axis.getMajorTickOffsets();
            for (int i = 0; i < offsets.size(); i++) {
                // Layout runs before the offsets are set because computeTickOffset needs the
                // tick's own size.
                FlipLayoutAdjuster tickMark = new FlipLayoutAdjuster(getAxis(), true);
                tickMark.layout(containerSize);

                if (axis.isVertical()) {
                    tickMark.setOffsetX(computeTickOffset(tickMark));
                    tickMark.setOffsetY(offsets.get_Item(i));
                } else {
                    tickMark.setOffsetX(offsets.get_Item(i));
                    tickMark.setOffsetY(computeTickOffset(tickMark));
                }
                addChild(tickMark);
            }
        }

        if (getAxis().getAxisContext().getAxis().getMinorTickMark() != 2) {
            // Minor ticks take the same steps with the flag false and are added after all major
            // ticks.
            List<Float> offsets = axis.getMinorTickOffsets();
            for (int i = 0; i < offsets.size(); i++) {
                FlipLayoutAdjuster tickMark = new FlipLayoutAdjuster(getAxis(), false);
                tickMark.layout(containerSize);

                if (axis.isVertical()) {
                    tickMark.setOffsetX(computeTickOffset(tickMark));
                    tickMark.setOffsetY(offsets.get_Item(i));
                } else {
                    tickMark.setOffsetX(offsets.get_Item(i));
                    tickMark.setOffsetY(computeTickOffset(tickMark));
                }

                addChild(tickMark);
            }
        }

        //Force children to recalculate their position
        for (ChartElement3 child : getChildren()) {
            // Offsets were set after each child's layout, so every child must recompute its
            // absolute position.
            child.invalidatePosition();
        }
    }

    /**
     * Uses the major type when markLayoutValid() is true and the minor type otherwise. Type 0
     * centres the tick on the line: a vertical-axis tick 6 wide gets -3. Otherwise the end side
     * gives -size on a vertical axis and 0 on a horizontal one, and the start side gives the
     * reverse. No flag set gives 0.
     */
    protected final float computeTickOffset(FlipLayoutAdjuster tickMark) {
        int majorTickMark = tickMark.markLayoutValid() ? axis.getAxisContext().getAxis().getMajorTickMark() : axis.getAxisContext().getAxis().getMinorTickMark();
        boolean putOnStart = false, putOnEnd = false;
        boolean[] putOnStartRef = new boolean[]{putOnStart};
        boolean[] putOnEndRef = new boolean[]{putOnEnd};
        resolveCrossing(majorTickMark, putOnStartRef, putOnEndRef);
        putOnStart = putOnStartRef[0];
        putOnEnd = putOnEndRef[0];

        float getDimension = (axis.isVertical() ? tickMark.getWidth32() : tickMark.getHeight31());

        if (majorTickMark == 0) {
            return -getDimension / 2.0f;
        } else {
            if (putOnEnd) {
                if (axis.isVertical()) {
                    return -getDimension;
                } else {
                    return 0;
                }
            } else if (putOnStart) {
                if (axis.isVertical()) {
                    return 0;
                } else {
                    return -getDimension;
                }
            }
        }
        return 0;
    }

    /**
     * Sets at most one flag. Type 1 starts on the start side and type 3 on the end side. A
     * reversed plot order on the cross axis swaps the side, and a cross axis cross type of 1 swaps
     * it once more. For example, type 1, not reversed, with cross type 1 gives the end side. Other
     * types leave both flags false, and a missing cross axis counts as neither reversed nor
     * crossing.
     */
    private void resolveCrossing(int tickMarkType, boolean[] putOnStart, boolean[] putOnEnd) {
        boolean isPlotOrderReversed = getAxis().getCrossAxis() != null && getAxis().getCrossAxis().getAxisContext().getAxis().isPlotOrderReversed();

        switch (tickMarkType) {
            case 1:
                putOnStart[0] = true;

                if (isPlotOrderReversed) {
                    putOnStart[0] = false;
                    putOnEnd[0] = true;
                }

                if ((getAxis().getCrossAxis() != null) && (getAxis().getCrossAxis().getAxisContext().getAxis().getCrossType() == 1)) {
                    if (isPlotOrderReversed) {
                        putOnStart[0] = true;
                        putOnEnd[0] = false;
                    } else {
                        putOnStart[0] = false;
                        putOnEnd[0] = true;
                    }
                }
                break;

            case 3:
                putOnEnd[0] = true;
                if (isPlotOrderReversed) {
                    putOnEnd[0] = false;
                    putOnStart[0] = true;
                }

                if ((getAxis().getCrossAxis() != null) && (getAxis().getCrossAxis().getAxisContext().getAxis().getCrossType() == 1)) {
                    if (isPlotOrderReversed) {
                        putOnStart[0] = false;
                        putOnEnd[0] = true;
                    } else {
                        putOnStart[0] = true;
                        putOnEnd[0] = false;
                    }
                }
                break;
        }
    }

    @Override
    protected void draw() {
        if (axis.isVertical()) {
            // Strokes only this element's own line, from its absolute origin along its height or
            // width.
            axis.getAxisContext().drawLine(getAbsoluteX(), getAbsoluteY(), getAbsoluteX(), getAbsoluteY() + getHeight31());
        } else {
            axis.getAxisContext().drawLine(getAbsoluteX(), getAbsoluteY(), getAbsoluteX() + getWidth32(), getAbsoluteY());
        }
    }

    public final AxisBase getAxis() {
        return axis;
    }

    @Override
    protected void onSizeUpdate(SizeF2 containerSize) {
    }
}
