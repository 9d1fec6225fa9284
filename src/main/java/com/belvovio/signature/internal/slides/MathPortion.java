/*
 * Lays out and draws one run of math text. The constructor normalizes the text, derives font size,
 * spacing and vertical shift from the passed LayoutState, and splits the text into TextRun
 * portions. measure then lays each run out against a scratch 2x2 bitmap, which gives every run a
 * font, a size and a position, and returns the combined box and total width. draw paints each run
 * at its stored position, shifted by the escapement offset that measure copies in, so measure must
 * run before draw. Per-character vertical values come from a fixed table in measureCharacter and
 * are scaled by the run's font size.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.thirdparty.vendor.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.thirdparty.vendor.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.thirdparty.vendor.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.thirdparty.vendor.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.thirdparty.vendor.slides.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.thirdparty.vendor.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.thirdparty.vendor.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.thirdparty.vendor.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.thirdparty.vendor.slides.ms.System.SystemArray;

import java.util.Iterator;

class MathPortion extends DrawingHandlerBase {

	public final MathematicalText getMathText() {
		return (MathematicalText) mathematicalText;
	}

	public final String text;
	public final float fontSize;
	public final float fontSizeScale;
	public final boolean compact;
	public final int lineSpacing;
	/**
	 * Vertical offset added to every run's y in draw; it stays 0 until measure copies
	 * escapementOffset into it.
	 */
	private float shiftOffset;
	private float escapementOffset;
	private final List<TextRun> portions;
	LayoutState layoutContext;

	/**
	 * Changes the caller's layoutContext in place: its weight is scaled by the escapement and
	 * first-character rules before it becomes fontSize.
	 */
	MathPortion(MathematicalText text, FormatProvider renderContext, LayoutState layoutContext, String initialString) {
		super(text, renderContext);
		this.shiftOffset = 0.0F;
		this.escapementOffset = 0.0F;
		this.portions = new List();
		this.layoutContext = new LayoutState();
		IPortionFormat format = text.getFormat();
		// A null or empty initialString falls back to the MathematicalText value; if both are
		// empty, no conversion or mark stripping runs.
		String portionText = StringHelper.isNullOrEmpty(initialString) ? text.getValue() : initialString;

		if (!StringHelper.isNullOrEmpty(portionText)) {
			portionText = MathSymbolConverter.convert(portionText, MathematicalText.l0(format));
			TextBuilder2 stream = null;

			// Removes the last function-application mark that is followed by '('
			for (int i = 0; i < portionText.length(); ++i) {
				// Each match rebuilds the stream from the unchanged prefix, so with two such marks
				// the first survives and only the second is removed.
				if (portionText.charAt(i) == 8289 && i + 1 < portionText.length() && portionText.charAt(i + 1) == '(') {
					stream = new TextBuilder2(portionText.length());

					if (i > 0) {
						stream.appendRange(portionText, 0, i);
					}
				} else if (stream != null) {
					stream.append(portionText.charAt(i));
				}
			}

			if (stream != null) {
				portionText = stream.toString();
			}
		}

		this.text = portionText;
		// With weight 20 and escapement 30, escapementOffset becomes -6 and weight shrinks to
		// 13.32; a NaN or zero escapement leaves both untouched.
		if (!SingleUtils.isNaN(format.getEscapement()) && format.getEscapement() != 0.0F) {
			this.escapementOffset = (-0.01F) * layoutContext.weight * format.getEscapement();
			layoutContext.weight = layoutContext.weight * 0.666F;
		}

		if (layoutContext.visible && !StringHelper.isNullOrEmpty(portionText)) {
			// Text that starts with neither a letter nor a high surrogate shrinks to 86 percent of
			// the weight; the minimum below applies only to the other branch.
			if (!CharHelper.isHighSurrogate(portionText.charAt(0)) && !CharHelper.isLetter(portionText.charAt(0))) {
				layoutContext.weight = layoutContext.weight * 0.86F;
			} else if ((double)(layoutContext.weight / this.getRenderContext().baseSize) < 0.64D) {
				layoutContext.weight = this.getRenderContext().baseSize * 0.64F;
			}
		}

		this.fontSize = layoutContext.weight;
		this.lineSpacing = layoutContext.order;
		// Weight 24 gives 0.25; measure passes this value to measureText, where it scales the
		// full-stop narrowing.
		this.fontSizeScale = layoutContext.weight / 96.0F;
		this.compact = layoutContext.enabled;
		// portions is filled once here and reused by measure and draw; each run's attributes are
		// assigned only later, in layoutPortion.
		TextRun.splitRuns(this.text, this.portions);
		// Runs last, so the LayoutState created above receives the weight after every adjustment.
		layoutContext.copyTo(this.layoutContext);
	}

	/**
	 * Returns table values that layoutPortion multiplies by the run's pixel size over 96; for 'j'
	 * the first switch sets x 68 and z -7, and the second sets y 21, giving (68, 21, -7).
	 */
	private static Vector3 measureCharacter(UnicodeChar ch) {
		float top = 0.0F;
		char ch1;
		// Two-unit characters are first mapped through MathSymbolConverter; with no mapping, a
		// plain new Vector3 is returned and no table value applies.
		if (ch.hasSecond) {
			char[] converted = new char[] { 0 };
			boolean found = MathSymbolConverter.tryGetChar(ch.toString(), converted);
			ch1 = converted[0];
			if (!found) {
				return new Vector3();
			}
		} else {
			ch1 = ch.first;
		}

		float left;
		float tricky;
		if (!CharHelper.isUpperCase(ch1) && !CharHelper.isNonSpacingMark(ch1)) {
			left = 45.0F;
			tricky = -30.0F;
			switch (ch1) {
				case 'b':
				case 'd':
				case 'f':
				case 'h':
				case 'i':
				case 'j':
				case 'k':
				case 'l':
				case '\u03b2':
				case '\u03b4':
				case '\u03b6':
				case '\u03b8':
				case '\u03bb':
				case '\u03be':
				case '\u03c8':
					left = 68.0F;
					tricky = -7.0F;
					break;
				default:
					break;
			}
		} else {
			left = 64.0F;
			tricky = -11.0F;
			if (ch1 == 1025) {
				left = 80.0F;
				tricky = 4.0F;
			}
		}

		// These cases override fields already set by the case-based defaults, so one character can
		// take values from both switches.
		switch (ch1) {
			case '(':
			case ')':
				left = 68.0F;
				top = 22.0F;
				tricky = -7.0F;
				break;
			case 'J':
			case 'Q':
				top = 18.0F;
				break;
			case 'g':
			case 'j':
			case 'p':
			case 'q':
			case 'y':
				top = 21.0F;
				break;
			case '\u03b2':
			case '\u03b3':
			case '\u03b6':
			case '\u03bc':
			case '\u03be':
			case '\u03c1':
			case '\u03c2':
			case '\u03c6':
				top = 19.0F;
				break;
			case '\uf0e0':
				left = 70.0F;
				tricky = -16.0F;
				break;
			default:
				break;
		}

		Vector3 value = new Vector3();
		value.x = left;
		value.y = top;
		value.z = tricky;
		return value;
	}

	@Override
	protected ValueHolder measure(RenderState targetLength) {
		float pointSize = ChartMetrics.scaleValue(this.compact ? this.fontSize * 0.65F : this.fontSize);
		final float pointSize1 = this.fontSize * 72.0F / 96.0F;
		MathPortion.PortionStyle layoutOptions = new MathPortion.PortionStyle();
		layoutOptions.widthResolver = new FontResolver() {
			@Override
			public TextFont resolveFont(String text, byte scriptLevel) {
				return MathPortion.this.getRenderContext().createFont(MathPortion.this.getMathText(), scriptLevel, pointSize1);
			}
		};
		layoutOptions.scriptResolver = new FontResolver() {
			@Override
			public TextFont resolveFont(String text, byte scriptLevel) {
				return MathPortion.this.getRenderContext().createFont(MathPortion.this.getMathText(), scriptLevel, pointSize1 * 0.9F);
			}
		};
		layoutOptions.spaceWidth = pointSize;
		layoutOptions.scale = this.fontSizeScale;
		// lineSpacing serves as the direction that layoutPortions uses to turn off or limit the
		// extra spacing.
		ThreeDSettings layoutInfo = this.layoutPortions(this.portions, layoutOptions.copy(), this.lineSpacing).copy();
		Vector3 transform = layoutInfo.scene.copy();
		// draw reads shiftOffset, so drawn positions carry the escapement only after measure has
		// run.
		this.shiftOffset = this.escapementOffset;
		float totalWidth = layoutInfo.depth;
		FloatRectangle bounds = new FloatRectangle();
		bounds.left = transform.x;
		bounds.top = transform.x;
		bounds.width = transform.y;
		bounds.height = transform.y;
		ValueHolder result = new ValueHolder();
		result.position = bounds;
		// scale carries the total advance of all runs, spacing included.
		result.scale = totalWidth;
		return result;
	}

	@Override
	public void draw(ShapeAnchorPair bounds) {
		Brush2 brush = this.getFontSettings();
		GraphicsContext graphicsTransform = bounds.shapeAnchor;
		Iterator segment = this.portions.iterator();

		try {
			while (segment.hasNext()) {
				TextRun portion = (TextRun)segment.next();
				ShapeProperties3 attributes = portion.attributes.copy();
				RenderState location = attributes.location.duplicate();
				graphicsTransform.drawString(portion.text, attributes.fill, brush, location.coordX, this.shiftOffset + location.coordY, StringFormat2.createGenericTypographic());
			}
		} finally {
			// Disposes the iterator only when it implements IDisposable, and does so even if
			// drawing throws.
			if (TypeHelper.canCast(segment, IDisposable.class)) {
				((IDisposable)segment).dispose();
			}
		}
	}

	final Brush2 getFontSettings() {
		PortionFormat format = (PortionFormat) this.getMathText().getFormat();
		return this.getRenderContext().brushFactory.invoke(format);
	}

	/**
	 * Places runs left to right, adding each advance to depth and merging each run's box into
	 * scene; an empty list returns zero depth without creating a graphics context.
	 */
	private ThreeDSettings layoutPortions(IGenericList<TextRun> segments, MathPortion.PortionStyle layoutOptions, int direction) {
		Vector3 boundingBox = new Vector3();
		boundingBox.x = 0.0F;
		boundingBox.y = 0.0F;
		// z starts at -Float.MAX_VALUE, the lowest finite float.
		boundingBox.z = -3.4028235E38F;
		ThreeDSettings layoutInfo = new ThreeDSettings();
		layoutInfo.depth = 0.0F;
		layoutInfo.scene = boundingBox;
		if (segments.size() == 0) {
			return layoutInfo;
		} else {
			// The 2x2 bitmap only supplies a graphics context for measuring; the finally blocks
			// dispose of both.
			Bitmap2 bitmap = new Bitmap2(2, 2);

			try {
				GraphicsContext contentTransform = GraphicsContext.fromImage(bitmap);

				try {
					int index;
					TextRun portion;
					if (segments.size() > 1) {
						Vector3[] coordArray = (Vector3[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeHelper.typeOf(Vector3.class), segments.size()));
						layoutInfo.depth = 0.0F;

						for (int i = 0; i < segments.size(); ++i) {
							portion = segments.get_Item(i);
							ThreeDSettings canvasSize = this.layoutPortion(contentTransform, portion, layoutOptions.copy()).copy();
							// Example with spaceWidth 5, direction 0, runs a, + and b of widths
							// 10, 8 and 10, and only + flagged: a sits at 0; + is placed at 10 and
							// shifted to 15; depth grows to 18, then 23, then 28; b lands at 28
							// and the total depth is 38.
							portion.attributes.location.coordX = layoutInfo.depth;
							canvasSize.scene.copyTo(coordArray[i]);
							layoutInfo.depth += canvasSize.depth;
							layoutInfo.scene.union(canvasSize.scene.copy()).copyTo(layoutInfo.scene);

							// A leading minus sign with no parent, or whose parent portion's text
							// is "=", loses its flag, so no spacing is added around it.
							if (i == 0 && "\u2212".equals(portion.text) && (parent == null || TypeHelper.isInstance(parent, MathPortion.class) && "=".equals(((MathPortion)parent).text))) {
								portion.flag = false;
							}

							// A flagged run gets space before it unless it is first, and after it
							// unless it is last; direction 2 turns this off, and direction 0 also
							// skips the space after a flagged first run.
							if (portion.flag && direction != 2) {
								if (i > 0) {
									portion.attributes.location.coordX = portion.attributes.location.coordX + layoutOptions.spaceWidth;
									layoutInfo.depth += layoutOptions.spaceWidth;
								}

								if (i + 1 < segments.size() && portion.flag && (i != 0 || direction != 0)) {
									layoutInfo.depth += layoutOptions.spaceWidth;
								}
							}
						}

						for (index = 0; index < segments.size(); ++index) {
							portion = segments.get_Item(index);
							// Moves each run down by how far the merged x exceeds its own x; with
							// merged x 22 and run x 15, that run's y grows by 7.
							portion.attributes.location.coordY = portion.attributes.location.coordY + (layoutInfo.scene.x - coordArray[index].x);
						}
					} else if (segments.size() > 0) {
						portion = segments.get_Item(0);
						ThreeDSettings single = this.layoutPortion(contentTransform, portion, layoutOptions.copy()).copy();
						// A single run keeps x at 0 and gets no spacing.
						single.copyTo(layoutInfo);
					}
				} finally {
					if (contentTransform != null) {
						contentTransform.dispose();
					}

				}
			} finally {
				if (bitmap != null) {
					bitmap.dispose();
				}

			}

			return layoutInfo;
		}
	}

	/**
	 * Chooses a font, measures the advance, then builds the run's box from per-character table
	 * values scaled to the font size, and stores the font, size, x value and y position on the
	 * run.
	 */
	private ThreeDSettings layoutPortion(GraphicsContext layoutScene, TextRun portion, MathPortion.PortionStyle layoutOptions) {
		Vector3 boundingBox = new Vector3();
		boundingBox.x = 0.0F;
		boundingBox.y = 0.0F;
		boundingBox.z = -3.4028235E38F;
		TextFont textFont;
		// In compact mode, single-character runs use the 0.9-size script font unless the owner
		// element contains a radical or fraction.
		if (this.compact && portion.text.length() == 1 && !RadicalLayout.containsRadicalOrFraction(this.ownerElement)) {
			textFont = layoutOptions.scriptResolver.resolveFont(portion.text, portion.script);
		} else {
			textFont = layoutOptions.widthResolver.resolveFont(portion.text, portion.script);
		}

		float textWidth = measureText(layoutScene, portion.text, textFont, layoutOptions.spaceWidth, layoutOptions.scale);
		// Converts points to pixels at 96 per 72: a 24-point font gives 32 and scaleFactor 1/3,
		// which turns 'j' (68, 21, -7) into about (22.7, 7, -2.3).
		float ptFontSize = textFont.getSizeInUnits() * 4.0F / 3.0F;
		float scaleFactor = ptFontSize / 96.0F;
		StringSequence symbols = new StringSequence(portion.text);
		Iterator iterator = symbols.iterator();

		try {
			while (iterator.hasNext()) {
				UnicodeChar symbol = (UnicodeChar)iterator.next();
				Vector3 shape = measureCharacter(symbol.duplicate()).copy();
				boundingBox.union(shape.copy()).copyTo(boundingBox);
			}
		} finally {
			if (TypeHelper.canCast(iterator, IDisposable.class)) {
				((IDisposable)iterator).dispose();
			}

		}

		boundingBox.x *= scaleFactor;
		boundingBox.y *= scaleFactor;
		boundingBox.z *= scaleFactor;
		portion.attributes = new ShapeProperties3();
		portion.attributes.fill = textFont;
		// Height comes from sumXY of the scaled box, and y starts at the scaled z, which
		// layoutPortions may shift further.
		portion.attributes.size = new RenderState(textWidth, boundingBox.sumXY());
		portion.attributes.rotation = boundingBox.x;
		portion.attributes.location = new RenderState(0.0F, boundingBox.z);
		ThreeDSettings layoutInfo = new ThreeDSettings();
		layoutInfo.depth = textWidth;
		boundingBox.copyTo(layoutInfo.scene);
		return layoutInfo;
	}

	/**
	 * With text "x  " and a positive width, each of the two spaces adds spaceWidth; with "a. " one
	 * spaceWidth is added, then 5 times spaceScalar is removed for the full stop; a string ending
	 * in '.' gets no narrowing.
	 */
	private static float measureText(GraphicsContext layoutScene, String text, TextFont textFont, float spaceWidth, float spaceScalar) {
		float sizeRaw = layoutScene.measureString(text, textFont, new PointF2(0.0F, 0.0F), StringFormat2.createGenericTypographic()).getWidth();

		for (int i = 0; i < text.length(); ++i) {
			// Text containing any surrogate is measured again through the AWT font's string
			// bounds, and that result replaces the first measurement.
			if (Character.isSurrogate(text.charAt(i))) {
				java.awt.Graphics2D graphics = layoutScene.getGraphics2D();
				java.awt.Font font = TextFont.getNativeFontOf(textFont);
				java.awt.font.FontRenderContext frc = graphics.getFontRenderContext();
				java.awt.geom.Rectangle2D bounds = font.getStringBounds(text, frc);
				sizeRaw = (float)bounds.getWidth();
				break;
			}
		}

		// Trailing whitespace widens the run; a '.' before trailing whitespace narrows it
		int runningSpaces = text.length() - 1;
		while (runningSpaces >= 0) {
			if (!CharHelper.isWhiteSpaceAt(text, runningSpaces)) {
				if (runningSpaces < text.length() - 1 && text.charAt(runningSpaces) == '.') {
					sizeRaw += -5.0F * spaceScalar;
				}
				break;
			}

			// A lone whitespace character, or a no-break space in longer text, adds width only
			// while the running width is zero or below; an empty string skips the loop.
			if (sizeRaw <= 0.0F || text.length() > 1 && text.charAt(runningSpaces) != '\u00a0') {
				sizeRaw += spaceWidth;
			}
			--runningSpaces;
		}

		return sizeRaw;
	}

	/**
	 * Callback that returns a font for a run's text and script level; measure binds two of them,
	 * at full size and at 0.9 size.
	 */
	private abstract static class FontResolver extends MulticastDelegate2 {
		public abstract TextFont resolveFont(String text, byte scriptLevel);
	}

	/**
	 * Bundle of resolvers and spacing values; each layout call receives its own copy through
	 * copy().
	 */
	private static class PortionStyle extends CloneableBase {
		public MathPortion.FontResolver widthResolver;
		public MathPortion.FontResolver scriptResolver;
		public float spaceWidth;
		public float scale;

		public PortionStyle() {
		}

		public void copyTo(MathPortion.PortionStyle target) {
			target.widthResolver = this.widthResolver;
			target.scriptResolver = this.scriptResolver;
			target.spaceWidth = this.spaceWidth;
			target.scale = this.scale;
		}

		public MathPortion.PortionStyle copy() {
			MathPortion.PortionStyle clone = new MathPortion.PortionStyle();
			this.copyTo(clone);
			return clone;
		}

		@Override
		public Object clone() {
			return this.copy();
		}

		private boolean equals(MathPortion.PortionStyle other) {
			// Compares resolvers through ObjectUtils.areEqual and floats with ==, over the same
			// four fields that hashCode combines.
			return ObjectUtils.areEqual(other.widthResolver, this.widthResolver) && ObjectUtils.areEqual(other.scriptResolver, this.scriptResolver) && other.spaceWidth == this.spaceWidth && other.scale == this.scale;
		}

		@Override
		public int hashCode() {
			return HashCodes.combine(this.widthResolver, this.scriptResolver, this.spaceWidth, this.scale);
		}

		@Override
		public boolean equals(Object obj) {
			if (ObjectUtils.referenceEquals((Object)null, obj)) {
				return false;
			} else if (ObjectUtils.referenceEquals(this, obj)) {
				return true;
			} else {
				return !(obj instanceof MathPortion.PortionStyle) ? false : this.equals((MathPortion.PortionStyle)obj);
			}
		}

		@Override
		public Object Clone() {
			return this.copy();
		}

		@Override
		public void CloneTo(Object intoValue) {
			this.copyTo((MathPortion.PortionStyle)intoValue);
		}
	}

	static {
		// Registers with TypeHelper a factory that creates a new Vector3 on each request.
		TypeHelper.registerFactory(Vector3.class, new Factory() {
			public Vector3 createVector() {
				return new Vector3();
			}

			@Override
			public Object create() {
				return this.createVector();
			}
		});
	}
}
