/*
 * Draws a connector by replaying its path commands through per-command renderers inside one path,
 * then adds start and end markers from the connector's style. Each command is rendered by the
 * renderer the path-importer factory returns for it. The current point is sampled before and after
 * each command, and the state's saved Bezier points are read, to get the direction of the first
 * and last drawn segment. The clipped flag starts false, and at the end it decides between
 * fill-and-stroke and stroke only.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdConnector;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdCurveTo;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdGraphicObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdLineTo;
import com.belvovio.signature.internal.c.a.i.internal.odmapping.OdPathImporterFactory;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.OdGraphicsUtil;
import com.belvovio.signature.internal.odrender.DocumentRenderer;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.odrender.RenderState;

public class ConnectorRenderer extends StyledObjectRenderer2
{
	@Override
	protected void renderContent2(RenderState state, OdObject obj)
	{
		OdConnector connector = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.<OdConnector>tryCast(obj, OdConnector.class);
		if (connector == null)
			return;

		// A null or empty command list draws nothing and does not begin a path.
		if (connector.getPathCommands() == null || connector.getPathCommands().length == 0)
			return;

		DocumentRenderer renderer = state.getRenderer();
		renderer.beginPath();
		// Sub-renderers may set the clipped flag while the commands run; its final value chooses
		// how the path is ended.
		state.setClipped(false);

		int count = 0;
		// The index of the last command; only at that index is the end marker drawn.
		int last = connector.getPathCommands().length - 1;
		boolean isStartMarkerDrawn = false;
		OdGraphicObject prevDraw = null;
		PointF lineStart = null;
		PointF lineEnd = null;

		for (OdGraphicObject command : connector.getPathCommands())
		{
			// Taken before the command renders, so the pair prevPos and curPos gives the direction
			// of the segment the command drew.
			PointF prevPos = renderer.getState().getCurrentPoint();
			// A command with no matching renderer is skipped but still counted toward the last
			// index.
			ObjectRenderer pathRenderer = OdPathImporterFactory.getPathImporter(command);
			if (pathRenderer != null)
				pathRenderer.render(state, command);

			PointF curPos = renderer.getState().getCurrentPoint();

			// prevDraw keeps the latest line or curve, so trailing commands of other kinds do not
			// change which end-marker branch runs.
			if (com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.isInstance(command, OdLineTo.class)
					|| com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.isInstance(command, OdCurveTo.class))
				prevDraw = command;
			// lineStart and lineEnd keep the endpoints of the most recent line, for the end
			// marker.
			if (com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.isInstance(command, OdLineTo.class))
			{
				lineStart = prevPos;
				lineEnd = curPos;
			}

			if (!isStartMarkerDrawn && com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.isInstance(command, OdLineTo.class) && connector.getStyle().getStartMarker() != null)
			{
				// The marker is placed at the segment start, rotated by 180 minus the angle from
				// the segment's end to its start.
				OdGraphicsUtil.drawMarker(state, 180 - OdGraphicsUtil.angleBetween(curPos, prevPos), prevPos,
						connector.getStyle().getStartMarker(), connector.getStyle().getStartMarkerWidth());
				isStartMarkerDrawn = true;
			}

			if (!isStartMarkerDrawn && com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.isInstance(command, OdCurveTo.class) && connector.getStyle().getStartMarker() != null)
			{
				// The curve renderer stored its Bezier points in the state; the first two set the
				// start direction, copied into prevPos and curPos.
				PointF[] bezierPoints = state.getPoints();
				if(bezierPoints.length > 1)
				{
					bezierPoints[0].CloneTo(prevPos);
					bezierPoints[1].CloneTo(curPos);
					OdGraphicsUtil.drawMarker(state, 180 - OdGraphicsUtil.angleBetween(curPos, prevPos), prevPos,
							connector.getStyle().getStartMarker(), connector.getStyle().getStartMarkerWidth());
				}
				// The flag is set even when fewer than two points exist, so no later command draws
				// a start marker.
				isStartMarkerDrawn = true;
			}

			if (count == last && connector.getStyle().getEndMarker() != null)
			{
				// For a final line, the marker sits at the line's end and is rotated from its
				// start and end points.
				if (com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.isInstance(prevDraw, OdLineTo.class))
					OdGraphicsUtil.drawMarker(state, 180 - OdGraphicsUtil.angleBetween(lineStart, lineEnd), lineEnd,
							connector.getStyle().getEndMarker(), connector.getStyle().getEndMarkerWidth());

				if (com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.isInstance(prevDraw, OdCurveTo.class))
				{
					// For a final curve, the last Bezier point is the marker position and the
					// point before it gives the direction.
					PointF[] bezierPoints = state.getPoints();
					if(bezierPoints.length > 2)
					{
						bezierPoints[bezierPoints.length - 1].CloneTo(prevPos);
						bezierPoints[bezierPoints.length - 2].CloneTo(curPos);
						OdGraphicsUtil.drawMarker(state, 180 - OdGraphicsUtil.angleBetween(curPos, prevPos), prevPos,
								connector.getStyle().getEndMarker(), connector.getStyle().getEndMarkerWidth());
					}
				}
			}

			count++;
		}

		// With the path stopped, a clipped path is filled and stroked, and any other path is only
		// stroked.
		renderer.stopPath();
		if (state.isClipped())
		{
			renderer.endFillAndStroke();
		}
		else
		{
			renderer.endStroke();
		}		
	}
}
