/*
 * Static float helpers that convert between measurement scales and place text on a page rotated in
 * steps of 90 degrees. The conversion methods at the top are pure arithmetic. The layout methods
 * read a StrokeStyle's angle, font size, line height, offsets and page model, then write back an
 * origin, offset, bounds, line position or position. Two step sizes recur: a character step of 0.6
 * times the font size (rescale060) and a line step of 1.5 times the line height (rescale150). Each
 * position method from relocate through outdent first passes a copy of the current page center to
 * saveCenter, then moves relative to that center.
 */
package com.belvovio.signature.internal.c.a.a.g.arrayutil;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PageDimensions;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PageLayoutBase;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PixelImage;
import com.belvovio.signature.internal.c.a.a.g.bitmap.RenderStateView;
import com.belvovio.signature.internal.c.a.a.g.bitmap.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.thirdparty.common.core.lib.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.stroke2.Drawable;

/**
 * Unit conversion helpers and angle-dependent text layout positioning.
 */
public final class MathUtil {

	/**
	 * Divides value by 2048, so 1024 gives 0.5 and 2048 gives 1.
	 */
	public static float rescale(int units, float value) {
		float res = value / 2048.0f;
		return res;
	}

	public static float rescale024(float value) {
		return (value * 0.24f);
	}

	/**
	 * Returns 120·hdpi over 72·scale, so hdpi 72 with scale 1 gives 120. A zero scale yields an
	 * infinite or NaN float rather than an exception.
	 */
	public static float resolutionRatio(float hdpi, float scale) {
		return (120 * hdpi) / (72.0f * scale);
	}

	public static float rescale060(float value) {
		return (value * 0.6f);
	}

	/**
	 * Multiplies by 1.6666666, just under 5/3, so 3 becomes 4.9999998 rather than exactly 5;
	 * aRound relies on Round to snap that back.
	 */
	public static float scaled1667(float hdpi) {
		return hdpi * 1.6666666f;
	}

	public static float rescale150(float value) {
		return (value * 1.5f);
	}

	/**
	 * Float division because of the 48.0f literal, so dpi 96 gives 0.5 and dpi 0 gives positive
	 * infinity instead of throwing.
	 */
	public static float ratioForDpi(int dpi) {
		return 48.0f / dpi;
	}

	/**
	 * Equals value divided by rescale150(lineHeight), since 48/72 is 1/1.5: value 90 with line
	 * height 10 gives 4320 / 720 = 6, the same as 90 / 15.
	 */
	public static float rescaleByDpi(float value, float lineHeight) {
		return (48 * value) / (72.0f * lineHeight);
	}

	public static float rescale010(float value) {
		return value / 10;
	}

	public static float pixelScale() {
		return 1.3333334f;
	}

	public static float rescale0708(float value) {
		return (value * 0.070866145f);
	}

	/**
	 * Multiplies value by 1.5 × factor, so value 2 with factor 4 gives 12.
	 */
	public static float scaleByFactor(float value, float factor) {
		return value * rescale150(factor);
	}

	/**
	 * Returns 72 divided by value, not value scaled: 36 gives 2 and 0 gives infinity.
	 */
	public static float rescalePer072(float value) {
		return 72.0f / value;
	}

	public static float perDPI(int dpi) {
		return 72.0f / dpi;
	}

	/**
	 * Divides before multiplying by 72: 96 pixels at 96 dpi gives 72, and 48 pixels gives 36.
	 */
	public static float toPointsAtDpi(float pixels, int dpi) {
		return 72.0f * (pixels / dpi);
	}

	public static float dpi(float value) {
		int dpi = 120;
		return dpi / value;
	}

	public static float inchesToPoints(float hdpi) {
		return hdpi * 72.0f;
	}

	public static float cmToPoints(float hdpi) {
		return hdpi * 28.346457f;
	}

	/**
	 * mmToPoints and pointsToMm use matching constants (28.346457 / 10 against 2.8346457), so
	 * mmToPoints(10) is 28.346457 and pointsToMm of that returns 10.
	 */
	public static float mmToPoints(float hdpi) {
		return hdpi * 28.346457f / 10.0f;
	}

