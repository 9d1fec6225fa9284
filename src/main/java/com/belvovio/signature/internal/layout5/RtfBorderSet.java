/*
 * Mutable holder for a name and six border specifications: top, bottom, left, right, inside
 * horizontal and inside vertical. Each is read and written through plain getters and setters with
 * no validation or defaults, so any entry never set stays null. The class adds only state to
 * ChartElement and does not combine or check the borders against each other.
 */
package com.belvovio.signature.internal.layout5;

final class RtfBorderSet extends ChartElement {
    private String name;
    private LayoutSpec top;
    private LayoutSpec bottom;
    private LayoutSpec left;
    private LayoutSpec right;
    private LayoutSpec insideHorizontal;
    private LayoutSpec insideVertical;

    final String getName() {
        return name;
    }

    final void setName(String value) {
        name = value;
    }

    final LayoutSpec getTop() {
        return top;
    }

    final void setTop(LayoutSpec value) {
        top = value;
    }

    final LayoutSpec getBottom() {
        return bottom;
    }

    final void setBottom(LayoutSpec value) {
        bottom = value;
    }

    final LayoutSpec getLeft() {
        return left;
    }

    final void setLeft(LayoutSpec value) {
        left = value;
    }

    final LayoutSpec getRight() {
        return right;
    }

    final void setRight(LayoutSpec value) {
        right = value;
    }

    final LayoutSpec getInsideHorizontal() {
        return insideHorizontal;
    }

    final void setInsideHorizontal(LayoutSpec value) {
        insideHorizontal = value;
    }

    final LayoutSpec getInsideVertical() {
        return insideVertical;
    }

    final void setInsideVertical(LayoutSpec value) {
        insideVertical = value;
    }
}
