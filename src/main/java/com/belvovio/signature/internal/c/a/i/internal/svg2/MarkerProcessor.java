/*
 * Places SVG markers on a path. renderMarkers resolves the marker element named by the path's
 * attribute, reads its size, orientation, units and reference point, and builds one transform
 * container per marker position. It then hands each container to the render callback. Subclasses
 * pick the attribute through getMarkerName, may add containers through addIntermediatePoints, and
 * fill the matrices in applyMarker. The two lists grow in step, so matrix i is the transform of
 * container i.
 */
package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.callbacks.RenderCallback;
import com.belvovio.signature.internal.c.a.i.internal.dom.SvgElement;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.css.StrokeKeyword;
import com.belvovio.signature.internal.c.a.i.internal.rendering.PathCollector;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

abstract class MarkerProcessor
{
	protected abstract String getMarkerName();

	/**
	 * Applies a marker to the marker container.
	 */
	protected abstract void applyMarker(FloatPoint[] pathPoints, float refX, float refY, List<Matrix2> matrices, float markerWidth, float markerHeight, float markerOrient, boolean markerAutoOrient, float resultScaleX, float resultScaleY);

	/**
	 * Adds intermediate points and creates intermediate marker containers.
	 */
	protected void addIntermediatePoints(DrawingContainer mainContainer, FloatPoint[] pathPoints, List<DrawingContainer> markerContainers, List<Matrix2> markerContainerMatrices)
	{
	}

