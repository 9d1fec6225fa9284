/*
 * Works out where a shape's text block sits and how large it is, then reads the laid-out lines
 * back as rectangles and heights. autofitText builds the shape's position, size and rotation
 * state, optionally from animation timing, and the matching bounding box. It lays the text out in
 * that box minus margins through fitTextFrame, and may grow the frame height when the text
 * overflows. fitTextWithFrames packs that result into a ShapeFrame, and computeShapeTransform
 * turns it into a rotation and translation matrix through computeRotatedTextPosition. Results come
 * back through one-element arrays that callers read after the call.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;
import com.belvovio.signature.internal.slides.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Holds only static helpers and keeps no state of its own, so each call works only on the layout
 * and context passed in.
 */
class ShapeTextLayout
{
	/**
	 * Lays the text out in the given area; for effective vertical types 1 to 6 the area is turned
	 * so that lines run along the height.
	 */
	public static void fitTextFrame(ShapeTextLayout2 layout, float width, float height, ShapeRenderContext renderContext)
	{
		TextFrame textFrame = layout.getTextFrame();
		PointF4 size = new PointF4(width, height);
		byte verticalType = textFrame.frameFormat.getEffectiveVerticalType();
		if (verticalType == 1 || verticalType == 2 || verticalType == 4 || verticalType == 5 || verticalType == 3 || verticalType == 6)
		{
			// Vertical text: width and height change places.
			size.swap();
		}

		layout.applyTransform(size.duplicate(), renderContext);
	}

	/**
	 * Gives one rectangle per laid-out line, or an empty array when the layout has no lines.
	 */
	public static RectangleF2[] getPortionBounds(ShapeTextLayout2 layout)
	{
		ShapeBounds2[] lines = layout.getLines();
		if (lines == null)
		{
			return (RectangleF2[])SystemArray.wrap(SystemArray.createInstance(TypeHelper.getRuntimeType(RectangleF2.class), 0));
		}
		else
		{
			RectangleF2[] rectangles = (RectangleF2[])SystemArray.wrap(SystemArray.createInstance(TypeHelper.getRuntimeType(RectangleF2.class), lines.length));

			for (int index = 0; index < rectangles.length; ++index)
			{
				ShapeBounds2 line = lines[index].copy();
				// The line origin is treated as its bottom edge, so the top is the origin minus
				// the height: origin (5, 40) with extent (80, 12) gives the rectangle (5, 28, 80,
				// 12).
				rectangles[index] = new RectangleF2(line.origin.coordX, line.origin.coordY - line.extent.coordY, line.extent.coordX, line.extent.coordY);
			}

			return rectangles;
		}
	}

	/**
	 * Returns false when any math portion's paragraph fails isPlainParagraph, or when math and
	 * non-math portions are mixed; a frame with no portions returns true.
	 */
	static boolean hasOnlyMathPortions(TextFrame textFrame)
	{
		boolean startedMath = false;
		boolean startedText = false;

		Iterator paragraphs = textFrame.getParagraphs().iterator();
		try
		{
			while (paragraphs.hasNext())
			{
				Iterator portions = ((IParagraph)paragraphs.next()).getPortions().iterator();
				try
				{
					while (portions.hasNext())
					{
						MathPortion mathPortion0 = TypeHelper.tryCast((IPortion)portions.next(), MathPortion.class);
						if (mathPortion0 != null)
						{
							startedMath = true;
							if (!MathLayoutBuilder.isPlainParagraph(mathPortion0.getMathParagraph()))
							{
								return false;
							}
						}
						else
						{
							startedText = true;
						}
					}
				}
				finally
				{
					// Disposes the iterator even when the early return leaves the loop.
					if (TypeHelper.isOfType(portions, IDisposable.class))
					{
						((IDisposable)portions).dispose();
					}
				}
			}
		}
		finally
		{
			if (TypeHelper.isOfType(paragraphs, IDisposable.class))
			{
				((IDisposable)paragraphs).dispose();
			}
		}

		// Both kinds were seen, so the frame holds mixed content.
		if (startedMath && startedText)
		{
			return false;
		}

		return true;
	}

