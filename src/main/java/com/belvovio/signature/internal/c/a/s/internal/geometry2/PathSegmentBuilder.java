/*
 * Stacks StackLayout children top to bottom: createLayout makes the next child from settings on
 * shape, and appendLayout places it at the current totalLength, adds it and grows the size.
 * getSize reports the widest child as width and the summed child heights as height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

final class PathSegmentBuilder extends CompositeShapeBase {
    private final TextFormat shape;
    private final ShapeFormat path;
    private double totalLength;
    private double maxExtent;

    public PathSegmentBuilder(TextFormat shape, ShapeFormat path) {
        this.shape = shape;
        this.path = path;
        totalLength = 0.0;
        maxExtent = 0.0;
    }

    @Override
    public Size2 getSize() {
        return new Size2(maxExtent, totalLength);
    }

    public final StackLayout createLayout() {
        // With a font style count of 1, count is 2 and the fallback padding is 347663 * 2 =
        // 695326.
        int count = shape.getFontStyle() != null ? shape.getFontStyle().getCount() + 1 : 1;
        double padding = shape.getInsets() != null ? shape.getInsets().getValue() : (347663 * count);
        double leftMargin = shape.getPadding() != null ? shape.getPadding().getValue() : 0.0;

        double originX = 0.0;
        // Only the first child gets a non-zero originX, so a layout must be created before any
        // child has been appended to receive it.
        if (childCount() == 0) {
            originX = shape.getLineSpacing() != null ? shape.getLineSpacing().getValue() : -342900.0;
        }

        return new StackLayout(originX, padding, leftMargin);
    }

    public final void appendLayout(StackLayout stack) {
        stack.setLocation(new DoublePair(0.0, totalLength));
        addChild(stack);
        // Height is read from the child's own size after it is added.
        totalLength += stack.getSize().getHeight();
        updateMaxExtent();
    }

    private void updateMaxExtent() {
        // Rescans every child on each append rather than comparing only the new one.
        maxExtent = 0.0;
        for (LayoutItem item : getChildren()) {
            if (item.getSize().getWidth() > maxExtent) {
                maxExtent = item.getSize().getWidth();
            }
        }
    }
}
