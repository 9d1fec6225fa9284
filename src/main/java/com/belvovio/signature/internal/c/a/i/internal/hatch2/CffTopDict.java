package com.belvovio.signature.internal.c.a.i.internal.hatch2;

import com.belvovio.signature.internal.core.common.drawing.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.common.drawing.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.common.drawing.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.common.drawing.internal.Exceptions.ComponentModel.InvalidEnumArgumentException;
import com.belvovio.signature.internal.core.common.drawing.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.core.common.drawing.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.c.a.i.internal.paint.GradientPaintFactory;
import com.belvovio.signature.internal.core.common.drawing.system.Enum;
import com.belvovio.signature.internal.core.common.drawing.system.collections.Generic.List;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Paint that fills along a path. While useColorStops is set, getBlend returns null. setColorStops
 * sets the flag and updateBlendStops clears it.
 */
public final class CffTopDict extends TransformablePaint {
	private PathData colorStops;

	private boolean linear = false;

	private PointArrays blend;

	private boolean blendSet = false;

	private float focus = 1;

	private float scale = 1;

	private RectangleF2 bounds = new RectangleF2();

	private boolean useColorStops = false;

	private boolean customBlend = false;

	private GraphicsPath2 path;

	private Color2[] colors;
	private Color2 startColor = new Color2();

	private FloatPoint center = new FloatPoint();

	private FloatPoint end = new FloatPoint();

	/**
	 * Constructors that take no wrap mode pass this same value, 4.
	 */
	private int wrapMode = 4;

	@Override
	protected Paint getPaint() {
		return this;
	}

	/// <summary>
	/// Gets the transparency of this Paint.
	/// </summary>
	@Override
	public int getTransparency() {
		if (this.isOpaque())
			return Transparency.OPAQUE;
		else
			return Transparency.TRANSLUCENT;
	}

	/// <summary>
	/// Returns a PaintContext for use in generating
	/// the pixels used for rendering this Paint.
	/// </summary>
	@Override
	public PaintContext createContext(
									  ColorModel cm,
									  Rectangle r,
									  Rectangle2D r2d,
									  AffineTransform xform,
									  RenderingHints hints) {
		// A new GradientPaintFactory is built for every context, from this paint and the stored
		// path.
		return new GradientPaintFactory(this, path).createContext3(cm, r, r2d, xform, hints);
	}

	/// <summary>
	/// Initialize this instance with required parameters
	/// </summary>
	/// <param name="path">The gradient path.</param>
	/// <param name="wrapMode">The wrap mode.</param>
	/// <param name="resetColors">true to reset the start color and the colors</param>
	/// <param name="calculateCenter">true to calculate the center from the path points</param>
	/// <param name="endFalls">true to reset the blend</param>
	/// <param name="createStop">true to reset the color stops</param>
	private void configure(GraphicsPath2 path, int wrapMode, boolean resetColors, 
		boolean calculateCenter, boolean endFalls, boolean createStop) {
		configure(path, wrapMode, resetColors, calculateCenter, endFalls, createStop, true);
	}