	/**
	 * Builds the text transform from the shape state that autofitText fills in, centred on the
	 * midpoint of the state's corner and size.
	 */
	public static Matrix2 computeShapeTransform(ShapeTextLayout2 layout, ShapeRenderContext renderContext)
	{
		ColorTransformState state = new ColorTransformState();
		RectangleF2 bounds = new RectangleF2();
		ColorTransformState[] states = new ColorTransformState[] {state};
		RectangleF2[] rectangleArray = new RectangleF2[] {bounds};
		autofitText(layout, states, rectangleArray, renderContext);
		ColorTransformState state1 = states[0];
		state1.copyFrom(state);
		RectangleF2 rect = rectangleArray[0];
		// autofitText may put a new rectangle into the array, so the result is copied back into
		// the local bounds before use.
		rect.copyTo(bounds);
		TextFrame textFrame = layout.getTextFrame();
		TextFrameFormat format = textFrame.frameFormat;
		TextStyle2 style = new TextStyle2();
		// The midpoint is corner plus half size: matrixA (10, 20) and matrixB (100, 40) give (60,
		// 40).
		PointF4.add(state.matrixA, PointF4.divide(state.matrixB, 2)).copyTo(style.location);
		style.enabled = state.offsets.enabled;
		style.visible = state.offsets.visible;
		// Without a render context that has glow enabled, the shape's own angle is left out and
		// only the frame rotation applies.
		if (renderContext != null && renderContext.isGlowEnabled())
		{
			style.scale = state.offsets.scale;
		}

		FloatRect textBounds = textFrame.getMargins().copy();
		return computeRotatedTextPosition(style.copy(), bounds.copy(), textBounds.copy(), format.getEffectiveVerticalType(), format.getRotationAngle(), format.getWrapText(), format.getTransformValue());
	}

	/**
	 * Returns a matrix that rotates about the anchor and then moves the text to the frame's edge
	 * for its vertical type, adding the margin on that side; a NaN style angle counts as 0 and a
	 * NaN rotation adds nothing.
	 */
	public static Matrix2 computeRotatedTextPosition(TextStyle2 style, RectangleF2 bounds, FloatRect textBounds, byte verticalType, float rotationAngle, byte wrapText, byte autofitType)
	{
		float baseAngle = style.scale;
		if (SingleUtils.isNaN(baseAngle))
		{
			baseAngle = 0.0F;
		}

		if (!SingleUtils.isNaN(rotationAngle))
		{
			baseAngle += rotationAngle;
		}

		PointF4 anchorPoint = style.location.duplicate();
		// A NaN rotation stays NaN here, so the range test below fails and the bounds keep their
		// place.
		float normalizedAngle = rotationAngle % 360.0F;
		if ((double)normalizedAngle < 0.0D)
		{
			normalizedAngle += 360.0F;
		}

		if ((double)normalizedAngle >= 135.0D && (double)normalizedAngle < 225.0D)
		{
			// When the anchor is the bounds centre the expression is 0: anchor x 60, bounds x 10,
			// width 100 gives (50 * 2) - 100 = 0.
			bounds.setLocation((anchorPoint.coordX - bounds.getX()) * 2.0F - bounds.getWidth(), (anchorPoint.coordY - bounds.getY()) * 2.0F - bounds.getHeight());
		}

		float ty;
		float tx;
		// Three cases: types 1, 3, 4, 5 and 6 are turned +90, type 2 is turned -90, and any other
		// type is horizontal.
		if (verticalType != 1 && verticalType != 4 && verticalType != 5 && verticalType != 3 && verticalType != 6)
		{
			if (verticalType == 2)
			{
				baseAngle -= 90.0F;
				if (!style.enabled)
				{
					bounds.setLocation(style.visible ? (anchorPoint.coordX - bounds.getX()) * 2.0F - bounds.getWidth() : 0.0F, 0.0F);
				}
				else if (!style.visible)
				{
					bounds.setLocation((anchorPoint.coordX - bounds.getX()) * 2.0F - bounds.getWidth(), 0.0F);
				}

				ty = anchorPoint.coordY - bounds.getBottom() + textBounds.bottom;
				tx = bounds.getX() - anchorPoint.coordX + textBounds.left;
			}
			else
			{
				if (style.visible || !style.enabled)
				{
					if (style.visible && !style.enabled)
					{
						// The horizontal case moves the bounds only when visible and enabled
						// differ.
						bounds.setLocation((anchorPoint.coordX - bounds.getX()) * 2.0F - bounds.getWidth(), 0.0F);
					}
				}
				else
				{
					bounds.setLocation((anchorPoint.coordX - bounds.getX()) * 2.0F - bounds.getWidth(), 0.0F);
				}

				ty = bounds.getX() - anchorPoint.coordX + textBounds.left;
				tx = bounds.getY() - anchorPoint.coordY + textBounds.top;
			}
		}
		else
		{
			// The +90 turn is skipped only when wrapText is 0 and the autofit type is 1.
			if (wrapText != 0 || autofitType != 1)
			{
				baseAngle += 90.0F;
			}

			if (!style.enabled)
			{
				// With neither flag set the bounds are moved to (0, 0); with exactly one set only
				// x is recomputed.
				bounds.setLocation(style.visible ? (anchorPoint.coordX - bounds.getX()) * 2.0F - bounds.getWidth() : 0.0F, 0.0F);
			}
			else if (!style.visible)
			{
				bounds.setLocation((anchorPoint.coordX - bounds.getX()) * 2.0F - bounds.getWidth(), 0.0F);
			}

			ty = bounds.getY() - anchorPoint.coordY + textBounds.top;
			tx = anchorPoint.coordX - bounds.getRight() + textBounds.right;
		}

		Matrix2 matrix = new Matrix2();
		// The visible flag adds a half turn to the rotation.
		matrix.rotate(style.visible ? baseAngle + 180.0F : baseAngle, new PointF2(anchorPoint.coordX, anchorPoint.coordY), 0);
		// ty goes into the x offset and tx into the y offset, so the names do not match the axes
		// they move.
		matrix.translate(anchorPoint.coordX + ty, anchorPoint.coordY + tx, 0);
		return matrix;
	}

