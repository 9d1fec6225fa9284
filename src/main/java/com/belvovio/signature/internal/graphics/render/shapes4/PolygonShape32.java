/*
 * Builds the outline of a shape with a pointed tip at the middle of each side of a rectangle, as
 * one 32-vertex polygon. createPath reads up to four adjustment items from the static list
 * PathRecorder.adjustments and matches them by type to four pairs of offsets. Any pair not
 * supplied gets a fixed default. It then places the vertices for the left tip, the tip at
 * rect.getY(), the right tip and the far-edge tip, and passes them to GraphicsPath2.addPolygon.
 * Because that list is static and shared, it must hold this shape's adjustments when createPath
 * runs.
 */
package com.belvovio.signature.internal.graphics.render.shapes4;

import com.belvovio.signature.internal.graphics.render.shapes4.drawing.core.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.graphics.render.shapes4.drawing.core.model.paths.GraphicsPath2;

/**
 * Shape whose outline comes from createPath; the constructor passes every argument unchanged to
 * ShapeBase.
 */
class PolygonShape32 extends ShapeBase {

	PolygonShape32(RenderContext3 rc, float ppm, float pi, DrawableShape shape) {
		super(rc, ppm, pi, shape);
	}

	/**
	 * Returns a new path holding one polygon inside rect. Each offset is a fraction of the rect.
	 * The source is either an adjustment value after AngleConverter.convert or a default constant,
	 * divided by 21600. dyForward, dyBack, vForward and HForward are scaled by height and used
	 * only as y offsets. dxForward, dxBack, vBack and HBack are scaled by width and used only as x
	 * offsets.
	 */
	@Override
	GraphicsPath2 createPath(RectangleF2 rect) {
		GraphicsPath2 path = new GraphicsPath2();
		// Each pair shares one source value: dyForward/dxForward come from type 327 (default
		// 5368), dyBack/dxBack from 328 (default 8048), vForward/vBack from 329 (default 2716),
		// and HForward/HBack from 330 (default 9468).
		float HForward = 0;
		float HBack = 0;
		float vForward = 0;
		float vBack = 0;
		float dxForward = 0;
		float dxBack = 0;
		float dyForward = 0;
		float dyBack = 0;
		// Every slot from 0 to 31 is assigned below before the array reaches addPolygon.
		PointF2 pt[] = new PointF2[32];
		// Adjustments, by their type (327..330), replace the default offsets; values are in 1/21600 of the shape size
		switch (PathRecorder.adjustments.items.size()) {
		// A single item: its type selects which pair takes its value, and the other three pairs
		// keep their defaults. For example, type 329 with a converted value of 5400 on a 21600 by
		// 21600 rect gives vForward = vBack = 5400 instead of 2716.
		case 1:
			if (PathRecorder.adjustments.items.get(0).getType() == 327) {
				// Both members of a pair use the same converted value but scale it by different
				// sides. A value of 5400 on a rect 43200 wide and 21600 high gives dyForward =
				// 5400 and dxForward = 10800.
				dyForward = rect.getHeight() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f);
				dxForward = rect.getWidth() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f);
				dyBack = rect.getHeight() * 8048f / 21600f;
				dxBack = rect.getWidth() * 8048f / 21600f;
				vForward = rect.getHeight() * 2716f / 21600f;
				vBack = rect.getWidth() * 2716f / 21600f;
				HForward = rect.getHeight() * 9468f / 21600f;
				HBack = rect.getWidth() * 9468f / 21600f;
			} else if (PathRecorder.adjustments.items.get(0).getType() == 328) {
				dyForward = rect.getHeight() * (5368f / 21600f);
				dxForward = rect.getWidth() * 5368f / 21600f;
				dyBack = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f;
				dxBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f;
				vForward = rect.getHeight() * 2716f / 21600f;
				vBack = rect.getWidth() * 2716f / 21600f;
				HForward = rect.getHeight() * 9468f / 21600f;
				HBack = rect.getWidth() * 9468f / 21600f;
			} else if (PathRecorder.adjustments.items.get(0).getType() == 329) {
				dyForward = rect.getHeight() * (5368f / 21600f);
				dxForward = rect.getWidth() * 5368f / 21600f;
				dyBack = rect.getHeight() * 8048f / 21600f;
				dxBack = rect.getWidth() * 8048f / 21600f;
				vForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f;
				vBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f;
				HForward = rect.getHeight() * 9468f / 21600f;
				HBack = rect.getWidth() * 9468f / 21600f;
			} else {
				dyForward = rect.getHeight() * (5368f / 21600f);
				dxForward = rect.getWidth() * 5368f / 21600f;
				dyBack = rect.getHeight() * 8048f / 21600f;
				dxBack = rect.getWidth() * 8048f / 21600f;
				vForward = rect.getHeight() * 2716f / 21600f;
				vBack = rect.getWidth() * 2716f / 21600f;
				HForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f;
				HBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f;
			}
			break;
		// Two items: each branch tests item 0 and item 1 in ascending type order. Item 0 feeds the
		// lower-typed pair, item 1 the higher, and the two remaining pairs take their defaults.
		case 2:
			if (PathRecorder.adjustments.items.get(0).getType() == 327
					&& PathRecorder.adjustments.items.get(1).getType() == 328) {
				dyForward = rect.getHeight() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f);
				dxForward = rect.getWidth() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f);
				dyBack = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				dxBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				vForward = rect.getHeight() * 2716f / 21600f;
				vBack = rect.getWidth() * 2716f / 21600f;
				HForward = rect.getHeight() * 9468f / 21600f;
				HBack = rect.getWidth() * 9468f / 21600f;
			} else if (PathRecorder.adjustments.items.get(0).getType() == 327
					&& PathRecorder.adjustments.items.get(1).getType() == 329) {
				dyForward = rect.getHeight() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f);
				dxForward = rect.getWidth() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f);
				dyBack = rect.getHeight() * 8048f / 21600f;
				dxBack = rect.getWidth() * 8048f / 21600f;
				vForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				vBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				HForward = rect.getHeight() * 9468f / 21600f;
				HBack = rect.getWidth() * 9468f / 21600f;
			} else if (PathRecorder.adjustments.items.get(0).getType() == 327
					&& PathRecorder.adjustments.items.get(1).getType() == 330) {
				dyForward = rect.getHeight() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f);
				dxForward = rect.getWidth() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f);
				dyBack = rect.getHeight() * 8048f / 21600f;
				dxBack = rect.getWidth() * 8048f / 21600f;
				vForward = rect.getHeight() * 2716f / 21600f;
				vBack = rect.getWidth() * 2716f / 21600f;
				HForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				HBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
			} else if (PathRecorder.adjustments.items.get(0).getType() == 328
					&& PathRecorder.adjustments.items.get(1).getType() == 329) {
				dyForward = rect.getHeight() * (5368f / 21600f);
				dxForward = rect.getWidth() * 5368f / 21600f;
				dyBack = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600f;
				dxBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600f;
				vForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				vBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				HForward = rect.getHeight() * 9468f / 21600f;
				HBack = rect.getWidth() * 9468f / 21600f;
			} else if (PathRecorder.adjustments.items.get(0).getType() == 328
					&& PathRecorder.adjustments.items.get(1).getType() == 330) {
				dyForward = rect.getHeight() * (5368f / 21600f);
				dxForward = rect.getWidth() * 5368f / 21600f;
				dyBack = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600f;
				dxBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600f;
				vForward = rect.getHeight() * 2716f / 21600f;
				vBack = rect.getWidth() * 2716f / 21600f;
				HForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				HBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
			} else if (PathRecorder.adjustments.items.get(0).getType() == 329
					&& PathRecorder.adjustments.items.get(1).getType() == 330) {
				// Neither 327 nor 328 is present here, so both of those pairs use defaults while
				// item 0 feeds vForward/vBack and item 1 feeds HForward/HBack.
				dyForward = rect.getHeight() * (5368f / 21600f);
				dxForward = rect.getWidth() * 5368f / 21600f;
				dyBack = rect.getHeight() * 8048f / 21600f;
				dxBack = rect.getWidth() * 8048f / 21600f;
				vForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600f;
				vBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600f;
				HForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				HBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;

			}
			break;
		// Three items: the branches cover the four ascending triples drawn from 327 to 330. The
		// one type left out keeps its default.
		case 3:
			if (PathRecorder.adjustments.items.get(0).getType() == 327
					&& PathRecorder.adjustments.items.get(1).getType() == 328
					&& PathRecorder.adjustments.items.get(2).getType() == 329) {
				dyForward = rect.getHeight() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f);
				dxForward = rect.getWidth() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f);
				dyBack = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				dxBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				vForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue()) / 21600f;
				vBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue()) / 21600f;
				HForward = rect.getHeight() * 9468f / 21600f;
				HBack = rect.getWidth() * 9468f / 21600f;
			} else if (PathRecorder.adjustments.items.get(0).getType() == 327
					&& PathRecorder.adjustments.items.get(1).getType() == 329
					&& PathRecorder.adjustments.items.get(2).getType() == 330) {
				dyForward = rect.getHeight() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f);
				dxForward = rect.getWidth() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f);
				dyBack = rect.getHeight() * 8048f / 21600f;
				dxBack = rect.getWidth() * 8048f / 21600f;
				vForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				vBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				HForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue()) / 21600f;
				HBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue()) / 21600f;
			} else if (PathRecorder.adjustments.items.get(0).getType() == 328
					&& PathRecorder.adjustments.items.get(1).getType() == 329
					&& PathRecorder.adjustments.items.get(2).getType() == 330) {
				// Without 327, dyForward and dxForward stay at 5368/21600 of the height and width.
				dyForward = rect.getHeight() * (5368f / 21600f);
				dxForward = rect.getWidth() * 5368f / 21600f;
				dyBack = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600f;
				dxBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600f;
				vForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				vBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				HForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue()) / 21600f;
				HBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue()) / 21600f;
			} else if (PathRecorder.adjustments.items.get(0).getType() == 327
					&& PathRecorder.adjustments.items.get(1).getType() == 328
					&& PathRecorder.adjustments.items.get(2).getType() == 330) {
				dyForward = rect.getHeight() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f);
				dxForward = rect.getWidth() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
						/ 21600f);
				dyBack = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				dxBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
				vForward = rect.getHeight() * 2716f / 21600f;
				vBack = rect.getWidth() * 2716f / 21600f;
				HForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue()) / 21600f;
				HBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue()) / 21600f;
			}
			break;
		// Four items are read by position as the 327, 328, 329 and 330 values; their types are not
		// checked in this case.
		case 4:
			dyForward = rect.getHeight() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
					/ 21600f);
			dxForward = rect.getWidth() * (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
					/ 21600f);
			dyBack = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
			dxBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue()) / 21600f;
			vForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue()) / 21600f;
			vBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue()) / 21600f;
			HForward = rect.getHeight() * AngleConverter.convert(PathRecorder.adjustments.items.get(3).getValue()) / 21600f;
			HBack = rect.getWidth() * AngleConverter.convert(PathRecorder.adjustments.items.get(3).getValue()) / 21600f;
			break;
		// Reached for an empty list or one with more than four items; all eight offsets take their
		// defaults.
		default:
			dyForward = rect.getHeight() * (5368f / 21600f);
			dxForward = rect.getWidth() * 5368f / 21600f;
			dyBack = rect.getHeight() * 8048f / 21600f;
			dxBack = rect.getWidth() * 8048f / 21600f;
			vForward = rect.getHeight() * 2716f / 21600f;
			vBack = rect.getWidth() * 2716f / 21600f;
			HForward = rect.getHeight() * 9468f / 21600f;
			HBack = rect.getWidth() * 9468f / 21600f;
		}
		// Left tip at the left edge and vertical middle. The worked numbers below assume all
		// defaults on a 21600 by 21600 rect at the origin; this vertex is (0, 10800).
		pt[0] = new PointF2(rect.getX(), rect.getY() + rect.getHeight() / 2f);
		// Barb of the left tip at x = vBack, y = dyBack, which is (2716, 8048) by default.
		pt[1] = new PointF2(rect.getX() + vBack, rect.getY() + dyBack);
		// Steps in to the arm edge at y = HForward, which is (2716, 9468). The arm's half
		// thickness is the vertical middle minus HForward: 10800 - 9468 = 1332.
		pt[2] = new PointF2(rect.getX() + vBack, rect.getY() + HForward);
		// (W - 2*dxForward)/2 equals W/2 - dxForward, so with defaults this is 10800 - 5368 =
		// 5432, giving (5432, 9468).
		pt[3] = new PointF2(rect.getX() + (rect.getWidth() - 2 * dxForward) / 2f, rect.getY() + HForward);
		// Inner corner at (center x - dxForward, center y - dyForward), which is (5432, 5432) by
		// default. dxForward and dyForward set how far the four inner corners sit from the center.
		pt[4] = new PointF2(rect.getX() + (rect.getWidth() - 2 * dxForward) / 2f, rect
				.getY() + (rect.getHeight() - 2 * dyForward) / 2f);
		// Runs along the top arm's side at x = HBack (9468) up to the barb row y = vForward
		// (2716). It then goes out to the barb at x = dxBack (8048).
		pt[5] = new PointF2(rect.getX() + HBack, rect.getY() + (rect.getHeight() - 2 * dyForward) / 2f);
		pt[6] = new PointF2(rect.getX() + HBack, rect.getY() + vForward);
		pt[7] = new PointF2(rect.getX() + dxBack, rect.getY() + vForward);
		// Top tip at the horizontal middle of the rect's top edge, which is (10800, 0) by default.
		pt[8] = new PointF2(rect.getX() + rect.getWidth() / 2f, rect.getY());
		// Vertices 9 to 15 mirror vertices 7 back to 1 across the vertical center line, with each
		// x becoming W - x. For example, x here is 21600 - 8048 = 13552.
		pt[9] = new PointF2(rect.getX() + rect.getWidth() - dxBack, rect.getY() + vForward);
		pt[10] = new PointF2(rect.getX() + rect.getWidth() - HBack, rect.getY() + vForward);
		pt[11] = new PointF2(rect.getX() + rect.getWidth() - HBack, rect
				.getY() + (rect.getHeight() - 2 * dyForward) / 2f);
		// W - (W - 2*dxForward)/2 equals W/2 + dxForward: 16168 by default, mirroring vertex 4's
		// 5432.
		pt[12] = new PointF2(rect.getX() + (rect.getWidth() - (rect.getWidth() - 2 * dxForward) / 2f), rect
				.getY() + (rect.getHeight() - 2 * dyForward) / 2f);
		pt[13] = new PointF2(rect.getX() + (rect.getWidth() - (rect.getWidth() - 2 * dxForward) / 2f), rect
				.getY() + HForward);
		pt[14] = new PointF2(rect.getX() + rect.getWidth() - vBack, rect.getY() + HForward);
		pt[15] = new PointF2(rect.getX() + rect.getWidth() - vBack, rect.getY() + dyBack);
		// Right tip at the right edge and vertical middle, which is (21600, 10800) by default.
		pt[16] = new PointF2(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() / 2f);
		// Vertices 17 to 31 mirror vertices 15 back to 1 across the horizontal center line, with
		// each y becoming H - y. With defaults, this one is (18884, 21600 - 8048 = 13552).
		pt[17] = new PointF2(rect.getX() + rect.getWidth() - vBack, rect.getY() + rect.getHeight() - dyBack);
		pt[18] = new PointF2(rect.getX() + rect.getWidth() - vBack, rect.getY() + rect.getHeight() - HForward);
		pt[19] = new PointF2(rect.getX() + rect.getWidth() - (rect.getWidth() - 2 * dxForward) / 2f, rect
				.getY() + rect.getHeight() - HForward);
		// Inner corner at (center x + dxForward, center y + dyForward), which is (16168, 16168) by
		// default, mirroring vertex 12.
		pt[20] = new PointF2(rect.getX() + (rect.getWidth() - (rect.getWidth() - 2 * dxForward) / 2f), rect
				.getY() + rect.getHeight() - (rect.getHeight() - 2 * dyForward) / 2f);
		pt[21] = new PointF2(rect.getX() + (rect.getWidth() - HBack), rect
				.getY() + rect.getHeight() - (rect.getHeight() - 2 * dyForward) / 2f);
		pt[22] = new PointF2(rect.getX() + rect.getWidth() - HBack, rect.getY() + rect.getHeight() - vForward);
		pt[23] = new PointF2(rect.getX() + rect.getWidth() - dxBack, rect.getY() + rect.getHeight() - vForward);
		// Bottom tip at the horizontal middle of the edge at rect.getY() + height, mirroring the
		// tip in vertex 8.
		pt[24] = new PointF2(rect.getX() + rect.getWidth() / 2f, rect.getY() + rect.getHeight());
		pt[25] = new PointF2(rect.getX() + dxBack, rect.getY() + rect.getHeight() - vForward);
		pt[26] = new PointF2(rect.getX() + HBack, rect.getY() + rect.getHeight() - vForward);
		pt[27] = new PointF2(rect.getX() + HBack, rect.getY() + rect.getHeight() - (rect.getHeight() - 2 * dyForward) / 2f);
		// Inner corner at (center x - dxForward, center y + dyForward), which is (5432, 16168) by
		// default, the last of the four inner corners.
		pt[28] = new PointF2(rect.getX() + (rect.getWidth() - 2 * dxForward) / 2f, rect
				.getY() + rect.getHeight() - (rect.getHeight() - 2 * dyForward) / 2f);
		pt[29] = new PointF2(rect.getX() + (rect.getWidth() - 2 * dxForward) / 2f, rect
				.getY() + rect.getHeight() - HForward);
		pt[30] = new PointF2(rect.getX() + vBack, rect.getY() + rect.getHeight() - HForward);
		// Barb mirroring vertex 1, at (2716, 13552) by default, so the outline ends next to the
		// left tip it started from.
		pt[31] = new PointF2(rect.getX() + vBack, rect.getY() + rect.getHeight() - dyBack);

		// The array order is the edge order of the outline, so reordering entries changes the
		// shape rather than just its vertex list.
		path.addPolygon(pt);
		return path;
	}

}