	public static float pointsToMm(float pts) {
		return pts / 2.8346457f;
	}

	// Snaps the value to the nearest multiple of 120 / dpi.
	public static float Round(float hdpi, int dpi) {
		// With dpi 96, div is 1.25. For hdpi 3.9 the remainder is 0.15, below 0.625, so 3.75 is
		// returned. For 4.4 the remainder is 0.65, so the value rounds up to 5.0.
		float div = 120.0f / dpi;
		float valueRemainder = hdpi % div;
		// A remainder of exactly half of div rounds down. For negative hdpi, Java's % gives a
		// negative remainder, which is never above div / 2, so the value moves toward zero: -3.9
		// at dpi 96 becomes -3.75. With dpi 0, div is infinite, the remainder equals hdpi, and 0
		// is returned.
		if (valueRemainder > div / 2f)
			return hdpi + (div - valueRemainder);
		return hdpi - valueRemainder;
	}

	public static float aRound(float hdpi, int dpi) {
		// hdpi 3 at dpi 120 scales to 4.9999998, whose remainder modulo 1 exceeds 0.5, so the
		// result snaps up to 5.
		return Round(scaled1667(hdpi), dpi);
	}

	public static void advanceVertically(StrokeStyle style) {
		float y;
		// Sets only the origin's x and keeps its y. Any angle above 90 adds the start and end
		// offsets; other angles use the start offset alone. With offsetX 10, start 2, end 3 and
		// font size 10 (character step 6), angle 180 gives 40 and angle 0 gives 22.
		if (style.getAngle() > 90)
			y = style.getOffsetX()
					+ (style.getStartOffset() + style.getEndOffset()) * rescale060(style.getFontSize());
		else
			y = style.getOffsetX() + style.getStartOffset() * rescale060(style.getFontSize());

		style.setOrigin(new PointF2(y, style.getOrigin().getY()));
	}

	public static void advanceHorizontally(StrokeStyle style) {
		float x;
		// Sets only the origin's y. Angles 0 and 270 count lines from marginStart, and every other
		// angle counts back from page height minus marginY. Line height 10 with 2 lines moves 30
		// either way.
		if (style.getAngle() == 0 || style.getAngle() == 270)
			x = style.getMarginStart() + style.getLineCount() * rescale150(style.getLineHeight());
		else
			x = style.getPageModel().getHeight() - style.getPageModel().getMarginY()
					- style.getLineCount() * rescale150(style.getLineHeight());
		style.setOrigin(new PointF2(style.getOrigin().getX(), x));
	}

	public static void stepBackwardAtFont(StrokeStyle style) {
		float x;
		// Width is the character span for 0 and 180, otherwise content height less used lines and
		// marginStart; the height is copied from the page bounds.
		if (style.getAngle() == 0 || style.getAngle() == 180)
			x = (style.getEndOffset() - style.getStartOffset()) * rescale060(style.getFontSize());
		else
			x = style.getPageModel().getContentHeight() - style.getLineCount() * rescale150(style.getLineHeight())
					- style.getMarginStart();

		style.setBounds(new FloatRectangle(0, 0, x, style.getPageBounds().getHeight()));
	}

	public static void stepBackwardAtStart(StrokeStyle style) {
		float y;
		// Keeps the page bounds' width and replaces the height: remaining lines for 0 and 180, the
		// character span otherwise.
		if (style.getAngle() == 0 || style.getAngle() == 180)
			y = style.getPageModel().getContentHeight() - style.getLineCount() * rescale150(style.getLineHeight());
		else
			y = (style.getEndOffset() - style.getStartOffset()) * rescale060(style.getFontSize());

		style.setBounds(new FloatRectangle(0, 0, style.getPageBounds().getWidth(), y));
	}