	/**
	 * Runs the fit without a render context for its effect on the layout; the frame and box it
	 * gives back are not read.
	 */
	public static void updateShapeBounds(ShapeTextLayout2 layout)
	{
		ShapeFrame realShape = null;
		RectangleF2 realBox = new RectangleF2();
		ShapeFrame[] shapeFrames = new ShapeFrame[] {realShape};
		RectangleF2[] boxArray = new RectangleF2[] {realBox};
		fitTextWithFrames(layout, shapeFrames, boxArray, null);
		ShapeFrame resultFrame = shapeFrames[0];
		RectangleF2 rect = boxArray[0];
		rect.copyTo(realBox);
	}

	/**
	 * Fills shapeFrame[0] with the fitted frame and returns false when the frame height was
	 * changed to hold the text.
	 */
	public static boolean fitTextToShapeFrame(ShapeTextLayout2 layout, ShapeFrame[] shapeFrame, ShapeRenderContext renderContext)
	{
		RectangleF2 realBox = new RectangleF2();
		RectangleF2[] boxArray = new RectangleF2[] {realBox};
		boolean canFit = fitTextWithFrames(layout, shapeFrame, boxArray, renderContext);
		RectangleF2 rect = boxArray[0];
		rect.copyTo(realBox);
		return canFit;
	}

	/**
	 * Runs autofitText and packs the corner, size, both flags as 1 or 0 bytes, and the angle into
	 * a new ShapeFrame in shapeFrame[0].
	 */
	public static boolean fitTextWithFrames(ShapeTextLayout2 layout, ShapeFrame[] shapeFrame, RectangleF2[] rectangleF, ShapeRenderContext renderContext)
	{
		ColorTransformState transformState = new ColorTransformState();
		ColorTransformState[] transformStates = new ColorTransformState[] {transformState};
		boolean canFit = autofitText(layout, transformStates, rectangleF, renderContext);
		ColorTransformState state = transformStates[0];
		state.copyFrom(transformState);
		shapeFrame[0] = new ShapeFrame(transformState.matrixA.coordX, transformState.matrixA.coordY, transformState.matrixB.coordX, transformState.matrixB.coordY, (byte)(transformState.offsets.enabled ? 1 : 0), (byte)(transformState.offsets.visible ? 1 : 0), transformState.offsets.scale);
		return canFit;
	}

