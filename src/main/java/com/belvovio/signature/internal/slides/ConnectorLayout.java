/*
 * Lays out up to three children of a connector node. The first child stays at the origin. The
 * second is offset as a label by the connector format's side and alignment. The third is offset by
 * side plus a centre shift read from its shape's adjust values. computeOffset derives both
 * offsets, using the node's measures 30 and 0 as margin and as text-separation factor.
 * applyConstraints then subtracts the smallest dx and dy among the origin and the offsets it
 * considers, so those positions end up at zero or above.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Connector layout strategy.
 */
class ConnectorLayout extends LayoutStrategy {

    /**
     * The same two numbers are the measure keys applyConstraints reads for margin and text
     * separation.
     */
    @Override
    public boolean supports(int layoutRule) {
        return layoutRule == 30 || layoutRule == 0;
    }

    @Override
    public boolean applyConstraints(LayoutShape node) {
        // The margin is an absolute gap; text separation is a factor multiplied by the connector's
        // height or width in computeOffset.
        double marginSize = node.getMeasure(30);
        double textSeparationSize = node.getMeasure(0);
        // With no children nothing is positioned. c1 and c2 stay null when there are fewer than
        // two or three children, and computeOffset returns (0,0) for a null label.
        LayoutShape c0 = node.getChildren().size() > 0 ? (LayoutShape) node.getChildren().get_Item(0) : null;
        if (c0 != null) {
            LayoutShape c1 = node.getChildren().size() > 1 ? (LayoutShape) node.getChildren().get_Item(1) : null;
            LayoutShape c2 = node.getChildren().size() > 2 ? (LayoutShape) node.getChildren().get_Item(2) : null;
            OffsetPoint origin = new OffsetPoint();
            // The second child takes its cross-axis value from the alignment rules (false); the
            // third takes it from computeCentreOffset (true).
            OffsetPoint c0Offset = (this.computeOffset(c0, c1, marginSize, textSeparationSize, false)).copy();
            OffsetPoint c2Offset = (this.computeOffset(c0, c2, marginSize, textSeparationSize, true)).copy();
            // Starting at Double.MAX_VALUE lets the first considered offset set the minimum; the
            // origin is folded in last, so both minima end at zero or below.
            double minDx = Double.MAX_VALUE;
            double minDy = Double.MAX_VALUE;
            // c1's offset counts only when c1 is placed or has children; otherwise computeOffset
            // already gave it (0,0).
            if (c1 != null && hasLayoutChildren(c1)) {
                if (minDx > c0Offset.getDx()) {
                    minDx = c0Offset.getDx();
                }

                if (minDy > c0Offset.getDy()) {
                    minDy = c0Offset.getDy();
                }
            }

            if (c2 != null && hasLayoutChildren(c2)) {
                if (c1 != null) {
                    // With both labels present, c1 is pushed further out along the side by c2's
                    // height or width plus the margin, so it lies beyond c2. Example for side 1
                    // with connector height 100, margin 5 and c2 height 20: c1's dy goes from 105
                    // to 130, while c2's stays 105.
                    switch (getConnectorFormat().getSide()) {
                        case 1:
                            c0Offset = new OffsetPoint(c0Offset.getDx(), c0Offset.getDy() + c2.getShape().getHeight() + marginSize);
                            break;
                        case 2:
                            c0Offset = new OffsetPoint(c0Offset.getDx(), c0Offset.getDy() - c2.getShape().getHeight() - marginSize);
                            break;
                        case 3:
                            c0Offset = new OffsetPoint(c0Offset.getDx() + marginSize + c2.getShape().getWidth(), c0Offset.getDy());
                            break;
                        case 4:
                            c0Offset = new OffsetPoint(c0Offset.getDx() - marginSize - c2.getShape().getWidth(), c0Offset.getDy());
                            break;
                    }

                    if (minDx > c0Offset.getDx()) {
                        minDx = c0Offset.getDx();
                    }

                    if (minDy > c0Offset.getDy()) {
                        minDy = c0Offset.getDy();
                    }
                }

                if (minDx > c2Offset.getDx()) {
                    minDx = c2Offset.getDx();
                }

                if (minDy > c2Offset.getDy()) {
                    minDy = c2Offset.getDy();
                }
            }

            // Folding in the origin keeps minDx and minDy at most zero, so subtracting them only
            // moves shapes in the positive direction. Example for side 2 with label height 20 and
            // margin 5: c1's dy is -25, so c0 moves to y 25 and c1 to y 0.
            if (minDx > origin.getDx()) {
                minDx = origin.getDx();
            }

            if (minDy > origin.getDy()) {
                minDy = origin.getDy();
            }

            c0.getShape().setPosition(origin.getDx() - minDx, origin.getDy() - minDy);
            if (c1 != null) {
                c1.getShape().setPosition(c0Offset.getDx() - minDx, c0Offset.getDy() - minDy);
            }

            if (c2 != null) {
                c2.getShape().setPosition(c2Offset.getDx() - minDx, c2Offset.getDy() - minDy);
            }
        }

        node.getShape().getBoundingRect();
        return true;
    }