	public static int getEffectiveColumnCount(StrokeStyle style, PageDimensions dims) {
		int val;
		// Both branches count line steps of 1.5 × lineHeight. For 0 and 180, page height 126 less
		// 36 is 90, which is 6 steps at line height 10; minus 2 used lines gives 4. Otherwise a
		// span of 10 characters at font size 10 is 60, and 60 / 15 gives 4. The first branch goes
		// negative when lineCount exceeds the fitted count.
		if (style.getAngle() == 0 || style.getAngle() == 180)
			val = TypeUtils.toInt(MathHelper.roundHalfEven(rescaleByDpi(dims.getHeight() - 36.0f, style.getLineHeight())))
					- style.getLineCount();
		else
			val = TypeUtils.toInt(MathHelper.roundHalfEven((style.getEndOffset() - style.getStartOffset())
					* rescale060(style.getFontSize()) / rescale150(style.getLineHeight())));

		return val;
	}

	public static void centerHorizontally(StrokeStyle style, PageDimensions dims) {
		// Only angles 0, 90, 180 and 270 set the line position; any other angle leaves it
		// unchanged. At 270 the startOffset is multiplied by the line step, not the character
		// step.
		switch (style.getAngle()) {
		case 0:
			style.setLinePosition(style.getMarginStart()
					+ (style.getLineCount() + style.getExtraLines()) * rescale150(style.getLineHeight()));
			break;
		case 90:
			style.setLinePosition(style.getOffsetX() + style.getStartOffset() * rescale060(style.getFontSize())
					+ style.getExtraLines() * rescale150(style.getLineHeight()));
			break;
		case 180:
			style.setLinePosition(style.getMarginStart() + style.getLineCount() * rescale150(style.getLineHeight()));
			break;
		case 270:
			style.setLinePosition(style.getOffsetX() + style.getStartOffset() * rescale150(style.getLineHeight()));
			break;
		}
	}

	public static void centerVertically(StrokeStyle style) {
		float x = 0;
		// At 90, x moves by +0.75 line steps (1.125 × lineHeight, so 9 for line height 8); at 270
		// it moves by the same amount in the negative direction. Angles outside the four set x to
		// 0. The offset's y is kept.
		switch (style.getAngle()) {
		case 0:
		case 180:
			x = style.getOrigin().getX();
			break;
		case 90:
			x = style.getOrigin().getX() + 0.75f * rescale150(style.getLineHeight());
			break;
		case 270:
			x = style.getOrigin().getX() - 0.75f * rescale150(style.getLineHeight());
			break;
		}
		style.setOffset(new PointF2(x, style.getOffset().getY()));
	}

	public static void adjustOffsetY(StrokeStyle style) {
		float y = 0;
		// Counterpart for y: +0.75 line steps at 0, -0.75 at 180, origin y unchanged at 90 and
		// 270, and 0 for any other angle.
		switch (style.getAngle()) {
		case 0:
			y = style.getOrigin().getY() + 0.75f * rescale150(style.getLineHeight());
			break;
		case 90:
		case 270:
			y = style.getOrigin().getY();
			break;
		case 180:
			y = style.getOrigin().getY() - 0.75f * rescale150(style.getLineHeight());
			break;
		}
		style.setOffset(new PointF2(style.getOffset().getX(), y));
	}

	public static boolean applySizePolicy(PixelImage pixel, StrokeStyle style) {
		// && binds tighter than ||, so this branch takes color type 0 on any page, or color type 3
		// only on an unrotated page. Its checks use stride × scale with small tolerances, while
		// the else branches use depth × scale strictly.
		if (pixel.getColorType() == 0 || pixel.getColorType() == 3 && !style.getPageModel().isRotated()) {
			// For 0 and 180 the image may pass page height minus marginY by up to 0.01; for other
			// angles the x test against page width minus marginX allows only 1e-5.
			if (style.getAngle() == 0 || style.getAngle() == 180) {
				if ((style.getPageCenter().getY() + pixel.getStride() * pixel.getScale())
						- (style.getPageModel().getHeight() - style.getPageModel().getMarginY()) > 0.01f)
					return false;
			} else if ((style.getPageCenter().getX() + pixel.getStride() * pixel.getScale())
					- (style.getPageModel().getWidth() - style.getPageModel().getMarginX()) > 1E-05f)
				return false;
		} else if (style.getAngle() == 0 || style.getAngle() == 180) {
			// False as soon as center plus depth × scale lies strictly beyond the margin edge on
			// the axis the angle selects.
			if (style.getPageCenter().getY() + pixel.getDepth() * pixel.getScale() > style.getPageModel().getHeight()
					- style.getPageModel().getMarginY())
				return false;
		} else if (style.getPageCenter().getX() + pixel.getDepth() * pixel.getScale() > style.getPageModel().getWidth()
				- style.getPageModel().getMarginX())
			return false;

		return true;
	}

