package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.GradientStop;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeGeometry;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Gradient fill
 */
class GradientFill extends FillFormat2 {
	/** Holds the gradient stops */
	private ArrayList<OrderedPosition> gradientStops;
	/** Indicates whether the fill must explicitly be visible */
	private boolean rotateWithShape;
	/** Indicates a certain variant of the gradient */
	private int variant;

	/** Cached copy of the stops sorted by position */
	private ArrayList<OrderedPosition> sortedStops;
	/** Holds the gradient's transformation rectangle */
	private CropInfo transform;
	/** Holds the detailed properties of the gradient */
	private SvgPaint gradientFormat;
	/** Holds the accessor object for the gradient stops */
	private GradientStopCollection stopCollection;

	/** Indicates whether the format was set explicitly */
	private boolean explicitFormat;

	GradientFill() {
	}

	/**
	 * Initializes a new instance of the {@link GradientFill} class.
	 *
	 * @param foreColor     The gradient color at its beginning.
	 * @param backColor     The gradient color at its end.
	 * @param style         Constant representing the gradient style.
	 * @param variant       Constant representing the variant of the specified gradient.
	 * @param themeProvider The theme provider.
	 */
	GradientFill(ColorSpec foreColor, ColorSpec backColor, int style, int variant, ThemeStyleProvider themeProvider) {
		// Styles 1 to 4 use a linear format; 5 and 6 use GradientFill2, and only 5 also sets an
		// offset rectangle from the variant. setGradientFormat marks the format as explicit, so a
		// style reference cannot replace it.
		switch (style) {
			case 3:
			case 1:
			case 4:
			case 2: {
				setGradientFormat(new LinearGradientFill(style, variant, themeProvider));
				this.gradientStops = LinearGradientFill.createStops(foreColor, backColor, variant);
				break;
			}
			case 5: {
				setGradientFormat(new GradientFill2(style, variant, themeProvider));
				this.gradientStops = GradientFill2.createLinearStops(foreColor, backColor);
				this.transform = GradientFill2.getOffsetRect(variant);
				break;
			}
			case 6: {
				setGradientFormat(new GradientFill2(style, variant, themeProvider));
				this.gradientStops = GradientFill2.createStops(foreColor, backColor, variant);
				break;
			}
			default: {
				throw new IllegalArgumentException("The specified value is out of range.\r\nParameter name: style\r\nParameter value: " + style);
			}
		}
	}

	@Override
	public final void setParent(ColorSpec parent) {
		for (OrderedPosition sorted : getStops()) {
			sorted.getFill().setParent(parent);
		}
	}

	/**
	 * Creates a shading according to the current settings.
	 *
	 * @return An {@link Shading} object that defines the fill's shading.
	 */
	@Override
	public final Shading createShading(ShapeContext2 context) throws Exception {
		// Uses the lowest-position stop as a solid colour, and the default colour when there are
		// no stops.
		ColorSpec basisProperty = getFirstSortedStop() == null ? ColorSpec.DEFAULT_COLOR : getFirstSortedStop().getFill();
		Color2 calculatedValue = basisProperty.resolveColor(context.getThemeProvider(), context.getColorContext());
		return MergeUtil.createSolidShading(calculatedValue);
	}

	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;

		GradientFill other = (GradientFill) obj;
		if (other.rotateWithShape != this.rotateWithShape)
			return false;

		if (other.variant != this.variant)
			return false;
		if (!ObjectUtil.areEqual(other.getTransform(), getTransform()))
			return false;
		if (!ObjectUtil.areEqual(other.getGradientFormat(), getGradientFormat()))
			return false;
		if (!ObjectUtil.listsEqual(other.getStops(), getStops()))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();

		// The getters create a default transform and format if they are unset, so hashing can
		// allocate them.
		result ^= getTransform().hashCode();
		result ^= variant;
		result ^= BooleanHash.hash(rotateWithShape);
		result ^= getGradientFormat().hashCode();

