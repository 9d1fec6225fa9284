/*
 * Rasterizes a page's path into a MonoBitmap. render first sets the bitmap cursor and line height
 * from page coordinates, converting each to pixels as value times the bitmap's pixel size divided
 * by the page order. When label layout is on and the page has style collections, layoutLabels
 * moves each BoundedSpan and AlignmentZone onto pixel boundaries, and transformElements snaps path
 * coordinates through the spans and zones attached to each element. drawAnnotations then walks the
 * path, plotting straight segments and cubic Bezier curves one sample at a time. Settings come
 * from the RenderSettings singleton on every use, and the layout steps change the page's elements
 * and zones in place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import java.util.Iterator;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class PageRenderer
{
	/**
	 * Source of the coordinates, order, style collections and path; its order is the divisor in
	 * every conversion from page units to pixels.
	 */
	private GraphicsElement page;
	/**
	 * Passed with scale to the MonoBitmap and used by toPixels.
	 */
	private int dpi;
	private double scale;
	
	public PageRenderer(GraphicsElement page, int dpi, double scale)
	{
		this.page = page;
		this.dpi = dpi;
		this.scale = scale;
	}
	
	public MonoBitmap render()
	{
		// The cursor and line height conversions cast the product to int and then divide by the
		// int order, so the division truncates: with size 2.0 and order 1000, x = 1500 gives 3000
		// / 1000 = 3, and x = 499 gives 0.
		MonoBitmap bitmap = new MonoBitmap(dpi, scale);
		int order = page.getOrder();
		double size = bitmap.getSizePixels();	
		bitmap.setCursorX((int)(page.getX() * size) / order);
		bitmap.setCursorY((int)(page.getY() * size) / order);
		bitmap.setLineHeight((int)(page.getThickness() * size) / order);
		
		// The transform runs only inside this branch, so with layout off or no style collections,
		// the path is drawn with its coordinates as they were given. Every style collection is
		// laid out before any element is transformed.
		if (RenderSettings.getInstance().isLayoutLabels() && page.getStyle().size() > 0)
		{
			Iterator iterator = page.getStyle().iterator();
			while (iterator.hasNext())
			{
				layoutLabels((ElementCollection)iterator.next(), bitmap);
			}
			
			transformElements(page.getPath().getElements());
		}
		
		if (RenderSettings.getInstance().isDrawAnnotations())
		{
			drawAnnotations(page.getPath(), bitmap, order, size);
		}
		
		return bitmap;
	}
	
	/**
	 * Scales by scale * dpi / 72, divides by the page order and truncates, returning a whole
	 * number as a double: value 1000 with scale 1, dpi 144 and order 1000 gives 2.0.
	 */
	public double toPixels(double value)
	{
		return (int)(value * ((scale * dpi) / 72.0) / page.getOrder());
	}
	
	/**
	 * Keeps the last point reached, starting at (0, 0): a LineSegment2 only moves it, a
	 * LineElement or PathPoint draws a line from it, and an AffineMatrix3 draws a cubic with it as
	 * the start and (x2, y2) as the end. The checks are separate ifs, not an else-if chain, so an
	 * element that casts to more than one type is handled by each matching branch.
	 */
	private void drawAnnotations(Annotation2 annotationPath, MonoBitmap bitmap, int order, double size)
	{
		double previousX = 0.0;
		double previousY = 0.0;
		LineSegment2 segment;
		LineElement lineElement;
		PathPoint pathPoint;
		AffineMatrix3 cornerPathInfo;

		for (Element2 element : annotationPath.getElements())
		{
			if ((segment = TypeConverter.tryCast(element, LineSegment2.class)) != null)
			{
				previousX = segment.getX();
				previousY = segment.getY();
			}
			
			if ((lineElement = TypeConverter.tryCast(element, LineElement.class)) != null)
			{
				drawSegment(bitmap, size, order, previousX, previousY, lineElement.getX(), lineElement.getY());
				previousX = lineElement.getX();
				previousY = lineElement.getY();
			}
			
			if ((pathPoint = TypeConverter.tryCast(element, PathPoint.class)) != null)
			{
				drawSegment(bitmap, size, order, previousX, previousY, pathPoint.getX(), pathPoint.getY());
				previousX = pathPoint.getX();
				previousY = pathPoint.getY(); 
			}
			
			if ((cornerPathInfo = TypeConverter.tryCast(element, AffineMatrix3.class)) != null)
			{
				drawBezier(bitmap, size, order, previousX, previousY, cornerPathInfo.getX0(), cornerPathInfo.getY0(), 
						cornerPathInfo.getX1(), cornerPathInfo.getY1(), cornerPathInfo.getX2(), cornerPathInfo.getY2());
				previousX = cornerPathInfo.getX2();
				previousY = cornerPathInfo.getY2();
			}
		}
	}
	
	/**
	 * Steps along x by the configured step size and interpolates y, or steps along y when the
	 * segment is vertical. The endpoint is reached only when the step divides the span. The first
	 * two samples only set the previous point, so the direction flags passed on always compare two
	 * real samples: x0 = 0, x1 = 10 with step 1 gives 11 samples and plots x = 2 through 10.
	 */
	private void drawSegment(MonoBitmap bitmap, double size, int order, double x0, double y0, double x1, double y1)
	{
		double previousX = 0.0;
		double previousY = 0.0;
		double nextY;
		int counter = 0;
		
		// Equal x would make the interpolation divide by zero, hence the separate vertical walk.
		if (x0 != x1)
		{
			for (double nextX = x0; (x1 > x0) ? nextX <= x1 : nextX >= x1; 
					nextX += (x1 > x0) ? RenderSettings.getInstance().getStepSize() : -RenderSettings.getInstance().getStepSize())
			{
				nextY = ((((nextX - x0) / (x1 - x0)) * (y1 - y0)) + y0);
				if (counter > 1)
				{
					plotHatchPoint(bitmap, size, order, nextX, nextY, nextX > previousX, nextY > previousY);
				}
				
				previousX = nextX;
				previousY = nextY;
				counter++;
			}
		}
		else
		{
			// A point segment with y0 == y1 runs this loop once and plots nothing. Here previousX
			// always equals x0 once plotting starts, so directionX is always false.
			for (double nextY1 = y0; (y1 > y0) ? nextY1 <= y1 : nextY1 >= y1;
                    nextY1 += (y1 > y0) ? RenderSettings.getInstance().getStepSize() : -RenderSettings.getInstance().getStepSize())
			{
				if (counter > 1)
				{
					plotHatchPoint(bitmap, size, order, x0, nextY1, x0 > previousX, nextY1 > previousY);
				}
				
				previousX = x0;
				previousY = nextY1;
				counter++;
			}
		}
	}
	
	/**
	 * Evaluates the cubic in power form B(t) = a t³ + b t² + c t + P0, where the coefficients
	 * below make B(0) the start and B(1) = a + b + c + x1 = x4 the end. t runs from 0 to 1
	 * inclusive in sampleCount steps: 5 samples give t = 0, 0.25, 0.5, 0.75, 1. As in drawSegment,
	 * samples 0 and 1 only seed the previous point.
	 */
	public void drawBezier(MonoBitmap bitmap, double size, int order, double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4)
	{
		double x5 = x1;
		double y5 = y1;
		double previousX = 0.0;
		double previousY = 0.0;
		double resultX;
		double resultY;
		
		double ax;
		double bx;
		double cx;
		double ay;
		double by;
		double cy;
		
		// Polynomial coefficients of the cubic Bezier curve
		cx = 3.0 * (x2 - x1);
		cy = 3.0 * (y2 - y1);
		bx = 3.0 * (x3 - x2) - cx;
		by = 3.0 * (y3 - y2) - cy;
		ax = x4 - x1 - cx - bx;
		ay = y4 - y1 - cy - by;
		
		// sampleCount is truncated to an int, and dividing by count - 1 makes the last sample land
		// exactly on t = 1.
		int numberOfSteps = (int)RenderSettings.getInstance().getSampleCount();
		double stepSize = 1.00 / (numberOfSteps - 1.0);
		
		for (int i = 0; i < numberOfSteps; i++)
		{
			double numberOfStepSize = i * stepSize;
			resultX = ((ax * MathHelper.pow(numberOfStepSize, 3.0)) + (bx * MathHelper.pow(numberOfStepSize, 2.0)) + (cx * numberOfStepSize)) + x5;
			resultY = ((ay * MathHelper.pow(numberOfStepSize, 3.0)) + (by * MathHelper.pow(numberOfStepSize, 2.0)) + (cy * numberOfStepSize)) + y5;
			
			if (i > 1)
			{
				plotEdgePoint(bitmap, size, order, resultX, resultY, resultX > previousX, resultY > previousY);
			}
			
			previousX = resultX;
			previousY = resultY;
		}
	}
	
	/**
	 * Sets a pixel only when the point's position inside that pixel passes a threshold chosen by
	 * the direction of travel. The four branches cover every flag combination, so exactly one
	 * applies. Example: moving right and down in value, pixel coordinates (10.35, 4.2) give
	 * fractions 0.35 > 0.2 and 0.2 < 0.5, so bit (10, 4) is set.
	 */
	private void plotHatchPoint(MonoBitmap bitmap, double size, int order, double x, double y, boolean directionX, boolean directionY)
	{
		// Mirroring reverses both directions, which swaps which threshold branch applies.
		if (RenderSettings.getInstance().isMirrored())
		{
			directionX = !directionX;
			directionY = !directionY;
		}
		
		x = (x * size) / order;
		y = (y * size) / order;
		// abs keeps the fraction between 0 and 1 for negative coordinates, where the int cast
		// truncates toward zero.
		double xFract = MathHelper.abs(x - (int)x);
		double yFract = MathHelper.abs(y - (int)y);
		
		if (directionY && directionX)
		{
			if (xFract > 0.2 && yFract < 0.5)
			{
				bitmap.setBit((int)x, (int)y);
			}
		}
		else if (directionY && !directionX)
		{
			if (xFract > 0.3 && yFract > 0.5)
			{
				bitmap.setBit((int)x, (int)y);
			}
		}
		else if (!directionY && directionX)
		{
			if (xFract < 0.7 && yFract < 0.5)
			{
				bitmap.setBit((int)x, (int)y);
			}
		}
		else if (!directionY && !directionX)
		{
			if (xFract < 0.9 && yFract > 0.5)
			{
				bitmap.setBit((int)x, (int)y);
            }
		}
	}
	
	/**
	 * Works like plotHatchPoint with edge-specific thresholds, and in the first quadrant it can
	 * set the pixel one row below instead.
	 */
	private void plotEdgePoint(MonoBitmap bitmap, double size, int order, double x, double y, boolean directionX, boolean directionY)
	{
		if (RenderSettings.getInstance().isMirrored())
		{
			directionX = !directionX;
			directionY = !directionY;
		}
		
		x = (x * size) / order;
		y = (y * size) / order;
		double xFract = MathHelper.abs(x - (int)x);
		double yFract = MathHelper.abs(y - (int)y);
		
		if (directionY && directionX)
		{
			if (xFract > 0.2 && yFract < 0.3)
			{
				bitmap.setBit((int)x, (int)y);
			}
			else if (xFract > 0.5 && yFract < 0.3)
			{
				bitmap.setBit((int)x, (int)y + 1);
			}
		}
		else if (directionY && !directionX)
		{
			if (xFract > 0.5 && yFract > 0.5)
			{
				bitmap.setBit((int)x, (int)y);
			}
		}
		else if (!directionY && directionX)
		{
			if (xFract < 0.7 && yFract < 0.5)
			{
				bitmap.setBit((int)x, (int)y);
			}
		}
		else if (!directionY && !directionX)
		{
			if (xFract < 0.6 && yFract > 0.5)
			{
				bitmap.setBit((int)x, (int)y);
			}
		}
	}
	
	/**
	 * Only the first type that matches is handled, because this is an else-if chain. Each y is
	 * resolved before its x because resolveOverlap matches other elements by y, so it must see the
	 * snapped y. resolveOverlap may also shift another element's x, and later elements in the list
	 * are processed with that shifted value.
	 */
	private void transformElements(ElementList2 elements)
	{
		LineSegment2 pathSegment;
		LineElement lineElement;
		AffineMatrix3 cornerPathInfo;
		PathPoint pathPoint;
		
		for (Element2 element : elements)
		{
			if ((pathSegment = TypeConverter.tryCast(element, LineSegment2.class)) != null)
			{
				if (pathSegment.getSegments() != null)
				{
                    pathSegment.setY(resolveValue(pathSegment, pathSegment.getSegments(), pathSegment.getY()));
					pathSegment.setX(resolveOverlap(pathSegment, pathSegment.getSegments(), pathSegment.getX(), pathSegment.getY(), page.getPath().getElements()));
				}
			}
			else if ((lineElement = TypeConverter.tryCast(element, LineElement.class)) != null)
			{
				if (lineElement.getSegments() != null)
				{
                    lineElement.setY(resolveValue(lineElement, lineElement.getSegments(), lineElement.getY()));
					lineElement.setX(resolveOverlap(lineElement, lineElement.getSegments(), lineElement.getX(), lineElement.getY(), page.getPath().getElements()));
				}
			}
			else if ((cornerPathInfo = TypeConverter.tryCast(element, AffineMatrix3.class)) != null)
			{
				// The three control points are each resolved in turn, with y before x.
				if (cornerPathInfo.getMatrix() != null)
				{
                    cornerPathInfo.setY0(resolveValue(cornerPathInfo, cornerPathInfo.getMatrix(), cornerPathInfo.getY0()));
					cornerPathInfo.setX0(resolveOverlap(cornerPathInfo, cornerPathInfo.getMatrix(), cornerPathInfo.getX0(), cornerPathInfo.getY0(), page.getPath().getElements()));
					cornerPathInfo.setY1(resolveValue(cornerPathInfo, cornerPathInfo.getMatrix(), cornerPathInfo.getY1()));
					cornerPathInfo.setX1(resolveOverlap(cornerPathInfo, cornerPathInfo.getMatrix(), cornerPathInfo.getX1(), cornerPathInfo.getY1(), page.getPath().getElements()));
					cornerPathInfo.setY2(resolveValue(cornerPathInfo, cornerPathInfo.getMatrix(), cornerPathInfo.getY2()));
					cornerPathInfo.setX2(resolveOverlap(cornerPathInfo, cornerPathInfo.getMatrix(), cornerPathInfo.getX2(), cornerPathInfo.getY2(), page.getPath().getElements()));
				}
			}
			else if ((pathPoint = TypeConverter.tryCast(element, PathPoint.class)) != null)
			{
				if (pathPoint.getSegments() != null)
				{
                    pathPoint.setY(resolveValue(pathPoint, pathPoint.getSegments(), pathPoint.getY()));
					pathPoint.setX(resolveOverlap(pathPoint, pathPoint.getSegments(), pathPoint.getX(), pathPoint.getY(), page.getPath().getElements()));
				}
			}
		}
	}
			
	/**
	 * Walks the AlignmentZones in the collection in order. An x inside a zone is snapped by that
	 * zone and returned. Otherwise, when overlap resolution is on, it looks for another
	 * LineSegment2, LineElement or PathPoint at the same y, within tolerance, that lies on the
	 * opposite side of the zone at an equal distance. If it finds one, it moves both points by the
	 * zone offset. AffineMatrix3 elements are never checked as neighbours. If no zone acts, x
	 * comes back unchanged.
	 */
	private double resolveOverlap(Element2 currentSegment, ElementCollection collection, double x, double y, ElementList2 allSegments)
	{
		AlignmentZone zone;
		boolean xIsLower;
		double gap;
		LineSegment2 line;
		LineElement element;
		PathPoint pathPoint;
		
		for (Item item : collection)
		{
			zone = TypeConverter.tryCast(item, AlignmentZone.class);
			if (zone != null)
			{
				if (zone.isInZone(x))
                {
                    return zone.snapToZone(x);
                }

				if (RenderSettings.getInstance().isResolveOverlaps())
				{
					double[] gapOut = {0.0};
					boolean[] lowerOut = {false};
					// Example: a zone with origin 100 and span 20, and x = 90, gives a gap of 10
					// on the lower side. A neighbour at x = 130 gives a gap of 130 - 120 = 10 on
					// the upper side. The sides differ and the gaps match, so both points shift by
					// the offset.
					measureGap(zone, x, gapOut, lowerOut);
					gap = gapOut[0];
					xIsLower = lowerOut[0];

					double overlappingGap = 0.0;
					boolean overlappingIsLower = false;

					 for (Element2 segment : allSegments)
					 {
						 // Reference comparison skips the element being resolved, so it is never
						 // paired with itself.
						 if (segment != currentSegment)
						 {
							 if ((line = TypeConverter.tryCast(segment, LineSegment2.class)) != null)
							 {
								 if (Tolerance.isClose(y, line.getY(), RenderSettings.getInstance().getTolerance()))
								 {
									 // measureGap always overwrites the gap, so the value carried
									 // over from an earlier neighbour has no effect. It only fills
									 // the one-element holder.
									 double[] overlappingGapOut = {overlappingGap};
									 boolean[] overlappingLowerOut = {overlappingIsLower};
									 measureGap(zone, line.getX(), overlappingGapOut, overlappingLowerOut);
									 overlappingGap = overlappingGapOut[0];
									 overlappingIsLower = overlappingLowerOut[0];
									 
									 if (xIsLower != overlappingIsLower)
									 {
										 // Gaps are compared by absolute value, because a position
										 // inside the zone on the upper side gives a negative gap.
										 if (Tolerance.isClose(MathHelper.abs(gap), MathHelper.abs(overlappingGap), RenderSettings.getInstance().getTolerance()))
										 {
											 line.setX(line.getX() + zone.getOffset());
											 return x + zone.getOffset();
										 }
									 }
								 }
							 }
							 else if ((element = TypeConverter.tryCast(segment, LineElement.class)) != null)
							 {
								 if (Tolerance.isClose(y, element.getY(), RenderSettings.getInstance().getTolerance()))
								 {
									 double[] overlappingGapOut = {overlappingGap};
									 boolean[] overlappingLowerOut = {overlappingIsLower};
									 measureGap(zone, element.getX(), overlappingGapOut, overlappingLowerOut);
									 overlappingGap = overlappingGapOut[0];
									 overlappingIsLower = overlappingLowerOut[0];
									 
									 if (xIsLower != overlappingIsLower)
									 {
										 if (Tolerance.isClose(MathHelper.abs(gap), MathHelper.abs(overlappingGap), RenderSettings.getInstance().getTolerance()))
										 {
											 element.setX(element.getX() + zone.getOffset());
											 return x + zone.getOffset();
										 }
									 }
								 }
							 }
							 else if ((pathPoint = TypeConverter.tryCast(segment, PathPoint.class)) != null)
							 {
								 if (Tolerance.isClose(y, pathPoint.getY(), RenderSettings.getInstance().getTolerance()))
								 {
									 double[] overlappingGapOut = {overlappingGap};
									 boolean[] overlappingLowerOut = {overlappingIsLower};
									 measureGap(zone, pathPoint.getX(), overlappingGapOut, overlappingLowerOut);
									 overlappingGap = overlappingGapOut[0];
									 overlappingIsLower = overlappingLowerOut[0];
									 if (xIsLower != overlappingIsLower)
									 {
										 if (Tolerance.isClose(MathHelper.abs(gap), MathHelper.abs(overlappingGap), RenderSettings.getInstance().getTolerance()))
										 {
											 pathPoint.setX(pathPoint.getX() + zone.getOffset());
											 return x + zone.getOffset();
										 }
									 }
								 }
							 }
						 }
					 }
				}
			}
		}
		
		return x;
	}
	
	// Results are returned through the single-element arrays gap and isLower
	private void measureGap(AlignmentZone zone, double position, double[] gap, boolean[] isLower)
	{
		// A position below the origin is measured from the origin. Any other position is measured
		// from origin + span, which gives a negative result for positions inside the zone.
		isLower[0] = false;
		
		if (position < zone.getOrigin())
		{
			isLower[0] = true;
			gap[0] = zone.getOrigin() - position;
		}
		else
		{
			gap[0] = position - (zone.getOrigin() + zone.getSpan());
		}
	}
	
	/**
	 * Returns the snap from the first BoundedSpan that contains the value. Items of other types
	 * are ignored, and the value passes through unchanged when no span contains it.
	 */
	private double resolveValue(Element2 parent, ElementCollection collection, double value)
	{
		BoundedSpan bounds;
		for (Item item : collection)
		{
			if ((bounds = TypeConverter.tryCast(item, BoundedSpan.class)) != null)
			{
				if (bounds.contains(value))
                {
                    return bounds.snap(value);
                }
			}
		}

		return value;
	}
	
	/**
	 * gridStep is the size of one pixel in page units, order / size: order 1000 with size 2 gives
	 * 500. For each span or zone it snaps whichever end lies closer to a whole pixel, then nudges
	 * that end by offsetStep toward the inside of the span, and records in the offset how far the
	 * start moved.
	 */
	private void layoutLabels(ElementCollection segmentsList, MonoBitmap bitmap)
	{
		BoundedSpan versionSegments;
		AlignmentZone alignmentZone;
		double offsetStep;
		int order = page.getOrder();
		double size = bitmap.getSizePixels();
		double gridStep = order / size;
		
		for (Item segment : segmentsList)
		{
			if ((versionSegments = TypeConverter.tryCast(segment, BoundedSpan.class)) != null)
			{
				double offsetLow = (versionSegments.getStart() * size) / order;
				double roundedLow = MathHelper.round(offsetLow);
				double offsetHigh = ((versionSegments.getStart() + versionSegments.getCurrentLength()) * size) / order;
				double roundedHigh = MathHelper.round(offsetHigh);
				boolean endSnapped = false;
				offsetStep = RenderSettings.getInstance().getOffsetStep();
				
				// Snap whichever end lies closer to a pixel boundary
				if (MathHelper.abs(offsetLow - roundedLow) < MathHelper.abs(offsetHigh - roundedHigh))
				{
					// The nudge sign follows the direction of the span, so the nudged end moves
					// into the span: plus for a positive length, minus for a negative one.
					if (versionSegments.getCurrentLength() < 0)
                    {
                        offsetStep = -offsetStep;
                    }

                    versionSegments.setCurrentStart((double)(order * roundedLow) / size + offsetStep);
                    versionSegments.setOffset(versionSegments.getCurrentStart() - versionSegments.getStart());
				}
				else
				{
					if (versionSegments.getCurrentLength() > 0)
                    {
                        offsetStep = -offsetStep;
                    }

                    // Example: order 1000, size 2, start 760, length 1100. The low end is at 1.52
                    // pixels, 0.48 from a whole pixel. The high end is at 3.72 pixels, 0.28 away,
                    // so it wins. currentStart becomes 2000 - 1100 - step = 900 - step, which puts
                    // the high end at 2000 - step.
                    versionSegments.setCurrentStart((double)((order * roundedHigh) / size) - versionSegments.getCurrentLength() + offsetStep);
                    versionSegments.setOffset(versionSegments.getCurrentStart() - versionSegments.getStart());
                    endSnapped = true;
				}
				
				// When the remainder past whole pixels is under half a pixel, the length is cut
				// down to a whole number of pixels minus the tolerance. gridCount is truncated
				// toward zero, so a negative length gives gridCount < 0 and skips this resize.
				if (RenderSettings.getInstance().isSnapToGrid() && MathHelper.abs(versionSegments.getLength()) > gridStep)
				{
					int gridCount = (int)(versionSegments.getLength() / gridStep);
					if (gridCount > 0 && ((versionSegments.getLength() - (gridCount * gridStep)) < (gridStep / 2.0)))
					{
						versionSegments.setCurrentLength((gridCount * gridStep) - RenderSettings.getInstance().getTolerance());
						if (versionSegments.getLength() < 0)
                        {
                            versionSegments.setCurrentLength(-versionSegments.getCurrentLength());
                        }

                        // The start is moved by the amount the length shrank, so a snapped high
                        // end stays where it was. Continuing the example: gridCount 2 and
                        // remainder 100 < 250 give length 1000 - tol, and the start moves up by
                        // 100 + tol, which keeps the end at 2000 - step.
                        if (endSnapped)
						{
                            double delta = MathHelper.abs((versionSegments.getLength() - versionSegments.getCurrentLength()));
                            versionSegments.setCurrentStart(versionSegments.getCurrentStart() + (versionSegments.getLength() > 0 ? delta : -delta));
						}
					}
				}
			}
			else if ((alignmentZone = TypeConverter.tryCast(segment, AlignmentZone.class)) != null)
			{
				// Same procedure as for BoundedSpan: origin stands in for start and range for
				// length, lowerBound is the value that moves, and span is the value tested against
				// the grid.
				double offsetLow = alignmentZone.getOrigin() * size / order;
				double roundedLow = MathHelper.round(offsetLow);
				double offsetHigh = (alignmentZone.getOrigin() + alignmentZone.getRange()) * size / order;
				double roundedHigh = MathHelper.round(offsetHigh);
				boolean endSnapped = false;
				offsetStep = RenderSettings.getInstance().getOffsetStep();
				
				if (MathHelper.abs(offsetLow - roundedLow) < MathHelper.abs(offsetHigh - roundedHigh))
				{
					if (alignmentZone.getRange() < 0)
                    {
                        offsetStep = -offsetStep;
                    }

                    alignmentZone.setLowerBound((double)(order * roundedLow) / size + offsetStep);
                    alignmentZone.setOffset(alignmentZone.getLowerBound() - alignmentZone.getOrigin());
				}
				else
				{
					if (alignmentZone.getRange() > 0)
                    {
                        offsetStep = -offsetStep;
                    }

                    alignmentZone.setLowerBound((double)(order * roundedHigh) / size - alignmentZone.getRange() + offsetStep);
                    alignmentZone.setOffset(alignmentZone.getLowerBound() - alignmentZone.getOrigin());
                    endSnapped = true;
				}
				
				if (RenderSettings.getInstance().isSnapToGrid() && MathHelper.abs(alignmentZone.getSpan()) > gridStep)
				{
					int gridCount = (int)(alignmentZone.getSpan() / gridStep);
					if (gridCount > 0 && ((alignmentZone.getSpan() - gridCount * gridStep) < (gridStep / 2.0)))
					{
						alignmentZone.setRange((gridCount * gridStep) - RenderSettings.getInstance().getTolerance());
						if (alignmentZone.getSpan() < 0)
                        {
                            alignmentZone.setRange(-alignmentZone.getRange());
                        }

                        if (endSnapped)
						{
							double delta = MathHelper.abs((alignmentZone.getSpan() - alignmentZone.getRange()));
                            alignmentZone.setLowerBound(alignmentZone.getLowerBound() + (alignmentZone.getSpan() > 0 ? delta : -delta));
						}
					}
				}
			}
		}
	}
}