    /**
     * Gives (0,0) when either shape is null or lacks layout children. The side sets the main axis:
     * 1 adds the connector's height plus margin, 2 subtracts the label's height plus margin, and 3
     * and 4 do the same with widths on x.
     */
    private OffsetPoint computeOffset(
            LayoutShape connectorShape,
            LayoutShape labelShape,
            double marginSize,
            double textSeparationSize,
            boolean updateFixedValues) {
        double dx = 0.0;
        double dy = 0.0;
        if (connectorShape != null && labelShape != null) {
            if (hasLayoutChildren(connectorShape) && hasLayoutChildren(labelShape)) {
                // Sides 1 and 2 fix y, so the centring steps below write dx; sides 3 and 4 fix x,
                // so they write dy.
                boolean fixValueIsY = getConnectorFormat().getSide() == 1 || getConnectorFormat().getSide() == 2;
                switch (getConnectorFormat().getSide()) {
                    case 1:
                        dy = connectorShape.getShape().getHeight() + marginSize;
                        break;
                    case 2:
                        dy = -labelShape.getShape().getHeight() - marginSize;
                        break;
                    case 3:
                        dx = connectorShape.getShape().getWidth() + marginSize;
                        break;
                    case 4:
                        dx = -labelShape.getShape().getWidth() - marginSize;
                        break;
                }

                if (updateFixedValues) {
                    OffsetPoint diff = (computeCentreOffset(connectorShape, labelShape)).copy();
                    if (fixValueIsY) {
                        dx = diff.getDx();
                    } else {
                        dy = diff.getDy();
                    }
                } else {
                    // Alignments 0 and 1 write dy, and 2 and 3 write dx, whatever the side, so
                    // they can replace the main-axis value set above. Example for case 1 with
                    // connector height 100, label height 20 and separation 0.1: dy = 100 - (20 +
                    // 10) = 70.
                    switch (getConnectorFormat().getAlignment()) {
                        case 0:
                            dy = connectorShape.getShape().getHeight() * textSeparationSize;
                            break;
                        case 1:
                            dy = connectorShape.getShape().getHeight() - (labelShape.getShape().getHeight() + connectorShape.getShape().getHeight() * textSeparationSize);
                            break;
                        case 2:
                            dx = connectorShape.getShape().getWidth() * textSeparationSize;
                            break;
                        case 3:
                            // Example: connector width 100, label width 30 and separation 0.1 give
                            // dx = 70 - 10 = 60.
                            dx = -(labelShape.getShape().getWidth() - connectorShape.getShape().getWidth()) - connectorShape.getShape().getWidth() * textSeparationSize;
                            break;
                        case 4:
                            OffsetPoint diff = (computeCentreOffset(connectorShape, labelShape)).copy();
                            // A zero-length centre offset, whether from no shift or a shift
                            // exactly equal to half the connector's size, falls back to centring
                            // the label's text bounds.
                            if (diff.getLength() > 0.0) {
                                if (fixValueIsY) {
                                    dx = diff.getDx();
                                } else {
                                    dy = diff.getDy();
                                }
                            } else {
                                RectangleF4 labelRect = new RectangleF4(SystemArray.convert(labelShape.getShape().getTextBounds()));
                                if (fixValueIsY) {
                                    dx = (labelShape.getShape().getX() - labelRect.getLeft()) + ((connectorShape.getShape().getWidth() - labelRect.getWidth()) / 2.0);
                                } else {
                                    dy = (labelShape.getShape().getY() - labelRect.getTop()) + ((connectorShape.getShape().getHeight() - labelRect.getHeight()) / 2.0);
                                }
                            }
                            break;
                        // Uses the same centre-offset rule as case 4, but the fallback centres the
                        // whole label box: widths 100 and 30 give dx 35.
                        case 5:
                            diff = (computeCentreOffset(connectorShape, labelShape)).copy();
                            if (diff.getLength() > 0.0) {
                                if (fixValueIsY) {
                                    dx = diff.getDx();
                                } else {
                                    dy = diff.getDy();
                                }
                            } else if (fixValueIsY) {
                                dx = (connectorShape.getShape().getWidth() - labelShape.getShape().getWidth()) / 2.0;
                            } else {
                                dy = (connectorShape.getShape().getHeight() - labelShape.getShape().getHeight()) / 2.0;
                            }
                            break;
                    }
                }
            }
        }

        return new OffsetPoint(dx, dy);
    }

    /**
     * Returns the connector's half width and half height minus the label shape's adjust values 4
     * and 5. It does so only when the label's text holder is a ConnectorTextHolder and at least
     * one of those values is non-zero; otherwise it returns (0,0). Example: width 100, height 40
     * and shifts 20 and 0 give (30, 20).
     */
    private static OffsetPoint computeCentreOffset(LayoutShape connectorShape, LayoutShape labelShape) {
        ConnectorTextHolder cth = TypeHelper.cast(labelShape.getTextHolder(), ConnectorTextHolder.class);
        double centreShiftX = labelShape.getShape().getAdjustValue(4);
        double centreShiftY = labelShape.getShape().getAdjustValue(5);
        if (cth != null && (centreShiftX != 0.0 || centreShiftY != 0.0)) {
            return new OffsetPoint(connectorShape.getShape().getWidth() / 2.0 - centreShiftX, connectorShape.getShape().getHeight() / 2.0 - centreShiftY);
        } else {
            return new OffsetPoint();
        }
    }

    /**
     * A node counts as laid out if it is placed or has at least one child.
     */
    protected static boolean hasLayoutChildren(LayoutShape node) {
        if (node.isPlaced()) {
            return true;
        } else {
            return node.getChildren().size() > 0;
        }
    }

    /**
     * The cast throws ClassCastException if the layout info is not a ConnectorFormat.
     */
    private ConnectorFormat getConnectorFormat() {
        return (ConnectorFormat) getLayoutInfo();
    }
}
