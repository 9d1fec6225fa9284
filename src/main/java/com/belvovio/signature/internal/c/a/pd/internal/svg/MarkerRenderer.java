/*
 * Places the SVG marker a node references through its marker attribute, whose name each subclass
 * supplies, onto child canvases along the node's flattened path. applyMarkers resolves the
 * url(#id) definition, reads its size, viewBox, orient and reference point, makes one canvas per
 * marker, and lets the subclass's drawMarker position each canvas's matrix before shifting it by
 * the reference point and rendering the marker's path children into it. Subclasses only set up
 * that matrix; lookup, sizing and rendering stay here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.GeometryPathVisitor;
import com.belvovio.signature.internal.external.engine.pd.internal.svgdom.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;

public abstract class MarkerRenderer
{
	protected abstract void drawMarker(FloatPoint[] getPoints, Matrix2 canvas, float markerWidth,
		float linesCount, int markerNumber);

	protected abstract void drawMarker(FloatPoint[] getPoints, Matrix2 canvas, float markerWidth,
		float linesCount, int markerNumber, Float orientationAngle);

	protected abstract String getMarkerName();

	/**
	 * Returns without adding anything when the node lacks the attribute, the value is not a
	 * url(#id) reference, the id has no definition, or the path is empty or has fewer than two
	 * points (three for mid markers).
	 */
	void applyMarkers(SvgNode node, ApsPath aps, Canvas canvas, SizeF2 size, SvgElementRenderer context)
	{
		String urlId = node.attributes.get(getMarkerName());
		if (urlId == null)
			return;
		if (!StringHelper.startsWith(urlId, "url(#"))
			return;
		urlId = context.extractUrlId(urlId);
		if (!context.getStyleApplier().getDefinitions().containsKey(urlId))
			return;
		if (aps.getChildCount() <= 0)
			return;
		SvgNode marker = (SvgNode) context.getStyleApplier().getDefinitions().get(urlId);
		// Marker size defaults to 3 by 3 when markerWidth or markerHeight is absent.
		float markerWidth = 3;
		if (marker.attributes.containsKey("markerWidth"))
		{
			markerWidth = context.getLengthParser().resolveLength(marker.attributes.get("markerWidth"), "", marker);
		}
		float markerHeight = 3f;
		if (marker.attributes.containsKey("markerHeight"))
		{
			markerHeight = context.getLengthParser().resolveLength(marker.attributes.get("markerHeight"), "", marker);
		}

		GeometryPathVisitor geometryVisitor = new GeometryPathVisitor();
		aps.accept(geometryVisitor);
		if (geometryVisitor.getPath().getPoints().length <= 1)
			return;

		int iterations = 1;
		if (this instanceof MarkerMidRenderer)
		{
			// Mid markers go on interior points only, e.g. 5 path points give 3 markers.
			iterations = geometryVisitor.getPath().getPoints().length - 2;
			if (iterations <= 0)
				return;
		}

		Canvas[] markerCanvas = new Canvas[iterations];
		for (int i = 0; i < markerCanvas.length; ++i)
		{
			markerCanvas[i] = new Canvas();
			markerCanvas[i].setDrawing(new Matrix2());
			canvas.addChild((ApsNode) markerCanvas[i]);
		}

		SizeF2 figureSize = new SizeF2();
		// With a four-part viewBox the marker size is divided by the viewBox size, so the later
		// scale maps viewBox units onto the marker box, e.g. markerWidth 3 over width 10 gives
		// 0.3; stroke-width then multiplies it, but only inside this branch. Otherwise the
		// rectangle stays default-constructed.
		if (marker.attributes.containsKey("viewBox"))
		{
			ApsPath markerPath = new ApsPath();
			Rectangle2 viewBox = new Rectangle2();
			String[] viewBoxes = StringHelper.split(marker.attributes.get("viewBox"), new String[] {" ", ","}, 1);

			if (viewBoxes.length == 4)
			{
				viewBox.setWidth(context.getLengthParser().resolveLength(viewBoxes[2], "viewBox", marker));
				viewBox.setHeight(context.getLengthParser().resolveLength(viewBoxes[3], "viewBox", marker));
				viewBox.setLeft(context.getLengthParser().resolveLength(viewBoxes[0], "", marker));
				viewBox.setTop(context.getLengthParser().resolveLength(viewBoxes[1], "", marker));

				figureSize.setWidth(viewBox.getWidth());
				figureSize.setHeight(viewBox.getHeight());

				markerWidth /= viewBox.getWidth();
				markerHeight /= viewBox.getHeight();
			}
			markerPath.addChild((ApsNode) PathFigure.fromRectangle(viewBox));

			for (int i = 0; i < markerCanvas.length; ++i)
			{
				markerCanvas[i].setContent(markerPath.copy());
			}
			if (node.attributes.containsKey("stroke-width"))
			{
				String[] splitter = new String[] {StringHelper.Empty};
				float strokeWidth = context.getLengthParser().splitUnit(node.attributes.get("stroke-width"), splitter);
				markerWidth *= strokeWidth;
				markerHeight *= strokeWidth;
			}
		}

		// A numeric orient becomes a fixed angle; any other value, such as auto, leaves it null so
		// subclasses derive the angle from the path.
		Float orientationAngle = null;
		if (marker.attributes.containsKey("orient"))
		{
			float[] defVal = new float[] {0};
			float[] tempOut_defVal = defVal;
			if (FloatUtil.tryParse((String) marker.attributes.get("orient"), tempOut_defVal))
			{
				defVal = tempOut_defVal;
				orientationAngle = defVal[0];
			}
			else
			{
				defVal = tempOut_defVal;
			}
		}

		for (int i = 0; i < markerCanvas.length; ++i)
		{
			drawMarker(geometryVisitor.getPath().getPoints(), markerCanvas[i].getDrawing(), markerWidth,
				markerHeight, i, orientationAngle);
		}

		// refX and refY resolve against figureSize, which stays zero-sized without a viewBox;
		// translating by their negatives puts that reference point on the path point.
		float refx = 0;
		float refy = 0;
		if (marker.attributes.containsKey("refX"))
		{
			refx = context.getLengthParser().resolveLengthIn(marker.attributes.get("refX").toString(), "x", marker,
				figureSize);
		}
		if (marker.attributes.containsKey("refY"))
		{
			refy = context.getLengthParser().resolveLengthIn(marker.attributes.get("refY").toString(), "y", marker,
				figureSize);
		}

		for (int i = 0; i < markerCanvas.length; ++i)
		{
			markerCanvas[i].getDrawing().translate(-refx, -refy);

			// Only children named path are rendered, each into every marker canvas with its own
			// copy of size.
			for (SvgNode child : marker.getChildren())
			{
				if ("path".equals(child.name))
				{
					context.renderElement(child, markerCanvas[i], size.duplicate());
				}
			}
		}
	}

}
