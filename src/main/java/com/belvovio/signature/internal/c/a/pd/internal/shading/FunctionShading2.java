/*
 * Renders a function-based shading by sampling it into a 24-bit RGB bitmap and filling the shading
 * path with that bitmap as a texture. buildDomainPath turns the four-value domain into a rectangle
 * transformed by the shading matrix. Its bounds size the bitmap, and the same bounds scaled by
 * resolution over 72 decide which pixels are evaluated through interpolate and evaluateColor; the
 * rest take the base colour. Resolution changes take effect on the next renderWithCache.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.bitmap2.Bitmap24BitRGBRaw;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.TextureBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.BoundingBox;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class FunctionShading2 extends FunctionShading implements Cloneable {
	/**
	 * Unit the resolutions are divided by; at the default the scale factor is 1, so the evaluated
	 * area matches the bitmap exactly.
	 */
	private static final float DEFAULT_RESOLUTION = 72;
	private float resolutionX = DEFAULT_RESOLUTION;
	private float resolutionY = DEFAULT_RESOLUTION;

	public FunctionShading2(V4Header type, Object[] functions, Object colorSpace, BoundingBox bounds, Matrix2 matrix, double[] domain, ColorValue baseColor) {
		super(type, functions, colorSpace, bounds, domain, baseColor, matrix);
		// The domain must hold four values, read as x minimum, x maximum, y minimum, y maximum; a
		// wrong length also throws the null-argument exception.
		if (domain == null || domain.length != 4) {
			throw new ArgumentNullException2("domain");
		}
	}

	/**
	 * Rasterises the function over its domain into a bitmap and fills the
	 * shading path with it.
	 */
	@Override
	public Graphics2 renderWithCache(GraphicsCanvas canvas, double baseObjectHeight, boolean isTransparent, Integer[] mask) {
		graphics.flush();
		BoundingBox cacheBounds = buildDomainPath().getBounds();
		BoundingBox pathBounds = buildDomainPath().getBounds();
		// Example: at resolution 144 with path bounds at x 10, width 100, realBounds spans x 20 to
		// 220, so cache pixels at x 10 to 19 get the base colour.
		BoundingBox realBounds = PresenterFactory.createBoundingBox(pathBounds.getX() * getResolutionX() / DEFAULT_RESOLUTION,
				pathBounds.getY() * getResolutionY() / DEFAULT_RESOLUTION,
				pathBounds.getWidth() * getResolutionX() / DEFAULT_RESOLUTION,
				pathBounds.getHeight() * getResolutionY() / DEFAULT_RESOLUTION, 0);

		// Casting truncates, so a bounds size below one pixel gives 0 and the method returns
		// without drawing.
		int lineCount = (int) cacheBounds.getHeight();
		int lineSize = (int) cacheBounds.getWidth();

		if (lineSize == 0 || lineCount == 0) {
			return graphics;
		}

		Bitmap24BitRGBRaw cacheBlock = new Bitmap24BitRGBRaw(lineSize, lineCount, 96, null, null, null,1,1);
		byte[] rgbBuffer = new byte[3];

		cacheBlock.initialize();
		// The outer finally releases the bitmap even if colour evaluation throws, and the inner
		// one still runs the no-argument writeRow after each line in that case.
		try {
			for (int i = 0; i < lineCount; i++) {
				cacheBlock.setCurrentLine(i);
				try {
					for (int j = 0; j < lineSize; j++) {
						float currentY = i + cacheBounds.getY();
						float currentX = j + cacheBounds.getX();

						// Strict comparisons keep pixels lying exactly on the edge of realBounds
						// inside the evaluated area.
						if (currentY > (realBounds.getY() + realBounds.getHeight()) || currentY < realBounds.getY()
								|| currentX > (realBounds.getX() + realBounds.getWidth()) || currentX < realBounds.getX()) {
							Color3 realColor = TypeConverter.convert(baseColor, DibHeader.class).getDeviceColor().toColor();
							rgbBuffer[0] = realColor.getRed();
							rgbBuffer[1] = realColor.getGreen();
							rgbBuffer[2] = realColor.getBlue();
							cacheBlock.writeRow(j, rgbBuffer);
						} else {
							// x is mapped from the horizontal span of realBounds onto
							// domain[0]..domain[1] and y onto domain[2]..domain[3]; for realBounds
							// x 20 to 220 and domain 0 to 1, pixel x 120 gives 0.5.
							DibHeader color = TypeConverter.convert(evaluateColor(interpolate(currentX, realBounds.getX(), realBounds.getX() + realBounds.getWidth(), domain[0], domain[1]),
									interpolate(currentY, realBounds.getY(), realBounds.getY() + realBounds.getHeight(), domain[2], domain[3])), DibHeader.class);
							Color3 realColor = color.getDeviceColor().toColor();
							rgbBuffer[0] = realColor.getRed();
							rgbBuffer[1] = realColor.getGreen();
							rgbBuffer[2] = realColor.getBlue();

							cacheBlock.writeRow(j, rgbBuffer);
						}
					}
				} finally {
					cacheBlock.writeRow();
				}
			}
		} finally {
			cacheBlock.release();
		}
		RasterImage2 gdiImage = PresenterFactory.createRasterImage(0, cacheBlock.getSurface(), false);
		// The finished surface becomes the texture brush that fills the path buildPath returns for
		// this canvas.
		graphics.fillPath(buildPath(canvas).getPath(), new TextureBrush2(gdiImage.getBitmap()));
		return graphics;
	}

	/**
	 * Gets the x-axis resolution of the target rasterising device.
	 */
	public float getResolutionX() {
		return resolutionX;
	}

	/**
	 * Sets the x-axis resolution of the target rasterising device.
	 *
	 * @param value The value.
	 */
	public void setResolutionX(float value) {
		resolutionX = value;
	}

	/**
	 * Gets the y-axis resolution of the target rasterising device.
	 */
	public float getResolutionY() {
		return resolutionY;
	}

	/**
	 * Sets the y-axis resolution of the target rasterising device.
	 *
	 * @param value The value.
	 */
	public void setResolutionY(float value) {
		resolutionY = value;
	}

	/**
	 * Builds the GraphicsPath which wraps around the domain rectangle of the
	 * function.
	 *
	 * @return A GraphicsPath object, which wraps around the domain rectangle of
	 *         the function.
	 */
	private GraphicsPath2 buildDomainPath() {
		// The rectangle starts at (domain[0], domain[2]) with width domain[1] - domain[0] and
		// height domain[3] - domain[2], before the matrix transform.
		BoundingBox innerRectangle = PresenterFactory.createBoundingBox((float) domain[0], (float) domain[2], (float) (domain[1] - domain[0]),
				(float) (domain[3] - domain[2]), 0);
		GraphicsPath2 rectPath = PresenterFactory.createStateVisitor(0);
		rectPath.moveTo(innerRectangle.getX(), innerRectangle.getY());
		rectPath.lineTo(innerRectangle.getX() + innerRectangle.getWidth(), innerRectangle.getY());
		rectPath.lineTo(innerRectangle.getX() + innerRectangle.getWidth(), innerRectangle.getY() + innerRectangle.getHeight());
		rectPath.lineTo(innerRectangle.getX(), innerRectangle.getY() + innerRectangle.getHeight());
		rectPath.closePath();
		rectPath.applyTransform(PresenterFactory.createLayoutCopy(0, matrix));
		return rectPath;
	}

	// Maps input linearly from [inputMin, inputMax] onto [range0, range1].
	protected static double interpolate(double input, double inputMin, double inputMax, double range0, double range1) {
		// Example: input 5 on [0, 10] mapped to [2, 4] gives 2 + 5 * 0.2 = 3. Equal inputMin and
		// inputMax make the double division give infinity or NaN instead of throwing.
		return range0 + (input - inputMin) * ((range1 - range0) / (inputMax - inputMin));
	}

	@Override
	public ColorValue getColorSpace() {
		// Returns a clone of this shading itself, cast to ColorValue.
		return (ColorValue)duplicate();
	}

	protected Object duplicate() {
		try {
			// The checked CloneNotSupportedException is rethrown as IllegalStateException so
			// callers need not declare it.
			return clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
