/*
 * Turns a serialized brush description into a Brush2 object. readBrush reads the name of the first
 * child of the current context node and hands off to one of five reader methods. Each reader pulls
 * named properties from the shared PropertyReader, passing single-element arrays that act as out
 * parameters. A failed required property leaves result[0] null and returns false. Each optional
 * property is applied to the new brush only when its own read succeeds.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.cache2.ContextScope;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.c.a.i.internal.drawing.Brush9;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.ParagraphSettings;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.drawing.color.TextSignatureData;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.HatchStyle;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.WrapMode;

class BrushParser {
	/**
	 * Shared by every reader method; each call's value is taken from slot 0 of the holder array,
	 * and its boolean return decides whether that value is used.
	 */
	private final PropertyReader reader;

	private static final String TRANSFORM_KEY = "Transform";
	private static final String WRAP_MODE_KEY = "WrapMode";

	/**
	 * A name's position in this list is its case number in readBrush, so adding or reordering
	 * names must be matched there; for example "HatchBrush" is index 2 and goes to readHatchBrush.
	 */
	private static final StringIndexMap BRUSH_TYPE_NAMES = new StringIndexMap(
		"SolidBrush",
		"TextureBrush",
		"HatchBrush",
		"LinearGradientBrush",
		"PathGradientBrush");

	public BrushParser(PropertyReader reader) {
		this.reader = reader;
	}

	/**
	 * Stores the parsed brush in result[0] and returns true, or stores null and returns false when
	 * the child name is unknown or a required property fails; result needs at least one slot.
	 */
	public boolean readBrush(Brush2[] result) {
		// The scope wraps the first child of the current node, whose name picks the brush type;
		// the reader method runs inside the try, before the scope is disposed.
		ContextScope scope = new ContextScope(ContextScope.getCurrent().getNode().getChild(0));
		try {
			switch (BRUSH_TYPE_NAMES.indexOf(scope.getNode().getName())) {
				case 0:
					return readSolidBrush(result);
				case 1:
					return readTextureBrush(result);
				case 2:
					return readHatchBrush(result);
				case 3:
					return readLinearGradientBrush(result);
				case 4:
					return readPathGradientBrush(result);
				// Any name outside BRUSH_TYPE_NAMES ends here, so an unknown brush type yields
				// null and false rather than an exception.
				default:
					result[0] = null;
					return false;
			}
		} finally {
			// Runs on every exit, whether a reader returns normally or throws.
			scope.dispose();
		}
	}

	//SolidBrush
	private boolean readSolidBrush(Brush2[] result) {

		Color2[] color = new Color2[] { null };
		// Color is the only property, and without it no brush is produced.
		boolean flag = reader.readColor("Color", color);
		if (flag) {
			result[0] = new Brush3(color[0]);
			return true;
		} else {
			result[0] = null;
			return false;
		}
	}

	//TextureBrush
	private boolean readTextureBrush(Brush2[] result) {

		boolean flag = true;
		int[] resourceIdTmp = { 0 };
		// ResourceId is the only required property; every read after it is optional.
		flag &= reader.readInt("ResourceId", resourceIdTmp);
		int resourceId = resourceIdTmp[0];

		if (flag) {
			// The id selects image bytes from the reader's resources, and those bytes become the
			// texture.
			byte[] imageData = reader.getResources().getBytes(resourceId);
			Brush9 brush = new Brush9(imageData);

			Matrix2[] matrix2 = new Matrix2[] { null };

			flag &= reader.readMatrix(TRANSFORM_KEY, matrix2);
			Matrix2 matrix = matrix2[0];
			if (flag)
				brush.setTransform(matrix);

			// The flag is reset before each optional read so that one missing property does not
			// block the ones after it; the same pattern repeats in both gradient readers.
			flag = true;

			int[] wrapModeTmp = { 0 };
			flag &= reader.readEnum(WRAP_MODE_KEY, WrapMode.class, wrapModeTmp);
			int wrapMode = wrapModeTmp[0];
			if (flag)
				brush.setWrapMode(wrapMode);

			flag = true;

			float[] opacityTmp = { 0f };
			flag &= reader.readFloat("Opacity", opacityTmp);
			float opacity = opacityTmp[0];
			if (flag)
				brush.setOpacity(opacity);

			flag = true;

			RectangleF2 rectangle = new RectangleF2();
			RectangleF2[] rectangleTmp = new RectangleF2[] { rectangle };
			flag &= reader.readRectangle("ImageArea", rectangleTmp);
			// Whatever the reader left in the holder is copied back into the local rectangle,
			// which is set on the brush only if the read succeeded.
			rectangleTmp[0].copyTo(rectangle);
			if (flag)
				brush.setImageArea(rectangle.copy());

			flag = true;

			Color2[][] colorMap2 = new Color2[][] { null };
			flag &= reader.readColorArray("ColorMap", colorMap2);
			Color2[] colorMap = colorMap2[0];
			if (flag)
				brush.setColorMap(colorMap);

			// The brush is returned as soon as ResourceId was read, whichever optional properties
			// were missing.
			result[0] = brush;
			return true;
		} else {
			result[0] = null;
			return false;
		}
	}

	//HatchBrush
	private boolean readHatchBrush(Brush2[] result) {

		boolean flag = true;
		int hatchStyleTemp = 4;
		Color2[] backgroundColor2 = new Color2[] { null };
		Color2[] foregroundColor2 = new Color2[] { null };
		int[] hatchStyleTmp = new int[] { hatchStyleTemp };

		// All three properties are required, and because && short-circuits, the reads stop at the
		// first failure; a missing BackgroundColor means the other two are never read.
		flag = flag && reader.readColor("BackgroundColor", backgroundColor2);
		flag = flag && reader.readColor("ForegroundColor", foregroundColor2);
		flag = flag && reader.readEnum("HatchStyle", HatchStyle.class, hatchStyleTmp);

		Color2 backgroundColor = backgroundColor2[0];
		Color2 foregroundColor = foregroundColor2[0];
		int hatchStyle = hatchStyleTmp[0];
		if (flag) {
			// The hatch brush is a ParagraphSettings built from style, foreground and background,
			// in that order.
			result[0] = new ParagraphSettings(hatchStyle, foregroundColor, backgroundColor);
			return true;
		} else {
			result[0] = null;
			return false;
		}
	}

	//LinearGradientBrush
	private boolean readLinearGradientBrush(Brush2[] result) {

		boolean flag = true;
		RectangleF2 rectangle = new RectangleF2();
		RectangleF2[] rectangleTmp = new RectangleF2[] { rectangle };
		double[] angleTmp = new double[] { 0 };
		boolean[] horizontalTmp = new boolean[] { false };

		// Rectangle, Angle and IsScaled are required and read with short-circuit, so a missing
		// Rectangle skips the other two reads and the method returns false.
		flag = flag && reader.readRectangle("Rectangle", rectangleTmp);
		flag = flag && reader.readDouble("Angle", angleTmp);
		flag = flag && reader.readBoolean("IsScaled", horizontalTmp);

		rectangleTmp[0].copyTo(rectangle);
		double angle = angleTmp[0];
		boolean horizontal = horizontalTmp[0];

		if (flag) {
			// The constructor takes only the three required values, and all later properties go
			// through setters.
			LineStyle brush = new LineStyle(rectangle.copy(), angle, horizontal);
			flag = true;

			FloatPoint[] firstPointTmp = new FloatPoint[] { new FloatPoint() };
			FloatPoint[] lastPointTmp = new FloatPoint[] { new FloatPoint() };
			// The two points are applied as a pair: if StartPoint fails, EndPoint is not read, and
			// neither point is set unless both reads succeed.
			flag = flag && reader.readPointObject("StartPoint", firstPointTmp);
			flag = flag && reader.readPointObject("EndPoint", lastPointTmp);

			if (flag) {
				FloatPoint firstPoint = firstPointTmp[0];
				FloatPoint lastPoint = lastPointTmp[0];
				brush.setStartBrush(firstPoint);
				brush.setEndBrush(lastPoint);
			}

			flag = true;

			Color2[] startColorTmp = new Color2[] { null };
			flag &= reader.readColor("StartColor", startColorTmp);
			Color2 startColor = startColorTmp[0];
			if (flag)
				brush.setStartCap(startColor);

			flag = true;

			Color2[] endColorTmp = new Color2[] { startColor };
			flag &= reader.readColor("EndColor", endColorTmp);
			Color2 endColor = endColorTmp[0];
			if (flag)
				brush.setEndCap(endColor);

			flag = true;

			Matrix2[] matrixTmp = new Matrix2[] { null };
			flag &= reader.readMatrix(TRANSFORM_KEY, matrixTmp);
			Matrix2 matrix = matrixTmp[0];
			if (flag)
				brush.setTransform(matrix);

			flag = true;

			int[] wrapModeTmp = new int[] { 0 };
			flag &= reader.readEnum(WRAP_MODE_KEY, WrapMode.class, wrapModeTmp);
			int wrapMode = wrapModeTmp[0];

			if (flag)
				brush.setWrapMode(wrapMode);

			flag = true;

			float[][] factorsTmp = new float[][] { null };
			// BlendFactors and BlendPositions are read and applied separately, so either one can
			// be set without the other.
			flag &= reader.readFloatRows("BlendFactors", factorsTmp);
			float[] factors = factorsTmp[0];
			if (flag)
				brush.setBlendFactors(factors);

			flag = true;

			float[][] positionsTmp = new float[][] { factors };
			flag &= reader.readFloatRows("BlendPositions", positionsTmp);
			float[] positions = positionsTmp[0];
			if (flag)
				brush.setBlendPositions(positions);

			flag = true;

			SignatureElement[][] interpolationColorsTmp = new SignatureElement[][] { null };
			flag &= reader.readGradientStops("InterpolationColors", interpolationColorsTmp);
			SignatureElement[] interpolationColors = interpolationColorsTmp[0];
			if (flag)
				brush.setInterpolationColors(interpolationColors);

			// The brush is returned once the three required values were read, with whichever
			// optional setters succeeded.
			result[0] = brush;
			return true;
		} else {
			result[0] = null;
			return false;
		}
	}

	//PathGradientBrush
	private boolean readPathGradientBrush(Brush2[] result) {

		boolean flag = true;
		StyledPath graphicsPath = null;
		FloatPoint centerPoint = new FloatPoint();
		StyledPath[] graphicsPathTmp = new StyledPath[] { graphicsPath };
		FloatPoint[] centerPointTmp = new FloatPoint[] { centerPoint };

		// Path and CenterPoint are both required; a failed Path read skips the CenterPoint read.
		flag = flag && reader.readObject("Path", graphicsPathTmp);
		flag = flag && reader.readPointObject("CenterPoint", centerPointTmp);

		graphicsPath = graphicsPathTmp[0];
		centerPointTmp[0].copyTo(centerPoint);

		if (flag) {

			// The path is deep-cloned before it is given to the brush, and this call is only
			// reached after both required reads reported success.
			TextSignatureData brush = new TextSignatureData((StyledPath)graphicsPath.deepClone(0), centerPoint.copy());
			flag = true;

			float[][] factorsTemp = new float[][] { null };
			flag &= reader.readFloatRows("BlendFactors", factorsTemp);
			float[] factors = factorsTemp[0];
			if (flag)
				brush.setBlendFactors(factors);

			flag = true;
			float[][] positionsTemp = new float[][] { factors };
			flag &= reader.readFloatRows("BlendPositions", positionsTemp);
			float[] positions = positionsTemp[0];
			if (flag)
				brush.setBlendPositions(positions);

			flag = true;

			Matrix2[] matrixTmp = new Matrix2[] { null };
			flag &= reader.readMatrix(TRANSFORM_KEY, matrixTmp);
			Matrix2 matrix = matrixTmp[0];

			if (flag)
				brush.setTransform(matrix);

			flag = true;

			int[] wrapModeTemp = new int[] { 0 };
			flag &= reader.readEnum(WRAP_MODE_KEY, WrapMode.class, wrapModeTemp);
			int wrapMode = wrapModeTemp[0];

			if (flag)
				brush.setWrapMode(wrapMode);

			flag = true;

			Color2[] centerColorTmp = new Color2[] { null };
			flag &= reader.readColor("CenterColor", centerColorTmp);
			Color2 centerColor = centerColorTmp[0];
			if (flag)
				brush.setCenterColor(centerColor);

			flag = true;
			SignatureElement[][] interpolationColorsTemp = new SignatureElement[][] { null };
			flag &= reader.readGradientStops("InterpolationColors", interpolationColorsTemp);
			SignatureElement[] interpolationColors = interpolationColorsTemp[0];
			if (flag)
				brush.setInterpolationColors(interpolationColors);

			flag = true;
			Color2[][] colorsTemp = new Color2[][] { null };
			// SurroundColors is applied as a whole array, only when the read succeeds.
			flag &= reader.readColorArray("SurroundColors", colorsTemp);
			Color2[] colors = colorsTemp[0];
			if (flag)
				brush.setSurroundColors(colors);

			flag = true;
			FloatPoint focusScales = new FloatPoint();
			FloatPoint[] focusScalesTmp = new FloatPoint[] { focusScales };
			flag &= reader.readPointObject("FocusScales", focusScalesTmp);
			// As with the texture rectangle, the holder's value is copied back into the local
			// point, and a copy is set only on success.
			focusScalesTmp[0].copyTo(focusScales);
			if (flag)
				brush.setFocusScales(focusScales.copy());
			// Reached once the required path and center were read, whichever optional properties
			// failed.
			result[0] = brush;

			return true;
		} else {
			result[0] = null;
			return false;
		}
	}
}
