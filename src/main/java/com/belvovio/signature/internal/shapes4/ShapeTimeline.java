/*
 * Wraps a Timeline as a shape, passing 35 to the base constructor. Copying builds a new Timeline
 * in the owning worksheet's timeline collection, copies the source into it and registers it there.
 */
package com.belvovio.signature.internal.shapes4;

class ShapeTimeline
        extends Shape {
    private Timeline timeline;

    ShapeTimeline(ShapeCollection parent, Timeline timeline) {
        super(parent, 35, parent);
        this.timeline = timeline;
    }

    Timeline getTimeline() {
        return this.timeline;
    }

    void copyFrom(ShapeTimeline source, CopyOptions options)
            throws Exception {
        // A missing source or source timeline makes the copy a no-op, so this shape keeps its
        // current timeline.
        if ((source == null) || (source.getTimeline() == null)) {
            return;
        }
        super.copyShapeData(source, options);

        Timeline timeline = new Timeline(getOwner().getWorksheet().getTimelines(), this);
        timeline.copyTimeline(source.getTimeline(), options);
        this.timeline = timeline;
        getOwner().getWorksheet().getTimelines().register(this.timeline);
    }
}