	// Accepted when it fits inside the margins; otherwise rejected only if it still fits the whole page.
	public static boolean applySizePolicy(Drawable drawable, StrokeStyle style) {
		// Example: page height 100, marginY 10, and a drawable at y 85 of height 10. It ends at
		// 95, past 90, so this test fails and the next one runs.
		if (!(drawable.getLocation().getY() + drawable.getHeight() > style.getPageModel().getHeight()
				- style.getPageModel().getMarginY())
				&& !(drawable.getLocation().getX() + drawable.getWidth() > style.getPageModel().getWidth()
						- style.getPageModel().getMarginX()))
			return true;
		// This test ignores the drawable's y and compares its height alone with the full page
		// height, while x still uses location plus width. In the example, height 10 fits in 100,
		// so false is returned.
		if (!(drawable.getHeight() > style.getPageModel().getHeight())
				&& !(drawable.getLocation().getX() + drawable.getWidth() > style.getPageModel().getWidth()))
			return false;
		return true;
	}

	public static void relocate(StrokeStyle style, float dev) {
		// For 0 and 180, y moves ±dev from the center and x jumps to the origin's x. For 90 and
		// 270 the same happens on the other axis. Any other angle sets the position to (0, 0).
		style.saveCenter(new PointF2(style.getPageCenter().getX(), style.getPageCenter().getY()));
		float x = 0, y = 0;
		switch (style.getAngle()) {
		case 0:
			y = style.getPageCenter().getY() + dev;
			x = style.getOrigin().getX();
			break;
		case 90:
			x = style.getPageCenter().getX() + dev;
			y = style.getOrigin().getY();
			break;
		case 180:
			y = style.getPageCenter().getY() - dev;
			x = style.getOrigin().getX();
			break;
		case 270:
			x = style.getPageCenter().getX() - dev;
			y = style.getOrigin().getY();
			break;
		}
		style.setPosition(new PointF2(x, y));
	}

	public static void mutate(StrokeStyle style, float factor) {
		style.saveCenter(new PointF2(style.getPageCenter().getX(), style.getPageCenter().getY()));
		float dx = 0, dy = 0;
		// Shifts the center by factor: +y at 0, +x at 90, -y at 180, -x at 270. Other angles keep
		// the center.
		switch (style.getAngle()) {
		case 0:
			dy = factor;
			break;
		case 90:
			dx = factor;
			break;
		case 180:
			dy = -factor;
			break;
		case 270:
			dx = -factor;
			break;
		}
		style.setPosition(new PointF2(style.getPageCenter().getX() + dx, style.getPageCenter().getY() + dy));
	}

	public static void advanceToOrigin(StrokeStyle style) {
		style.saveCenter(new PointF2(style.getPageCenter().getX(), style.getPageCenter().getY()));
		float x = style.getPageCenter().getX(), y = style.getPageCenter().getY();
		// Starts from the center. It takes x from the origin for 0 and 180, or y from the origin
		// for 90 and 270; other angles keep the center.
		switch (style.getAngle()) {
		case 0:
			x = style.getOrigin().getX();
			break;
		case 90:
			y = style.getOrigin().getY();
			break;
		case 180:
			x = style.getOrigin().getX();
			break;
		case 270:
			y = style.getOrigin().getY();
			break;
		}
		style.setPosition(new PointF2(x, y));
	}