	/**
	 * Returns true when the text height is within the tolerance of the available height or the
	 * frame may not resize; otherwise it sets the state's height to the text height plus margins
	 * and returns false.
	 */
	public static boolean autofitText(ShapeTextLayout2 layout, ColorTransformState[] colorTransformStates, RectangleF2[] rectangleF, ShapeRenderContext renderContext)
	{
		float shapeScale = 1.25F;
		TextFrame textFrame = layout.getTextFrame();
		GeometryShape geometryShape = (GeometryShape)textFrame.getParent_Immediate();
		geometryShape.getShapeContext().getFormatContainer().applyTransformState(colorTransformStates[0]);
		// The first box comes from the shape's effective path set at the state's corner and size.
		geometryShape.getEffectivePathSet().computeBounds(colorTransformStates[0].matrixA.duplicate(), colorTransformStates[0].matrixB.duplicate()).copyTo(rectangleF[0]);
		AnimatedShapeProperties slideShape = TypeHelper.tryCast(geometryShape.refreshGroupAncestors(), AnimatedShapeProperties.class);
		// When a group ancestor carries animation timing, the corner, size and flags read from the
		// timing replace the static state and the box is rebuilt from them.
		if (slideShape != null && slideShape.getTiming() != null)
		{
			PointF3 presPoint0 = PointF3.ZERO.copy();
			PointF3 presPoint1 = PointF3.ZERO.copy();
			ShapeStyleFlags animationFrame = ShapeStyleFlags.DEFAULT.duplicate();
			if (slideShape.getTiming() != null)
			{
				PointF3[] presPointArray0 = new PointF3[] {presPoint0};
				PointF3[] presPointArray1 = new PointF3[] {presPoint1};
				ShapeStyleFlags[] animationFramePtr = new ShapeStyleFlags[] {animationFrame};
				AnimationMath.readOffsetsAndExtents(slideShape.getTiming(), presPointArray0, presPointArray1, animationFramePtr);
				PointF3 presPoint2 = presPointArray0[0];
				presPoint2.copyTo(presPoint0);
				PointF3 presPoint3 = presPointArray1[0];
				presPoint3.copyTo(presPoint1);
				ShapeStyleFlags animationFrame1 = animationFramePtr[0];
				animationFrame1.copyTo(animationFrame);
			}

			if (!DoubleUtils.isNaN(geometryShape.getTransform().getRotation()))
			{
				// The shape's own rotation is added to the animated angle, with a NaN angle
				// counted as 0.
				animationFrame.scale = (SingleUtils.isNaN(animationFrame.scale) ? 0.0F : animationFrame.scale) + geometryShape.getTransform().getRotation();
			}

			ColorTransformState transformState = new ColorTransformState();
			presPoint0.toPointF().copyTo(transformState.matrixA);
			presPoint1.toPointF().copyTo(transformState.matrixB);
			animationFrame.copyTo(transformState.offsets);
			ColorTransformState offsetState = geometryShape.getShapeContext().computeTransform(transformState);
			offsetState.copyFrom(colorTransformStates[0]);
			rectangleF[0] = new RectangleF2(colorTransformStates[0].matrixA.coordX, colorTransformStates[0].matrixA.coordY, colorTransformStates[0].matrixB.coordX, colorTransformStates[0].matrixB.coordY);
		}

		// Keep-flat text gets the axis-aligned box of the rotated geometry, and the angle is
		// cleared so the text is not turned again.
		if (textFrame.frameFormat.getKeepTextFlatValue())
		{
			computeTextBox(geometryShape, colorTransformStates[0].duplicate()).copyTo(rectangleF[0]);
			colorTransformStates[0].offsets.scale = 0.0F;
		}

		RectangleF2 textBounds = rectangleF[0];
		FloatRect bounds = textFrame.computeMargins(geometryShape).copy();
		// The available area is the box less the margins on each side.
		fitTextFrame(layout, textBounds.getWidth() - bounds.left - bounds.right, textBounds.getHeight() - bounds.top - bounds.bottom, renderContext);
		float linesSize = layout.getSize().coordY;
		textBounds = rectangleF[0];
		// A box 100 high with text 130 high gives 1.3, above 1.25, so the frame is resized. A zero
		// available height gives infinity, or NaN when the text is empty, and NaN fails both tests
		// and returns true.
		float aspectRatioTolerance = linesSize / (textBounds.getHeight() - bounds.top - bounds.bottom);
		if (aspectRatioTolerance > 1.25F || (double)aspectRatioTolerance < 0.8D)
		{
			TextFrameFormatData textProps = textFrame.frameFormat.computeEffectiveData();
			// Resizing needs autofit type 2, vertical type 0 and a hasThemeChanged value of 0.
			if (textProps.getAutofitType() == 2 && textProps.getTextVerticalType() == 0 && textProps.hasThemeChanged().getValue() == 0)
			{
				Object slideComponent = geometryShape.getParentGroupInternal().getSlideComponent();
				if (TypeHelper.isInstanceOf(slideComponent, IChartComponent.class))
				{
					GroupTransform shapeProperties = geometryShape.getParentGroupInternal().obtainTransform();
					// For a chart parent the corner is made relative to the group's minimum
					// corner.
					PointF3.subtract(colorTransformStates[0].matrixA.toPointD(), shapeProperties.getMinCorner()).toPointF().copyTo(colorTransformStates[0].matrixA);
				}

				colorTransformStates[0].matrixB.coordY = linesSize + bounds.top + bounds.bottom;
				return false;
			}
			else
			{
				return true;
			}
		}
		else
		{
			return true;
		}
	}

