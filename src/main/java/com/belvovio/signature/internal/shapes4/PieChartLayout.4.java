/*
 * Draws one connector line from the edges of fullRect to endPoint, choosing which side of the
 * rectangle to start from by where endPoint lies around it. routeConnector sorts endPoint into one
 * of the eight regions around the rectangle with classifyPosition. It then builds candidate point
 * lists from fixed anchor points on the rectangle's edges and passes each in turn to
 * ConnectorPathValidator together with the connector and the obstacles. The first accepted
 * candidate is drawn with the pen at index 0 of the list handed to the validator, and that pen is
 * disposed before returning. The shared padding value insets some drawn end points from the
 * rectangle's edges.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.pens.Pen;
import com.belvovio.signature.internal.drawing.util.ListUtil;
import java.util.ArrayList;

final class PieChartLayout {
	private static float RING_RATIO = 0.6f;
	private static float MIN_RATIO = 0.024f;
	private static float labelOffsetRatio = 0.048f;
	private static float tolerance = 0.05f;
    /**
     * Inset in drawing units for the fallback connectors, which end inside the right or left edge,
     * and for the straight connectors above or below, which are pulled back from the top or bottom
     * edge when horizontal is false.
     */
    static int padding = 2;

	/**
	 * Tries up to three routes for the region of endPoint and stops at the first one the validator
	 * accepts, so at most one path is drawn per call. If endPoint is inside the rectangle's column
	 * and row (region 0), or every candidate is rejected, nothing is drawn.
	 */
	private static void routeConnector(RenderContext3 context,
			PointLabel label, RectangleF2 plotBounds,
			ArrayList obstacles, LineSegment2 connector,
			RectangleF2 fullRect, PointF2 endPoint, float segLen) {
        // When false, the routes use the padding insets and the diagonal fallback routes in
        // regions 2, 4, 6 and 8 become possible.
        boolean horizontal = label.getSettings().getFontSize().isEnabled();
        // Centre of plotBounds, used only to decide which way pAdjacent is nudged.
        PointF2 anchor = new PointF2(plotBounds.getX() + plotBounds.getWidth() / 2.0f, plotBounds.getY() + plotBounds.getHeight() / 2.0f);
		// pAdjacent is endPoint moved one unit further from the plot centre on each axis. A point
		// exactly level with the centre moves in the positive direction. Example: centre (100,100)
		// and endPoint (230,80) give (231,79). Candidates are validated against pAdjacent, but the
		// drawn lines end at endPoint itself.
		PointF2 pAdjacent = LabelBuilder.copyPoint(endPoint);
		if (endPoint.getX() < anchor.getX()) {
			pAdjacent.setX(pAdjacent.getX() - 1.0f);
		} else {
			pAdjacent.setX(pAdjacent.getX() + 1.0f);
		}
		if (endPoint.getY() < anchor.getY()) {
			pAdjacent.setY(pAdjacent.getY() - 1.0f);
		} else {
			pAdjacent.setY(pAdjacent.getY() + 1.0f);
		}
        // Fixed start points on the rectangle's edges. topLeft and topRight sit on the left and
        // right edges a third of the way down. topCenter sits on the top edge and pBottom on the
        // bottom edge, both a third of the way across. Example: left 100, top 50, width 90, height
        // 60 give topLeft (100,70), topRight (190,70), topCenter (130,50) and pBottom (130,110).
        PointF2 topLeft = new PointF2(fullRect.getLeft(), fullRect.getTop() + fullRect.getHeight() / 3.0f);
        PointF2 topCenter = new PointF2(fullRect.getLeft() + fullRect.getWidth() / 3.0f, fullRect.getTop());
        PointF2 topRight = new PointF2(fullRect.getRight(), fullRect.getTop() + fullRect.getHeight() / 3.0f);
		PointF2 pBottom = new PointF2(fullRect.getLeft() + fullRect.getWidth() / 3.0f, fullRect.getBottom());
		int quadrant = classifyPosition(endPoint, fullRect);
		PointF2.getEmpty();
		PointF2.getEmpty();
		// Receives pens from the validator. Every draw below reads index 0, so a draw happens only
		// after a validation that returned true.
		ArrayList borderPens = new ArrayList();
		ArrayList segments = new ArrayList();
        // Regions go clockwise from 1 (right, level with the rectangle), through 2 (below right),
        // 3 (below), 4 (below left), 5 (left), 6 (above left) and 7 (above), to 8 (above right).
        switch (quadrant) {
			case 1: {
                // Elbow route: a horizontal stub of length segLen out from topRight, then a line
                // to endPoint. It is rejected if the stub would pass endPoint. With the rectangle
                // above and segLen 20, endPoint (230,80) gives stub end (210,70), and 210 <= 230,
                // so the path 190,70 to 210,70 to 230,80 is drawn.
                PointF2 pCandidate = new PointF2(topRight.getX() + segLen, topRight.getY());
                segments.clear();
                ListUtil.add(segments, topRight);
                ListUtil.add(segments, pCandidate);
                ListUtil.add(segments, pAdjacent);
                if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens) && pCandidate.getX() <= endPoint.getX()) {
					GraphicsPath2 path = new GraphicsPath2();
                    path.addLine(topRight, pCandidate);
                    path.addLine(pCandidate, endPoint);
					context.drawPath((Pen) borderPens.get(0), path);
					path.close();
				}
				break;
			}
			case 2: {
                PointF2 pCandidate = new PointF2(topRight.getX() + segLen, topRight.getY());
                segments.clear();
                ListUtil.add(segments, topRight);
                ListUtil.add(segments, pCandidate);
                ListUtil.add(segments, pAdjacent);
                if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens) && pCandidate.getX() <= endPoint.getX()) {
					GraphicsPath2 path = new GraphicsPath2();
                    path.addLine(topRight, pCandidate);
                    path.addLine(pCandidate, endPoint);
					context.drawPath((Pen) borderPens.get(0), path);
					path.close();
					break;
				}
                // Second try for below right: a vertical stub of length segLen down from pBottom,
                // kept only if it does not reach below endPoint.
                PointF2 pCandidate2 = new PointF2(pBottom.getX(), pBottom.getY() + segLen);
                segments.clear();
                ListUtil.add(segments, pBottom);
                ListUtil.add(segments, pCandidate2);
                ListUtil.add(segments, pAdjacent);
                if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens) && pCandidate2.getY() <= endPoint.getY()) {
					GraphicsPath2 path = new GraphicsPath2();
                    path.addLine(pBottom, pCandidate2);
                    path.addLine(pCandidate2, endPoint);
					context.drawPath((Pen) borderPens.get(0), path);
					path.close();
					break;
				}
                // Last resort, only when horizontal is false and endPoint is not left of the right
                // edge minus padding: a single straight line from endPoint to a point padding
                // inside the right edge and segLen below the top.
                if (!horizontal && topRight.getX() - padding <= endPoint.getX()) {
                    PointF2 pCandidate3 = new PointF2(topRight.getX() - padding, topCenter.getY() + segLen);
                    segments.clear();
                    ListUtil.add(segments, pAdjacent);
                    ListUtil.add(segments, pCandidate3);
                    // The validator gets a thin closed outline: the two line ends plus the same
                    // two points shifted one unit up and left, rather than a polyline.
                    ListUtil.add(segments, new PointF2(pCandidate3.getX() - 1.0f, pCandidate3.getY() - 1.0f));
                    ListUtil.add(segments, new PointF2(pAdjacent.getX() - 1.0f, pAdjacent.getY() - 1.0f));
                    if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens)) {
						GraphicsPath2 path = new GraphicsPath2();
                        path.addLine(endPoint, pCandidate3);
						context.drawPath((Pen) borderPens.get(0), path);
						path.close();
					}
				}
				break;
			}
			case 3: {
                // Straight vertical connector below the rectangle. It is validated as a
                // one-unit-wide outline from pAdjacent to the bottom edge, and then drawn from
                // endPoint up to the bottom edge.
                PointF2 pCandidate = new PointF2(pAdjacent.getX(), pBottom.getY());
                segments.clear();
                ListUtil.add(segments, pAdjacent);
                ListUtil.add(segments, pCandidate);
                ListUtil.add(segments, new PointF2(pCandidate.getX() - 1.0f, pCandidate.getY()));
                ListUtil.add(segments, new PointF2(pAdjacent.getX() - 1.0f, pAdjacent.getY()));
                if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens)) {
					GraphicsPath2 path = new GraphicsPath2();
                    PointF2 pCandidate2 = new PointF2(endPoint.getX(), pBottom.getY());
                    // Moves the end point up by padding, so the line stops inside the rectangle's
                    // bottom edge.
                    if (!horizontal) {
                        pCandidate2.setY(pCandidate2.getY() - padding);
                    }
                    path.addLine(endPoint, pCandidate2);
					context.drawPath((Pen) borderPens.get(0), path);
					path.close();
				}
				break;
			}
			case 4: {
                // Mirror of the below-right logic for below left. The stub runs leftward from
                // topLeft and must not pass endPoint on the left, then comes the bottom stub, then
                // a straight line ending padding inside the left edge.
                PointF2 pCandidate = new PointF2(topLeft.getX() - segLen, topLeft.getY());
                segments.clear();
                ListUtil.add(segments, topLeft);
                ListUtil.add(segments, pCandidate);
                ListUtil.add(segments, pAdjacent);
                if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens) && pCandidate.getX() >= endPoint.getX()) {
					GraphicsPath2 path = new GraphicsPath2();
                    path.addLine(topLeft, pCandidate);
                    path.addLine(pCandidate, endPoint);
					context.drawPath((Pen) borderPens.get(0), path);
					path.close();
					break;
				}
                PointF2 pCandidate2 = new PointF2(pBottom.getX(), pBottom.getY() + segLen);
                segments.clear();
                ListUtil.add(segments, pBottom);
                ListUtil.add(segments, pCandidate2);
                ListUtil.add(segments, pAdjacent);
                if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens) && pCandidate2.getY() <= endPoint.getY()) {
					GraphicsPath2 path = new GraphicsPath2();
                    path.addLine(pBottom, pCandidate2);
                    path.addLine(pCandidate2, endPoint);
					context.drawPath((Pen) borderPens.get(0), path);
					path.close();
					break;
				}
                if (!horizontal && topLeft.getX() + padding >= endPoint.getX()) {
                    PointF2 pCandidate3 = new PointF2(topLeft.getX() + padding, topCenter.getY() + segLen);
                    segments.clear();
                    ListUtil.add(segments, pAdjacent);
                    ListUtil.add(segments, pCandidate3);
                    ListUtil.add(segments, new PointF2(pCandidate3.getX() - 1.0f, pCandidate3.getY() - 1.0f));
                    ListUtil.add(segments, new PointF2(pAdjacent.getX() - 1.0f, pAdjacent.getY() - 1.0f));
                    if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens)) {
						GraphicsPath2 path = new GraphicsPath2();
                        path.addLine(endPoint, pCandidate3);
						context.drawPath((Pen) borderPens.get(0), path);
						path.close();
					}
				}
				break;
			}
			case 5: {
                // Left and level with the rectangle: only the leftward elbow from topLeft is
                // tried.
                PointF2 pCandidate = new PointF2(topLeft.getX() - segLen, topLeft.getY());
                segments.clear();
                ListUtil.add(segments, topLeft);
                ListUtil.add(segments, pCandidate);
                ListUtil.add(segments, pAdjacent);
                if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens) && pCandidate.getX() >= endPoint.getX()) {
					GraphicsPath2 path = new GraphicsPath2();
                    path.addLine(topLeft, pCandidate);
                    path.addLine(pCandidate, endPoint);
					context.drawPath((Pen) borderPens.get(0), path);
					path.close();
				}
				break;
			}
			case 6: {
                PointF2 pCandidate = new PointF2(topLeft.getX() - segLen, topLeft.getY());
                segments.clear();
                ListUtil.add(segments, topLeft);
                ListUtil.add(segments, pCandidate);
                ListUtil.add(segments, pAdjacent);
                if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens) && pCandidate.getX() >= endPoint.getX()) {
					GraphicsPath2 path = new GraphicsPath2();
                    path.addLine(topLeft, pCandidate);
                    path.addLine(pCandidate, endPoint);
					context.drawPath((Pen) borderPens.get(0), path);
					path.close();
					break;
				}
                // Second try for above left: a vertical stub of length segLen up from topCenter,
                // kept only if it stays below endPoint in y.
                PointF2 pCandidate2 = new PointF2(topCenter.getX(), topCenter.getY() - segLen);
                segments.clear();
                ListUtil.add(segments, topCenter);
                ListUtil.add(segments, pCandidate2);
                ListUtil.add(segments, pAdjacent);
                if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens) && pCandidate2.getY() >= endPoint.getY()) {
					GraphicsPath2 path = new GraphicsPath2();
                    path.addLine(topCenter, pCandidate2);
                    path.addLine(pCandidate2, endPoint);
					context.drawPath((Pen) borderPens.get(0), path);
					path.close();
					break;
				}
                if (!horizontal && topLeft.getX() + padding >= endPoint.getX()) {
                    // Fallback for above left. The target is padding inside the left edge and
                    // segLen above the bottom edge, unlike the below regions, which measure segLen
                    // from the top.
                    PointF2 pCandidate3 = new PointF2(topLeft.getX() + padding, pBottom.getY() - segLen);
                    segments.clear();
                    ListUtil.add(segments, pAdjacent);
                    ListUtil.add(segments, pCandidate3);
                    ListUtil.add(segments, new PointF2(pCandidate3.getX() - 1.0f, pCandidate3.getY() - 1.0f));
                    ListUtil.add(segments, new PointF2(pAdjacent.getX() - 1.0f, pAdjacent.getY() - 1.0f));
                    if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens)) {
						GraphicsPath2 path = new GraphicsPath2();
                        path.addLine(endPoint, pCandidate3);
						context.drawPath((Pen) borderPens.get(0), path);
						path.close();
					}
				}
				break;
			}
			case 7: {
                // Mirror of region 3. The outline is validated from pAdjacent to the top edge, and
                // the line is drawn from endPoint down to the top edge.
                PointF2 pCandidate = new PointF2(pAdjacent.getX(), topCenter.getY());
                segments.clear();
                ListUtil.add(segments, pAdjacent);
                ListUtil.add(segments, pCandidate);
                ListUtil.add(segments, new PointF2(pCandidate.getX() - 1.0f, pCandidate.getY()));
                ListUtil.add(segments, new PointF2(pAdjacent.getX() - 1.0f, pAdjacent.getY()));
                if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens)) {
					GraphicsPath2 path = new GraphicsPath2();
                    PointF2 pCandidate2 = new PointF2(endPoint.getX(), topCenter.getY());
                    // Moves the end point down by padding, so the line stops inside the top edge.
                    if (!horizontal) {
                        pCandidate2.setY(pCandidate2.getY() + padding);
                    }
                    path.addLine(endPoint, pCandidate2);
					context.drawPath((Pen) borderPens.get(0), path);
					path.close();
				}
				break;
			}
			case 8: {
                // Above right tries the rightward elbow first, then the upward stub from
                // topCenter, then a straight line to a point padding inside the right edge and
                // segLen above the bottom.
                PointF2 pCandidate = new PointF2(topRight.getX() + segLen, topRight.getY());
                segments.clear();
                ListUtil.add(segments, topRight);
                ListUtil.add(segments, pCandidate);
                ListUtil.add(segments, pAdjacent);
                if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens) && pCandidate.getX() <= endPoint.getX()) {
					GraphicsPath2 path = new GraphicsPath2();
                    path.addLine(topRight, pCandidate);
                    path.addLine(pCandidate, endPoint);
					context.drawPath((Pen) borderPens.get(0), path);
					path.close();
					break;
				}
                PointF2 pCandidate2 = new PointF2(topCenter.getX(), topCenter.getY() - segLen);
                segments.clear();
                ListUtil.add(segments, topCenter);
                ListUtil.add(segments, pCandidate2);
                ListUtil.add(segments, pAdjacent);
                if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens) && pCandidate2.getY() >= endPoint.getY()) {
					GraphicsPath2 path = new GraphicsPath2();
                    path.addLine(topCenter, pCandidate2);
                    path.addLine(pCandidate2, endPoint);
					context.drawPath((Pen) borderPens.get(0), path);
					path.close();
					break;
				}
                if (!horizontal && topRight.getX() - padding <= endPoint.getX()) {
                    PointF2 pCandidate3 = new PointF2(topRight.getX() - padding, pBottom.getY() - segLen);
                    segments.clear();
                    ListUtil.add(segments, pAdjacent);
                    ListUtil.add(segments, pCandidate3);
                    ListUtil.add(segments, new PointF2(pCandidate3.getX() - 1.0f, pCandidate3.getY() - 1.0f));
                    ListUtil.add(segments, new PointF2(pAdjacent.getX() - 1.0f, pAdjacent.getY() - 1.0f));
                    if (ConnectorPathValidator.validateConnectorPath(context, segments, connector, obstacles, borderPens)) {
						GraphicsPath2 path = new GraphicsPath2();
                        path.addLine(endPoint, pCandidate3);
						context.drawPath((Pen) borderPens.get(0), path);
						path.close();
					}
				}
				break;
			}
			// Region 0, where endPoint lies within both the column and the row of the rectangle,
			// gets no connector.
			default:
				break;
		}
        // Only the pen at index 0 is disposed, and only if the validator supplied one. It runs
        // whether or not anything was drawn.
        if (borderPens.size() > 0 && borderPens.get(0) != null) {
			((Pen) borderPens.get(0)).dispose();
		}
	}

	// Region of the point around the rectangle: 0 inside its column and row, 1-8 the surrounding cells.
	private static int classifyPosition(PointF2 point, RectangleF2 rect) {
        // Comparisons are strict, so a point lying exactly on an edge counts as within that column
        // or row. Example: rectangle left 100, right 190, top 50, bottom 110. Point (190,80)
        // returns 0, (191,80) returns 1, and (191,111) returns 2, since y grows downward here.
        if (rect.getRight() < point.getX()) {
            if (rect.getBottom() < point.getY()) {
                return 2;
            }
            if (rect.getTop() > point.getY()) {
                return 8;
            }
            return 1;
        }
        if (rect.getLeft() > point.getX()) {
            if (rect.getBottom() < point.getY()) {
                return 4;
            }
            if (rect.getTop() > point.getY()) {
                return 6;
            }
            return 5;
        }
        if (rect.getBottom() < point.getY()) {
            return 3;
        }
        if (rect.getTop() > point.getY()) {
            return 7;
        }
        return 0;
    }
}