	public static void advanceLine(StrokeStyle style, int units) {
		style.saveCenter(new PointF2(style.getPageCenter().getX(), style.getPageCenter().getY()));
		float dx = 0, dy = 0;
		// Moves units character steps along x, + at 0 and - at 180, or units line steps along y, -
		// at 90 and + at 270. Three units at font size 10 shift x by 18; negative units reverse
		// the direction.
		switch (style.getAngle()) {
		case 0:
			dx = dx + units * rescale060(style.getFontSize());
			break;
		case 90:
			dy = dy - units * rescale150(style.getLineHeight());
			break;
		case 180:
			dx = dx - units * rescale060(style.getFontSize());
			break;
		case 270:
			dy = dy + units * rescale150(style.getLineHeight());
			break;
		}
		style.setPosition(new PointF2(style.getPageCenter().getX() + dx, style.getPageCenter().getY() + dy));
	}

	public static void advanceBackward(StrokeStyle style) {
		style.saveCenter(new PointF2(style.getPageCenter().getX(), style.getPageCenter().getY()));
		float dx = 0, dy = 0;
		// One step opposite to advanceLine: -6 in x at angle 0 for font size 10, and +15 in y at
		// angle 90 for line height 10.
		switch (style.getAngle()) {
		case 0:
			dx = dx - rescale060(style.getFontSize());
			break;
		case 90:
			dy = dy + rescale150(style.getLineHeight());
			break;
		case 180:
			dx = dx + rescale060(style.getFontSize());
			break;
		case 270:
			dy = dy - rescale150(style.getLineHeight());
			break;
		}
		style.setPosition(new PointF2(style.getPageCenter().getX() + dx, style.getPageCenter().getY() + dy));
	}

	public static void advance(StrokeStyle style, float dev) {
		style.saveCenter(new PointF2(style.getPageCenter().getX(), style.getPageCenter().getY()));
		float dx = 0, dy = 0;
		// Same directions as advanceLine, but by the raw distance dev instead of a multiple of a
		// step.
		switch (style.getAngle()) {
		case 0:
			dx = dx + dev;
			break;
		case 90:
			dy = dy - dev;
			break;
		case 180:
			dx = dx - dev;
			break;
		case 270:
			dy = dy + dev;
			break;
		}
		style.setPosition(new PointF2(style.getPageCenter().getX() + dx, style.getPageCenter().getY() + dy));
	}

	public static void alignLeft(StrokeStyle style, float dev) {
		style.saveCenter(new PointF2(style.getPageCenter().getX(), style.getPageCenter().getY()));
		float x = style.getPageCenter().getX(), y = style.getPageCenter().getY();
		// Replaces one coordinate with a margin-based start: marginX + dev at 0, page height -
		// marginY - dev at 90, page width - marginX - dev at 180, and dev itself at 270.
		switch (style.getAngle()) {
		case 0:
			x = style.getPageModel().getMarginX() + dev;
			break;
		case 90:
			y = style.getPageModel().getHeight() - style.getPageModel().getMarginY() - dev;
			break;
		case 180:
			x = style.getPageModel().getWidth() - style.getPageModel().getMarginX() - dev;
			break;
		case 270:
			y = dev;
			break;
		}
		style.setPosition(new PointF2(x, y));
	}

	public static void indent(StrokeStyle style, float dev) {
		style.saveCenter(new PointF2(style.getPageCenter().getX(), style.getPageCenter().getY()));
		float dx = 0, dy = 0;
		// Same displacement rule as mutate: dev along +y at 0, +x at 90, -y at 180, -x at 270.
		switch (style.getAngle()) {
		case 0:
			dy = dy + dev;
			break;
		case 90:
			dx = dx + dev;
			break;
		case 180:
			dy = dy - dev;
			break;
		case 270:
			dx = dx - dev;
			break;
		}
		style.setPosition(new PointF2(style.getPageCenter().getX() + dx, style.getPageCenter().getY() + dy));
	}