	/**
	 * Returns an axis-aligned box centred on the rotated centre of the geometry bounds, with half
	 * sizes swapped for near-vertical angles.
	 */
	private static RectangleF2 computeTextBox(GeometryShape geometryShape, ColorTransformState colorTransformState)
	{
		float shapeAngle = colorTransformState.offsets.scale;
		if (SingleUtils.isNaN(shapeAngle))
		{
			shapeAngle = 0.0F;
		}

		// A negative angle is moved into the 0 to 360 range so the swap ranges apply.
		float scaledAngle = shapeAngle % 360.0F;
		if ((double)scaledAngle < 0.0D)
		{
			scaledAngle += 360.0F;
		}

		RectangleF2 bounds = geometryShape.getGeometryPathSet().computeBounds(PointF4.Empty.duplicate(), colorTransformState.matrixB.duplicate()).copy();
		PointF4 center = PointF4.add(colorTransformState.matrixA, PointF4.divide(colorTransformState.matrixB, 2)).duplicate();
		Matrix2 matrix = new Matrix2();
		matrix.rotate(scaledAngle, new PointF2(center.coordX, center.coordY));
		// The visible flag moves the centre down by the gap between the state's height and the
		// geometry height.
		float dy = colorTransformState.offsets.visible ? colorTransformState.matrixB.coordY - bounds.getHeight() : 0.0F;
		PointF2 pt = matrix.transformPoint(new PointF2(colorTransformState.matrixA.coordX + bounds.getX() + bounds.getWidth() / 2.0F, colorTransformState.matrixA.coordY + bounds.getY() + bounds.getHeight() / 2.0F + dy)).copy();
		float hh = bounds.getHeight() / 2.0F;
		float hw = bounds.getWidth() / 2.0F;
		// Near-vertical rotation: half width and half height swap.
		if ((double)scaledAngle > 45.0D && (double)scaledAngle < 135.0D)
		{
			hh = hw;
			hw = bounds.getHeight() / 2.0F;
		}
		else if ((double)scaledAngle > 225.0D && (double)scaledAngle < 315.0D)
		{
			hh = hw;
			hw = bounds.getHeight() / 2.0F;
		}

		// At 90 degrees a 200 by 50 geometry gives a box 50 wide and 200 tall around the rotated
		// centre.
		return new RectangleF2(pt.getX() - hw, pt.getY() - hh, hw * 2.0F, hh * 2.0F);
	}

	/**
	 * Returns the tallest run extent, counting only lines before the trailing flagged ones, or 0
	 * when there are no runs or every line is trimmed.
	 */
	public static float measureTextExtent(ShapeTextLayout2 layout)
	{
		ShapeBounds2[] lines = layout.getLines();
		IntValueHolder[] runs = layout.getRuns();
		// Lines must not be null here; getPortionBounds is the only method in this class that
		// handles a null array.
		int lineCount = lines.length;

		// Trailing lines with the flag set are left out of the measurement.
		int trimmedCount;
		// The count stops after the last line whose visible flag is false.
		for (trimmedCount = lineCount; trimmedCount > 0; --trimmedCount)
		{
			ShapeBounds2 line = lines[trimmedCount - 1].copy();
			if (!line.visible)
			{
				break;
			}
		}

		float extent = 0.0F;
		int runCount = runs.length;

		for (int runIndex = 0; runIndex < runCount; ++runIndex)
		{
			int runStart = runs[runIndex].value;
			int runEnd = runIndex + 1 < runCount ? runs[runIndex + 1].value : lineCount;
			if (runEnd > trimmedCount)
			{
				runEnd = trimmedCount;
			}

			if (runStart < runEnd)
			{
				ShapeBounds2 startLine = lines[runStart].copy();
				ShapeBounds2 endLine = lines[runEnd - 1].copy();
				// A run spans from its first line's origin less that line's width field down to
				// its last line's origin plus height.
				float runExtent = endLine.origin.coordY + endLine.height - (startLine.origin.coordY - startLine.width);
				extent = MathUtil.max(extent, runExtent);
			}
		}

		return extent;
	}
}