		for (OrderedPosition sorted : getStops()) {
			result ^= sorted.hashCode();
		}
		return result;
	}

	/**
	 * Creates a deep copy of the current instance.
	 *
	 * @return A {@link FillFormat2} object that represents the the copied object.
	 */
	@Override
	final FillFormat2 copy() {
		// Stops are copied one by one. The sorted cache and the stop collection are rebuilt lazily
		// on the clone.
		GradientFill clone = new GradientFill();

		clone.rotateWithShape = rotateWithShape;
		clone.variant = variant;
		for (OrderedPosition sorted : getStops()) {
			clone.getStops().add(sorted.copy());
		}
		// Going through the setter marks the clone's format as explicit.
		clone.setGradientFormat(getGradientFormat().copy());
		clone.transform = getTransform().copy();
		return clone;
	}

	/**
	 * Creates the drawable gradient according to the current settings.
	 *
	 * @return A {@link Drawable} object that renders the fill's gradient.
	 */
	@Override
	final Drawable createShading2(ShapeContext2 context) throws Exception {
		// Clears the sorted cache so this render sorts the current stops. setStops also clears
		// the cache.
		sortedStops = null;
		boolean rotateWithShape = this.rotateWithShape;
		SvgPaint gradientFormat = findGradientFormat(context);
		// The style reference's format is used only when none was set through setGradientFormat.
		if (!explicitFormat && gradientFormat != null) {
			gradientFormat = gradientFormat;
		} else {
			gradientFormat = getGradientFormat();
		}

		if (gradientFormat == null)
			return Drawable.empty();

		gradientFormat.apply(context);

		RectF bounds = resolveRect(context);
		// Nothing is drawn only when both sides are zero. A single zero side becomes 1, so a 100 x
		// 0 area is painted as 100 x 1.
		if (MathUtils.isZero(bounds.getWidth()) && MathUtils.isZero(bounds.getHeight()))
			return Drawable.empty();

		ShapeGeometry gradient = gradientFormat.createPaint(new RectF(bounds.getX(), bounds.getY(), MathUtils.isZero(bounds.getWidth()) ? 1 : bounds.getWidth(), MathUtils.isZero(bounds.getHeight()) ? 1 : bounds.getHeight()), context, rotateWithShape);
		// This is null when the fill has no stops.
		gradient.setPoints(buildStopArray(context));
		gradient.setRenderMode(3);
		return gradient;
	}

	/**
	 * Returns the unaltered values for the background color.
	 *
	 * @param context The current shape context.
	 * @return An {@link Color2} object that holds properties for the fill's background color.
	 */
	@Override
	final Color2 createFillValue(ShapeContext2 context) throws Exception {
		// Takes the first stop in list order, not in sorted order.
		if (getStops().size() > 0)
			return getStops().get(0).getFill().resolveColor(context.getThemeProvider(), context.getColorContext());
		return Color2.EMPTY;
	}

	/**
	 * Applies the theme's properties to this object.
	 *
	 * @param provider The theme provider.
	 */
	@Override
	final void applyThemeProvider(ThemeStyleProvider provider) {
		// A null list is skipped without creating one.
		if (gradientStops != null)
			for (OrderedPosition stop : gradientStops) {
				// Only colour model 5 entries are cast and rebound to the provider; other stops
				// are left as they are.
				if (stop.getFill().getColorModel() == 5) {
					stop.setFill(((ThemeColorValue) stop.getFill()).createWrapper(provider));
				}
			}
	}

	/**
	 * Calculates the rendering area for the shading.
	 *
	 * @param context The current shape context.
	 * @return A {@link RectF} structure that represents the effective rendering area for the shading.
	 */
	private RectF resolveRect(ShapeContext2 context) {
		RectF rect;
		if (this.transform != null)
			rect = getTransform().applyTo(context.getColorMap());
		else
			rect = context.getColorMap();
		return rect;
	}

	/**
	 * Creates the array of stops for a specified shape context.
	 *
	 * @param context The shape context.
	 * @return An array of {@link GradientStop} objects that represent the defined stops of the gradient.
	 */
	private GradientStop[] buildStopArray(ShapeContext2 context) throws Exception {
		if (getStops().size() == 0)
			return null;

		// Layout: an optional leading stop at index 0, then the sorted stops, then an optional
		// trailing stop. Stops at 0.3 and 0.7 give four entries: first colour at 0, 0.3, 0.7, last
		// colour at 1.
		GradientStop[] stops = createStopArray();

		// The end stops and the sorted stops fill separate slots, because fillStopValues shifts by
		// one when index 0 is taken.
		applyEndStops(stops, context);
		fillStopValues(stops, context);

		// Transparency is applied before expansion, so the interpolated colours start from the
		// adjusted ones.
		stops = adjustStops(stops);
		stops = expandStops(stops);
		return stops;
	}

	/**
	 * Searches the shape's style reference for a gradient format.
	 *
	 * @return A {@link SvgPaint} object that represents the content of the style reference.
	 */
	private static SvgPaint findGradientFormat(ShapeContext2 context) throws Exception {
		// Only a reference that resolves to a gradient fill contributes a format.
		GradientFill gradient = ObjectUtil.castOrNull(context.getStyleRef().getFillReference().resolve(context), GradientFill.class);
		if (gradient != null)
			return gradient.getGradientFormat();
		return null;
	}

	/**
	 * Ensures proper transparency settings for the specified gradient stops.
	 *
	 * @param stops The gradient stops.
	 * @return An array of {@link GradientStop} objects that represent the defined stops of the gradient after proper adjustment.
	 */
	private GradientStop[] adjustStops(GradientStop[] stops) {
		// Transparency is applied only when the format asks for it.
		if (getGradientFormat().isTransparent())
			stops = MergeUtil.applyTransparency(stops);
		return stops;
	}

	/**
	 * Expands the gradient stops if not already defined.
	 *
	 * @param stops The gradient stops.
	 * @return An array of {@link GradientStop} objects that represent the gradient stops expanded to certain degree.
	 */
	private static GradientStop[] expandStops(GradientStop[] stops) {
		// With only a start and an end stop, the gradient is treated as a linear
		// interpolation between them and expanded to six stops.
		if (stops.length != 2)
			return stops;

		// From buildStopArray, length 2 means the end stops already sit at 0 and 1, or were added
		// there. Replacing the positions with 0 and 1 therefore keeps the gradient's span.
		Color2 startColor = stops[0].getColor();
		Color2 endColor = stops[1].getColor();

		return new GradientStop[]{new GradientStop(startColor, 0), new GradientStop(ObjectUtil.interpolate(startColor, endColor, 0.2f), 0.2f), new GradientStop(ObjectUtil.interpolate(startColor, endColor, 0.4f), 0.4f), new GradientStop(ObjectUtil.interpolate(startColor, endColor, 0.6f), 0.6f), new GradientStop(ObjectUtil.interpolate(startColor, endColor, 0.8f), 0.8f), new GradientStop(endColor, 1)};
	}

	private GradientStop[] createStopArray() {
		int stopCount = getStops().size();
		if (hasLeadingStop())
			stopCount++;
		if (hasTrailingStop())
			stopCount++;

		GradientStop[] stops = new GradientStop[stopCount];
		return stops;
	}

	private void fillStopValues(GradientStop[] stops, ShapeContext2 context) throws Exception {
		// Sorted stops start at index 1 when index 0 holds the leading stop.
		int firstIndex = hasLeadingStop() ? 1 : 0;
		for (int i = 0; i < getSortedStops().size(); i++)
			stops[firstIndex + i] = getSortedStops().get(i).toLayoutItem(context.getThemeProvider(), context.getColorContext());
	}

	private void applyEndStops(GradientStop[] stops, ShapeContext2 context) throws Exception {
		if (hasLeadingStop())
			stops[0] = getFirstSortedStop().toLayoutItemAt(0, context.getThemeProvider(), context.getColorContext());
		if (hasTrailingStop())
			stops[stops.length - 1] = getLastSortedStop().toLayoutItemAt(1, context.getThemeProvider(), context.getColorContext());
	}

	/**
	 * Returns an array of color values and offsets.
	 *
	 * @return An array of {@link IndexedPair} objects built from the sorted stops.
	 */
	@Override
	public final IndexedPair[] getGradientStops() {
		return MergeUtil.toIndexedPairs(getSortedStops(), getThemeProvider());
	}

	/**
	 * Gets or sets the opacity of the gradient.
	 */
	@Override
	public final double getOpacity() {
		return super.getOpacity();
	}

	@Override
	public final void setOpacity(double value) {
		// Forwards the value to every stop colour, skipping stops without one.
		for (OrderedPosition sorted : getStops()) {
			if (sorted.getFill() != null)
				sorted.getFill().withValue(value);
		}
	}

	/**
	 * Defines whether the fill fills the shape.
	 */
	@Override
	public final boolean isVisible() {
		// Backed by the same flag that createShading2 passes to createPaint.
		return rotateWithShape;
	}

	@Override
	public final void setVisible(boolean value) {
		rotateWithShape = value;
	}

	/**
	 * Returns a constant representing the type of the fill.
	 *
	 * @return A constant representing the type of the fill.
	 */
	@Override
	public final int getFillType() {
		// Because getGradientFormat always returns a format, which defaults to linear, 4 is
		// returned only for other SvgPaint types.
		GradientFill2 fill = ObjectUtil.castOrNull(getGradientFormat(), GradientFill2.class);
		if (fill != null)
			return fill.getHandleCount();

		LinearGradientFill linearEffect = ObjectUtil.castOrNull(getGradientFormat(), LinearGradientFill.class);
		if (linearEffect != null) {
			if (linearEffect.isScaled())
				return 7;
			return 10;
		}
		return 4;
	}

	/**
	 * Gets or sets the angle by which the gradient rotates while retaining the specified direction.
	 */
	@Override
	public final double getRotation() {
		LinearGradientFill linearGradient = ObjectUtil.castOrNull(getGradientFormat(), LinearGradientFill.class);
		// Rotation exists only for linear formats. Others report 0, and setRotation ignores them.
		if (linearGradient != null)
			return linearGradient.getAngle().toDegrees();
		return 0;
	}

	@Override
	public final void setRotation(double value) {
		LinearGradientFill linearGradient = ObjectUtil.castOrNull(getGradientFormat(), LinearGradientFill.class);
		if (linearGradient != null) {
			linearGradient.setAngle(Angle.fromDegrees(value));
		}
	}

	/**
	 * Returns a constant representing the style of a gradient fill.
	 *
	 * @return A constant that represents the style of a gradient fill.
	 */
	@Override
	public final int getGradientStyle() {
		// Reads the field directly, so an unset format gives -1 instead of creating a default.
		if (gradientFormat == null)
			return -1;
		return gradientFormat.getGradientStyle();
	}

	/**
	 * Returns variants of the gradient fill.
	 *
	 * @return A constant that specifies the gradient variants.
	 */
	@Override
	public final int getGradientVariant() {
		// Returns 0 while the format or the stops are unset, without creating either.
		if (gradientFormat == null || gradientStops == null)
			return 0;
		return gradientFormat.fillStops(gradientStops);
	}

	/**
	 * Gets or set the foreground color of the gradient fill.
	 *
	 * @return A {@link ColorSpec} object that holds color properties.
	 */
	@Override
	final ColorSpec getForegroundProperty() {
		// The foreground comes from the first stop in list order and the background from the last.
		// The setters do nothing when there are no stops.
		if (getFirstStopItem() == null)
			return null;
		return getFirstStopItem().getFill();
	}

	@Override
	final void setForegroundProperty(ColorSpec value) {
		if (getFirstStopItem() != null)
			getFirstStopItem().setFill(value);
	}

	/**
	 * Gets or set the background color of the gradient fill.
	 *
	 * @return A {@link ColorSpec} object that holds color properties.
	 */
	@Override
	final ColorSpec getBackgroundProperty() {
		if (getLastStopItem() == null)
			return null;
		return getLastStopItem().getFill();
	}

	@Override
	final void setBackgroundProperty(ColorSpec value) {
		if (getLastStopItem() != null)
			getLastStopItem().setFill(value);
	}

	@Override
	final int getType6() {
		return 1;
	}

	final int getVariant() {
		return variant;
	}

	final void setVariant(int value) {
		variant = value;
	}

	final ArrayList<OrderedPosition> getStops() {
		// Created on first use, so callers never get null.
		if (gradientStops == null)
			gradientStops = new ArrayList<OrderedPosition>();
		return gradientStops;
	}

	final void setStops(ArrayList<OrderedPosition> value) {
		gradientStops = value;
		sortedStops = null;
	}

	final SvgPaint getGradientFormat() {
		// A lazily created default is not marked explicit, so a style reference format still takes
		// precedence when rendering.
		if (gradientFormat == null)
			gradientFormat = new LinearGradientFill();
		return gradientFormat;
	}

	final void setGradientFormat(SvgPaint value) {
		gradientFormat = value;
		explicitFormat = true;
	}

	final CropInfo getTransform() {
		// resolveRect checks the field instead of calling this, so an unset transform leaves the
		// colour map rectangle unchanged.
		if (transform == null)
			transform = new CropInfo();
		return transform;
	}

	final void setTransform(CropInfo value) {
		transform = value;
	}

	final GradientStopCollection getStopCollection() {
		if (stopCollection == null)
			stopCollection = new GradientStopCollection(this, getThemeProvider());
		return stopCollection;
	}

	private OrderedPosition getFirstStopItem() {
		if (getStops().size() == 0)
			return null;
		return getStops().get(0);
	}

	private OrderedPosition getLastStopItem() {
		if (getStops().size() == 0)
			return null;
		return getStops().get(getStops().size() - 1);
	}

	/**
	 * A copy sorted by the stops' natural order. The stop list itself keeps its insertion order.
	 */
	private ArrayList<OrderedPosition> getSortedStops() {
		if (sortedStops == null) {
			sortedStops = ListUtil.copyOf(getStops());
			Collections.sort(sortedStops);
		}
		return sortedStops;
	}

	private OrderedPosition getFirstSortedStop() {
		if (getSortedStops().size() == 0)
			return null;
		return getSortedStops().get(0);
	}

	private OrderedPosition getLastSortedStop() {
		if (getSortedStops().size() == 0)
			return null;
		return getSortedStops().get(getSortedStops().size() - 1);
	}

	private boolean hasLeadingStop() {
		// A leading stop is needed when the first position is not near 0, and a trailing stop when
		// the last is not close to 1.
		return getFirstSortedStop() != null && !MathUtils.isNearlyZero(getFirstSortedStop().getPosition());
	}

	private boolean hasTrailingStop() {
		return getLastSortedStop() != null && !MathUtils.areClose(getLastSortedStop().getPosition(), 1);
	}
}