	public static void outdent(StrokeStyle style, float dev) {
		style.saveCenter(new PointF2(style.getPageCenter().getX(), style.getPageCenter().getY()));
		float x = style.getPageCenter().getX(), y = style.getPageCenter().getY();
		// At 0, y is marginY plus used lines plus dev; at 180, page height less used lines and
		// dev; at 90, x is marginX + dev. At 270, x is page width less twice marginX, plus
		// offsetX, less dev.
		switch (style.getAngle()) {
		case 0:
			y = style.getPageModel().getMarginY() + style.getLineCount() * rescale150(style.getLineHeight()) + dev;
			break;
		case 90:
			x = style.getPageModel().getMarginX() + dev;
			break;
		case 180:
			y = style.getPageModel().getHeight() - style.getLineCount() * rescale150(style.getLineHeight()) - dev;
			break;
		case 270:
			x = style.getPageModel().getWidth()
					- (style.getPageModel().getMarginX() + (style.getPageModel().getMarginX() - style.getOffsetX()))
					- dev;
			break;
		}
		style.setPosition(new PointF2(x, y));
	}

	public static PointF2 computeZeroOffset(PageLayoutBase model, RenderStateView state, float c, float s) {
		// Starts from a copy of the model's center and evaluates trig at angle + 90. At angle 0,
		// cosDegrees(90) is exactly 0 and sinDegrees(90) is 1, so the result is (x +
		// c·margin·scaleX, y + s·margin·scaleY).
		PointF2 zero = model.getPageCenter().copy();
		float angle = state.getStyle().getAngle();
		float xStyle = model.getMargin() * state.getStyle().getScaleX();
		float yStyle = model.getMargin() * state.getStyle().getScaleY();
		float offsetY = zero.getY() + cosScaled(angle + 90, c * xStyle) + sinScaled(angle + 90, s * yStyle);
		float offsetX = zero.getX() + sinScaled(angle + 90, c * xStyle) + cosScaled(angle + 90, s * yStyle);
		return new PointF2(offsetX, offsetY);
	}

	public static boolean ContainsPointWithDeviation(StrokeStyle style, FloatRectangle rect, PointF2 point, float h,
			float w) {
		boolean retValue = false;
		int dev = 0;
		// Copy of rect whose fields are all overwritten for the four angles; for any other angle
		// it stays equal to rect.
		FloatRectangle myRect = new FloatRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		w++;
		h++;
		// The band's half-width is a tenth of the character step: font size 10 gives 0.6, so the
		// probe is 1.2 wide along the text axis, centered at point plus rect's width, and h + 1
		// deep across it.
		float scaledDev = rescale060(style.getFontSize()) * 0.1f;
		switch (style.getAngle()) {
		case 0:
			myRect.setX(point.getX() + rect.getWidth() - scaledDev);
			myRect.setY(point.getY());
			myRect.setWidth(2 * scaledDev);
			myRect.setHeight(h);
			break;
		case 90:
			myRect.setX(point.getX());
			myRect.setY(point.getY() - rect.getWidth() - scaledDev);
			myRect.setWidth(h);
			myRect.setHeight(2 * scaledDev);
			break;
		case 180:
			myRect.setX(point.getX() - rect.getWidth() - scaledDev);
			myRect.setY(point.getY());
			myRect.setWidth(2 * scaledDev);
			myRect.setHeight(h);
			break;
		case 270:
			myRect.setX(point.getX());
			myRect.setY(point.getY() + rect.getSize().getHeight() - scaledDev);
			myRect.setWidth(h);
			myRect.setHeight(2 * scaledDev);
			break;
		}
		PointF2 ovaloffset = style.getPageCenter().copy();
		// The probe is tested against the style's page center; point only positions the probe.
		retValue = myRect.ContainsPoint(ovaloffset);
		return retValue;
	}

