/*
 * Wraps a lazily created TextFrameFormatImpl and exposes text-frame settings such as margins,
 * wrapping, anchoring, columns, rotation and the 3-D format through ITextFrameFormat. onPrepare
 * builds the style, body, runs, state and 3-D sub-objects, and createRealObject passes them into
 * the backing implementation. While hasValue() is false, each public getter returns a sentinel
 * (-1, 0, NaN, false or the shared default margins). Setters pass that sentinel as the baseline to
 * updateIfChanged and write through only when a backing value exists. markChanged bumps version
 * and notifies changeListener, and getCacheKey combines version with the owning shape's
 * changeVersion and the flags.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class TextFrameFormat extends PVIObject implements IChartTextBlockFormat, ITextFrameFormat {
	/**
	 * Registered by onPrepare with the placeholder holders of this frame's own text style and of
	 * the presentation's default text style; here it overrides only getDelegateId.
	 */
	final ParagraphFormat.ParagraphFormatBase parentListener =
			new ParagraphFormat.ParagraphFormatBase() {

				@Override
				public String getDelegateId() {
					return "Aspose.Slides.TextFrameFormat.OnParentPropertiesChanded(Aspose.Slides.ParagraphFormat)";
				};
			};

	/**
	 * Callback type for changeListener; markChanged calls onParentPropertiesChanged after each
	 * version increment.
	 */
	abstract static class ParentPropertiesListener extends MulticastDelegate2 {
		public abstract void onParentPropertiesChanged();
	}
	/**
	 * Factory handed to TextFrameEffectiveFormat.getOrCreate in computeEffectiveData; invoke
	 * builds an effective format from this format and the previously cached one through
	 * createFormat.
	 */
	static final Func2<TextFrameFormat, TextFrameEffectiveFormat, TextFrameEffectiveFormat> effectiveDataDelegate =
	new Func2<TextFrameFormat, TextFrameEffectiveFormat, TextFrameEffectiveFormat>() {
		@Override
		public String getDelegateId() {
			return "Aspose.Slides.TextFrameFormatEffectiveData.CreateEmpty(Aspose.Slides.TextFrameFormat,Aspose.Slides.TextFrameFormatEffectiveData)";
		};
		@Override
		public TextFrameEffectiveFormat invoke(TextFrameFormat p1, TextFrameEffectiveFormat p2) {
			return TextFrameEffectiveFormat.createFormat(p1, p2);
		};
	};
	/**
	 * May be null, in which case markChanged only increments version.
	 */
	ParentPropertiesListener changeListener;
	/**
	 * Change counter bumped by markChanged; only its low 32 bits enter getCacheKey.
	 */
	long version = 0;

	/**
	 * Returned by getFlags and added into getCacheKey.
	 */
	private int flags = 0;
	private TextStyle textStyleData;
	private TextBodyFormat textBodyData;
	private TextFrameRuns textFrameData;
	private TextFrameFormatState textFormatData;
	private ThreeDFormat threeDFormatData;

	/**
	 * Cached effective format; computeEffectiveData reuses or replaces it, and resetEffectiveData
	 * sets it back to null.
	 */
	private TextFrameEffectiveFormat effectiveData;

	/**
	 * Source of the default margins that isSameMarginsAs compares against after rounding to one
	 * digit.
	 */
	private static final TextFrameEffectiveFormat defaultEffectiveData = TextFrameEffectiveFormat.DEFAULT;


	TextFrameFormat(ParentNode parent) {
		super(parent);
	}

	public TextFrameFormat() {
		super(null);
	}

	/**
	 * Creates all five sub-objects bound to this format before any listener is added. Listeners
	 * are attached only when both the parent component and its presentation exist, and the cast
	 * requires the presentation's default text style to be a TextStyle.
	 */
	@Override
	void onPrepare() {
		threeDFormatData = new ThreeDFormat((TextFrameFormat) this);
		textStyleData = new TextStyle((TextFrameFormat) this);
		textBodyData = new TextBodyFormat((TextFrameFormat) this);
		textFrameData = new TextFrameRuns((TextFrameFormat) this);
		textFormatData = new TextFrameFormatState((TextFrameFormat) this);

		if ((getParent_IPresentationComponent() != null)
				&& (getParent_IPresentationComponent().getPresentation() != null)) {
			textStyleData.placeholderHolder.addListener(parentListener);
			Presentation p = (Presentation) getParent_IPresentationComponent().getPresentation();

			((TextStyle) p.getDefaultTextStyle()).placeholderHolder.addListener(parentListener);
		}
	}

	/**
	 * Combines the immediate parent with the sub-objects created by onPrepare.
	 */
	@Override
	Object createRealObject() {
		return new TextFrameFormatImpl(getParent_Immediate(), textStyleData, threeDFormatData, textBodyData, textFrameData,
				textFormatData);
	}

	/**
	 * Casts the lazily held value; the callers in this class check hasValue() or call
	 * ensureInitialized() before using it.
	 */
	final TextFrameFormatImpl getFormatData() {
		return (TextFrameFormatImpl) getValue();
	}

	@Override
	public final ITextStyle getTextStyle() {
		return getTextStyleData();
	}

	/**
	 * ensurePrepared runs first, so the field filled by onPrepare is returned rather than read too
	 * early.
	 */
	@Override
	public final IThreeDFormat getThreeDFormat() {
		ensurePrepared();
		return threeDFormatData;
	}

	/**
	 * Without a backing value this returns the shared TextFrameFormatImpl.defaultMargins instance
	 * itself, so callers copy it before changing it, as the margin setters do.
	 */
	final TextBodyProperties getMarginsData() {
		return hasValue() ? getFormatData().getMarginsData() : TextFrameFormatImpl.defaultMargins;
	}

	/**
	 * The argument is copied on entry and copied again before it is stored, so the caller's
	 * instance is never kept. The baseline given to updateIfChanged is a copy of the defaults.
	 */
	final void setMarginsData(TextBodyProperties value) {
		TextBodyProperties previous = TextFrameFormatImpl.defaultMargins.copy();
		value = value.copy();
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setMargins(value.copy());
			markChanged();
		}
	}

	/**
	 * The two known classes return their stored margins directly. Any other implementation is
	 * packed into a new TextBodyProperties with first=left, second=top, third=right and
	 * fourth=bottom.
	 */
	static TextBodyProperties getMarginsOf(ITextFrameFormat textFormat) {
		if (TypeHelper.isInstanceOf(textFormat, TextFrameFormat.class)) {
			return TypeHelper.cast(textFormat, TextFrameFormat.class).getMarginsData();
		} else if (TypeHelper.isInstanceOf(textFormat, TextFrameFormatImpl.class)) {
			return TypeHelper.cast(textFormat, TextFrameFormatImpl.class).getMarginsData();
		} else {
			TextBodyProperties marginsData = new TextBodyProperties();
			marginsData.first = textFormat.getMarginLeft();
			marginsData.second = textFormat.getMarginTop();
			marginsData.third = textFormat.getMarginRight();
			marginsData.fourth = textFormat.getMarginBottom();
			return marginsData;
		}
	}

	/**
	 * Uses the same left/top/right/bottom to first..fourth packing, but reads the values from
	 * effective data.
	 */
	static TextBodyProperties getMarginsOfEffective(ITextFrameFormatEffectiveData textFormatEffectiveData) {
		TextBodyProperties marginsData = new TextBodyProperties();
		marginsData.first = textFormatEffectiveData.getMarginLeft();
		marginsData.second = textFormatEffectiveData.getMarginTop();
		marginsData.third = textFormatEffectiveData.getMarginRight();
		marginsData.fourth = textFormatEffectiveData.getMarginBottom();
		return marginsData;
	}

	@Override
	public final double getMarginLeft() {
		return getMarginsData().first;
	}

	/**
	 * Copies the current margins, replaces only first (left) and routes the result through
	 * setMarginsData. The other three margin setters follow the same pattern with second=top,
	 * third=right and fourth=bottom.
	 */
	@Override
	public final void setMarginLeft(double value) {
		TextBodyProperties marginsData = getMarginsData().copy();
		marginsData.first = value;
		setMarginsData(marginsData.copy());
	}

	@Override
	public final double getMarginRight() {
		return getMarginsData().third;
	}

	@Override
	public final void setMarginRight(double value) {
		TextBodyProperties marginsData = getMarginsData().copy();
		marginsData.third = value;
		setMarginsData(marginsData.copy());
	}

	@Override
	public final double getMarginTop() {
		return getMarginsData().second;
	}

	@Override
	public final void setMarginTop(double value) {
		TextBodyProperties marginsData = getMarginsData().copy();
		marginsData.second = value;
		setMarginsData(marginsData.copy());
	}

	@Override
	public final double getMarginBottom() {
		return getMarginsData().fourth;
	}

	@Override
	public final void setMarginBottom(double value) {
		TextBodyProperties marginsData = getMarginsData().copy();
		marginsData.fourth = value;
		setMarginsData(marginsData.copy());
	}

	/**
	 * -1 stands for unset when there is no backing value; the other byte getters below use the
	 * same convention.
	 */
	@Override
	public final byte getWrapText() {
		return hasValue() ? getFormatData().getWrapText() : -1;
	}

	/**
	 * Only a format with a backing value stores the new value and calls markChanged; otherwise the
	 * value goes no further than updateIfChanged.
	 */
	@Override
	public final void setWrapText(byte value) {
		byte previous = (byte) -1;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setWrapText(value);
			markChanged();
		}
	}

	@Override
	public final byte getAnchoringType() {
		return hasValue() ? getFormatData().getAnchoringType() : -1;
	}

	@Override
	public final void setAnchoringType(byte value) {
		byte previous = (byte) -1;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setAnchoringType(value);
			markChanged();
		}
	}

	@Override
	public final byte getCenterText() {
		return hasValue() ? getFormatData().getCenterText() : -1;
	}

	@Override
	public final void setCenterText(byte value) {
		byte previous = (byte) -1;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setCenterText(value);
			markChanged();
		}
	}

	@Override
	public final byte getTextVerticalType() {
		return hasValue() ? getFormatData().getTextVerticalType() : -1;
	}

	@Override
	public final void setTextVerticalType(byte value) {
		byte previous = (byte) -1;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setTextVerticalType(value);
			markChanged();
		}
	}

	@Override
	public final byte getAutofitType() {
		return hasValue() ? getFormatData().getAutofitType() : -1;
	}

	@Override
	public final void setAutofitType(byte value) {
		byte previous = (byte) -1;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setAutofitType(value);
			markChanged();
		}
	}

	@Override
	public final int getColumnCount() {
		return hasValue() ? getFormatData().getColumnCount() : 0;
	}

	/**
	 * Negative counts are clamped, so -3 becomes 0, which is also the unset value that
	 * getColumnCount returns.
	 */
	@Override
	public final void setColumnCount(int value) {
		if (value < 0) {
			value = 0;
		}

		int previous = 0;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setColumnCount(value);
			markChanged();
		}
	}

	@Override
	public final double getColumnSpacing() {
		return hasValue() ? getFormatData().getColumnSpacing() : Double.NaN;
	}

	/**
	 * Negative spacing is clamped to 0 before it is compared with the NaN baseline.
	 */
	@Override
	public final void setColumnSpacing(double value) {
		if (value < 0) {
			value = 0;
		}

		double previous = Double.NaN;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setColumnSpacing(value);
			markChanged();
		}
	}

	@Override
	public final float getRotationAngle() {
		return hasValue() ? getFormatData().getRotationAngle() : Float.NaN;
	}

	/**
	 * Writes through without markChanged, so version does not advance and changeListener is not
	 * notified. setTransform and setKeepTextFlat behave the same way.
	 */
	@Override
	public final void setRotationAngle(float value) {
		float previous = Float.NaN;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setRotationAngle(value);
		}
	}

	@Override
	public final byte getTransform() {
		return hasValue() ? getFormatData().getTransform() : -1;
	}

	@Override
	public final void setTransform(byte value) {
		byte previous = (byte) -1;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setTransform(value);
		}
	}

	@Override
	public final boolean getKeepTextFlat() {
		return hasValue() ? getFormatData().getKeepTextFlat() : false;
	}

	@Override
	public final void setKeepTextFlat(boolean value) {
		updateIfChanged(false, value);

		if (hasValue()) {
			getFormatData().setKeepTextFlat(value);
		}
	}

	/**
	 * Every call goes through computeEffectiveData, which may reuse the cached effective format.
	 */
	@Override
	public final ITextFrameFormatEffectiveData getEffective() {
		return computeEffectiveData();
	}

	/**
	 * These internal accessors call ensurePrepared so the sub-objects created by onPrepare exist
	 * before they are handed out.
	 */
	final TextFrameRuns getTextFrameData() {
		ensurePrepared();
		return textFrameData;
	}

	final TextFrameFormatState getTextFormatData() {
		ensurePrepared();
		return textFormatData;
	}

	final TextStyle getTextStyleData() {
		ensurePrepared();
		return textStyleData;
	}

	final TextBodyFormat getTextBodyData() {
		ensurePrepared();
		return textBodyData;
	}

	/**
	 * The internal setters from here on write into the backing implementation without calling
	 * markChanged, and use the same sentinel baselines as the public setters.
	 */
	final void setTransformValue(byte value) {
		byte previous = (byte) -1;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setTransformValue(value);
		}
	}

	final byte getTransformValue() {
		return hasValue() ? getFormatData().getTextDirectionInternal() : -1;
	}

	final void setWrapTextValue(byte value) {
		byte previous = (byte) -1;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setWrapTextValue(value);
		}
	}

	final byte getAnchoringTypeValue() {
		return hasValue() ? getFormatData().getTextRotationInternal() : -1;
	}

	final void setAnchoringTypeValue(byte value) {
		byte previous = (byte) -1;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setTextRotationInternal(value);
		}
	}

	final float getCenterTextValue() {
		return hasValue() ? getFormatData().getTextWrapModeInternal() : Float.NaN;
	}

	final void setCenterTextValue(float value) {
		float previous = Float.NaN;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setTextWrapModeInternal(value);
		}
	}

	final float getColumnSpacingValue() {
		return hasValue() ? getFormatData().getTextIndentInternal() : Float.NaN;
	}

	final void setColumnSpacingValue(float value) {
		float previous = Float.NaN;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setColumnSpacingValue(value);
		}
	}

	final byte getRotationAngleValue() {
		return hasValue() ? getFormatData().getTextSpacingInternal() : -1;
	}

	final void setRotationAngleValue(byte value) {
		byte previous = (byte) -1;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setRotationAngleValue(value);
		}
	}

	final byte getTextVerticalTypeValue() {
		return hasValue() ? getFormatData().getTextAlignmentInternal() : -1;
	}

	final void setTextVerticalTypeValue(byte value) {
		byte previous = (byte) -1;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setTextVerticalTypeValue(value);
		}
	}

	final byte getAutofitTypeValue() {
		return hasValue() ? getFormatData().getTextFlowInternal() : -1;
	}

	final void setAutofitTypeValue(byte value) {
		byte previous = (byte) -1;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setAutofitTypeValue(value);
		}
	}

	final byte getColumnCountValue() {
		return hasValue() ? getFormatData().getTextSizeInternal() : -1;
	}

	final void setColumnCountValue(byte value) {
		byte previous = (byte) -1;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setColumnCountValue(value);
		}
	}

	final boolean getKeepTextFlatValue() {
		return hasValue() ? getFormatData().getKeepTextFlatValue() : false;
	}

	final void setKeepTextFlatValue(boolean value) {
		updateIfChanged(false, value);

		if (hasValue()) {
			getFormatData().setKeepTextFlatValue(value);
		}
	}

	final byte getWrapTextValue() {
		return hasValue() ? getFormatData().getTextUnitsInternal() : -1;
	}

	final void setWrapTextRaw(byte value) {
		byte previous = (byte) -1;
		updateIfChanged(previous, value);

		if (hasValue()) {
			getFormatData().setWrapTextRaw(value);
		}
	}

	final boolean isKeepTextFlatRaw() {
		return hasValue() ? getFormatData().getCachedFlags() : false;
	}

	/**
	 * Returns early only when neither this format nor the source has a backing value; otherwise
	 * ensureInitialized makes sure this one has a backing object before copyFrom runs. The cast
	 * requires format to be a PVIObject, and any other implementation throws ClassCastException.
	 */
	final void applyFormat(ITextFrameFormat format) {
		if (!hasValue() && !((PVIObject) format).hasValue()) {
			return;
		}
		ensureInitialized();
		getFormatData().copyFrom(format);
	}

	/**
	 * Uses the same guard as applyFormat, but combines the two formats through mergeFrom instead
	 * of copying.
	 */
	final void mergeFormat(ITextFrameFormat format) {
		if (!hasValue() && !((PVIObject) format).hasValue()) {
			return;
		}
		ensureInitialized();
		getFormatData().mergeFrom(format);
	}

	/**
	 * A format with no backing value counts as default without creating one; otherwise the backing
	 * object decides.
	 */
	final boolean isDefault() {
		if (!hasValue()) {
			return true;
		}
		ensureInitialized();
		return getFormatData().isDefaultFormat();
	}

	/**
	 * Makes sure a backing value exists, then bumps the implementation's own version counter, not
	 * this wrapper's version.
	 */
	final void resetToDefault() {
		ensureInitialized();
		getFormatData().incrementVersion();
	}

	final int getFlags() {
		ensurePrepared();
		return flags;
	}

	/**
	 * When this format leaves the vertical type unset (-1), it finds shapes on the current slide
	 * that share the owning shape's placeholder and recurses into the first match's text frame
	 * format. If the slide, placeholder, match or text frame is missing, the unset -1 is returned.
	 */
	final byte getEffectiveVerticalType() {
		if (getTextVerticalType() == -1) {
			ISlideComponent curentSlideOwner = TypeHelper.cast(getParent_IPresentationComponent(), ISlideComponent.class);
			BaseSlide currentSlide = curentSlideOwner != null ? (BaseSlide) curentSlideOwner.getSlide() : null;

			TextFrame txtFrame = (TextFrame) TypeHelper.cast(getParent_Immediate(), TextFrame.class);
			Shape currentAutoShape = txtFrame != null ? TypeHelper.cast(txtFrame.getParent_Immediate(), Shape.class) : null;

			if ((currentSlide != null) && (currentAutoShape != null) && (currentAutoShape.getPlaceholder() != null)) {
				Shape[] placeholders = currentSlide.findShapesByPlaceholder(currentAutoShape.getPlaceholder());
				if (placeholders.length > 0) {
					AutoShape masterShape = TypeHelper.cast(placeholders[0], AutoShape.class);
					if ((masterShape != null) && (masterShape.getTextFrame() != null)) {
						return ((TextFrameFormat) masterShape.getTextFrame().getTextFrameFormat()).getEffectiveVerticalType();
					}
				}
			}
		}
		return getTextVerticalType();
	}

	// False when the own margins equal the rounded defaults; otherwise compares them with
	// the first format that has any margin set and returns true when they differ.
	final boolean isSameMarginsAs(ITextFrameFormat[] collection) {
		TextBodyProperties markedBoxInset = getMarginsData().copy();

		if ((PptHelper.doubleEquals(markedBoxInset.first, MathUtil.roundToDigits(defaultEffectiveData.getMarginLeft(), 1))
				&& PptHelper.doubleEquals(markedBoxInset.third, MathUtil.roundToDigits(defaultEffectiveData.getMarginRight(), 1))
				&& PptHelper.doubleEquals(markedBoxInset.second, MathUtil.roundToDigits(defaultEffectiveData.getMarginTop(), 1))
				&& PptHelper.doubleEquals(markedBoxInset.fourth, MathUtil.roundToDigits(defaultEffectiveData.getMarginBottom(), 1)))) {
			return false;
		}

		// Only the first format with at least one non-NaN margin decides the result, and formats
		// whose four margins are all NaN are skipped. If every format is skipped, or the array is
		// empty, the result is true.
		for (ITextFrameFormat t : collection) {
			TextBodyProperties formatInsetRef = getMarginsOf(t).copy();

			if (!(DoubleUtils.isNaN(formatInsetRef.first) && DoubleUtils.isNaN(formatInsetRef.third)
					&& DoubleUtils.isNaN(formatInsetRef.second) && DoubleUtils.isNaN(formatInsetRef.fourth))) {
				return !(PptHelper.doubleEquals(markedBoxInset.first, formatInsetRef.first)
						&& PptHelper.doubleEquals(markedBoxInset.third, formatInsetRef.third)
						&& PptHelper.doubleEquals(markedBoxInset.second, formatInsetRef.second)
						&& PptHelper.doubleEquals(markedBoxInset.fourth, formatInsetRef.fourth));
			}
		}

		return true;
	}

	/**
	 * Applies a fresh TextFrameFormatImpl through applyFormat, but only when a backing value
	 * exists, so an unset format is not made concrete.
	 */
	final void resetFormat() {
		if (!hasValue()) {
			return;
		}
		applyFormat(new TextFrameFormatImpl());
	}

	/**
	 * getOrCreate receives the cached value in a one-element array so it can replace it. The
	 * array's content is written back to the field, and a non-null cache is updated before the
	 * result is returned.
	 */
	final TextFrameEffectiveFormat computeEffectiveData() {
		TextFrameEffectiveFormat result;
		TextFrameEffectiveFormat[] effectiveData = new TextFrameEffectiveFormat[] { this.effectiveData };
		result = TextFrameEffectiveFormat.getOrCreate(TextFrameEffectiveFormat.class, effectiveData, this,
				effectiveDataDelegate);

		this.effectiveData = effectiveData[0];
		if (this.effectiveData != null) {
			this.effectiveData.update(TextFrameEffectiveFormat.class);
		}
		return result;
	}

	/**
	 * Clears this cache and the text style's cached effective data; textStyleData is null until
	 * onPrepare runs, hence the check.
	 */
	final void resetEffectiveData() {
		effectiveData = null;
		if (textStyleData != null) {
			textStyleData.clearEffectiveData();
		}
	}

	// Sum of the unsigned 32-bit version counters, kept within 32 bits.
	final long getCacheKey() {
		// Example: a version of 0x100000002 contributes 2; with changeVersion 3 and flags 0 the
		// key is 5.
		long key = 0xffffffffL & version;
		// Only a parent that is a Shape contributes its changeVersion; otherwise 0 is added.
		long formatVersion = ((getParent_IPresentationComponent() != null)
				&& TypeHelper.isInstanceOf(getParent_IPresentationComponent(), Shape.class))
						? ((Shape) getParent_IPresentationComponent()).changeVersion
						: 0;
		key += (0xffffffffL & formatVersion);

		key += (0xffffffffL & getFlags());
		return key & 0xffffffffL;
	}

	/**
	 * Increments before notifying, so the listener sees the new version.
	 */
	final void markChanged() {
		version++;

		if (changeListener != null) {
			changeListener.onParentPropertiesChanged();
		}
	}
}
