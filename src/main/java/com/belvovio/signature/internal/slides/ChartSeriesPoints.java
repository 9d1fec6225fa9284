/*
 * Builds the drawable children of one chart series: each model point gets a marker layout in
 * elements, and some points also get a label part in ownedParts and a callout router in routers.
 * onLayout lays these out in a fixed order (markers, labels, routers, contexts) and ends with
 * layoutLabels. draw sets a transform from the parent's absolute bounds, groups marker layouts
 * into runs for drawPoints, and then restores the transform.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class ChartSeriesPoints extends DataLabelLayout
{
	ChartSeriesPoints(ChartRenderContext controllerValue, ChartModel modelValue)
	{
		super(controllerValue, modelValue);

		// The iterator is disposed in finally only when it implements IDisposable, and every loop
		// in this class uses the same guard.
		Iterator<ChartElementParent> point = getModel().getPoints().iterator();
		try {
		while (point.hasNext())
		{
			{
					ChartElementParent pointValue = point.next();
					MarkerShapeLayout markerModel = new MarkerShapeLayout(pointValue);
					elements.addItem(markerModel);
					addChild(markerModel);

					// Label parts and routers are created only for points whose marker element is
					// not effectively visible and whose data label exists and is visible. Other
					// points keep just their marker.
					if (!markerModel.getElement().isEffectivelyVisible())
					{
						// add label only when the point has a visible data label
						if (pointValue.getDataLabel() == null || !pointValue.getDataLabel().isVisible())
						{
							continue;
						}

						OwnedPart labelControl = new OwnedPart(markerModel);
						ownedParts.addItem(labelControl);
						addChild(labelControl);

						// Leader lines are on if either the point's own label format or the series
						// default label format enables them.
						if (pointValue.getDataLabel().getLabelSettings().getDataLabelFormat().getShowLeaderLines() || modelValue.getSeries().getLabels().getDefaultDataLabelFormat().getShowLeaderLines())
						{
							CalloutRouter callout = new CalloutRouter(pointValue);
							routers.addItem(callout);
							addChild(callout);
						}
					}
			}
		}} finally {if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(point, IDisposable.class)) {((IDisposable) point).dispose();}}
	}

	@Override
	public int getPriority()
	{
		return 4;
	}

	@Override
	protected void onLayout(SizeF2 availableSize)
	{
		setWidth(availableSize.getWidth());
		setHeight(availableSize.getHeight());

		for (int i = 0; i < elements.size(); i++)
		{
			elements.get_Item(i).layout(availableSize);
		}

		Iterator<OwnedPart> label = ownedParts.iterator();
		try {
		while (label.hasNext())
		{
			{
				BaseEffect part = label.next();
				// Each label is laid out at its own measured size rather than the available size,
				// and only after the markers it was built from.
				part.layout(part.measure());
			}
		}} finally {if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(label, IDisposable.class)) {((IDisposable) label).dispose();}}

		Iterator<CalloutRouter> callout = routers.iterator();
		try {
		while (callout.hasNext())
		{
			callout.next().layout(availableSize);
		}} finally {if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(callout, IDisposable.class)) {((IDisposable) callout).dispose();}}

		Iterator<ChartContext> context2 = contexts.iterator();
		try {
		while (context2.hasNext())
		{
			context2.next().layout(availableSize);
		}} finally {if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(context2, IDisposable.class)) {((IDisposable) context2).dispose();}}

		layoutLabels(availableSize);
	}

	@Override
	protected void draw()
	{
		RectangleF2 absolute = new RectangleF2(getParent().getAbsoluteX(), getParent().getAbsoluteY(), getParent().getAbsoluteWidth(), getParent().getAbsoluteHeight());
		ShapeTransformState childTransform = new ShapeTransformState(getModel().getChart());
		childTransform.applyTransform(absolute.getTransform());
		try
		{
			List<MarkerShapeLayout> blanks = new List<MarkerShapeLayout>();
			// collect points into runs and draw each run
			for (int i = 0; i < elements.size(); i++)
			{
				MarkerShapeLayout element = elements.get_Item(i);
				if (element.getElement().isEffectivelyVisible())
				{
					// Visible elements are never added to the list; they only end a run. Example
					// with displayBlanksAs 0 and visibility hidden, hidden, shown, hidden:
					// drawPoints gets the first two here, then the last one after the loop. With
					// any other value, all hidden elements gather into one list that is drawn once
					// at the end.
					if (getModel().getChart().getChartOptions().getDisplayBlanksAs() == 0)
					{
						drawPoints(blanks);
						blanks.clear();
					}
				}
				else
				{
					blanks.addItem(element);
				}
			}

			if (blanks.size() > 0)
			{
				drawPoints(blanks);
			}

		}
		finally
		{
			// Restoring in finally undoes the transform even when drawing throws.
			childTransform.restore();
		}
	}
}