	public static boolean ContainsPointWithDeviationEx(StrokeStyle style, int angle, FloatRectangle rect, PointF2 point,
			float h, float w, float deviation) {
		boolean retValue = false;
		int dev = 0;
		FloatRectangle myRect = new FloatRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		// Same probe as ContainsPointWithDeviation, but the angle comes from the argument and the
		// half-width is 0.1 × deviation rather than being derived from the font size; deviation 6
		// gives a band 1.2 wide.
		float scaledDev = 0.1f * deviation;
		h++;
		w++;
		switch (angle) {
		case 0:
			myRect.setX(point.getX() + rect.getWidth() - scaledDev);
			myRect.setY(point.getY());
			myRect.setWidth(2 * scaledDev);
			myRect.setHeight(h);
			break;
		case 90:
			myRect.setX(point.getX());
			myRect.setY(point.getY() - rect.getWidth() - scaledDev);
			myRect.setWidth(h);
			myRect.setHeight(2 * scaledDev);
			break;
		case 180:
			myRect.setX(point.getX() - rect.getWidth() - scaledDev);
			myRect.setY(point.getY());
			myRect.setWidth(2 * scaledDev);
			myRect.setHeight(h);
			break;
		case 270:
			myRect.setX(point.getX());
			myRect.setY(point.getY() + rect.getSize().getHeight() - scaledDev);
			myRect.setWidth(h);
			myRect.setHeight(2 * scaledDev);
			break;
		}
		PointF2 ovaloffset = style.getPageCenter().copy();
		retValue = myRect.ContainsPoint(ovaloffset);
		return retValue;
	}

	public static PointF2 computeOriginFromSide(StrokeStyle style, float x, float y, float angle) {
		PointF2 locOrig = PointF2.ZERO.copy();
		// All four angle cases produce the same copy of the page center; any other angle returns a
		// copy of PointF2.ZERO.
		switch (style.getAngle()) {
		case 0:
			locOrig = new PointF2(style.getPageCenter().getX(), style.getPageCenter().getY());
			break;
		case 90:
			locOrig = new PointF2(style.getPageCenter().getX(), style.getPageCenter().getY());
			break;
		case 180:
			locOrig = new PointF2(style.getPageCenter().getX(), style.getPageCenter().getY());
			break;
		case 270:
			locOrig = new PointF2(style.getPageCenter().getX(), style.getPageCenter().getY());
			break;
		}
		return locOrig;
	}

	public static float getClipLength(StrokeStyle style) {
		float length;
		// Content width for 0 and 180, content height otherwise. getClipWidth tests the same
		// condition and returns the other dimension, so the two always swap together.
		if (style.getAngle() == 0 || style.getAngle() == 180)
			length = style.getPageModel().getContentWidth();
		else
			length = style.getPageModel().getContentHeight();
		return length;
	}

	public static float getClipWidth(StrokeStyle style) {
		float width;
		if (style.getAngle() == 0 || style.getAngle() == 180)
			width = style.getPageModel().getContentHeight();
		else
			width = style.getPageModel().getContentWidth();
		return width;
	}

	public static float requestSize(StrokeStyle style, PixelImage pixel) {
		float minLen = 0;
		// Color type 0 measures from the pixel's x to the clip extent the angle selects. At 180
		// and 270 the subtraction is reversed, so the result is positive when x lies beyond the
		// extent. Angles outside the four use the angle 0 formula through default.
		if (pixel.getColorType() == 0) {
			switch (style.getAngle()) {
			case 0:
			default:
				minLen = getClipLength(style) - pixel.getPosition().getX();
				break;
			case 90:
				minLen = getClipWidth(style) - pixel.getPosition().getX();
				break;
			case 180:
				minLen = pixel.getPosition().getX() - getClipLength(style);
				break;
			case 270:
				minLen = pixel.getPosition().getX() - getClipWidth(style);
				break;
			}
		} else if (style.getPageModel().isRotated() == true) {
			// Other color types ignore the angle: a rotated page uses clip width minus y,
			// otherwise clip length minus x.
			minLen = getClipWidth(style) - pixel.getPosition().getY();
		} else {
			minLen = getClipLength(style) - pixel.getPosition().getX();
		}
		return minLen;
	}