	/// <summary>
	/// Initialize this instance with required parameters
	/// </summary>
	/// <param name="path">The gradient path.</param>
	/// <param name="wrapMode">The wrap mode.</param>
	/// <param name="resetColors">true to reset the start color and the colors</param>
	/// <param name="calculateCenter">true if it is needed to calculate center of 
	/// gradient by points enumeration, false otherwise</param>
	/// <param name="endFalls">true to reset the blend</param>
	/// <param name="createStop">true to reset the color stops</param>
	/// <param name="strictColor">true to reset the start color to black, 
	/// false to the empty color</param>
	private void configure(GraphicsPath2 path, int wrapMode, boolean resetColors, boolean calculateCenter, boolean endFalls, boolean createStop, boolean strictColor) {
		// All checks run before any field changes, so rejected input leaves the paint as it was. A
		// path with empty bounds is reported as OutOfMemoryException.
		if (path == null)
			throw new ArgumentNullException("Argument path cannot be null");
		if (path.getBounds().isEmpty())
			throw new OutOfMemoryException("Argument path cannot be empty");
		if (!Enum.isDefined(WrapMode.class, wrapMode)) {
			throw new InvalidEnumArgumentException(new StringBuilder("Argument value [").append((wrapMode)).append("] is invalid for Enum type 'wrapMode'").toString());
		}
		this.path = path;
		this.wrapMode = wrapMode;
		bounds = path.getPathBounds();
		if (createStop) {
			// createStop replaces the stops with one fully transparent stop at position 0.
			colorStops = new PathData(1);
			colorStops.getPoints()[0] = Color2.fromArgb(0);
			colorStops.getValues()[0] = 0;
		}

		// reset to a single-point blend
		if (endFalls) {

			// endFalls replaces the blend with the frozen single point (0, 1). After this the
			// blend has length 1, so a following updateBlendStops always allocates new arrays.
			blend = new PointArrays(1);
			blend.setYsRaw(new float[] { 1 });
			blend.setXsRaw(new float[] { 0 });
			blend.freeze();
		}
		if (resetColors) {
			// Only the GraphicsPath2 constructor passes strictColor false, so it starts with the
			// empty color instead of black.
			if (strictColor)
				Color2.getBlack().copyTo(startColor);
			else
				Color2.getEmpty().copyTo(startColor);
			colors = new Color2[] { Color2.getEmpty() };

		}
		// flatten a copy of the path; its points give the center
		GraphicsPath2 simplePath = (GraphicsPath2) path.deepClone();
		simplePath.flattenDefault();

		FloatPoint[] hull = simplePath.getPoints();
		if (calculateCenter) {
			// The center is the mean of the flattened points, added onto the current center. Only
			// the constructors ask for it, while center is still (0, 0). Points (0,0), (4,0) and
			// (4,2) give (8/3, 2/3).
			for (int v = 0; v < hull.length; v++) {
				center.setX(center.getX() + hull[v].getX());
				center.setY(center.getY() + hull[v].getY());
			}
			center.setX(center.getX() / hull.length);
			center.setY(center.getY() / hull.length);
		}
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="CffTopDict"/> class.
	/// </summary>
	/// <param name="path">The path.</param>
	/// <exception cref="System.ArgumentNullException">path</exception>
	/// <exception cref="System.OutOfMemoryException"></exception>
	public CffTopDict(GraphicsPath2 path) {
		// The path is deep-copied, so later changes to the caller's path do not reach this paint.
		// A null path reaches configure and is rejected there.
		configure(
				path != null ? (GraphicsPath2) path.deepClone() : null,
				4,
				true,
				true,
				true,
				true,
				false
		);
	}

	public CffTopDict(IntPoint[] points) {
		this(points, 4);
	}

	public CffTopDict(FloatPoint[] points) {
		this(points, 4);
	}

	public CffTopDict(IntPoint[] points, int wrapMode) {
		if (points == null) {
			throw new ArgumentNullException("Argument 'points' cannot be null");
		}
		// Fewer than two points are rejected before any path is built.
		if (points.length < 2) {
			throw new OutOfMemoryException("Gradient points count must be 2 or more");
		}
		GraphicsPath2 path = new GraphicsPath2();
		path.addPoints(points);
		// The six-argument overload passes strictColor true, so the start color starts black.
		configure(
				path,
				wrapMode,
				true,
				true,
				true,
				true
		);
	}

	public CffTopDict(FloatPoint[] points, int wrapMode) {
		if (points == null) {
			throw new ArgumentNullException("Argument 'points' cannot be null");
		}
		if (points.length < 2) {
			throw new OutOfMemoryException("Gradient points count must be 2 or more");
		}
		GraphicsPath2 path = new GraphicsPath2();
		path.addPoints(points);
		configure(
				path,
				wrapMode,
				true,
				true,
				true,
				true
		);
	}

	/// <summary>
	/// Gets or sets the blend.
	/// </summary>
	/// <exception cref="System.NullReferenceException">The blend value cannot be null</exception>
	/// <exception cref="ArgumentOutOfRangeException">Requested diapason exceeds array size</exception>
	/// <exception cref="ArgumentException">Parameter's value is invalid</exception>
	public PointArrays getBlend() {
		if (useColorStops)
			return null;
		// A missing blend is created lazily as the single point (0, 1). Unlike the reset in
		// configure, it is not frozen.
		if (blend == null) {
			float[] ys = new float[] { 1 };
			float[] xs = new float[] { 0 };
			PointArrays blend = new PointArrays();
			blend.setYsRaw(ys);
			blend.setXsRaw(xs);
			this.blend = blend;
		}
		return blend;
	}

	public void setBlend(PointArrays blend) {
		if (blend == null)
			throw new NullReferenceException("The blend value cannot be null");
		// xs and ys must pair up. With more than one point, positions must run from exactly 0 to
		// exactly 1. A single point is accepted at any position.
		if (blend.getXs().length != blend.getYs().length)
			throw new ArgumentOutOfRangeException("Requested diapason exceeds array size");
		if (blend.getXs().length > 1) {
			if (blend.getXs()[0] != 0 || blend.getXs()[blend.getXs().length - 1] != 1)
				throw new ArgumentException("Parameter's value is invalid");
		}
		// The caller's object is stored and frozen, not copied. useColorStops is left as it is.
		this.blend = blend;
		this.blend.freeze();
		customBlend = true;
	}

	/// <summary>
	/// Gets or sets the start color.
	/// </summary>
	public Color2 getStartColor() {
		return this.startColor;
	}

	public void copyStartColorTo(Color2 target) {
		target.copyTo(this.startColor);
		// Reconfigures with createStop only: the color stops fall back to one transparent stop at
		// 0, while blend, colors and center are kept.
		configure(this.path, this.wrapMode, false, false, false, true);
	}

	/// <summary>
	/// Gets or sets the path center.
	/// </summary>
	public FloatPoint getCenter() {
		return center;
	}

	public void copyCenterTo(FloatPoint target) {
		target.copyTo(center);
		// With all flags false, only path, wrap mode and bounds are refreshed.
		configure(path, wrapMode, false, false, false, false);
	}

	/// <summary>
	/// Gets or sets the end of gradient.
	/// </summary>	
	public FloatPoint getEnd() {
		return end;
	}

	public void copyEndTo(FloatPoint target) {
		// No reconfigure follows, unlike the other copy methods.
		target.copyTo(end);
	}

	/// <summary>
	/// Gets or sets the color stops and their values using a <see cref="PathData"/>
	/// </summary>
	/// <value>The interpolation colors.</value>
	/// <exception cref="System.NullReferenceException">The InterpolationColors value cannot be null</exception>
	public PathData getColorStops() {
		// Unless color stops are in use, every call replaces the stored stops with a new single
		// DEFAULT_COLOR stop at 0. Edits to a returned object are therefore lost on the next call.
		if (!useColorStops) {
			float[] values = new float[1];
			values[0] = 0;
			PathData colorStops = new PathData();
			colorStops.setPoints(new Color2[] { Color2.DEFAULT_COLOR.copy() });
			colorStops.setValues(values);
			this.colorStops = colorStops;
		}
		return colorStops;
	}

	public void setColorStops(PathData value) {
		// After this, getBlend returns null. The configure below also resets the blend to a single
		// point.
		useColorStops = true;
		customBlend = false;
		if (value == null) {
			throw new NullPointerException("The InterpolationColors value cannot be null");
		}
		this.colorStops = value;
		configure(path, wrapMode, false, false, true, false);
	}

	// Gets the bounds of the path.
	public RectangleF2 getBounds() {
		return bounds;
	}

	/// <summary>
	/// Gets a copy of original colors array. If no colors are set, returns a
	/// single-element array with the empty color.
	/// </summary>
	public Color2[] getColors() {
		if (colors == null)
			return new Color2[] { Color2.getEmpty() };
		Color2[] gs = new Color2[colors.length];
		for (int i = 0; i < colors.length; i++) {
			// Elements are copied, so the stored colors cannot be changed through the result.
			gs[i] = colors[i].copy();
		}
		return gs;
	}

	/// <summary>
	/// Sets the colors.
	/// </summary>
	/// <exception cref="System.NullReferenceException">Argument value cannot be null</exception>
	/// <exception cref="System.ArgumentException">Argument value cannot be empty</exception>
	/// <exception cref="ArgumentException">Parameter is not valid</exception>
	public void setColors(Color2[] value) {
		if (value == null) {
			throw new NullReferenceException("Argument value cannot be null");
		}
		if (value.length == 0) {
			throw new ArgumentException("Argument value cannot be empty");
		}
		// There may be no more colors than path points.
		if (value.length > path.getPointCount()) {
			throw new ArgumentException("Parameter is not valid"); //Points array must contain no less then Colors array elements count
		}
		List list = new List(value.length);
		// cut ends at the index of the first color in the trailing run of empty colors, or at
		// value.length when the last color is not empty. [red, empty, blue, empty, empty] gives
		// cut 3, and the loop drops index 4, keeping one trailing empty color. All-empty input
		// keeps exactly one.
		int cut = value.length;
		for (int i = 0; i < value.length; i++) {
			if (value[i].isEmpty()) {
				if (cut == value.length)
					cut = i;
			}
			else
				cut = value.length;
			list.addItem(value[i].copy());
		}
		for (int i = value.length - 1; i >= cut + 1; i--) {
			list.remove(i);
		}
		colors = (Color2[]) list.toArray(new Color2[list.size()]);
		// Replacing the colors also resets the color stops to a single transparent stop.
		configure(path, wrapMode, false, false, false, true);
	}

	public Matrix2D getTransformCopy() {
		return getTransform();
	}

	public void setTransform(Matrix2D r) {
		applyTransform(r);
	}

	/// <summary>
	/// Gets or sets a <see cref="System.Drawing.Drawing2D.WrapMode"/> enumeration that indicates the wrap mode for this Paint.
	/// </summary>
	/// <value>One of the <see cref="System.Drawing.Drawing2D.WrapMode"/> values that specifies how fills drawn with this Paint wrap.</value>
	/// <exception cref="System.ComponentModel.InvalidEnumArgumentException">The value of argument 'value' is invalid for Enum type 'WrapMode'</exception>
	public int getWrapMode() {
		return wrapMode;
	}

	public void setWrapMode(int value) {
		if (!Enum.isDefined(WrapMode.class, value)) {
			throw new InvalidEnumArgumentException("The value of argument 'value' is invalid for Enum type 'WrapMode'");
		}
		// The value is only validated; configure is not rerun.
		wrapMode = value;
	}

	/// <summary>
	/// Multiplies the transform matrix by the specified matrix.
	/// </summary>
	public void multiplyTransform(Matrix2D m) {
		super.multiplyBy(m);
	}

	/// <summary>
	/// Multiplies the transform matrix by the specified matrix in the specified order.
	/// </summary>
	public void multiplyTransform(Matrix2D m, int order) {
		super.multiplyBy(m, order);
	}

	/// <summary>
	/// Resets the Transform property to identity.
	/// </summary>
	public void resetTransformation() {
		super.resetTransform();
	}

	/// <summary>
	/// Rotates the local geometric transform by the specified angle.
	/// </summary>
	public void rotateBy(float angle) {
		super.rotate(angle);
	}

	/// <summary>
	/// Rotates the local geometric transform by the specified angle in the specified order.
	/// </summary>
	public void rotateBy(float angle, int order) {
		super.rotate(angle, order);
	}

	/// <summary>
	/// Scales the local geometric transform by the specified amounts.
	/// </summary>
	/// <param name="sx">The amount by which to scale the transform in the x-axis direction.</param>
	/// <param name="sy">The amount by which to scale the transform in the y-axis direction.</param>
	public void scaleBy(float sx, float sy) {
		super.scale(sx, sy);
	}

	/// <summary>
	/// Scales the local geometric transform by the specified amounts in the specified order.
	/// </summary>
	public void scaleBy(float sx, float sy, int order) {
		super.scale(sx, sy, order);
	}

	/// <summary>
	/// Sets a linear blend with the specified focus and full scale.
	/// </summary>	
	public void setLinearFocus(float focus) {
		this.setLinearFocus(focus, 1);
	}

	/**
	 * Builds a triangular blend that is 0 at both ends and peaks at scale at focus. Focus 0.4 and
	 * scale 0.8 give xs {0, 0.4, 1} and ys {0, 0.8, 0}. Focus 0 gives xs {0, 1}, ys {0.8, 0};
	 * focus 1 gives xs {0, 1}, ys {0, 0.8}.
	 */
	private boolean updateBlendStops(float focus, float scale) {
		this.focus = focus;
		this.scale = scale;
		PointArrays blend = this.blend;
		float[] values = null;
		Color2[] points = null;
		int newLength = 3;

		// focus == 0 or focus == 1 requires less memory for blending
		if (focus == 0 || focus == 1) {
			newLength = 2;
		}
		// Replacing the arrays of a blend that has points also clears useColorStops and
		// customBlend.
		if (blend.getXs().length != newLength) {
			values = new float[newLength];
			if (values == null)
				throw new OutOfMemoryException();
			float[] positions = new float[newLength];
			if (positions == null)
				throw new OutOfMemoryException();
			if (blend.getXs().length != 0) {
				blend.setYsRaw(null);
				blend.setXsRaw(null);
				this.useColorStops = false;
				this.customBlend = false;
			}
			blend.setYsRaw(values);
			blend.setXsRaw(positions);
		}
		// The color stops are forced to one fully transparent stop at 0, whatever their previous
		// length.
		if (this.colorStops.getPoints().length != 1) {
			points = new Color2[1];
			points[0] = Color2.fromArgb(0);
			values = new float[1];
			values[0] = 0;
			this.colorStops.setPoints(points);
			this.colorStops.setValues(values);
		}
		// make start color 100% transparent
		this.colorStops.getPoints()[0] = Color2.fromArgb(0, 0, 0, 0);
		this.colorStops.getValues()[0] = 0;
		// a focus at either end needs only two blend points
		if (focus == 0) {
			blend.getXs()[0] = focus;
			blend.getYs()[0] = scale;
			blend.getXs()[1] = 1;
			blend.getYs()[1] = 0;
		}
		else if (focus == 1) {
			blend.getXs()[0] = 0;
			blend.getYs()[0] = 0;
			blend.getXs()[1] = focus;
			blend.getYs()[1] = scale;
		}
		else {
			blend.getXs()[0] = 0;
			blend.getYs()[0] = 0;
			blend.getXs()[1] = focus;
			blend.getYs()[1] = scale;
			blend.getXs()[2] = 1;
			blend.getYs()[2] = 0;
		}
		return true;
	}

	private void setLinear(boolean value) {
		this.linear = value;
		blendSet = true;
	}

	/// <summary>
	/// Sets the linear gradient and focus with the specified parameters
	/// </summary>
	public void setLinearFocus(float focus, float scale) {
		applyFocusScale(focus, scale, true);
	}

	private void applyFocusScale(float focus, float scale, boolean useGaussian) {
		// Both arguments must lie in [0, 1], and are checked before any state changes.
		if (focus > 1 || focus < 0)
			throw new ArgumentException("Parameter 'focus' is not valid");
		if (scale > 1 || scale < 0)
			throw new ArgumentException("Parameter 'scale' is not valid");

		// setLinearFocus passes true here; setFocusScale passes false.
		setLinear(useGaussian);
		this.focus = focus;
		this.scale = scale;
		// configure resets blend and stops first, so updateBlendStops starts from a single-point
		// blend.
		configure(path, wrapMode, false, false, true, true);
		updateBlendStops(focus, scale);
	}

	/// <summary>
	/// Sets the focus.
	/// </summary>
	/// <param name="focus">The focus.</param>
	/// <exception cref="ArgumentException">Parameter 'focus' is not valid</exception>
	public void setFocus(float focus) {
		this.setFocusScale(focus, 1);
	}

	/// <summary>
	/// Sets a bell-shaped blend with the specified focus and scale
	/// </summary>
	/// <param name="focus">The focus.</param>
	/// <param name="scale">The scale.</param>
	/// <exception cref="ArgumentException">Parameter 'focus' is not valid</exception>
	/// <exception cref="ArgumentException">Parameter 'scale' is not valid</exception>
	public void setFocusScale(float focus, float scale) {
		if (focus > 1 || focus < 0) {
			throw new ArgumentException("Parameter 'focus' is not valid");
		}
		if (scale > 1 || scale < 0) {
			throw new ArgumentException("Parameter 'scale' is not valid");
		}
		setLinear(false);
		this.focus = focus;
		this.scale = scale;

		// Resets blend and stops before buildBlend replaces the blend through setBlend.
		configure(path, wrapMode, false, false, true, true);

		buildBlend(focus, scale);
	}

	private void buildBlend(float focus, float scale) {
		this.focus = focus;
		this.scale = scale;
		// An interior focus takes 511 samples: indices 0 to 255 rise to the peak and 255 to 510
		// fall, sharing index 255. A focus of 0 or 1 needs only one half, 256 samples.
		int numSamples = 511;
		float[] ys;
		float[] xs;
		if (this.focus == 0 || this.focus == 1) {
			numSamples = 256;
		}
		ys = new float[numSamples];
		xs = new float[numSamples];
		float sigma = 2.0f;
		// a focus at either end needs only one half of the curve
		if (focus == 0) {
			xs[0] = focus;
			ys[0] = scale;
			// With offset 0, fillBlendOffset fills indices 1 to 254 between the fixed ends.
			fillBlendOffset(xs, ys, 0, focus, scale, sigma);
			xs[numSamples - 1] = 1;
			ys[numSamples - 1] = 0;
		}
		else if (focus == 1) {
			xs[0] = 0;
			ys[0] = 0;
			// fillBlend fills indices 1 to 254, and index 255 then holds the peak.
			fillBlend(xs, ys, focus, scale, sigma);
			xs[numSamples - 1] = focus;
			ys[numSamples - 1] = scale;
		}
		else {
			xs[0] = 0;
			ys[0] = 0;
			fillBlend(xs, ys, focus, scale, sigma);
			// The peak is written before fillBlendOffset, which only touches indices 256 to 509.
			xs[255] = focus;
			ys[255] = scale;
			fillBlendOffset(xs, ys, 255, focus, scale, sigma);
			xs[xs.length - 1] = 1;
			ys[ys.length - 1] = 0;
		}
		PointArrays blend = new PointArrays();
		blend.setYs(ys);
		blend.setXs(xs);
		// setBlend checks that xs runs from 0 to 1, freezes the blend and sets customBlend.
		this.setBlend(blend);
	}

	private void fillBlend(float[] xs, float[] ys, float focus, float scale,
			float sigma) {
		// Rising half: a normal CDF with mean focus / 2 and deviation focus / 4, shifted and
		// scaled to run from 0 at x 0 to scale at x focus. By symmetry the middle sample is near
		// scale / 2. Only called when focus is not 0; focus 0.51 gives step 0.002.
		float DX = focus / (2 * sigma);
		float C = focus / 2;
		float step = focus / (256 - 1);
		float leftphax = 0.5f * (1 + this.errorFunction(0, DX, C));
		float rightdelta = 0.5f * (1 + this.errorFunction(focus, DX, C)) - leftphax;
		float pos = step,
			  blendX = 0.0f;

		for (int i = 1; i < 256 - 1; i++, pos += step) {
			xs[i] = pos;
			blendX = 0.5f * (1 + this.errorFunction(pos, DX, C)) - leftphax;
			ys[i] = scale / rightdelta * blendX;
		}
	}

	private void fillBlendOffset(float[] xs, float[] ys, int indexOffset, 
			float focus, float scale, float sigma) {
		// Falling half: one minus a normal CDF with mean (1 + focus) / 2 and deviation (1 - focus)
		// / 4. It is scaled from scale at x focus to 0 at x 1, starting one step past focus. Only
		// called when focus is not 1, so L is above 0.
		float L = 1 - focus;
		float DX = L / (2 * sigma);
		float C = (1 + focus) / 2f;
		float step = L / (256 - 1);

		float rhs = 0.5f * (1 - this.errorFunction(1, DX, C));
		float C1 = 0.5f * (1 - this.errorFunction(focus, DX, C)) - rhs;
		float dphix1,
			  start1 = focus + step;

		for (int i = 1; i < 256 - 1; i++) {
			xs[i + indexOffset] = start1;
			dphix1 = 0.5f * (1 - this.errorFunction(start1, DX, C)) - rhs;
			ys[i + indexOffset] = scale / C1 * dphix1;
			start1 += step;
		}
	}

	// error function of (x - mu) / (sigma * sqrt(2)) by its Taylor series
	float errorFunction(float x, float sigma, float mu) {
		float sum = 0;

		float constant = (float)(2 / Math.sqrt(Math.PI));
		// For both callers, sigma is a quarter of the span and mu is its middle, so the argument
		// stays within about ±1.41 (2 / √2).
		float argument = (float) (((x - mu) / sigma) / Math.sqrt(2));
		sum += (float) (argument - (Math.pow(argument, 3) / 3.0) +
		(Math.pow(argument, 5) / 10.0) - (Math.pow(argument, 7) / 42.0) +
		( Math.pow(argument, 9) / 216.0) - (Math.pow(argument, 11) / 1420.0));
		return (float) (constant * sum);
	}

	/// <summary>
	/// Translates the local geometric transform by the specified dimensions.
	/// </summary>
	public void translateBy(float offsetX, float offsetY) {
		super.translate(offsetX, offsetY);
	}

	/// <summary>
	/// Translates the local geometric transform by the specified dimensions in the specified order.
	/// </summary>
	public void translateBy(float offsetX, float offsetY, int order) {
		super.translate(offsetX, offsetY, order);
	}

	/// <summary>
	/// Creates a deep copy of this paint.
	/// </summary>	
	/// <returns>The copy, cast as an object.</returns>
	@Override
	public Object deepClone() {
		// copyPaint supplies the copy; the path, arrays and value objects below are then replaced.
		CffTopDict result = (CffTopDict) copyPaint();

		if (result.colors != null)
			BaseArray.copy(result.colors, 0, result.colors, 0, result.colors.length);
		if (result.path != null)
			result.path = (GraphicsPath2) result.path.deepClone();
		if (colorStops != null) {
			result.colorStops = new PathData();
			if (colorStops.getPoints() != null)
				result.colorStops.setPoints((Color2[]) colorStops.getPoints().clone());
			if (colorStops.getValues() != null)
				result.colorStops.setValues((float[]) colorStops.getValues().clone());
		}
		if (blend != null) {
			result.blend = new PointArrays();
			if (blend.getYs() != null)
				result.blend.setYsRaw((float[]) blend.getYs().clone());
			if (blend.getXs() != null)
				result.blend.setXsRaw((float[]) blend.getXs().clone());
			result.blend.frozen = blend.frozen;
		}
	    result.center = center.copy();
		result.startColor = startColor.copy();
		result.bounds = bounds.copy();
		result.linear = linear;
		result.blendSet = blendSet;
		result.scale = scale;
		result.focus = focus;
		result.useColorStops = useColorStops;
		result.customBlend = customBlend;
		result.end = end.copy();
		result.wrapMode = wrapMode;

		return result;
	}
}
