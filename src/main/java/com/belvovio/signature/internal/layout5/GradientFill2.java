/*
 * Describes a path gradient by a path type and a fill rectangle that is relative to the shape's
 * bounds. createPaint builds a figure for the path type, maps it from the colour-map bounds onto
 * the target rectangle and packs the fill rectangle's centre as the gradient centre. setBrush
 * writes the same two values as XML. fillStops and getGradientStyle turn the fill rectangle back
 * into the style and variant numbers that the second constructor accepts.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArcSegment;
import com.belvovio.signature.internal.document.layout.internal.BorderOwner2;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.CustomShape;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeGeometry;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

import java.util.ArrayList;

class GradientFill2 implements SvgPaint {
	/**
	 * 0 uses the custom shape untransformed, or a circle when there is none; 1 uses a circle; 2
	 * uses the bounding rectangle; any other value makes createPath throw.
	 */
	private int pathType;
	/**
	 * Used only to resolve stop colours; equals, hashCode and copy ignore it.
	 */
	private ThemeStyleProvider colorContext;
	/**
	 * fillStops and getGradientStyle read this field directly and treat null as no style; other
	 * callers go through getFillRect.
	 */
	private CropInfo fillRect;

	/**
	 * The five presets are shared and compared with sameAs, so the constructor wraps the chosen
	 * one in a new CropInfo instead of storing it.
	 */
	private static CropInfo fillToRectTopLeft = new CropInfo(0.0D, 0.0D, 1.0D, 1.0D);

	private static CropInfo fillToRectTopRight = new CropInfo(1.0D, 0.0D, 0.0D, 1.0D);

	private static CropInfo fillToRectBottomLeft = new CropInfo(0.0D, 1.0D, 1.0D, 0.0D);

	private static CropInfo fillToRectBottomRight = new CropInfo(1.0D, 1.0D, 0.0D, 0.0D);

	private static CropInfo fillToRectCenter = new CropInfo(0.5D, 0.5D, 0.5D, 0.5D);

	GradientFill2() {
	}

	/**
	 * Style 5 needs rectVariant 1 to 4, style 6 ignores it, and other values throw. This
	 * constructor always uses the rectangle path type.
	 */
	GradientFill2(int fillStyle, int rectVariant, ThemeStyleProvider colorContext) {
		this.fillRect = new CropInfo(selectFillRect(fillStyle, rectVariant));
		this.pathType = 2;
		this.colorContext = colorContext;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!ObjectUtil.sameClass(this, obj))
			return false;
		GradientFill2 other = (GradientFill2) obj;
		if (other.pathType != this.pathType)
			return false;
		// Both sides go through getFillRect, so an unset rectangle is created as a default before
		// the comparison.
		if (!ObjectUtil.objectsEqual(other.getFillRect(), getFillRect()))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		hash ^= this.pathType;
		hash ^= getFillRect().hashCode();
		return hash;
	}

	@Override
	public final ShapeGeometry createPaint(RectF strokeExpand, ShapeContext2 context, boolean includeHidden) {
		// The centre comes from the untransformed colour-map bounds, not from strokeExpand.
		long rotCent = packCenter(context.getColorMap());
		ShapeItem2 path = createPath(context, strokeExpand);
		BorderOwner2 paint = new BorderOwner2(path.getFigure(), rotCent);
		// Equivalent to: not hidden, or hidden shapes were asked for; otherwise no bounds are set.
		if (!context.isHidden() || (context.isHidden() && includeHidden)) {
			RectF bounds = MergeUtil.getFillBounds(context, context.getOffset());
			paint.setBounds(bounds);
		}
		return paint;
	}

	final int getHandleCount() {
		switch (this.pathType) {
			case 0:
			case 1:
				return 6;
			case 2:
				return 5;
		}
		return 4;
	}

	/**
	 * Variant 3 mirrors start-end-start around 0.5, and variant 4 puts start at 0.5 with end at
	 * both edges. Stops keep the order they were added in and are not sorted by position.
	 */
	static ArrayList<OrderedPosition> createStops(ColorSpec startColor, ColorSpec endColor, int variant) {
		ArrayList<OrderedPosition> stops = new ArrayList<>();
		switch (variant) {
			case 1:
				stops.add(new OrderedPosition(0.0D, startColor));
				stops.add(new OrderedPosition(1.0D, endColor));
				break;
			case 2:
				stops.add(new OrderedPosition(1.0D, startColor));
				stops.add(new OrderedPosition(0.0D, endColor));
				break;
			case 3:
				stops.add(new OrderedPosition(0.0D, startColor));
				stops.add(new OrderedPosition(0.5D, endColor));
				stops.add(new OrderedPosition(1.0D, startColor));
				break;
			case 4:
				stops.add(new OrderedPosition(0.5D, startColor));
				stops.add(new OrderedPosition(0.0D, endColor));
				stops.add(new OrderedPosition(1.0D, endColor));
				break;
			default:
				throw new IllegalArgumentException(
						"The specified value is out of range.\r\nParameter name: variant\r\nParameter value: " + variant);
		}
		return stops;
	}

	static ArrayList<OrderedPosition> createLinearStops(ColorSpec fromColor, ColorSpec toColor) {
		ArrayList<OrderedPosition> stops = new ArrayList<>();
		stops.add(new OrderedPosition(0.0D, fromColor));
		stops.add(new OrderedPosition(1.0D, toColor));
		return stops;
	}

	static CropInfo getOffsetRect(int variant) {
		switch (variant) {
			case 1:
				return new CropInfo(-1.0D, -1.0D, 0.0D, 0.0D);
			case 2:
				return new CropInfo(0.0D, -1.0D, -1.0D, 0.0D);
			case 3:
				return new CropInfo(-1.0D, 0.0D, 0.0D, -1.0D);
			case 4:
				return new CropInfo(0.0D, 0.0D, -1.0D, -1.0D);
		}
		throw new IllegalArgumentException(
				"The specified value is out of range.\r\nParameter name: variant\r\nParameter value: " + variant);
	}

	// Maps the source rectangle onto the target rectangle.
	private static Transform3 buildTransform(RectF source, RectF target) {
		Transform3 matrix = new Transform3();
		matrix.translate(-source.getX(), -source.getY(), 1);
		// A zero or negative source extent keeps scale 1 on that axis instead of dividing by it;
		// e.g. source width 100 and target width 200 give scaleX 2.
		float scaleX = (source.getWidth() > 0.0F) ? (target.getWidth() / source.getWidth()) : 1.0F;
		float scaleY = (source.getHeight() > 0.0F) ? (target.getHeight() / source.getHeight()) : 1.0F;
		matrix.scale(scaleX, scaleY, 1);
		matrix.translate(target.getX(), target.getY(), 1);
		return matrix;
	}

	// Packs the centre of the fill rectangle, placed within the bounds, into a long.
	private long packCenter(RectF bounds) {
		CropInfo fill = getFillRect();
		RectF pos = fill.applyTo(bounds);
		// Midpoint of the placed rectangle, e.g. left 10 and width 40 give cx 30.
		float cx = pos.getLeft() + pos.getWidth() / 2.0F;
		float cy = pos.getTop() + pos.getHeight() / 2.0F;
		return FloatBits.pack(cx, cy);
	}

	/**
	 * Types 1 and 2 are built in colour-map coordinates and then moved onto strokeExpand; type 0
	 * keeps its own coordinates.
	 */
	private ShapeItem2 createPath(ShapeContext2 context, RectF strokeExpand) {
		ShapeItem2 path;
		switch (this.pathType) {
			case 0:
				path = getOrCreatePath(context);
				break;
			case 1:
				path = createEllipsePath(context);
				break;
			case 2:
				path = createShapePath(context);
				break;
			default:
				throw new IllegalArgumentException();
		}
		applyTransform(context, path, strokeExpand);
		return path;
	}

	private static ShapeItem2 createShapePath(ShapeContext2 context) {
		ShapeItem2 result = new ShapeItem2();
		GraphicsPath2 path = GraphicsPath2.fromRect(context.getColorMap());
		ListUtil.add(result.getFigure().getPaths(), path);
		return result;
	}

	private static ShapeItem2 getOrCreatePath(ShapeContext2 context) {
		ShapeItem2 path;
		if (context.getCustomShape() == null) {
			path = createEllipsePath(context);
		} else {
			path = context.getCustomShape().toShapeItem();
		}
		return path;
	}

	// A circle around the centre of the bounds that passes through their corners.
	private static ShapeItem2 createEllipsePath(ShapeContext2 context) {
		GraphicsPath2 path = new GraphicsPath2();
		RectF bounds = context.getColorMap();
		// x is packed into the low 32 bits, which is why the lines below read it with a plain int
		// cast and read y through unpackY.
		long center = FloatBits.pack(bounds.getLeft() + bounds.getWidth() / 2.0F, bounds.getTop() + bounds.getHeight() / 2.0F);
		// The radius is the distance from the centre to the top-left corner, which is half the
		// diagonal: bounds 0,0,6,8 give centre (3,4), radius 5 and circle rectangle (-2,-1,10,10).
		float r = (float) Math.sqrt(
				(bounds.getLeft() - Float.intBitsToFloat((int) center)) * (bounds.getLeft() - Float.intBitsToFloat((int) center)) + (bounds.getTop()
						- FloatBits.unpackY(center)) * (bounds.getTop() - FloatBits.unpackY(center)));
		RectF circle = new RectF((Float.intBitsToFloat((int) center) - r), (FloatBits.unpackY(center) - r), (r * 2.0F), (r * 2.0F));
		path.addSegment(new ArcSegment(circle));
		ShapeItem2 result = new ShapeItem2();
		ListUtil.add(result.getFigure().getPaths(), path);
		return result;
	}

	private void applyTransform(ShapeContext2 context, ShapeItem2 path, RectF strokeExpand) {
		if (this.pathType != 0)
			path.transform(buildTransform(context.getColorMap(), strokeExpand));
	}

	/**
	 * Returns the same 1 to 4 numbers that selectFillRect takes as rectVariant, or 0 for a
	 * non-preset rectangle. It reads the field without a null check, so fillStops tests for null
	 * first.
	 */
	private int getDetectRectVariant() {
		if (this.fillRect.sameAs(fillToRectTopLeft))
			return 1;
		if (this.fillRect.sameAs(fillToRectTopRight))
			return 2;
		if (this.fillRect.sameAs(fillToRectBottomLeft))
			return 3;
		if (this.fillRect.sameAs(fillToRectBottomRight))
			return 4;
		return 0;
	}

	/**
	 * Returns 3 when the stops count as one repeated colour and 1 otherwise; null or fewer than
	 * three stops give 1.
	 */
	private int classifyStops(ArrayList<OrderedPosition> stops) {
		OrderedPosition entry = null;
		this.fillRect.sameAs(fillToRectCenter);
		if (stops == null || stops.size() < 3)
			return 1;
		if (stops.size() == 3) {
			OrderedPosition first = stops.get(0);
			OrderedPosition last = stops.get(2);
			// With three stops the result is 3 when the last colour matches the first or the
			// middle one; a null first or last stop gives 1.
			if (ObjectUtil.bothNotNull(first, last)) {
				Color2 firstColor = first.getFill().resolve(this.colorContext, null);
				Color2 lastColor = last.getFill().resolve(this.colorContext, null);
				if (firstColor.equals(lastColor))
					return 3;
				entry = stops.get(1);
				if (entry != null && entry.getFill().resolve(this.colorContext, null).equals(lastColor))
					return 3;
			}
			return 1;
		}
		Color2 previous = stops.get(0).getFill().resolve(this.colorContext, null);
		// With more than three stops only indexes 0 to size-2 are compared, so the final stop is
		// never read: red, red, red, blue gives 3.
		for (int index = 1; index < stops.size() - 1; index++) {
			Color2 current = stops.get(index).getFill().resolve(this.colorContext, null);
			if (!previous.equals(current))
				return 1;
			previous = current;
		}
		return 3;
	}

	private static CropInfo selectFillRect(int fillStyle, int rectVariant) {
		switch (fillStyle) {
			case 5:
				switch (rectVariant) {
					case 1:
						return fillToRectTopLeft;
					case 2:
						return fillToRectTopRight;
					case 3:
						return fillToRectBottomLeft;
					case 4:
						return fillToRectBottomRight;
				}
				throw new IllegalArgumentException(
						"The specified value is out of range.\r\nParameter name: variant\r\nParameter value: "
								+ rectVariant);
			case 6:
				return fillToRectCenter;
		}
		throw new IllegalArgumentException(
				"The specified value is out of range.\r\nParameter name: style\r\nParameter value: " + fillStyle);
	}

	@Override
	public final SvgPaint copy() {
		// Carries only the path type and a duplicate of the fill rectangle; the colour context is
		// not set on the copy.
		GradientFill2 clone = new GradientFill2();
		clone.pathType = this.pathType;
		CropInfo fillInfo = getFillRect();
		fillInfo = fillInfo.duplicate();
		clone.fillRect = fillInfo;
		return clone;
	}

	@Override
	public final void setBrush(RenderContext4 xmlWriter, boolean useW14) {
		// The path attribute is written before the fillToRect child so that it lands on the start
		// element; useW14 switches the element name, attribute name and child prefix together.
		String pathElement = (useW14 ? "w14:path" : "a:path");
		xmlWriter.writeStartElement(pathElement);
		xmlWriter.writeAttribute(useW14 ? "w14:path" : "path", PathFormatter.formatPathType(this.pathType));
		xmlWriter.writeRelativeRect(getFillRect(), useW14 ? "w14" : "a", "fillToRect", false);
		xmlWriter.writeEndElement(pathElement);
	}

	@Override
	public final void apply(ShapeContext2 holder) throws Exception {
		// Shapes without custom geometry are left untouched.
		if (holder.getCustomShape() == null)
			return;
		BoundsCalculator bounds_calc = new BoundsCalculator();
		holder.setCalculatedShape(bounds_calc.calculate((CustomShape) holder.getCustomShape()));
	}

	/**
	 * Returns the classifyStops result for the centre preset and the corner number 1 to 4, or 0,
	 * for other rectangles. It returns 0 when no rectangle is set, and it reads the stops only in
	 * the centre case.
	 */
	@Override
	public final int fillStops(ArrayList<OrderedPosition> positions) {
		if (this.fillRect != null)
			if (this.fillRect.sameAs(fillToRectCenter)) {
				return classifyStops(positions);
			}
			else {
				return getDetectRectVariant();
			}
		return 0;
	}

	@Override
	public final boolean isTransparent() {
		return true;
	}

	/**
	 * Gives 6 for the centre preset and 5 for any corner, which are the style numbers
	 * selectFillRect accepts, and -1 otherwise, including when no rectangle is set.
	 */
	@Override
	public final int getGradientStyle() {
		if (this.fillRect != null) {
			if (this.fillRect.sameAs(fillToRectCenter))
				return 6;
			if (this.fillRect.sameAs(fillToRectTopLeft) || this.fillRect.sameAs(fillToRectTopRight) || this.fillRect.sameAs(fillToRectBottomLeft) || this.fillRect.sameAs(fillToRectBottomRight))
				return 5;
		}
		return -1;
	}

	/**
	 * Creates a default rectangle on first use, so equals, hashCode, copy and setBrush never see
	 * null.
	 */
	final CropInfo getFillRect() {
		if (this.fillRect == null)
			this.fillRect = new CropInfo();
		return this.fillRect;
	}

	final void setFillRect(CropInfo value) {
		this.fillRect = value;
	}

	final int getPathType() {
		return this.pathType;
	}

	final void setPathType(int value) {
		this.pathType = value;
	}
}