	public static float requestMax(StrokeStyle style, PixelImage pixel) {
		float maxLen = 0;
		// Mirror of requestSize on the y axis, with the same sign flip at 180 and 270 and the same
		// default.
		if (pixel.getColorType() == 0) {
			switch (style.getAngle()) {
			case 0:
			default:
				maxLen = getClipWidth(style) - pixel.getPosition().getY();
				break;
			case 90:
				maxLen = getClipLength(style) - pixel.getPosition().getY();
				break;
			case 180:
				maxLen = pixel.getPosition().getY() - getClipWidth(style);
				break;
			case 270:
				maxLen = pixel.getPosition().getY() - getClipLength(style);
				break;
			}
		} else if (style.getPageModel().isRotated() == true) {
			maxLen = getClipLength(style) - pixel.getPosition().getX();
		} else {
			maxLen = getClipWidth(style) - pixel.getPosition().getY();
		}
		return maxLen;
	}

	public static float distanceBetweenPoints(float x1, float x2, float y1, float y2) {
		// Arguments are ordered x1, x2, y1, y2, not point by point, so (0, 3, 0, 4) gives 5.
		return hypot(x2 - x1, y2 - y1);
	}

	public static float hypot(float a, float b) {
		// Each square is narrowed to float before adding, and then the root is taken.
		return (float) MathHelper.sqrt((float) MathHelper.pow(a, 2.0) + (float) MathHelper.pow(b, 2.0));
	}

	/**
	 * The result is in degrees, from angleDegrees, for the vector from (x1, y1) to (x2, y2).
	 */
	public static float AngleRadians(float x1, float y1, float x2, float y2) {
		float dY = y2 - y1;
		float dX = x2 - x1;
		return angleDegrees(dX, dY);
	}

	public static float angleDegrees(float dX, float dY) {
		float result = 0;
		// atan of the slope dY/dX cannot tell opposite vectors apart: (1, 1) and (-1, -1) give the
		// same ratio. A dX of zero makes the float quotient infinite, or NaN when dY is also zero.
		result = (float) MathHelper.atan(dY / dX) * 180 / 3.1415926535897931f;
		return TypeUtils.toInt(MathHelper.roundHalfEven(result));
	}

	public static float cosScaled(float x, float y) {
		// The angle comes first and the magnitude second; cosScaled(90, 5) is exactly 0 because of
		// the guard in cosDegrees.
		return y * (float) cosDegrees(x);
	}

	public static float sinScaled(float x, float y) {
		return y * (float) sinDegrees(x);
	}

	public static float[] scaleDashes(float[] dashes, float factor, boolean alternate, float dashUnit, float unit) {
		float[] res = new float[dashes.length];
		float scaleFactor = 1;
		// alternate uses factor × dashUnit / 100; otherwise factor goes through mmToPoints. With
		// factor 200, dashUnit 50 and unit 1, a dash of 3 becomes 3. A new array of the same
		// length is returned.
		if (alternate == true)
			scaleFactor = factor * dashUnit / 100;
		else
			scaleFactor = mmToPoints(factor);
		for (int i = 0; i < dashes.length; ++i) {
			res[i] = (dashes[i] * scaleFactor) / 100 / unit;
		}
		return res;
	}

	public static float[] invertValues(float[] arr, float unit) {
		// Null input returns null. Zero entries map to 1, and the others are divided by unit, so
		// [0, 4] with unit 2 gives [1, 2].
		float[] res = null;
		if (arr != null) {
			res = new float[arr.length];
			for (int i = 0; i < arr.length; ++i) {
				if (arr[i] == 0)
					res[i] = 1;
				else
					res[i] = arr[i] / unit;
			}
		}
		return res;
	}

	public static double cosDegrees(float angle) {
		// Returns an exact 0 at odd multiples of 90, such as 90, 270 and -90, instead of using the
		// radian formula.
		if (angle != 0 && (angle + 90) % 180 == 0)
			return 0;
		return (MathHelper.cos((angle * Math.PI) / 180));
	}

	public static double sinDegrees(float angle) {
		// Returns an exact 0 at every multiple of 180, including 0 and -180.
		if (angle % 180 == 0)
			return 0;
		return (MathHelper.sin((angle * Math.PI) / 180));
	}
}
