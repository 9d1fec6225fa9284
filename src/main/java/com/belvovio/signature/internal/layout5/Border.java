/*
 * Models one border edge: line style, width, color, distance from text, shadow, art flag and
 * theme-color tint. A border either stores these values itself or, while parentAttr is set, reads
 * each resolved value from the border that parentAttr.fetchInheritedBorderAttr(parentIndex)
 * returns. Every tracked mutation goes through prepareForChange, which signals the change and, for
 * an inherited border, copies the parent's values in and detaches before the write. Static pattern
 * tables, scaled by width, feed getStyleWidth and so the rendered width. chooseDominant ranks two
 * borders by weighted width, style rank and then color sums.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.ref.RefBoolean;
import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.awt.Color;

public class Border extends InternableComplexAttr implements ComplexAttribute, Cloneable {
	/**
	 * While non-null, every getter that checks isInherited delegates to the border fetched with
	 * parentIndex, so the local fields are ignored until prepareForChange detaches this border.
	 */
	private BorderAttrProvider parentAttr;
	private int parentIndex;
	private int lineStyle;
	/**
	 * Holds eighths of the width for ordinary styles and whole units for art styles (64 and up);
	 * getLineWidth converts, so 6 units read as 0.75 or as 6.
	 */
	private int lineWidthUnits;
	private Color2 colorInfo = Color2.EMPTY;
	/**
	 * Whole number in 0..31; applyDistanceFromText truncates the value it is given.
	 */
	private int distanceFromTextValue;
	private boolean shadow;
	private boolean artEnabled;
	private String themeColorName;
	private String darkTintName;
	private String lightTintName;
	/**
	 * Compared in equals and hashCode; createNoBorder, resetToNoBorder and setLineStyle(0) set it,
	 * and setLineStyleRaw clears it.
	 */
	private boolean explicitlySet;
	/**
	 * Dash lengths for some line styles, as multiples of the line width; getDashPattern scales a
	 * copy.
	 */
	private static DashPatternMap<float[]> dashPatterns;
	/**
	 * Compound line layouts per style: getScaledPattern multiplies non-negative entries by the
	 * width and takes negative entries as fixed absolute sizes. The array length is the segment
	 * count used by getPatternLength.
	 */
	private static DashPatternMap<float[]> compoundPatterns;
	static Border defaultInstance = new Border();

	static {
		(Border.dashPatterns = new DashPatternMap<float[]>()).put(6, new float[] { 1.0f, 1.0f });
		dashPatterns.put(22, new float[] { 4.0f, 1.0f });
		dashPatterns.put(7, new float[] { 4.0f, 4.0f });
		dashPatterns.put(8, new float[] { 7.0f, 3.0f, 3.0f, 3.0f });
		dashPatterns.put(9, new float[] { 6.0f, 2.0f, 2.0f, 2.0f, 2.0f, 2.0f });
		(Border.compoundPatterns = new DashPatternMap<float[]>()).put(3, new float[] { 1.0f, 1.0f, 1.0f });
		compoundPatterns.put(10, new float[] { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f });
		compoundPatterns.put(11, new float[] { 1.0f, -0.75f, -0.75f });
		compoundPatterns.put(12, new float[] { -0.75f, -0.75f, 1.0f });
		compoundPatterns.put(14, new float[] { 1.0f, 0.5f, 0.5f });
		compoundPatterns.put(15, new float[] { 0.5f, 0.5f, 1.0f });
		compoundPatterns.put(17, new float[] { -1.5f, 1.0f, -0.75f });
		compoundPatterns.put(18, new float[] { -0.75f, 1.0f, -1.5f });
		compoundPatterns.put(13, new float[] { -0.75f, -0.75f, 1.0f, -0.75f, -0.75f });
		compoundPatterns.put(16, new float[] { 0.5f, 0.5f, 1.0f, 0.5f, 0.5f });
		compoundPatterns.put(19, new float[] { -0.75f, 1.0f, -1.5f, 1.0f, -0.75f });
		compoundPatterns.put(24, new float[] { 0.25f, 0.0f, 1.0f, 0.0f, 0.25f });
		compoundPatterns.put(25, new float[] { 0.25f, 0.0f, 1.0f, 0.0f, 0.25f });
	}

	/**
	 * Goes through clearFormatting, so change notification runs even at construction;
	 * explicitlySet stays false.
	 */
	Border() {
		this.clearFormatting();
	}

	/**
	 * Sets only these three fields, with no range checks or width conversion; lineWidthUnits is
	 * taken as already stored units.
	 */
	Border(final int lineStyle, final int lineWidthUnits, final Color2 colorInfo) {
		this.lineStyle = lineStyle;
		this.lineWidthUnits = lineWidthUnits;
		this.colorInfo = colorInfo;
	}

	/**
	 * Creates an inherited view; the local fields keep their defaults until the first setter
	 * copies from the parent.
	 */
	Border(final BorderAttrProvider parentAttr, final int parentIndex) {
		this.parentAttr = parentAttr;
		this.parentIndex = parentIndex;
	}

	public void clearFormatting() {
		// Runs first so an inherited border is copied and detached before its fields are reset;
		// explicitlySet is left unchanged.
		this.prepareForChange();
		this.parentAttr = null;
		this.lineStyle = 0;
		this.lineWidthUnits = 0;
		this.colorInfo = Color2.EMPTY;
		this.distanceFromTextValue = 0;
		this.shadow = false;
		this.artEnabled = false;
		this.themeColorName = null;
		this.darkTintName = null;
		this.lightTintName = null;
	}

	public int getLineStyle() {
		if (this.isInherited()) {
			return this.getInheritedBorder().getLineStyle();
		}
		return this.lineStyle;
	}

	/**
	 * A visible style with zero width gets a width of 0.25, which is 2 eighths for a non-art
	 * style. explicitlySet ends true only when the style is 0, marking an explicit no-border.
	 */
	public void setLineStyle(final int style) {
		this.setLineStyleRaw(style);
		if (style != 0 && MathUtils.isZero(this.getLineWidth())) {
			this.setLineWidth(0.25);
		}
		this.explicitlySet = (this.lineStyle == 0);
	}

	/**
	 * Clearing the style also zeroes the width. setLineWidth(0.0) cannot recurse back here because
	 * applyLineWidth only sets a style for positive widths.
	 */
	final void setLineStyleRaw(final int lineStyle) {
		this.prepareForChange();
		this.lineStyle = lineStyle;
		if (this.lineStyle == 0) {
			this.setLineWidth(0.0);
		}
		this.explicitlySet = false;
	}

	public double getLineWidth() {
		if (this.isInherited()) {
			return this.getInheritedBorder().getLineWidth();
		}
		if (this.isArtStyle()) {
			return this.lineWidthUnits;
		}
		return this.lineWidthUnits / 8.0;
	}

	public void setLineWidth(final double width) {
		this.applyLineWidth(width, true);
	}

	/**
	 * A visible border with zero width is drawn as 0.25 wide, matching the default in
	 * setLineStyle.
	 */
	final double getEffectiveLineWidth() {
		final double lineWidth = this.getLineWidth();
		if (lineWidth == 0.0 && this.isVisible()) {
			return 0.25;
		}
		return lineWidth;
	}

	final boolean isArtStyle() {
		return this.getLineStyle() >= 64;
	}

	public boolean isVisible() {
		return this.getLineStyle() != 0;
	}

	/**
	 * True when f2 is positive, or when i is non-zero and f is positive.
	 */
	static boolean hasOffset(final int i, final float f, final float f2) {
		return (i != 0 && f > 0.0f) || f2 > 0.0f;
	}

	final float getRenderedWidth() {
		return getStyleWidth(this.getLineStyle(), (float) this.getEffectiveLineWidth());
	}

	/**
	 * An invisible border takes no space. For example, style 1 with width 0.5, a shadow and
	 * distance 4 gives 0.5 * 2 + 4 = 5.
	 */
	final float getTotalWidth() {
		if (this.isVisible()) {
			float n = this.getRenderedWidth();
			if (this.getShadow()) {
				n *= 2.0f;
			}
			n += (float) this.getDistanceFromText();
			return n;
		}
		return 0.0f;
	}

	public Color getColor() {
		return this.getColorInfo().toColor();
	}

	public void setColor(final Color color) {
		// setColorInfo must run before the names are nulled: it may copy the parent's theme and
		// tint names in, and nulling them first would let that copy restore them.
		this.setColorInfo(Color2.fromColor(color));
		this.themeColorName = null;
		this.darkTintName = null;
		this.lightTintName = null;
	}

	final Color2 getColorInfo() {
		if (this.isInherited()) {
			return this.getInheritedBorder().getColorInfo();
		}
		return this.colorInfo;
	}

	final void setColorInfo(final Color2 colorInfo) {
		this.prepareForChange();
		this.colorInfo = colorInfo;
	}

	public double getDistanceFromText() {
		if (this.isInherited()) {
			return this.getInheritedBorder().getDistanceFromText();
		}
		return this.distanceFromTextValue;
	}

	public void setDistanceFromText(final double distance) {
		this.applyDistanceFromText(distance, true);
	}

	public boolean getShadow() {
		if (this.isInherited()) {
			return this.getInheritedBorder().getShadow();
		}
		return this.shadow;
	}

	public void setShadow(final boolean shadow) {
		this.prepareForChange();
		this.shadow = shadow;
	}

	/**
	 * Reads the local name directly, without consulting an inherited parent.
	 */
	public int getThemeColor() {
		return SchemeNames.fromName(this.themeColorName);
	}

	public void setThemeColor(final int i) {
		this.prepareForChange();
		this.themeColorName = SchemeNames.toString(i);
		// Clears the explicit color so the theme color is the one in effect.
		this.colorInfo = Color2.EMPTY;
	}

	/**
	 * A light tint takes precedence. A stored light value of 191 gives 1 - 191/255 ≈ 0.25, and a
	 * dark value of 191 gives -1 + 191/255 ≈ -0.25. With neither set the result is 0.
	 */
	public double getTintAndShade() {
		if (StringUtil2.isNotEmpty(this.lightTintName)) {
			return 1.0 - NumberParser.toInt(this.lightTintName) / 255.0;
		}
		if (StringUtil2.isNotEmpty(this.darkTintName)) {
			return -1.0 - NumberParser.toInt(this.darkTintName) / -255.0;
		}
		return 0.0;
	}

	/**
	 * Needs a theme color and d in [-1, 1]. d = 0.25 stores light (int)(0.75 * 255) = 191, and d =
	 * -0.25 stores dark 191. Zero clears both names, and the int truncation makes read-back
	 * inexact (0.2509).
	 */
	public void setTintAndShade(final double d) {
		if (!StringUtil2.isNotEmpty(this.themeColorName)) {
			throw new IllegalStateException("TintAndShade cannot be applied to a non-theme color.");
		}
		ObjectUtil.checkRange(d, -1.0, 1.0, "TintAndShade");
		this.lightTintName = null;
		this.darkTintName = null;
		if (d > 0.0) {
			this.lightTintName = NumberParser.toText((int) ((1.0 - d) * 255.0));
		}
		if (d < 0.0) {
			this.darkTintName = NumberParser.toText((int) ((-1.0 - d) * -255.0));
		}
	}

	final boolean isArtEnabled() {
		if (this.isInherited()) {
			return this.getInheritedBorder().isArtEnabled();
		}
		return this.artEnabled;
	}

	final void setArtEnabled(final boolean artEnabled) {
		this.prepareForChange();
		this.artEnabled = artEnabled;
	}

	/**
	 * These raw accessors read and write local fields directly, with no inheritance lookup, unit
	 * conversion or prepareForChange.
	 */
	final String getThemeColorName() {
		return this.themeColorName;
	}

	final void setThemeColorName(final String text) {
		this.themeColorName = text;
	}

	final String getDarkTintName() {
		return this.darkTintName;
	}

	final void setDarkTintName(final String text) {
		this.darkTintName = text;
	}

	final String getLightTintName() {
		return this.lightTintName;
	}

	final void setLightTintName(final String text) {
		this.lightTintName = text;
	}

	final int getLineWidthUnits() {
		return this.lineWidthUnits;
	}

	final void setLineWidthUnits(final int lineWidthUnits) {
		this.lineWidthUnits = lineWidthUnits;
	}

	final int getDistanceFromTextValue() {
		return this.distanceFromTextValue;
	}

	final void setDistanceFromTextValue(final int distanceFromTextValue) {
		this.distanceFromTextValue = distanceFromTextValue;
	}

	/**
	 * Compound styles count their pattern entries; every other style counts as one segment.
	 */
	final int getStyleSegmentCount() {
		return getPatternLength(this.getLineStyle());
	}

	/**
	 * Clamps out-of-range widths to 0..31 instead of throwing.
	 */
	final void setLineWidthLenient(final double d) {
		this.applyLineWidth(d, false);
	}

	/**
	 * Strict mode throws when clamping to [0, 31] changes the value. The unit form depends on the
	 * current style: 1.5 becomes 12 eighths, or 2 whole units for an art style.
	 */
	private void applyLineWidth(final double n, final boolean b) {
		final double zzZGo = MathUtils.clamp(n, 0.0, 31.0);
		if (zzZGo != n && b) {
			throw new IllegalArgumentException(StringUtil.format(
					"Must be non-negative and less than or equal to {0}."
					, 31
					) + "\r\nParameter name: lineWidth");
		}
		this.prepareForChange();
		this.lineWidthUnits = (this.isArtStyle() ? MathUtils.roundToInt(zzZGo)
				: ObjectUtil.pointsToEighths(zzZGo));
		// A positive width on a border with no style switches it to style 1. The width is already
		// stored, and setLineStyleRaw only zeroes it for style 0.
		if (zzZGo > 0.0 && this.getLineStyle() == 0) {
			this.setLineStyleRaw(1);
		}
	}

	final void setDistanceFromTextLenient(final double n) {
		this.applyDistanceFromText(n, false);
	}

	/**
	 * Strict mode rejects values below 0 or above 31, while lenient mode clamps them. The stored
	 * value is truncated, so 4.9 becomes 4.
	 */
	private void applyDistanceFromText(double n, final boolean b) {
		if (n < 0.0) {
			if (b) {
				throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: distanceFromText");
			}
			n = 0.0;
		} else if (n > 31.0) {
			if (b) {
				throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: distanceFromText");
			}
			n = 31.0;
		}
		this.prepareForChange();
		this.distanceFromTextValue = (int) n;
	}

	public boolean equals(final Border border) {
		try {
			if (ObjectUtil.referenceEquals(null, border)) {
				return false;
			}
			if (ObjectUtil.referenceEquals(this, border)) {
				return true;
			}
			// Style, width, color, distance, art and shadow are compared as resolved through
			// inheritance. The theme and tint names and explicitlySet are compared from the local
			// fields.
			return this.getLineStyle() == border.getLineStyle() && this.getLineWidth() == border.getLineWidth() && this.getColorInfo().equals(border.getColorInfo()) && this.getDistanceFromText() == border.getDistanceFromText() && this.isArtEnabled() == border.isArtEnabled() && this.getShadow() == border.getShadow() && StringUtil.equals(this.themeColorName, border.themeColorName) && StringUtil.equals(this.darkTintName, border.darkTintName) && StringUtil.equals(this.lightTintName, border.lightTintName) && this.explicitlySet == border.explicitlySet;
		} catch (Exception ex) {
			// Wraps any exception from the getters into an unchecked one.
			throw new RuntimeException(ex);
		}
	}

	@Override
	public boolean equals(final Object o) {
		// Requires the exact Border class, so a subclass instance is never equal to a Border.
		return !ObjectUtil.referenceEquals(null, o) && (ObjectUtil.referenceEquals(this, o) || o.getClass() == Border.class && this.equals((Border) o));
	}

	@Override
	public int hashCode() {
		final Color2 resolvedColor = this.getColorInfo();
		// Folds the same values equals compares, multiplying by 397 and XORing each in; the
		// doubles use Double hash codes.
		final int n = ((((((((this.getLineStyle() * 397 ^ Double.valueOf(this.getLineWidth()).hashCode()) * 397 ^ ((resolvedColor != null) ? resolvedColor.hashCode() : 0)) * 397 ^ Double.valueOf(this.getDistanceFromText()).hashCode()) * 397 ^ BooleanHash.hash(this.getShadow())) * 397 ^ BooleanHash.hash(this.isArtEnabled())) * 397 ^ ((themeColorName != null) ? themeColorName.hashCode() : 0)) * 397 ^ ((darkTintName != null) ? darkTintName.hashCode() : 0)) * 397 ^ ((lightTintName != null) ? lightTintName.hashCode() : 0)) * 397 ^ (this.explicitlySet ? 1 : 0);
		return n;
	}

	final boolean isVisiblyEqual(final Border border) {
		return this.isVisible() && this.equals(border);
	}

	private boolean hasSameCompoundStyle(final Border border) {
		return isSameCompoundPair(this.getLineStyle(), border.getLineStyle());
	}

	/**
	 * Symmetric check for the mirrored pairs 11/12, 14/15 and 17/18. Two identical styles return
	 * false, for example 11 and 11, because the partner of 11 is 12.
	 */
	private static boolean isSameCompoundPair(final int n, final int n2) {
		int pairedStyle;
		if ((pairedStyle = getPairedStyle(n)) != 0 && pairedStyle == n2) {
			return true;
		}
		if ((pairedStyle = getPairedStyle(n2)) != 0 && pairedStyle == n) {
			return true;
		}
		return false;
	}

	private static int getPairedStyle(final int i) {
		switch (i) {
		case 11: { return 12; }
		case 14: { return 15; }
		case 17: { return 18; }
		default: { return 0; }
		}
	}

	/**
	 * Invisible or single-segment styles never match and report false. Otherwise refBoolean
	 * records whether the styles are a mirrored pair, and a match needs the same style or a
	 * mirrored pair, plus equal width and art flag; color is not compared.
	 */
	final boolean isEquivalentTo(final Border border, final RefBoolean refBoolean) {
		if (!this.isVisible() || getPatternLength(this.getLineStyle()) == 1) {
			refBoolean.set(false);
			return false;
		}
		refBoolean.set(this.hasSameCompoundStyle(border));
		return (this.getLineStyle() == border.getLineStyle() || refBoolean.get()) && this.getLineWidth() == border.getLineWidth() && this.isArtEnabled() == border.isArtEnabled();
	}

	private Border getInheritedBorder() {
		// Valid only while parentAttr is non-null; callers check isInherited first.
		return (Border) this.parentAttr.fetchInheritedBorderAttr(this.parentIndex);
	}

	@Override
	@ReservedForInternalUse
	@Deprecated
	public boolean isInheritedComplexAttr() {
		return this.isInherited();
	}

	@Override
	@ReservedForInternalUse
	@Deprecated
	public ComplexAttribute deepCloneComplexAttr() {
		return this.cloneAttr();
	}

	final boolean isInherited() {
		return this.parentAttr != null;
	}

	final Border cloneAttr() {
		if (this.isInherited()) {
			throw new IllegalStateException("Cannot clone an inherited attribute.");
		}
		// Object.clone copies fields shallowly, so the clone shares the same Color2 and String
		// references.
		return (Border) this.memberwiseClone();
	}

	final void copyFrom(final Border border) {
		if (border == null) {
			throw new NullPointerException("Value cannot be null.\r\nParameter name: src");
		}
		this.parentIndex = border.parentIndex;
		// Style, color, shadow and art are read through the getters, so they are resolved; width
		// units, distance and the names come from the source's own fields.
		this.lineStyle = border.getLineStyle();
		this.lineWidthUnits = border.lineWidthUnits;
		this.colorInfo = border.getColorInfo();
		this.distanceFromTextValue = border.distanceFromTextValue;
		this.shadow = border.getShadow();
		this.artEnabled = border.isArtEnabled();
		this.themeColorName = border.themeColorName;
		this.darkTintName = border.darkTintName;
		this.lightTintName = border.lightTintName;
		this.explicitlySet = border.explicitlySet;
		// Copied last; prepareForChange then nulls it so the copy becomes standalone.
		this.parentAttr = border.parentAttr;
	}

	static float[] getDashPattern(final int i, final float n) {
		final float[] pattern;
		if ((pattern = Border.dashPatterns.get(i)) == null) {
			return null;
		}
		// Copies before scaling so the shared table is never changed. For example, style 7 at
		// width 0.5 gives {2, 2}; styles without a dash pattern give null.
		final float[] array = new float[pattern.length];
		System.arraycopy(pattern, 0, array, 0, pattern.length);
		for (int length = array.length, j = 0; j < length; ++j) {
			array[j] = array[j] * n;
		}
		return array;
	}

	/**
	 * For example, style 11 at width 2 gives {2, 0.75, 0.75}. A style with no compound entry gives
	 * the single segment {n}.
	 */
	static float[] getScaledPattern(final int i, final float n) {
		final float[] pattern;
		if ((pattern = Border.compoundPatterns.get(i)) == null) {
			return new float[] { n };
		}
		final float[] array = new float[pattern.length];
		System.arraycopy(pattern, 0, array, 0, pattern.length);
		for (int l = 0; l < array.length; ++l) {
			if (array[l] >= 0.0f) {
				final float[] array2 = array;
				final int n2 = l;
				array2[n2] *= n;
			} else {
				array[l] = Math.abs(array[l]);
			}
		}
		return array;
	}

	private static int getPatternLength(final int i) {
		final float[] pattern;
		if ((pattern = Border.compoundPatterns.get(i)) == null) {
			return 1;
		}
		return pattern.length;
	}

	/**
	 * Compound styles sum their scaled segments, so style 3 at width 1 gives 3 and style 11 at
	 * width 2 gives 3.5. Styles 2 and 5 are 0.75 at any width, 20 and 21 scale the width by 2.5
	 * and 6.75, and all others return the width.
	 */
	static float getStyleWidth(final int n, final float n2) {
		switch (n) {
			case 0: {
				return 0.0f;
			}
			case 1:
			case 6:
			case 7:
			case 8:
			case 9:
			case 22: {
				return n2;
			}
			case 5: {
				return 0.75f;
			}
			case 2: {
				return 0.75f;
			}
			case 20: {
				return n2 * 2.5f;
			}
			case 21: {
				return n2 * 6.75f;
			}
			case 3:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 24:
			case 25: {
				float n3 = 0.0f;
				for (final float n4 : getScaledPattern(n, n2)) {
					n3 += n4;
				}
				return n3;
			}
			case 23:
			case 26: {
				return n2;
			}
			default: {
				return n2;
			}
		}
	}

	/**
	 * Ranks 0 through 27 by their own number, except that 1 and 5 share rank 1, 6 ranks 4 and 7
	 * ranks 5. Style 4, art styles and all others rank 0.
	 */
	private static int getStyleRank(final int i) {
		switch (i) {
			case 0: {
				return 0;
			}
			case 1:
			case 5: {
				return 1;
			}
			case 2: {
				return 2;
			}
			case 3: {
				return 3;
			}
			case 6: {
				return 4;
			}
			case 7: {
				return 5;
			}
			case 8: {
				return 8;
			}
			case 9: {
				return 9;
			}
			case 10: {
				return 10;
			}
			case 11: {
				return 11;
			}
			case 12: {
				return 12;
			}
			case 13: {
				return 13;
			}
			case 14: {
				return 14;
			}
			case 15: {
				return 15;
			}
			case 16: {
				return 16;
			}
			case 17: {
				return 17;
			}
			case 18: {
				return 18;
			}
			case 19: {
				return 19;
			}
			case 20: {
				return 20;
			}
			case 21: {
				return 21;
			}
			case 22: {
				return 22;
			}
			case 23: {
				return 23;
			}
			case 24: {
				return 24;
			}
			case 25: {
				return 25;
			}
			case 26: {
				return 26;
			}
			case 27: {
				return 27;
			}
			default: {
				return 0;
			}
		}
	}

	/**
	 * Styles 6 and 7 always weigh 1. Otherwise the weight is rank times the local lineWidthUnits,
	 * so style 3 with 4 units weighs 12.
	 */
	private int getWeightedWidth() {
		if (this.getLineStyle() == 6 || this.getLineStyle() == 7) {
			return 1;
		}
		return getStyleRank(this.getLineStyle()) * this.lineWidthUnits;
	}

	/**
	 * Style 0 like a default border, but explicitlySet marks it as a deliberate no-border, so
	 * equals separates it from new Border().
	 */
	static Border createNoBorder() {
		final Border border = new Border();
		border.explicitlySet = true;
		return border;
	}

	static Border resetToNoBorder(final Border border) {
		border.clearFormatting();
		border.explicitlySet = true;
		return border;
	}

	final boolean isExplicitlySet() {
		return this.explicitlySet;
	}

	final void setExplicitlySet(final boolean explicitlySet) {
		this.explicitlySet = explicitlySet;
	}

	/**
	 * Null loses to any border. For example, style 1 with 8 units (weight 8) beats style 3 with 2
	 * units (weight 6). Ties fall to the higher style rank, then the lower color sum, then the
	 * lower blue+2·green, then the lower green, and a full tie returns the first argument.
	 */
	static Border chooseDominant(final Border border, final Border border2) {
		if (border == null) {
			return border2;
		}
		if (border2 == null) {
			return border;
		}
		if (border.getWeightedWidth() != border2.getWeightedWidth()) {
			return (border.getWeightedWidth() > border2.getWeightedWidth()) ? border : border2;
		}
		final int styleRank = getStyleRank(border.getLineStyle());
		final int styleRank2 = getStyleRank(border2.getLineStyle());
		if (styleRank != styleRank2) {
			return (styleRank > styleRank2) ? border : border2;
		}
		final int colorSum = border.getColorSum();
		final int colorSum2 = border2.getColorSum();
		if (colorSum != colorSum2) {
			return (colorSum < colorSum2) ? border : border2;
		}
		final int blueGreenWeight = border.getBlueGreenWeight();
		final int blueGreenWeight2 = border2.getBlueGreenWeight();
		if (blueGreenWeight != blueGreenWeight2) {
			return (blueGreenWeight < blueGreenWeight2) ? border : border2;
		}
		return (border.getGreenValue() <= border2.getGreenValue()) ? border : border2;
	}

	private int getColorSum() {
		// Each channel is masked to 0..255 and green counts twice.
		return (this.getColor().getRed() & 0xFF) + (this.getColor().getBlue() & 0xFF) + 2 * (this.getColor().getGreen() & 0xFF);
	}

	private int getBlueGreenWeight() {
		return (this.getColor().getBlue() & 0xFF) + 2 * (this.getColor().getGreen() & 0xFF);
	}

	private int getGreenValue() {
		return this.getColor().getGreen() & 0xFF;
	}

	final boolean isValidStyle() {
		// Art styles (64 and up) fall outside this range and fail.
		return this.getLineStyle() >= 0 && this.getLineStyle() <= 27;
	}

	final void setParentAttr(final BorderAttrProvider parentAttr) {
		this.parentAttr = parentAttr;
	}

	/**
	 * Must run before any field write. Otherwise the later copy from the parent would overwrite
	 * the write, or the getters would keep reading the parent.
	 */
	private void prepareForChange() {
		this.notifyChanging();
		if (this.isInherited()) {
			this.copyFrom(this.getInheritedBorder());
			this.parentAttr = null;
		}
	}

	/**
	 * Turns the checked CloneNotSupportedException into an unchecked IllegalStateException for
	 * callers such as cloneAttr.
	 */
	protected Object memberwiseClone() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