	/** Renders a marker on the specified path.
	 
	 @param pathElement The path element.
	 @param path The path to place markers on.
	 @param mainContainer The main container.
	 @param viewPort The view box.
	 @param nodeRenderer The node renderer instance.
	 @param lengthConverter The length converter instance.
	 @param callback The callback that must be used when the element is rendered.
	 */
	void renderMarkers(SvgElement pathElement, StyledPath path, DrawingContainer mainContainer, SizeF2 viewPort, SvgNodeRenderer nodeRenderer, LengthConverter lengthConverter, RenderCallback callback)
	{
		//user attribute value
		String uriString = (String) pathElement.getAttributes().get_Item(getMarkerName());
		// A path without this attribute gets no container. A value that is not a url reference, or
		// that names an undefined id, is skipped as well.
		if (uriString == null)
		{
			return;
		}
		
		//check whether marker is defined
		if (SvgNodeRenderer.isUrlReference(uriString))
		{
			String markerId = SvgNodeRenderer.extractUrlId(uriString);
			if (nodeRenderer.getStyleApplier().getDefinitions().containsKey(markerId))
			{
				//find marker element
				SvgElement markerElement = (SvgElement) nodeRenderer.getStyleApplier().getDefinitions().get_Item(markerId);
				
				//get markerWidth and markerHeight attributes
				float markerWidth = 3;
				// Both sizes default to 3 and are parsed with the invariant culture.
				CultureInfo2 culture = CultureInfo2.getInvariant();
				if (markerElement.getAttributes().containsKey("markerWidth"))
				{
					markerWidth = Convert2.toFloat((String) markerElement.getAttributes().get_Item("markerWidth"), culture);
				}
				float markerHeight = 3;
				if (markerElement.getAttributes().containsKey("markerHeight"))
				{
					markerHeight = Convert2.toFloat((String) markerElement.getAttributes().get_Item("markerHeight"), culture);
				}
				// Stroke width defaults to 1 and multiplies the marker scale when markerUnits is
				// in stroke-width mode.
				float strokeWidth = 1.0f;
				if (pathElement.getAttributes().containsKey("stroke-width"))
				{
					strokeWidth = lengthConverter.convertLengthDefault(StringFormatter.trim(pathElement.getAttributes().get_Item("stroke-width").toString()), "xy", pathElement);
				}
				
				float markerOrient = 0;
				boolean markerAutoOrient = false;
				if (markerElement.getAttributes().containsKey("orient"))
				{
					String orientString = (String) markerElement.getAttributes().get_Item("orient");
					float[] result = new float[]{markerOrient};
					// When the text is not an angle, only the trimmed keyword "auto" turns on auto
					// orientation. "auto-start-reverse" instead fixes the angle at 90 and leaves
					// auto orientation off.
					boolean isAngle = AngleParser.parseAngle(orientString, result);
					markerOrient = result[0];
					if (!isAngle)
					{
						markerAutoOrient = "auto".equals(StringFormatter.trim(orientString));
						
						//update orient if angle is equal "auto-start-reverse"
						if ("auto-start-reverse".equals(StringFormatter.trim(orientString)))
						{
							markerOrient = 90;
						}
					}
				}
				
				// The default 0 is the stroke-width mode. The parser writes its value through the
				// one-element array.
				int markerUnits = 0; //StrokeWidth
				if (markerElement.getAttributes().containsKey("markerUnits"))
				{
					int[] resualt = new int[]{markerUnits};
					StrokeKeyword.parseStrokeKeyword((String) markerElement.getAttributes().get_Item("markerUnits"), resualt);
					markerUnits = resualt[0];
				}
				
				List<DrawingContainer> markerContainers = new List<DrawingContainer>();
				List<Matrix2> markerContainerMatrices = new List<Matrix2>();
				
				// The first container is created and attached before the path is examined. An
				// empty or one-point path still yields this one container, with its untouched
				// matrix, for the callback.
				DrawingContainer markerContainer = new DrawingContainer();
				markerContainer.setTransform(new Matrix2());
				markerContainers.addItem(markerContainer);
				markerContainerMatrices.addItem(markerContainer.getTransform());
				mainContainer.addChild(markerContainer);
				
				//get graphic path points from path
				if (path.getSize() > 0)
				{
					// PathCollector flattens the styled path into one point list. Two points are
					// the least from which a direction can be measured.
					PathCollector collector = new PathCollector();
					path.accept(collector);
					FloatPoint[] pathPoints = collector.getPath().getPoints();
					if (pathPoints.length > 1)
					{
						//add intermediate points and its intermediate containers and matrices
						addIntermediatePoints(mainContainer, pathPoints, markerContainers, markerContainerMatrices);
						
						//get refX and refY attributes
						float refX = 0;
						float refY = 0;
						if (markerElement.getAttributes().containsKey("refX"))
						{
							refX = nodeRenderer.getLengthConverter().convertLengthDefault(markerElement.getAttributes().get_Item("refX").toString(), "x", markerElement);
						}
						if (markerElement.getAttributes().containsKey("refY"))
						{
							refY = nodeRenderer.getLengthConverter().convertLengthDefault(markerElement.getAttributes().get_Item("refY").toString(), "y", markerElement);
						}
						
						RectangleF2 markerViewport = markerElement.getViewBox().getRect();
						// The scale maps the marker's viewBox onto markerWidth and markerHeight,
						// and an empty viewBox keeps a scale of 1. For example, markerWidth 3,
						// viewBox width 10 and stroke-width 2 in stroke-width units give
						// resultScaleX = 0.3 × 2 = 0.6.
						float scaleX = (markerViewport.getWidth() > 0) ? markerWidth / markerViewport.getWidth() : 1.0f;
						float scaleY = (markerViewport.getHeight() > 0) ? markerHeight / markerViewport.getHeight() : 1;
						
						float resultScaleX = scaleX;
						float resultScaleY = scaleY;

						if (markerUnits == 0) //StrokeWidth
						{
							resultScaleX *= strokeWidth;
							resultScaleY *= strokeWidth;
						}

						// The reference point is negated so that the last translate in applyMarker
						// moves the marker's refX, refY onto the path point.
						applyMarker(pathPoints, -refX, -refY, markerContainerMatrices, markerWidth, markerHeight, markerOrient, markerAutoOrient, resultScaleX, resultScaleY);
					}
				}

				if (callback != null)
				{
					//render each marker container
					int markerCount = markerContainers.size();
					// The viewport is passed in a one-element array so the callback may replace
					// it. After each marker its value is copied back into viewPort, which the next
					// call and the caller then see.
					SizeF2[] size = new SizeF2[]{viewPort};
					for (int i = 0; i < markerCount; ++i)
					{
						callback.apply(markerElement, markerContainers.get_Item(i), Dimensions.EMPTY, size);
						size[0].copyTo(viewPort);
					}
				}
			}
		}
	}
}
