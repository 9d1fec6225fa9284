package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.internal.builders.TextBuilder;
import com.belvovio.signature.internal.c.a.s.internal.diagnostics.DebugCheck;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ArgbColor;
import com.belvovio.signature.internal.c.a.s.internal.drawing.FontDescriptor;
import com.belvovio.signature.internal.c.a.s.internal.drawing.FontFamilyInfo;
import com.belvovio.signature.internal.c.a.s.internal.drawing.LinePen;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointFloat;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.fonts.FontSource;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ShapePath;
import com.belvovio.signature.internal.c.a.s.internal.paths.PathWidener;
import com.belvovio.signature.internal.c.a.s.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.s.internal.runtime.StringSwitchMap;
import com.belvovio.signature.internal.c.a.s.internal.text.CharClass;
import com.belvovio.signature.internal.c.a.s.internal.text.CommonUtil;
import com.belvovio.signature.internal.c.a.s.internal.text.WarningInfo;
import com.belvovio.signature.internal.c.a.s.internal.transforms.TransformMatrix;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.IntUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringUtil;

import java.util.Iterator;

final class TextFrameLayout extends TextFrameConverter
{
	private final TextLine[] portions;
	private LineBox[] lines;
	public final float columnWidth;
	private final float frameWidth;
	private float frameHeight;
	private float contentWidth;
	private float alignWidth;
	private float textHeight;
	private float fontScale = 1.0f;
	private PointF4 offset = new PointF4();
	private final byte anchorType;
	private boolean centerText;
	private final int columnCount;
	private final float columnSpacing;
	private IFontSchemeEffectiveData fontScheme;
	public final LoadOptions loadOptions;
	public final ISaveOptions saveOptions;
	private final int[] columnStarts;
	private final ShapeFrame frameShape;
	private final PointF4 frameOrigin = new PointF4();
	public final BaseSlide slide;
	private final boolean wrapEnabled;
	public final boolean hasSpecialBullets;
	public float rotation;
	private final float autofitSpacing;
	private final byte wrapMode;
	private boolean layoutDone;
	private final TextLayoutEngine renderer;
	private final TextFontResolver bulletRenderer;
	private static boolean warned;
	private Nullable<Boolean> lazySecondaryScript = new Nullable<>();
	static final char[] NEWLINE_CHARS = { '\n' };
	static final String[] STRING_TABLE = { "", "", "", "", "", "", "", "", "" };
	private static final char[] EMPTY_CHARS = {};
	private static final float[] PATTERN_DOT = { 1.0f, 1.0f };
	private static final float[] PATTERN_HALF_DOT = { 0.5f, 0.5f };
	private static final float[] PATTERN_DASH_SHORT = { 3.0f, 2.0f };
	private static final float[] PATTERN_DASH_MEDIUM = { 1.5f, 1.0f };
	private static final float[] PATTERN_DASH_LONG = { 8.0f, 4.0f };
	private static final float[] PATTERN_DASH_DOT_SHORT = { 4.0f, 2.0f };
	private static final float[] PATTERN_DASH_DOT_DOT_SHORT = { 1.0f, 2.0f, 3.0f, 2.0f };
	private static final float[] PATTERN_DASH_DOT_MEDIUM = { 0.5f, 1.0f, 1.5f, 1.0f };
	private static final float[] PATTERN_DASH_DOT_DOT_LONG = { 1.0f, 2.0f, 1.0f, 2.0f, 3.0f, 2.0f };
	private static final float[] PATTERN_DASH_DOT_DOT_MEDIUM = { 0.5f, 1.0f, 0.5f, 1.0f, 1.5f, 1.0f };
	private static final float[] WAVE_OFFSETS = { 0.0f, 0.333333f, 0.666667f, 1.0f };
	private static final float[] DOUBLE_OFFSETS = { 0.0f, 0.1f, 0.9f, 1.0f };
	private static final float[] THIN_THICK_OFFSETS = { 0.0f, 0.333333f, 0.666667f, 1.0f };
	private final Dictionary<FontSource, TextMeasurer2> textMeasurers = new Dictionary<>();
	private static final StringSwitchMap THEME_FONT_KEYS = new StringSwitchMap("", "", "", "", "", "");

	TextFrameLayout(final TextFrame frame, final PointF4 frameSize, final IBaseSlide slide, final TextLayoutEngine renderer, final TextLine[] textLines) {
		super(frame);
		this.renderer = renderer;
		this.portions = textLines;
		final EffectiveTextFrameFormat format = this.textFrame.n6().getEffectiveFormat();
		this.fontScale = ((format.getAutofitType() == 1) ? format.getFontScale() : 1.0f);
		this.autofitSpacing = ((format.getAutofitType() == 1) ? format.getAutofitSpacing() : 0.0f);
		frameSize.copyTo(this.frameOrigin);
		this.frameHeight = frameSize.coordY;
		this.frameWidth = frameSize.coordX;
		this.columnCount = format.getColumnCount();
		this.columnStarts = new int[this.columnCount];
		this.columnStarts[0] = 0;
		this.columnSpacing = format.getColumnSpacing();
		this.columnWidth = (frameSize.coordX - this.columnSpacing * (this.columnCount - 1)) / this.columnCount;
		this.wrapEnabled = (format.getWrapText() || this.columnCount > 1);
		this.wrapMode = format.getOverflowMode();
		this.hasSpecialBullets = format.getBulletSettings().getValue();
		final IThemeEffectiveData data = slide.createThemeEffective();
		if (data != null) {
			this.fontScheme = data.getFontScheme();
		}
		this.frameShape = new ShapeFrame(0.0f, 0.0f, frameSize.coordX, frameSize.coordY, (byte)0, (byte)0, 0.0f);
		this.slide = (BaseSlide)slide;
		this.loadOptions = ((Presentation)slide.getPresentation()).ic();
		this.saveOptions = ((Presentation)slide.getPresentation()).yx();
		this.bulletRenderer = new TextFontResolver(this.slide, this.loadOptions, this.textFrame, this.frameOrigin.duplicate());
		final AutoShape shape = Operators.as(this.textFrame.r2(), AutoShape.class);
		if (shape != null) {
			this.rotation = shape.getRotation();
		}
		this.anchorType = format.getAnchoringType();
		this.buildLines();
		this.layoutColumns(frameSize.coordY, this.autofitSpacing);
	}

	final void layoutColumns(final float newFrameHeight, final float spacingReduction) {
		final ITextFrameFormatEffectiveData effective = this.textFrame.getTextFrameFormat().getEffective();
		float bottom = 0.0f;
		this.offset.coordY = 0.0f;
		this.contentWidth = 0.0f;
		TextLine previousLine = null;
		if (this.lines.length > 0) {
			previousLine = this.lines[0].start;
		}
		for (int i = 0; i < this.lines.length; ++i) {
			final LineBox line = this.lines[i];
			final TextLine textLine = line.start;
			final float lineSpacing = computeIndent(textLine.textFormat.getLineSpacing(), spacingReduction, line.getBaseline());
			if (lineSpacing != 0.0f && line.getBaseline() != 0.0f) {
				line.setWidth(line.originY * lineSpacing / line.getBaseline());
				line.setOffset((i == this.lines.length - 1) ? line.padding.bottom : (line.padding.bottom * lineSpacing / line.getBaseline()));
				if (i == 0 && textLine.textFormat.getLineSpacing() > 100.0f) {
					this.offset.coordY -= line.padding.top * lineSpacing / line.getBaseline();
				}
			}
			else {
				line.setWidth((lineSpacing * 0.888f + line.getBaseline() * 0.112f) * line.getRatio());
				line.setOffset(lineSpacing - line.getWidth());
			}
			float top = bottom + line.getWidth();
			if (textLine != previousLine) {
				final float spaceBefore = scaleSpacing((float)MathUtil.toDouble(textLine.textFormat.getSpaceBefore()), line.getBaseline());
				final float spaceAfter = scaleSpacing((float)MathUtil.toDouble(previousLine.textFormat.getSpaceAfter()), this.lines[i - 1].getBaseline());
				line.setWidth(line.getWidth() + spaceBefore);
				this.lines[i - 1].setOffset(this.lines[i - 1].getOffset() + spaceAfter);
				top += spaceAfter + spaceBefore;
			}
			line.setX(top);
			bottom = top + line.getOffset();
			previousLine = textLine;
			this.contentWidth = MathUtil.max(this.contentWidth, line.getTop());
		}
		boolean sameAlignment = true;
		int hasLeft = 0;
		int hasRight = 0;
		int hasCenter = 0;
		int lastAlignment = -1;
		for (int i = 0; i < this.lines.length; ++i) {
			final int alignment = this.lines[i].start.textFormat.getAlignment();
			if (sameAlignment && lastAlignment != -1 && alignment != lastAlignment) {
				sameAlignment = false;
			}
			hasLeft |= ((alignment != 0 && alignment != 3 && alignment != 4) ? 0 : 1);
			hasRight |= ((alignment == 2) ? 1 : 0);
			hasCenter |= ((alignment == 1) ? 1 : 0);
			lastAlignment = alignment;
		}
		final int allCentered = (sameAlignment && lastAlignment == 1) ? 1 : 0;
		this.centerText = (!sameAlignment && (hasLeft == 0 || hasRight != 0) && (hasLeft != 0 || hasRight == 0)) ? false : effective.getCenterText();
		final boolean centerBlock = this.centerText && sameAlignment && allCentered == 0;
		this.alignWidth = (centerBlock ? this.contentWidth : this.columnWidth);
		for (int i = 0; i < this.lines.length; ++i) {
			final LineBox line = this.lines[i];
			final TextLine textLine = line.start;
			float y = 0.0f;
			switch (textLine.textFormat.getAlignment()) {
				case -1:
				case 0: {
					y = ((this.getFrameWidth() > 0.0f) ? 0.0f : (-(float)effective.getMarginLeft()));
					break;
				}
				case 1: {
					y = (this.alignWidth - textLine.textFormat.getMarginRight() - ((allCentered != 0) ? line.getLineHeight() : line.getTop())) / 2.0f;
					break;
				}
				case 2: {
					y = this.columnWidth - textLine.textFormat.getMarginRight() - line.getTop();
					break;
				}
				default: {
					break;
				}
			}
			line.setY(y);
		}
		this.frameHeight = newFrameHeight;
		boolean columnsDone = false;
		if (this.lines.length > 0 && this.columnCount > 1) {
			float columnHeight = (this.lines[this.lines.length - 1].getRight() - this.lines[0].getLeft()) / this.columnCount;
			if (columnHeight < this.frameHeight) {
				columnHeight = this.frameHeight;
			}
			do {
				int lineIndex = 0;
				float minOverflow = Float.MAX_VALUE;
				for (int column = 0; column < this.columnCount; ++column) {
					this.columnStarts[column] = lineIndex;
					if (lineIndex < this.lines.length) {
						final float left = this.lines[lineIndex].getLeft();
						for (; lineIndex < this.lines.length; ++lineIndex) {
							final float overflow = this.lines[lineIndex].getRight() - left - columnHeight;
							if (overflow >= 0.1f) {
								minOverflow = MathUtil.min(minOverflow, overflow);
								break;
							}
						}
					}
				}
				if (lineIndex < this.lines.length && minOverflow > 0.1f) {
					columnHeight += minOverflow;
				}
				else {
					columnsDone = true;
				}
			} while (!columnsDone);
		}
		this.textHeight = 0.0f;
		for (int column = 0; column < this.columnCount; ++column) {
			final int startIndex = this.columnStarts[column];
			final int endIndex = (column < this.columnCount - 1) ? this.columnStarts[column + 1] : this.lines.length;
			if (startIndex < endIndex) {
				final float height = this.lines[endIndex - 1].getRight() - this.lines[startIndex].getLeft();
				this.textHeight = MathUtil.max(this.textHeight, height);
			}
		}
		switch (this.anchorType) {
			case 1: {
				this.offset.coordY += (this.frameHeight - this.textHeight) / 2.0f;
				break;
			}
			case 2: {
				this.offset.coordY += this.frameHeight - this.textHeight;
				break;
			}
			default: {
				break;
			}
		}
		if (this.columnCount < 2 && this.lines.length > 0) {
			if (centerBlock) {
				this.offset.coordX = (this.frameWidth - this.contentWidth) / 2.0f;
			}
			else if (this.centerText && !sameAlignment) {
				float widePhysicalWidth = 0.0f;
				final LineBox[] allLines = this.lines;
				for (final LineBox lineBox : allLines) {
					widePhysicalWidth = MathUtil.max(widePhysicalWidth, lineBox.getLineHeight());
				}
				if (hasRight == 0) {
					this.offset.coordX = (this.frameWidth - widePhysicalWidth) / 4.0f;
				}
				else if (hasLeft == 0) {
					this.offset.coordX = -(this.frameWidth - widePhysicalWidth) / 4.0f;
				}
			}
		}
		if (this.wrapMode == 2 && this.lines.length > 1) {
			final List list = new List<>();
			list.addItem(this.lines[0]);
			for (int i = 1; i < this.lines.length && !(this.lines[i].getRight() > this.frameHeight); ++i) {
				list.addItem(this.lines[i]);
			}
			this.lines = (LineBox[])list.toArray(new LineBox[0]);
		}
	}

	final void buildLines() {
		final List list = new List<>();
		final List list2 = new List<>();
		this.layoutDone = false;
		for (final TextLine textLine : this.portions) {
			final ValueNode start = CharacterCursor.startOf(textLine);
			final CharacterCursor end = CharacterCursor.endOf(textLine);
			ValueNode position = start;
			final float indent = this.measureBullet(textLine, start.getPortion());
			final TextLineBuilder builder = new TextLineBuilder(this, this.renderer, textLine, start, end, list2, list, indent);
			do {
				final ValueNode[] positionOut = { position };
				final boolean[] doneOut = { this.layoutDone };
				builder.buildNext(positionOut, doneOut);
				position = positionOut[0];
				this.layoutDone = doneOut[0];
			} while (position.isBefore(end));
		}
		this.lines = (LineBox[])list.toArray(new LineBox[0]);
	}

	final void relayout(final float scale, final float spacingReduction) {
		this.fontScale = scale;
		this.buildLines();
		this.layoutColumns(this.frameHeight, spacingReduction);
	}

	private float measureBullet(final TextLine textLine, final NamedPortion portion) {
		if (BulletHelper.hasBullet(textLine) && this.hasSpecialBullets) {
			FontData font = null;
			if (textLine.textFormat.bulletFormat.isBulletHardFont()) {
				font = (FontData)textLine.textFormat.getBullet().getFont();
			}
			final PortionStyle.FontState state = new PortionStyle.FontState();
			state.fontSize = clampScale(portion.source.getFontSize(), this.fontScale);
			if (font == null) {
				font = resolveLatinFont(portion, portion.name);
				state.fontName = font.getFontName();
			}
			else {
				state.fontName = resolveFontName(font, this.fontScheme);
			}
			state.apply(portion.source, this.loadOptions.getDefaultRegularFont());
			final EffectiveParagraphFormat format = textLine.textFormat;
			final IBulletFormatEffectiveData bullet = format.getBullet();
			if (FloatUtil.isNaN(bullet.getHeight())) {
				state.fontSize = Float.NaN;
			}
			if (!FloatUtil.isNaN(textLine.textFormat.getBullet().getHeight())) {
				if (textLine.textFormat.getBullet().getHeight() < 0.0f) {
					state.fontSize = -textLine.textFormat.getBullet().getHeight();
				}
				else {
					state.fontSize = state.fontSize * textLine.textFormat.getBullet().getHeight() / 100.0f + 0.5f;
				}
			}
			final PortionStyle style = new PortionStyle(portion.portion, portion.source, state.build(), font.l0(), font.ql(), font.r2(), this.loadOptions.getDefaultRegularFont(), this.frameOrigin.duplicate(), this.slide, null, this.textFrame.getTextFrameFormat().getEffective().getTextVerticalType());
			if (bullet.getType() == 3) {
				final IPPImage image = bullet.getFillFormat().getPictureFillFormat().getPicture().getImage();
				if (image != null) {
					final float height = style.getLineHeight(96.0f) * 0.7f;
					return ParagraphIndents.getIndentWithBullet(textLine, (float)image.getWidth() / image.getHeight() * height);
				}
				return ParagraphIndents.getIndentWithBullet(textLine, 0.0f);
			}
			if (bullet.getType() == 2 && format.getMarginLeft() != 0.0f) {
				return format.getMarginLeft();
			}
			String text = textLine.getText();
			if (format.getRightToLeft()) {
				final String[] textOut = { text };
				CharClass.reverseBidi(textOut);
				text = textOut[0];
			}
			return ParagraphIndents.getIndentWithBullet(textLine, this.renderer.measure(text, style, false).getWidth()) + 0.05f * format.getDepth();
		}
		return ParagraphIndents.getIndent(textLine);
	}

	final void drawLines(final GraphicsRendererBase graphics, final ShapeRenderContext context, final AutofitTextFrame autofit) {
		TextLine previousLine = null;
		int bulletIndex = 0;
		boolean inList = false;
		final FillBrush hyperlinkFill = this.buildBulletFill();
		for (int column = 0; column < this.columnCount; ++column) {
			final int endIndex = (column + 1 < this.columnStarts.length) ? this.columnStarts[column + 1] : this.lines.length;
			final PointF4 origin = this.lineOrigin(column, endIndex).duplicate();
			for (int j = this.columnStarts[column]; j < endIndex; ++j) {
				final LineBox line = this.lines[j];
				final boolean lastOfParagraph = j == this.lines.length - 1 || line.start != this.lines[j + 1].start;
				final TextLine textLine = line.start;
				final boolean visible = autofit.isVisible((IParagraph)textLine.paragraph);
				if (textLine == previousLine && line.first.getPrevious().getChar() == '\u000b') {
					graphics.beginSoftBreak();
					if (line.last.isSamePosition(line.first)) {
						graphics.addEmptyLine();
					}
				}
				if (previousLine != textLine && line.first.isEqualTo(line.last) && previousLine != null) {
					graphics.beginParagraph();
				}
				final int[] bulletIndexOut = { bulletIndex };
				final boolean[] inListOut = { inList };
				this.drawLineRun(graphics, context, line, visible, origin.duplicate(), lastOfParagraph, bulletIndexOut, hyperlinkFill, inListOut);
				bulletIndex = bulletIndexOut[0];
				inList = inListOut[0];
				if (inList) {
					graphics.endElement();
					graphics.endElement();
				}
				previousLine = textLine;
			}
			if (inList) {
				graphics.endElement();
				inList = false;
			}
		}
	}

	final List<TextRunItem> collectRunItems() {
		final List list = new List<>();
		for (int column = 0; column < this.columnCount; ++column) {
			final int endIndex = (column + 1 < this.columnStarts.length) ? this.columnStarts[column + 1] : this.lines.length;
			final PointF4 origin = this.lineOrigin(column, endIndex).duplicate();
			for (int j = this.columnStarts[column]; j < endIndex; ++j) {
				final LineBox line = this.lines[j];
				final boolean lastOfParagraph = j == this.lines.length - 1 || line.start != this.lines[j + 1].start;
				list.addRange(this.runItemsOf(line, origin.duplicate(), lastOfParagraph));
			}
		}
		return list;
	}

	private FillBrush buildBulletFill() {
		ColorSpec color = new ColorSpec(0.0f, 0.6f, 0.6f);
		if (this.slide != null) {
			color = this.slide.l0(10).n6();
		}
		return new FillBrush(color.toColor().toInternalColor());
	}

	final Vector34 getFontMetrics(final NamedPortion portion) {
		final EffectivePortionFormat2 source = portion.source;
		final FontData font = resolveLatinFont(portion, portion.name);
		final PortionStyle.FontState state = new PortionStyle.FontState();
		state.fontName = font.getFontName();
		state.fontSize = clampScale(source.getFontSize(), this.fontScale);
		final LoadOptions options = this.loadOptions;
		state.apply(source, options.getDefaultRegularFont());
		return TextLayoutEngine.createMetrics(new PortionStyle(portion.portion, source, state.build(), font.l0(), font.ql(), font.r2(), options.getDefaultRegularFont(), this.frameOrigin.duplicate(), this.slide, null, this.textFrame.getTextFrameFormat().getEffective().getTextVerticalType()).getFontInfo().getFont());
	}

	private void drawLineRun(final GraphicsRendererBase graphics, final ShapeRenderContext context, final LineBox line, final boolean visible, final PointF4 origin, final boolean lastOfParagraph, final int[] bulletIndex, final FillBrush hyperlinkFill, final boolean[] inList) {
		final TextLine textLine = line.start;
		final EffectiveParagraphFormat format = textLine.textFormat;
		final boolean rightToLeft = format.getRightToLeft();
		final ValueNode first = line.first;
		final ValueNode last = line.last;
		EffectivePortionFormat2 baseFormat;
		if (first.getPortion().portion != null) {
			baseFormat = first.getPortion().portion.ql().im();
		}
		else {
			baseFormat = first.getPortion().source;
		}
		final Slide renderSlide = (context != null && context.getSlide() != this.slide) ? Operators.as(context.getSlide(), Slide.class) : null;
		if (renderSlide != null && renderSlide.getThemeManager().isOverrideThemeEnabled()) {
			baseFormat.applyTheme(context.getSlide(), ThemeOverride.DEFAULT);
		}
		float runShift = 0.0f;
		int runIndex = 0;
		ValueNode cursor = first;
		float marginLeft = format.getMarginLeft();
		float bulletGap = 0.0f;
		if (line.isFirstLine()) {
			marginLeft = ParagraphIndents.getIndent(textLine);
			if (this.hasSpecialBullets && BulletHelper.hasBullet(textLine)) {
				if (!inList[0]) {
					graphics.beginElement("List");
					inList[0] = true;
				}
				graphics.beginElement("ListItem");
				graphics.beginElement("ListLabel");
				final NamedPortion portion = cursor.getPortion();
				if (format.getBullet().getType() == 3) {
					try {
						final SizeF2 bulletSize = this.measureBulletGlyph(portion.source, textLine.textFormat).copy();
						float x = origin.coordX + this.offset.coordX + line.getX() + ParagraphIndents.getBulletOffset(textLine.textFormat);
						if (rightToLeft) {
							x = line.getX() + line.getTop() - (x - line.getX()) - bulletSize.getWidth();
							if (format.getAlignment() == 3 || format.getAlignment() == 4) {
								x += this.alignWidth - line.getTop();
							}
						}
						final PPImage image = (PPImage)format.getBullet().getFillFormat().getPictureFillFormat().getPicture().getImage();
						if (image != null && visible) {
							graphics.drawImage(image, new RectangleF2(x, origin.coordY + this.offset.coordY + line.getY() - bulletSize.getHeight(), bulletSize.getWidth(), bulletSize.getHeight()), null);
						}
						marginLeft = ParagraphIndents.getIndentWithBullet(textLine, bulletSize.getWidth());
					}
					catch (RuntimeException ex) {
						if (!Operators.is(ex, NullReferenceException.class) && !Operators.is(ex, IndexOutOfRangeException.class)) {
							throw ex;
						}
						CommonUtil.logException(ex);
					}
				}
				else {
					String bulletText = ParagraphIndents.getBulletText(this.portions[bulletIndex[0]].getText(), rightToLeft);
					final FontData[] fontOut = { null };
					final PortionStyle.FontState state = this.bulletRenderer.resolveBulletFont(textLine.textFormat, portion, this.fontScale, fontOut).getFontState();
					final FontData font = fontOut[0];
					float raise = 0.0f;
					if (Operators.is(graphics, VectorRenderer.class) && this.hasSecondaryScript()) {
						final float originalSize = state.fontSize;
						if ("".equals(bulletText)) {
							bulletText = "";
							state.fontSize *= 0.6f;
						}
						else if ("-".equals(bulletText)) {
							bulletText = "";
						}
						raise = (originalSize - state.fontSize) / 3.0f;
					}
					final PortionStyle style = new PortionStyle(portion.portion, portion.source, state.build(), font.l0(), font.ql(), font.r2(), this.loadOptions.getDefaultRegularFont(), this.frameOrigin.duplicate(), this.slide, context, this.textFrame.getTextFrameFormat().getEffective().getTextVerticalType());
					style.setLeadingEdge(new Nullable<Boolean>(Boolean.valueOf(true)));
					style.setTrailingEdge(new Nullable<Boolean>(Boolean.valueOf(true)));
					final FillBrush bulletFill = FillBrush.create(new SlideShapeContext2(this.frameShape.cloneT(), graphics.getTransform(), null, this.slide, context), textLine.textFormat.getBullet().isBulletHardColor() ? textLine.textFormat.getBullet().getFillFormat() : portion.source.getFillFormat(), (byte)1, null);
					style.setFill(bulletFill);
					final SizeF2 bulletSize = this.renderer.measure(bulletText, style, false).copy();
					bulletGap = marginLeft - bulletSize.getWidth();
					marginLeft = ParagraphIndents.getIndentWithBullet(textLine, bulletSize.getWidth());
					float x = origin.coordX + this.offset.coordX + line.getX() + ParagraphIndents.getBulletOffset(textLine.textFormat);
					if (rightToLeft) {
						x = line.getX() + line.getTop() - (x - line.getX()) - bulletSize.getWidth();
						if (format.getAlignment() == 3 || format.getAlignment() == 4) {
							x += this.alignWidth - line.getTop();
						}
					}
					if (Operators.is(bulletFill, GradientFill2.class)) {
						final GradientFill2 gradient = (GradientFill2)bulletFill;
						if (gradient.getFillMode() == 2 || gradient.getFillMode() == 0) {
							if (Operators.is(graphics, VectorRenderer.class)) {
								gradient.setBounds(new RectangleF2(-x, 0.0f, line.getTop(), line.getBaseline()));
							}
							else {
								gradient.setBounds(new RectangleF2(line.getX(), line.getY() - line.getWidth(), line.getTop(), line.getBaseline()));
							}
						}
					}
					final RectangleF2 bounds = new RectangleF2(x, origin.coordY + this.offset.coordY + line.getY() - raise, bulletSize.getWidth(), bulletSize.getHeight());
					if (style.getUnderline() > 0 && (style.backGlow != null || style.backShadow != null) && visible) {
						this.drawBulletGlyph(graphics, context, style.getUnderline(), null, portion.source.getLineFormat(), bounds.getLocation().copy(), style, bounds.getX(), bounds.getX() + bounds.getWidth(), bounds.getY(), true);
					}
					if (visible) {
						this.drawTextSegments(graphics, bulletText, bounds.copy(), style, context);
					}
					if (style.getUnderline() > 0 && visible) {
						this.drawBulletGlyph(graphics, context, style.getUnderline(), null, portion.source.getLineFormat(), bounds.getLocation().copy(), style, bounds.getX(), bounds.getX() + bounds.getWidth(), bounds.getY(), false);
					}
				}
				graphics.endElement();
			}
			else if (inList[0]) {
				inList[0] = false;
				graphics.endElement();
			}
			bulletIndex[0]++;
		}
		if (inList[0]) {
			if (!line.isFirstLine()) {
				graphics.beginElement("ListItem");
			}
			graphics.beginElement("ListBody");
		}
		ValueNode justifyFrom = last;
		if ((format.getAlignment() == 3 || format.getAlignment() == 4) && !lastOfParagraph) {
			justifyFrom = cursor;
			ValueNode scan = cursor;
			while (scan.isEqualTo(last)) {
				final char c = scan.getChar();
				scan = scan.getNext();
				if (c == '\t') {
					justifyFrom = scan;
				}
			}
		}
		final List list = new List<>();
		byte underline = -1;
		final boolean secondary = textLine.hasScript((byte)1);
		while (cursor.isEqualTo(last)) {
			final NamedPortion portion = cursor.getPortion();
			final ValueNode runEnd = this.findBreak(cursor, last, true);
			final Hyperlink hyperlinkClick = (Hyperlink)portion.source.getHyperlinkClick();
			int portionFlags = 0;
			final IFillFormatEffectiveData underlineFill = null;
			final ILineFormatEffectiveData underlineLine = null;
			final byte[] underlineOut = { 0 };
			final ILineFormatEffectiveData[] lineOut = { underlineLine };
			final IFillFormatEffectiveData[] fillOut = { underlineFill };
			readHyperlinkStyle(portion.source, underlineOut, lineOut, fillOut);
			final byte portionUnderline = underlineOut[0];
			final ILineFormatEffectiveData lineFormat = lineOut[0];
			final IFillFormatEffectiveData fillFormat = fillOut[0];
			if (portionUnderline > 0 || underline > 0) {
				runIndex = 0;
				runShift = 0.0f;
			}
			final PointF4 runPosition = PointF4.add(this.runOrigin(line), origin).duplicate();
			runPosition.coordX += marginLeft;
			final float runStartX = runPosition.coordX;
			if (!Operators.is(graphics, MeasuringRenderer.class)) {
				while (!cursor.isSamePosition(runEnd) && cursor.getChar() == '\t') {
					cursor = cursor.getNext();
					int tabFound = 0;
					final int[] tabFoundOut = { 0 };
					final float tabWidth = TextLayoutEngine.getNextTabStop(textLine, marginLeft, tabFoundOut);
					if (tabFoundOut[0] != 0 && line.getTabStops() != null) {
						int k;
						for (k = 0; k < line.getTabStops().length && line.getTabStops()[k].cursor.isEqualTo(cursor); ++k) {}
						if (k < line.getTabStops().length && line.getTabStops()[k].cursor.isSamePosition(cursor)) {
							marginLeft = line.getTabStops()[k].x;
							continue;
						}
					}
					marginLeft += tabWidth;
				}
			}
			ValueNode wordEnd = cursor;
			final int pastJustify = !cursor.isEqualTo(justifyFrom) ? 1 : 0;
			if (Operators.is(graphics, MeasuringRenderer.class)) {
				if (wordEnd.isEqualTo(runEnd)) {
					wordEnd = wordEnd.getNext();
				}
			}
			else if (pastJustify == 0) {
				do {
					if (!wordEnd.isEqualTo(runEnd) || wordEnd.getChar() == '\t') {
						break;
					}
					if (CharClass.isEmoji(wordEnd.getCodePoint())) {
						do {
							if (CharClass.isHighSurrogate(wordEnd.getChar())) {
								wordEnd = wordEnd.getNext();
							}
							wordEnd = wordEnd.getNext();
						} while (CharClass.isEmojiModifier(wordEnd.getCodePoint()) || wordEnd.getChar() == '\u200d' || CharClass.isVariationSelector((int)wordEnd.getChar()));
						break;
					}
					wordEnd = wordEnd.getNext();
				} while (wordEnd.getChar() != '\u060c');
			}
			else {
				wordEnd = runEnd;
			}
			final ValueNode segmentLimit = wordEnd;
			ValueNode segmentEnd = segmentLimit;
			if (pastJustify != 0) {
				segmentEnd = cursor;
			}
			final String fontOverride = null;
			do {
				if (!cursor.isEqualTo(segmentEnd)) {
					for (; segmentEnd.isEqualTo(segmentLimit) && !CharClass.isSpace(segmentEnd.getChar()) && segmentEnd.getScript() != 1; segmentEnd = segmentEnd.getNext()) {}
					if (segmentEnd.isEqualTo(segmentLimit)) {
						segmentEnd = segmentEnd.getNext();
					}
				}
				final ValidatedString probe = TextRunHelper.createRun(textLine, cursor, segmentEnd, new TextTransformContext(textLine, cursor, this.isVerticalText() || (this.isRotatedText() && secondary))).getString();
				byte script;
				if (CharClass.isEmoji(cursor.getCodePoint())) {
					script = 4;
				}
				else if (cursor.isSamePosition(segmentEnd)) {
					script = 0;
				}
				else {
					script = cursor.getScript();
				}
				final PortionStyle style = this.styleFor(context, script, portion, probe.original);
				final EffectivePortionFormat2 portionFormat = portion.source;
				final int hasHyperlink = (portionFormat.getHyperlinkClick() == null && portionFormat.getHyperlinkMouseOver() == null) ? 0 : 1;
				final int useHyperlinkColor = (hasHyperlink != 0 && ((portionFormat.getHyperlinkClick() != null && portionFormat.getHyperlinkClick().getColorSource() == 0) || (portionFormat.getHyperlinkMouseOver() != null && portionFormat.getHyperlinkMouseOver().getColorSource() == 0))) ? 1 : 0;
				if (hasHyperlink != 0 && useHyperlinkColor != 0) {
					style.setFill(hyperlinkFill);
				}
				final FontMetricsInfo fontInfo = style.getFontInfo();
				final boolean fieldBoundary = TextRunHelper.isFieldStart(cursor, textLine) || TextRunHelper.isFieldEnd(cursor, textLine);
				TextTransformContext transform = new TextTransformContext(textLine, cursor, fontInfo, this.isVerticalText() || (this.isRotatedText() && secondary));
				final ValueNode[] cursorOut = { cursor };
				ValidatedString text = TextRunHelper.readRun(textLine, cursorOut, segmentEnd, transform).getString();
				cursor = cursorOut[0];
				if (line.start != null && line.start.isEmpty()) {
					text = new ValidatedString(" ");
					transform = null;
				}
				if (portion.source.getTextCapType() == 2) {
					text.toUpperCase(portion.source.getLanguageId()).apply(text);
				}
				underline = style.getUnderline();
				final int rotated = (this.rotation == 0.0f && FloatUtil.isNaN(this.textFrame.getTextFrameFormat().getRotationAngle())) ? 0 : 1;
				final int vertical = (this.textFrame.getTextFrameFormat().getTextVerticalType() == 1) ? 1 : 0;
				final boolean upright = rotated == 0 || (vertical == 0 && !this.isRotatedText());
				final RunFlags flags = new RunFlags(this, text.copy(), script, secondary, upright);
				final String runText = text.text;
				final SizeF2 size = this.renderer.measureRun(runText, fontInfo, style).copy();
				if (Operators.is(graphics, MeasuringRenderer.class) && "\t".equals(runText)) {
					int tabFound = 0;
					final int[] tabFoundOut = { 0 };
					size.setAdvance(TextLayoutEngine.getNextTabStop(textLine, marginLeft, tabFoundOut));
					final int tabResult = tabFoundOut[0];
				}
				if (flags.isRotated() && flags.isUpright()) {
					final char firstChar = runText.charAt(0);
					size.setWidth((!CharClass.isSpace(firstChar) && (!CharClass.isFullWidth(firstChar) || !CharUtil.isPunctuation(firstChar))) ? (this.charStyleWidth(firstChar, style).getHeight() + line.getOffset()) : size.getWidth());
				}
				if (flags.isVerticalRun()) {
					style.setBaselineMode((byte)0);
				}
				final PointF4 position = this.placeRun(line, size.getWidth(), script, marginLeft, origin.duplicate(), flags).duplicate();
				float naturalHeight = size.getHeight();
				if (!flags.isSideways() && this.isVerticalText() && script != 1) {
					naturalHeight = size.getHeight() + line.getOffset();
				}
				final FillBrush runFill = style.getFill();
				if (Operators.is(runFill, GradientFill2.class)) {
					final GradientFill2 gradient = (GradientFill2)runFill;
					if (gradient.getFillMode() == 2 || gradient.getFillMode() == 0) {
						if (Operators.is(graphics, VectorRenderer.class)) {
							gradient.setBounds(new RectangleF2(-marginLeft, 0.0f, line.getTop(), line.getBaseline()));
						}
						else {
							gradient.setBounds(new RectangleF2(line.getX(), position.coordY - line.getWidth(), line.getTop(), line.getBaseline()));
						}
					}
				}
				final RectangleF2 bounds = new RectangleF2(position.coordX, position.coordY, size.getWidth(), size.getHeight());
				if (flags.isRotated() && flags.isUpright()) {
					bounds.setWidth(size.getHeight());
					bounds.setHeight(size.getWidth());
				}
				String modifiedText;
				if (transform == null) {
					modifiedText = text.text;
				}
				else if (fontInfo.getTypeface().getFontSource().isSymbolFont() && fontInfo.getCharset() == -78) {
					modifiedText = text.original;
				}
				else {
					modifiedText = text.text;
				}
				final float runHeight = flags.useNaturalHeight() ? naturalHeight : bounds.getWidth();
				final TextRunItem item = new TextRunItem(portion, bounds.copy(), hyperlinkClick, style, text.copy(), cursor, last, rightToLeft, fieldBoundary, segmentEnd, line, hyperlinkFill, portionUnderline, flags, lineFormat, origin.duplicate(), fillFormat, underline, baseFormat, segmentLimit, runIndex, runShift, fontOverride, runStartX, bulletGap, script, runHeight, modifiedText);
				item.setStartX(marginLeft);
				if (item.getUnderline() != 0) {
					for (int j = list.size() - 1; j >= 0; --j) {
						final TextRunItem previous = (TextRunItem)list.get_Item(j);
						if (previous.getUnderline() == 0) {
							break;
						}
						final float escapement = MathUtil.min(previous.getStyle().getEscapement(), item.getStyle().getEscapement());
						previous.setBaselineOffset(escapement);
						item.setBaselineOffset(escapement);
						final float thickness = MathUtil.max(previous.getUnderlineThickness(), item.getUnderlineThickness());
						previous.setUnderlineThickness(thickness);
						item.setUnderlineThickness(thickness);
					}
				}
				list.addItem(item);
				bulletGap = 0.0f;
				marginLeft += item.getAdvance();
			} while (cursor.isEqualTo(segmentLimit));
		}
		spreadLine(list);
		if (format.getAlignment() == 5) {
			if (list.size() > 0) {
				final float marginRight = ((TextRunItem)list.get_Item(0)).getLine().start.textFormat.getMarginRight();
				final float scale = (this.getFrameWidth() - marginRight) / ((TextRunItem)list.get_Item(0)).getLine().getTop();
				final Iterator iterator = list.iterator();
				try {
					while (iterator.hasNext()) {
						final TextRunItem item = (TextRunItem)iterator.next();
						item.setScale(scale);
						item.relayout(this.renderer);
					}
				}
				finally {
					if (Operators.isOfType(iterator, IDisposable.class)) {
						((IDisposable)iterator).dispose();
					}
				}
			}
		}
		else if ((format.getAlignment() == 3 || format.getAlignment() == 4) && !lastOfParagraph && list.size() > 1) {
			spreadItems(list, this.alignWidth);
		}
		final TextRunGroup group = new TextRunGroup();
		for (int i = 0; i < list.size(); ++i) {
			final TextRunItem item = (TextRunItem)list.get_Item(i);
			if (i > 0) {
				final TextRunItem previous = (TextRunItem)list.get_Item(i - 1);
				item.setFontName(previous.getFontName());
				if (item.getFontName() != null && item.getScript() == 1 && item.getScript() == previous.getScript() && !StringUtil.isNullOrEmpty(StringUtil.trim(item.getText().text))) {
					item.getStyle().setFontName(item.getFontName());
				}
				else {
					item.setFontName((String)null);
				}
			}
			if (visible) {
				this.drawRunItem(graphics, item, group, context);
			}
		}
		if (group.hasItems() && visible) {
			group.drawRuns(graphics, this, rightToLeft, context);
		}
	}

	private List<TextRunItem> runItemsOf(final LineBox line, final PointF4 origin, final boolean lastOfParagraph) {
		final TextLine textLine = line.start;
		final EffectiveParagraphFormat format = textLine.textFormat;
		final boolean rightToLeft = format.getRightToLeft();
		final ValueNode first = line.first;
		ValueNode last;
		for (last = line.last; line.first.isEqualTo(last) && CharUtil.isWhiteSpace(last.getPrevious().getChar()); last = last.getPrevious()) {}
		EffectivePortionFormat2 baseFormat;
		if (first.getPortion().portion != null) {
			baseFormat = first.getPortion().portion.ql().im();
		}
		else {
			baseFormat = first.getPortion().source;
		}
		ValueNode cursor = first;
		float marginLeft = format.getMarginLeft();
		if (line.isFirstLine()) {
			marginLeft = ParagraphIndents.getIndent(textLine);
			if (this.hasSpecialBullets && BulletHelper.hasBullet(textLine)) {
				final NamedPortion portion = cursor.getPortion();
				if (format.getBullet().getType() == 3) {
					marginLeft = ParagraphIndents.getIndentWithBullet(textLine, this.measureBulletGlyph(portion.source, textLine.textFormat).copy().getWidth());
				}
				else {
					final PortionStyle style = this.bulletRenderer.createBulletStyle(line.start, portion, this.fontScale);
					final int index = portion.portion.ap().el();
					final String bulletText = ParagraphIndents.getBulletText(this.portions[index].getText(), rightToLeft);
					marginLeft = ParagraphIndents.getIndentWithBullet(textLine, this.renderer.measure(bulletText, style, false).copy().getWidth());
				}
			}
		}
		ValueNode justifyFrom = last;
		if ((format.getAlignment() == 3 || format.getAlignment() == 4) && !lastOfParagraph) {
			justifyFrom = cursor;
			ValueNode scan = cursor;
			while (scan.isEqualTo(last)) {
				final char c = scan.getChar();
				scan = scan.getNext();
				if (c == '\t') {
					justifyFrom = scan;
				}
			}
		}
		final List list = new List<>();
		boolean pendingBreak = line.first.isSamePosition(last);
		final boolean secondary = textLine.hasScript((byte)1);
		while (cursor.isEqualTo(last) || pendingBreak) {
			final NamedPortion portion = cursor.getPortion();
			final ValueNode runEnd = this.findBreak(cursor, last, false);
			final PointF4 runPosition = PointF4.add(this.runOrigin(line), origin).duplicate();
			runPosition.coordX += marginLeft;
			final float runStartX = runPosition.coordX;
			while (!cursor.isSamePosition(runEnd) && cursor.getChar() == '\t') {
				cursor = cursor.getNext();
				int tabFound = 0;
				final int[] tabFoundOut = { 0 };
				final float tabWidth = TextLayoutEngine.getNextTabStop(textLine, marginLeft, tabFoundOut);
				if (tabFoundOut[0] != 0 && line.getTabStops() != null) {
					int k;
					for (k = 0; k < line.getTabStops().length && line.getTabStops()[k].cursor.isEqualTo(cursor); ++k) {}
					if (k < line.getTabStops().length && line.getTabStops()[k].cursor.isSamePosition(cursor)) {
						marginLeft = line.getTabStops()[k].x;
						continue;
					}
				}
				marginLeft += tabWidth;
			}
			ValueNode wordEnd = cursor;
			final int pastJustify = !cursor.isEqualTo(justifyFrom) ? 1 : 0;
			if (pastJustify == 0) {
				do {
					if (!wordEnd.isEqualTo(runEnd) || wordEnd.getChar() == '\t') {
						break;
					}
					if (CharClass.isEmoji(wordEnd.getCodePoint())) {
						do {
							if (CharClass.isHighSurrogate(wordEnd.getChar())) {
								wordEnd = wordEnd.getNext();
							}
							wordEnd = wordEnd.getNext();
						} while (CharClass.isEmoji(wordEnd.getCodePoint()) || wordEnd.getChar() == '\u200d' || CharClass.isVariationSelector((int)wordEnd.getChar()));
						break;
					}
					wordEnd = wordEnd.getNext();
				} while (wordEnd.getChar() != '\u060c');
			}
			else {
				wordEnd = runEnd;
			}
			final ValueNode segmentLimit = wordEnd;
			ValueNode segmentEnd = segmentLimit;
			if (pastJustify != 0) {
				segmentEnd = cursor;
			}
			final String fontOverride = null;
			do {
				if (!cursor.isEqualTo(segmentEnd)) {
					for (; segmentEnd.isEqualTo(segmentLimit) && !CharClass.isSpace(segmentEnd.getChar()) && segmentEnd.getScript() != 1; segmentEnd = segmentEnd.getNext()) {}
					if (segmentEnd.isEqualTo(segmentLimit)) {
						segmentEnd = segmentEnd.getNext();
					}
				}
				final ValidatedString probe = TextRunHelper.createRun(textLine, cursor, segmentEnd, new TextTransformContext(textLine, cursor, this.isVerticalText() || (this.isRotatedText() && secondary))).getString();
				byte script;
				if (CharClass.isEmoji(cursor.getCodePoint())) {
					script = 4;
				}
				else if (cursor.isSamePosition(segmentEnd)) {
					script = 0;
				}
				else {
					script = cursor.getScript();
				}
				final PortionStyle style = this.styleFor(null, script, portion, probe.original);
				final FontMetricsInfo fontInfo = style.getFontInfo();
				final boolean fieldBoundary = TextRunHelper.isFieldStart(cursor, textLine) || TextRunHelper.isFieldEnd(cursor, textLine);
				TextTransformContext transform = new TextTransformContext(textLine, cursor, fontInfo, this.isVerticalText() || (this.isRotatedText() && secondary));
				final ValueNode[] cursorOut = { cursor };
				ValidatedString text = TextRunHelper.readRun(textLine, cursorOut, segmentEnd, transform).getString();
				cursor = cursorOut[0];
				if (line.start != null && line.start.isEmpty()) {
					text = new ValidatedString(" ");
					transform = null;
				}
				if (portion.source.getTextCapType() == 2) {
					text.toUpperCaseInvariant().apply(text);
				}
				final boolean upright = this.rotation != 270.0f || (this.textFrame.getTextFrameFormat().getTextVerticalType() != 1 && !this.isRotatedText());
				final RunFlags flags = new RunFlags(this, text.copy(), script, secondary, upright);
				final String runText = text.text;
				final SizeF2 size = this.renderer.measureRun(runText, fontInfo, style).copy();
				if (flags.isRotated() && flags.isUpright()) {
					final char firstChar = runText.charAt(0);
					size.setWidth((!CharClass.isSpace(firstChar) && (!CharClass.isFullWidth(firstChar) || !CharUtil.isPunctuation(firstChar))) ? (this.charStyleWidth(firstChar, style).getHeight() + line.getOffset()) : size.getWidth());
				}
				if (flags.isVerticalRun()) {
					style.setBaselineMode((byte)0);
				}
				final PointF4 position = this.placeRun(line, size.getWidth(), script, marginLeft, origin.duplicate(), flags).duplicate();
				float naturalHeight = size.getHeight();
				if (!flags.isSideways() && this.isVerticalText() && script != 1) {
					naturalHeight = size.getHeight() + line.getOffset();
				}
				final RectangleF2 bounds = new RectangleF2(position.coordX, position.coordY, size.getWidth(), size.getHeight());
				if (flags.isRotated() && flags.isUpright()) {
					bounds.setWidth(size.getHeight());
					bounds.setHeight(size.getWidth());
				}
				String modifiedText;
				if (transform == null) {
					modifiedText = text.text;
				}
				else if (fontInfo.getTypeface().getFontSource().isSymbolFont() && fontInfo.getCharset() == -78) {
					modifiedText = text.original;
				}
				else {
					modifiedText = text.text;
				}
				final float runHeight = flags.useNaturalHeight() ? naturalHeight : bounds.getWidth();
				final TextRunItem item = new TextRunItem(portion, bounds.copy(), null, style, text.copy(), cursor, last, rightToLeft, fieldBoundary, segmentEnd, line, null, (byte)0, flags, null, origin.duplicate(), null, (byte)(-1), baseFormat, segmentLimit, 0, 0.0f, fontOverride, runStartX, 0.0f, script, runHeight, modifiedText);
				item.setStartX(marginLeft);
				list.addItem(item);
				marginLeft += item.getAdvance();
			} while (cursor.isEqualTo(segmentLimit));
			if (segmentLimit.getChar() == '\u000b' && !pendingBreak) {
				pendingBreak = true;
				continue;
			}
			pendingBreak = false;
		}
		if (format.getAlignment() == 5) {
			if (list.size() > 0) {
				final float marginRight = ((TextRunItem)list.get_Item(0)).getLine().start.textFormat.getMarginRight();
				final float scale = (this.getFrameWidth() - marginRight) / ((TextRunItem)list.get_Item(0)).getLine().getTop();
				final Iterator iterator = list.iterator();
				try {
					while (iterator.hasNext()) {
						final TextRunItem item = (TextRunItem)iterator.next();
						item.setScale(scale);
						item.relayout(this.renderer);
					}
				}
				finally {
					if (Operators.isOfType(iterator, IDisposable.class)) {
						((IDisposable)iterator).dispose();
					}
				}
			}
		}
		else if ((format.getAlignment() == 3 || format.getAlignment() == 4) && !lastOfParagraph && list.size() > 1) {
			spreadItems(list, this.alignWidth);
		}
		return list;
	}

	private static void spreadItems(final List<TextRunItem> list, final float width) {
		final TextRunItem firstItem = list.get_Item(0);
		int spaceGaps = 0;
		int ideographGaps = 0;
		final int[] spacesOut = { 0 };
		final int[] ideographsOut = { 0 };
		countSpaces(firstItem, spacesOut, ideographsOut);
		final int spaces = spacesOut[0];
		final int ideographs = ideographsOut[0];
		if (spaces + ideographs == 0) {
			return;
		}
		final LineBox line = firstItem.getLine();
		final float lineWidth = line.getTop();
		final float available = width - line.start.textFormat.getMarginRight();
		final float step = (available - (lineWidth + line.getX())) / (spaces * 2 + ideographs);
		shiftItems(list, step * 2.0f, step);
		final TextRunItem lastItem = list.get_Item(list.size() - 1);
		final float used = lastItem.getStartX() + lastItem.getAdvance();
		if (available < used && ideographs > 0) {
			final float correction = (available - used) / (spaces * 2 + ideographs);
			shiftItems(list, correction * 2.0f, correction);
		}
	}

	private static void shiftItems(final List<TextRunItem> list, final float spaceStep, final float ideographStep) {
		DebugCheck.isTrue(list.size() > 1);
		int spaces = 0;
		int ideographs = 0;
		int index;
		for (index = 0; list.get_Item(index).isWhitespace() && index < list.size() - 1; ++index) {}
		for (; index < list.size() - 1; ++index) {
			final TextRunItem item = list.get_Item(index);
			final boolean rightToLeft = item.getLine().start.textFormat.getRightToLeft();
			if (item.getCharacters().length() > 0) {
				final int charIndex = rightToLeft ? 0 : (item.getCharacters().length() - 1);
				if (CharClass.isSpace(item.getCharacters().charAt(charIndex))) {
					++spaces;
				}
				else if (item.getScript() == 1) {
					++ideographs;
				}
			}
			final TextRunItem next = list.get_Item(index + 1);
			final float shift = spaceStep * spaces + ideographStep * ideographs;
			final float x = next.getBounds().getX();
			final float signedShift = rightToLeft ? (-shift) : shift;
			next.setLocation(new PointF4(x + signedShift, item.getBounds().getY()).duplicate());
			final float startX = next.getStartX() + shift;
			next.setStartX(startX);
			next.setEndX(startX);
		}
	}

	private static void spreadLine(final List<TextRunItem> list) {
		int allRightToLeft = 1;
		for (int i = 0; i < list.size(); ++i) {
			final TextRunItem item = list.get_Item(i);
			if (!item.isRightToLeftRun()) {
				allRightToLeft = 0;
			}
			if (i > 0) {
				final PortionStyle previousStyle = list.get_Item(i - 1).getStyle();
				if (Nullable.areEqual(previousStyle.getLeadingEdge(), new Nullable(Boolean.valueOf(true))) && Nullable.areEqual(previousStyle.getTrailingEdge(), new Nullable(Boolean.valueOf(true)))) {
					item.getStyle().setLeadingEdge(new Nullable<Boolean>(Boolean.valueOf(true)));
				}
			}
			if (i == 0) {
				item.getStyle().setLeadingEdge(new Nullable<Boolean>(Boolean.valueOf(true)));
			}
			if (i == list.size() - 1) {
				item.getStyle().setTrailingEdge(new Nullable<Boolean>(Boolean.valueOf(true)));
			}
			if (item.getStyle().getEscapement() != 0) {
				item.getStyle().setLeadingEdge(new Nullable<Boolean>(Boolean.valueOf(true)));
				item.getStyle().setTrailingEdge(new Nullable<Boolean>(Boolean.valueOf(true)));
				if (i > 0) {
					list.get_Item(i - 1).getStyle().setTrailingEdge(new Nullable<Boolean>(Boolean.valueOf(true)));
				}
			}
			if (allRightToLeft != 0) {
				item.getStyle().setLeadingEdge(new Nullable<Boolean>(Boolean.valueOf(true)));
				item.getStyle().setTrailingEdge(new Nullable<Boolean>(Boolean.valueOf(true)));
			}
		}
	}

	private static void countSpaces(final TextRunItem item, final int[] spaces, final int[] ideographs) {
		final ValueNode end = item.end;
		ValueNode cursor;
		for (cursor = item.getLine().first; cursor.isEqualTo(end) && CharClass.isSpace(cursor.getChar()); cursor = cursor.getNext()) {}
		spaces[0] = 0;
		ideographs[0] = 0;
		ValueNode lastNonSpace = cursor;
		for (; cursor.isEqualTo(end); cursor = cursor.getNext()) {
			if (CharClass.isSpace(cursor.getChar())) {
				spaces[0]++;
			}
			else {
				lastNonSpace = cursor;
			}
			if (CharClass.getScript(cursor.getCodePoint()) == 1) {
				ideographs[0]++;
			}
		}
		for (ValueNode trailing = lastNonSpace.getNext(); trailing.isEqualTo(end); trailing = trailing.getNext()) {
			spaces[0]--;
			if (CharClass.getScript(trailing.getCodePoint()) == 1) {
				ideographs[0]--;
			}
		}
	}

	private void drawRunItem(final GraphicsRendererBase graphics, final TextRunItem item, final TextRunGroup group, final ShapeRenderContext context) {
		if (item.getHyperlink() != null) {
			graphics.beginHyperlink(item.getHyperlink());
		}
		if (item.getFlags().isRotated()) {
			graphics.pushTransform(this.buildMatrix(item));
		}
		if (item.getStyle().backGlow != null || item.getStyle().backShadow != null) {
			this.drawUnderline(graphics, item, RectangleF2.EMPTY.copy(), true, context);
			this.drawOutline(graphics, item, true, context);
		}
		if (!item.portion.source.getHighlightColor().isEmpty() && (item.portion.source.getHighlightColor().getAlpha() & 0xFF) != 0) {
			final RectangleF2 highlight = new RectangleF2(item.getBounds().getX(), item.getBounds().getY() + item.getStyle().getHighlightOffset() * 2.0f - item.getBounds().getTop(), item.getBounds().getWidth(), item.getBounds().getTop());
			try {
				graphics.fillRectangle(highlight.copy(), null, new FillBrush(item.portion.source.getHighlightColor().toInternalColor()));
			}
			catch (RuntimeException ex) {
				if (!Operators.is(graphics, MeasuringRenderer.class)) {
					throw ex;
				}
			}
		}
		if (item.isFirst() != item.isLast()) {
			if (!item.start.isSamePosition(item.end) || !" ".equals(item.getText().text)) {
				group.add(item);
			}
		}
		else {
			if (group.hasItems()) {
				group.drawRuns(graphics, this, item.isFirst(), context);
			}
			String textToDraw;
			if (!StringUtil.isNullOrEmpty(item.getText().original) && Operators.is(graphics, TextExtractRenderer.class)) {
				textToDraw = item.getText().glyphText;
			}
			else {
				textToDraw = item.getText().getDisplayText();
			}
			item.setFontName(this.drawTextSegments(graphics, textToDraw, item.getBounds().copy(), item.getStyle(), context));
		}
		if (item.getFlags().isRotated()) {
			final PointF4 position = PointF4.add(this.runOrigin(item.getLine()), item.getOrigin()).duplicate();
			position.coordX += item.getStartX();
			item.setLocation(position.duplicate());
			item.setStartX(position.coordX);
			graphics.popTransform();
		}
		if (item.isFirst() == item.isLast()) {
			this.drawUnderline(graphics, item, RectangleF2.EMPTY.copy(), false, context);
			this.drawOutline(graphics, item, false, context);
		}
		if (item.getHyperlink() != null && item.start.isSamePosition(item.paragraphEnd)) {
			graphics.endHyperlink();
		}
	}

	final void drawUnderline(final GraphicsRendererBase graphics, final TextRunItem item, final RectangleF2 area, final boolean background, final ShapeRenderContext context) {
		if (item.getUnderline() > 0) {
			float start = item.isFirst() ? item.getBounds().getX() : item.getUnderlineStart();
			float end = item.getBounds().getX() + item.getBounds().getWidth();
			if (!area.isEmpty()) {
				start = area.getX();
				end = area.getX() + area.getWidth();
			}
			float y = this.offset.coordY + item.getOrigin().coordY + item.getLine().getY() - item.portion.source.getFontSize() * item.getBaselineShift() / 100.0f;
			if (item.getFlags().isEastAsian()) {
				y -= item.getLine().getWidth();
				start += item.getBounds().getTop() / 10.0f;
				end += item.getBounds().getTop() / 10.0f;
				if (item.getFlags().isSideways()) {
					start -= item.getBounds().getWidth() / 4.0f;
					end -= item.getBounds().getWidth() / 4.0f;
				}
			}
			final float[] startOut = { start };
			final float[] endOut = { end };
			this.adjustSpaces(item.start, item.stop, item.isFirst() && item.isLast(), item.getText().copy(), item.getStyle(), item.getLine(), startOut, endOut);
			final float adjustedStart = startOut[0];
			final float adjustedEnd = endOut[0];
			if (adjustedEnd > adjustedStart) {
				this.drawBulletStyle(graphics, context, item.getUnderline(), item.getUnderlineThickness(), item.getUnderlineFill(), item.getUnderlineLine(), item.getHyperlinkFill(), item.getBounds().copy(), item.getStyle(), adjustedStart, adjustedEnd, y, background);
			}
		}
	}

	private void drawOutline(final GraphicsRendererBase graphics, final TextRunItem item, final boolean background, final ShapeRenderContext context) {
		if (item.getStrikethrough() == 1 || item.getStrikethrough() == 2) {
			float start = item.isFirst() ? item.getBounds().getX() : (item.getUnderlineStart() - item.getStrikeExtension());
			float end = item.getBounds().getX() + item.getBounds().getWidth() + (item.isFirst() ? item.getStrikeExtension() : 0.0f);
			float y = this.offset.coordY + item.getOrigin().coordY + item.getLine().getY();
			if (item.getFlags().isEastAsian()) {
				y -= item.getLine().getWidth() / 2.5f;
				start += item.getBounds().getTop() / 10.0f;
				end += item.getBounds().getTop() / 10.0f;
				if (item.getFlags().isSideways()) {
					start -= item.getBounds().getWidth() / 4.0f;
					end -= item.getBounds().getWidth() / 4.0f;
				}
			}
			final float[] startOut = { start };
			final float[] endOut = { end };
			this.adjustSpaces(item.start, item.stop, item.isFirst(), item.getText().copy(), item.getStyle(), item.getLine(), startOut, endOut);
			final float adjustedStart = startOut[0];
			final float adjustedEnd = endOut[0];
			if (adjustedEnd > adjustedStart) {
				this.drawBulletGlyph(graphics, context, (item.getStrikethrough() == 1) ? (byte)1 : (byte)2, item.portion.source.getFillFormat(), item.portion.source.getLineFormat(), item.getBounds().getLocation().copy(), item.getStyle(), adjustedStart, adjustedEnd, y, background);
			}
		}
	}

	private void adjustSpaces(final ValueNode start, final ValueNode stop, final boolean leading, final ValidatedString text, final PortionStyle style, final LineBox line, final float[] startOut, final float[] endOut) {
		if (start.isSamePosition(stop)) {
			final String value = text.text;
			if (!StringUtil.isNullOrEmpty(value)) {
				if (leading && value.charAt(0) == ' ') {
					int i = 0;
					final float spaceWidth = this.renderer.measureText(" ", style).getWidth();
					startOut[0] += spaceWidth;
					++i;
					for (; i < value.length() && value.charAt(i) == ' '; ++i) {
						startOut[0] += spaceWidth;
					}
				}
				else if (!leading && line.last.isSamePosition(stop) && value.charAt(value.length() - 1) == ' ') {
					int i = value.length() - 1;
					final float spaceWidth = this.renderer.measureText(" ", style).getWidth();
					endOut[0] -= spaceWidth;
					--i;
					for (; i > -1 && value.charAt(i) == ' '; --i) {
						endOut[0] -= spaceWidth;
					}
				}
			}
		}
	}

	@Override
	public TextBounds convertPortion(final Portion portion, final boolean firstOnly) {
		float left = Float.MAX_VALUE;
		float top = Float.MAX_VALUE;
		float right = -3.4028235E38f;
		float height = 0.0f;
		final List list = this.collectRunItems();
		LineBox previousLine = null;
		final Iterator iterator = list.iterator();
		try {
			while (iterator.hasNext()) {
				final TextRunItem item = (TextRunItem)iterator.next();
				if (item.portion.portion == portion) {
					if (item.getBounds().getUpperY() - item.getLine().getBaseline() + item.getLine().padding.bottom < top) {
						top = item.getBounds().getUpperY() - item.getLine().getBaseline() + item.getLine().padding.bottom;
					}
					if (item.getBounds().getX() < left) {
						left = item.getBounds().getX();
					}
					if (item.getBounds().getRight() > right) {
						right = item.getBounds().getRight();
					}
					if (item.getLine() != previousLine) {
						height += item.getBounds().getTop();
					}
					previousLine = item.getLine();
					if (firstOnly) {
						break;
					}
				}
			}
		}
		finally {
			if (Operators.isOfType(iterator, IDisposable.class)) {
				((IDisposable)iterator).dispose();
			}
		}
		return new TextBounds(left, top, right - left, height);
	}

	@Override
	public TextBounds convertParagraph(final Paragraph paragraph) {
		final ParagraphLines paragraphLines = this.collectParagraphLines(paragraph);
		final List lines = paragraphLines.lines;
		final LineBox firstLine = (LineBox)lines.get_Item(0);
		final TextLine textLine = firstLine.start;
		final ValueNode first = firstLine.first;
		final byte script = CharClass.getScript(first.getCodePoint());
		final NamedPortion portion = first.getPortion();
		final PortionStyle style = this.defaultStyleFor(script, portion);
		final FontMetricsInfo fontInfo = style.getFontInfo();
		final ValidatedString text = new ValidatedString(((NamedPortion)textLine.getNamedPortions().get_Item(0)).name, new TextTransformContext(firstLine.start, first, fontInfo, this.isVerticalText()));
		float width = 0.0f;
		final Iterator iterator = paragraph.getPortions().iterator();
		try {
			while (iterator.hasNext()) {
				final IPortion item = (IPortion)iterator.next();
				if (Operators.is(item, Portion.class)) {
					final String portionText = Operators.as(item, Portion.class).ek();
					final Vector34 metrics = new Vector34();
					final Vector34[] metricsOut = { metrics };
					final SizeF2 size = this.renderer.measureRunTracked(portionText, fontInfo, style, true, Integer.MIN_VALUE, metricsOut).copy();
					metricsOut[0].assign(metrics);
					width += size.getWidth();
				}
			}
		}
		finally {
			if (Operators.isOfType(iterator, IDisposable.class)) {
				((IDisposable)iterator).dispose();
			}
		}
		final AutoShape shape = Operators.as(this.textFrame.r2(), AutoShape.class);
		final boolean upright = shape == null || shape.getRotation() != 270.0f || this.textFrame.getTextFrameFormat().getTextVerticalType() != 1;
		final RunFlags flags = new RunFlags(this, text.copy(), script, firstLine.start.hasScript((byte)1), upright);
		float indent = ParagraphIndents.getIndent(textLine);
		float bulletWidth = 0.0f;
		final int hasBullet = (BulletHelper.hasBullet(textLine) && this.hasSpecialBullets) ? 1 : 0;
		if (hasBullet != 0) {
			if (paragraph.getParagraphFormat().getBullet().getType() == 3) {
				final SizeF2 bulletSize = this.measureBulletGlyph(portion.source, textLine.textFormat).copy();
				indent = ParagraphIndents.getIndentWithBullet(textLine, bulletSize.getWidth());
				bulletWidth = ParagraphIndents.getBulletOffset(textLine.textFormat) + bulletSize.getWidth();
			}
			else {
				final PortionStyle bulletStyle = this.bulletRenderer.createBulletStyle(textLine, portion, this.fontScale);
				final int index = paragraph.el();
				final String bulletText = ParagraphIndents.getBulletText(this.portions[index].getText(), textLine.textFormat.getRightToLeft());
				if (bulletText != null) {
					final SizeF2 bulletSize = this.renderer.measureText(bulletText, bulletStyle).copy();
					indent = ParagraphIndents.getIndentWithBullet(textLine, bulletSize.getWidth());
					bulletWidth = ParagraphIndents.getBulletOffset(textLine.textFormat) + bulletSize.getWidth();
				}
			}
		}
		final PointF4 origin = paragraphLines.origins.get_Item(0).duplicate();
		final PointF4 position = this.placeRun(firstLine, width, script, indent, origin.duplicate(), flags).duplicate();
		if (flags.isRotated()) {
			PointF4.add(this.runOrigin(firstLine), origin).copyTo(position);
			position.coordX += indent;
		}
		final PointF4 topLeft = new PointF4((float)MathUtil.round((double)position.coordX, 4), (float)MathUtil.round((double)(position.coordY - firstLine.getBaseline() + firstLine.padding.bottom), 4));
		float right;
		if (hasBullet != 0) {
			if (lines.size() > 1) {
				right = indent + firstLine.getTop() - textLine.textFormat.getMarginLeft();
			}
			else {
				right = topLeft.coordX + width;
			}
		}
		else {
			right = DoubleUtil.isNaN(paragraph.getParagraphFormat().getIndent()) ? (topLeft.coordX + firstLine.getTop() - textLine.textFormat.getMarginLeft()) : (topLeft.coordX + firstLine.getTop() - (paragraph.getParagraphFormat().getIndent() + textLine.textFormat.getMarginLeft()));
		}
		final float lineIndent = MathUtil.max(textLine.textFormat.getMarginLeft(), bulletWidth);
		for (int i = 1; i < lines.size(); ++i) {
			final LineBox line = (LineBox)lines.get_Item(i);
			final PointF4 linePosition = this.placeRun(line, width, script, lineIndent, paragraphLines.origins.get_Item(i).duplicate(), flags).duplicate();
			if (linePosition.coordX + line.getTop() - lineIndent > right) {
				right = linePosition.coordX + line.getTop() - lineIndent;
			}
			if (linePosition.coordX < topLeft.coordX) {
				topLeft.coordX = linePosition.coordX;
			}
			if (linePosition.coordY < topLeft.coordY) {
				topLeft.coordY = linePosition.coordY - line.getBaseline() + line.padding.bottom;
			}
		}
		final LineBox lastLine = (LineBox)lines.get_Item(lines.size() - 1);
		float height = lastLine.getY() - firstLine.getY() + firstLine.originY + lastLine.padding.bottom;
		if (lines.size() > 0) {
			final float positiveBulletSize = this.positiveBulletSize((LineBox)lines.get_Item(0), style);
			topLeft.coordY -= positiveBulletSize;
			height = height + positiveBulletSize + this.negativeBulletSize((LineBox)lines.get_Item(lines.size() - 1), style);
		}
		return new TextBounds(topLeft.coordX, topLeft.coordY, right - topLeft.coordX, height);
	}

	private float positiveBulletSize(final LineBox line, final PortionStyle style) {
		float maxEscapement = 0.0f;
		FontMetricsInfo fontInfo = null;
		float result = 0.0f;
		final Iterator iterator = line.portions.iterator();
		try {
			while (iterator.hasNext()) {
				final NamedPortion portion = (NamedPortion)iterator.next();
				final PortionStyle portionStyle = this.defaultStyleFor(line.first.getScript(), portion);
				if (portionStyle.getEscapement() != 0) {
					final short escapement = portionStyle.getEscapement();
					if (escapement > 0 && escapement > maxEscapement) {
						fontInfo = portionStyle.getFontInfo();
						maxEscapement = escapement;
					}
				}
			}
		}
		finally {
			if (Operators.isOfType(iterator, IDisposable.class)) {
				((IDisposable)iterator).dispose();
			}
		}
		if (maxEscapement != 0.0f && fontInfo != null) {
			final FontDescriptor font = fontInfo.getFont();
			final int fontStyle = font.getStyle();
			final FontFamilyInfo family = font.getFontFamily();
			final float fontHeight = style.getFontHeight();
			result = (float)family.getCellAscent(fontStyle) / family.getEmHeight(fontStyle) * fontHeight * maxEscapement / 100.0f;
		}
		return result;
	}

	private float negativeBulletSize(final LineBox line, final PortionStyle style) {
		float minEscapement = 0.0f;
		FontMetricsInfo fontInfo = null;
		float result = 0.0f;
		final Iterator iterator = line.portions.iterator();
		try {
			while (iterator.hasNext()) {
				final NamedPortion portion = (NamedPortion)iterator.next();
				final PortionStyle portionStyle = this.defaultStyleFor(line.first.getScript(), portion);
				if (portionStyle.getEscapement() != 0) {
					final short escapement = portionStyle.getEscapement();
					if (escapement < 0 && escapement < minEscapement) {
						fontInfo = portionStyle.getFontInfo();
						minEscapement = escapement;
					}
				}
			}
		}
		finally {
			if (Operators.isOfType(iterator, IDisposable.class)) {
				((IDisposable)iterator).dispose();
			}
		}
		if (minEscapement != 0.0f && fontInfo != null) {
			final FontDescriptor font = fontInfo.getFont();
			final int fontStyle = font.getStyle();
			final FontFamilyInfo family = font.getFontFamily();
			final float fontHeight = style.getFontHeight();
			result = (float)family.getCellAscent(fontStyle) / family.getEmHeight(fontStyle) * fontHeight * (minEscapement * -1.0f) / 100.0f;
		}
		return result;
	}

	private SizeF2 measureBulletGlyph(final EffectivePortionFormat2 portionFormat, final EffectiveParagraphFormat paragraphFormat) {
		final float height = paragraphFormat.getBullet().getHeight();
		final float glyphHeight = ((height < 0.0f) ? scaleFontHeight(-height, this.fontScale) : scaleFontHeight(portionFormat.getFontSize(), this.fontScale)) * height / 100.0f * 0.7f;
		float glyphWidth = 0.0f;
		final PPImage image = (PPImage)paragraphFormat.getBullet().getFillFormat().getPictureFillFormat().getPicture().getImage();
		if (image != null) {
			glyphWidth = (float)image.getWidth() / image.getHeight() * glyphHeight;
		}
		return new SizeF2(glyphWidth, glyphHeight);
	}

	private ParagraphLines collectParagraphLines(final Paragraph paragraph) {
		final ParagraphLines paragraphLines = new ParagraphLines();
		for (int column = 0; column < this.columnCount; ++column) {
			final int endIndex = (column + 1 < this.columnStarts.length) ? this.columnStarts[column + 1] : this.lines.length;
			for (int j = this.columnStarts[column]; j < endIndex; ++j) {
				final LineBox line = this.lines[j];
				if (line.start.paragraph == paragraph) {
					paragraphLines.lines.addItem(line);
					paragraphLines.origins.addItem(this.lineOrigin(column, endIndex).duplicate());
				}
			}
		}
		return paragraphLines;
	}

	private PointF4 lineOrigin(final int column, final int endIndex) {
		final float x = (this.columnWidth + this.columnSpacing) * column;
		float y = 0.0f;
		final int startIndex = this.columnStarts[column];
		if (startIndex < endIndex) {
			y = -(this.lines[startIndex].getY() - this.lines[this.columnStarts[0]].getWidth());
		}
		return new PointF4(x, y);
	}

	final boolean isRotatedText() {
		if (this.getVerticalType() == 4) {
			return true;
		}
		if (this.textFrame.getPresentation().getSourceFormat() == 0 && !this.textFrame.l0()) {
			return this.getVerticalType() == 1;
		}
		return false;
	}

	private PointF4 placeRun(final LineBox line, final float width, final byte script, final float indent, final PointF4 origin, final RunFlags flags) {
		final PointF4 position = PointF4.add(this.runOrigin(line), origin).duplicate();
		position.coordX += indent;
		if (flags.isVerticalRun()) {
			this.adjustOrigin(position.duplicate(), line, width, script, flags.isSideways()).copyTo(position);
		}
		final EffectiveParagraphFormat format = line.start.textFormat;
		if (format.getRightToLeft()) {
			float x = line.getX() + line.getTop() - (position.coordX - line.getX()) - width;
			if (format.getAlignment() == 3 || format.getAlignment() == 4) {
				x += this.alignWidth - line.getTop();
			}
			return new PointF4(x, position.coordY);
		}
		return position;
	}

	private PointF4 runOrigin(final LineBox line) {
		final EffectiveParagraphFormat format = line.start.textFormat;
		float x = (format.getAlignment() == 2) ? MathUtil.abs(this.offset.coordX) : this.offset.coordX;
		if (format.getRightToLeft()) {
			x = -x;
		}
		return PointF4.add(new PointF4(x, this.offset.coordY), line.getLocation());
	}

	private PointF4 adjustOrigin(final PointF4 origin, final LineBox line, final float width, final byte script, final boolean sideways) {
		final PointF4 position = origin.duplicate();
		if (!sideways) {
			position.swap();
			if (this.isVerticalText() && script != 1) {
				position.coordY += line.getWidth() - width;
			}
		}
		else {
			position.coordX += width / 4.0f;
		}
		return position;
	}

	private TransformMatrix buildMatrix(final TextRunItem item) {
		final LineBox line = item.getLine();
		final SizeF2 size = item.getBounds().getDimensions().copy();
		final float originY = item.getOrigin().coordY;
		final RunFlags flags = item.getFlags();
		final int lineNumber = Operators.toInt(Float.valueOf((line.getRight() + 0.001f - line.getBaseline()) / line.getBaseline()), 13);
		final ITextFrameFormatEffectiveData effective = this.textFrame.getTextFrameFormat().getEffective();
		float shiftX = 0.0f;
		float anchorShift = this.frameOrigin.coordY - size.getHeight() * this.lines.length;
		if (this.anchorType == 1) {
			anchorShift /= 2.0f;
		}
		else if (this.anchorType == 0) {
			anchorShift = 0.0f;
		}
		float shiftY;
		if (flags.isUpright()) {
			anchorShift = 0.0f;
			shiftY = (this.offset.coordY + line.getY()) * 2.0f - size.getHeight() + line.getOffset() - (line.getBaseline() - size.getHeight()) / 2.0f;
			if (!CharUtil.isLetterOrDigit(item.getCharacters().charAt(0))) {
				shiftY -= line.getOffset() / 2.0f;
			}
			if (CharUtil.isPunctuation(item.getCharacters().charAt(0)) && CharClass.isFullWidth(item.getCharacters().charAt(0))) {
				anchorShift -= size.getHeight() / 2.0f;
				shiftX -= size.getWidth() / 2.0f;
			}
		}
		else if (this.getVerticalType() != 6 && !this.textFrame.ek()) {
			shiftY = this.frameOrigin.coordY + this.offset.coordY + originY - (float)effective.getMarginLeft() - (lineNumber + 2) * line.getOffset() + size.getWidth() / 2.0f;
			anchorShift = -anchorShift;
			if (this.anchorType == 2) {
				anchorShift += (float)effective.getMarginLeft();
			}
		}
		else {
			shiftY = size.getWidth() + this.offset.coordY + originY + (float)effective.getMarginRight() + lineNumber * line.getBaseline() * 2.0f + lineNumber * line.getOffset() - size.getWidth() / 2.0f;
		}
		final TransformMatrix matrix = new TransformMatrix(1.0f, 0.0f, 0.0f, 1.0f, size.getWidth() + shiftX, size.getHeight() + shiftY + anchorShift);
		matrix.rotate(270.0f);
		return matrix;
	}

	final byte getVerticalType() {
		return this.textFrame.getTextFrameFormat().getEffective().getTextVerticalType();
	}

	private void drawBulletLine(final GraphicsRendererBase graphics, final ShapeRenderContext context, final float thickness, final float[] compoundArray, final float[] dashPattern, final float waveLength, final IFillFormatEffectiveData fillFormat, final ILineFormatEffectiveData lineFormat, final FillBrush fill, final PointFloat location, final PortionStyle style, final float start, final float end, final float y, final boolean background) {
		final ShapePath path = new ShapePath();
		final LinePen pen = new LinePen(ArgbColor.getDefault().toInternalColor(), thickness);
		if (compoundArray != null) {
			pen.setCompoundArray(compoundArray);
		}
		if (dashPattern != null) {
			pen.setDashPattern(dashPattern);
		}
		int widen = 1;
		if (FloatUtil.isNaN(waveLength)) {
			if (compoundArray == null && dashPattern == null) {
				widen = 0;
				final float halfThickness = thickness / 2.0f;
				final float top = y - halfThickness;
				final float bottom = y + halfThickness;
				path.addPolygon(new PointFloat[] { new PointFloat(start, top), new PointFloat(end, top), new PointFloat(end, bottom), new PointFloat(start, bottom) });
			}
			else {
				path.addLine(start, y, end, y);
			}
		}
		else {
			final float amplitude = waveLength / 2.0f;
			final float period = waveLength * 2.0f;
			for (float x = start; x < end; x += period) {
				path.addLine(x, y - amplitude, x + waveLength, y + amplitude);
				path.addLine(x + waveLength, y + amplitude, x + period, y - amplitude);
			}
		}
		if (widen != 0) {
			PathWidener.widen(path, pen);
		}
		FillBrush brush = fill;
		if (fillFormat != null) {
			brush = FillBrush.create(new SlideShapeContext2(this.frameShape.cloneT(), graphics.getTransform(), null, this.slide, context), fillFormat, (byte)1, null);
		}
		try {
			if (background) {
				if (style.hasShadow() && style.backShadow != null) {
					new OuterShadowRenderer(style.backShadow).render(graphics, path, style);
				}
				if (style.hasGlow() && style.backGlow != null) {
					new GlowRenderer(style.backGlow).render(graphics, path, style);
				}
			}
			else {
				if (style.hasGlow()) {
					new GlowRenderer(style.glow).render(graphics, path, style);
				}
				if (style.hasReflection()) {
					new ReflectionShadowRenderer(style.reflection).render(graphics, path, style, location.copy());
				}
				if (style.hasShadow() && style.shadow != null) {
					new OuterShadowRenderer(style.shadow).render(graphics, path, style);
				}
				graphics.drawPath(path, (lineFormat != null && lineFormat.getFillFormat().getFillType() > 0) ? new LineFormatData(new SlideShapeContext2(this.frameShape.cloneT(), graphics.getTransform(), null, this.slide, context), lineFormat, 0) : null, brush);
			}
		}
		catch (RuntimeException ex) {
			if (!Operators.is(graphics, MeasuringRenderer.class)) {
				throw ex;
			}
		}
	}

	private void drawBulletStyle(final GraphicsRendererBase graphics, final ShapeRenderContext context, final byte underlineType, final float fontSize, final IFillFormatEffectiveData fillFormat, final ILineFormatEffectiveData lineFormat, final FillBrush fill, final RectangleF2 bounds, final PortionStyle style, final float start, final float end, final float y, final boolean background) {
		if (underlineType > 0 && !(fontSize <= 0.0f)) {
			float thickness = fontSize / 20.0f;
			float[] compoundArray = null;
			float[] dashPattern = null;
			float waveLength = Float.NaN;
			switch (underlineType) {
				case 1:
				case 2: {
					thickness = fontSize * 0.060000002f;
					break;
				}
				case 3: {
					thickness = fontSize * 0.13f;
					compoundArray = WAVE_OFFSETS;
					break;
				}
				case 4: {
					thickness = fontSize * 0.13f;
					break;
				}
				case 5: {
					thickness = fontSize * 0.060000002f;
					dashPattern = PATTERN_DOT;
					break;
				}
				case 6: {
					thickness = fontSize * 0.13f;
					dashPattern = PATTERN_HALF_DOT;
					break;
				}
				case 7: {
					thickness = fontSize * 0.060000002f;
					dashPattern = PATTERN_DASH_SHORT;
					break;
				}
				case 8: {
					thickness = fontSize * 0.13f;
					dashPattern = PATTERN_DASH_MEDIUM;
					break;
				}
				case 9: {
					thickness = fontSize * 0.060000002f;
					dashPattern = PATTERN_DASH_LONG;
					break;
				}
				case 10: {
					thickness = fontSize * 0.13f;
					dashPattern = PATTERN_DASH_DOT_SHORT;
					break;
				}
				case 11: {
					thickness = fontSize * 0.060000002f;
					dashPattern = PATTERN_DASH_DOT_DOT_SHORT;
					break;
				}
				case 12: {
					thickness = fontSize * 0.13f;
					dashPattern = PATTERN_DASH_DOT_MEDIUM;
					break;
				}
				case 13: {
					thickness = fontSize * 0.060000002f;
					dashPattern = PATTERN_DASH_DOT_DOT_LONG;
					break;
				}
				case 14: {
					thickness = fontSize * 0.13f;
					dashPattern = PATTERN_DASH_DOT_DOT_MEDIUM;
					break;
				}
				case 15: {
					thickness = fontSize * 0.01f;
					waveLength = fontSize * 0.13f - thickness;
					break;
				}
				case 16: {
					thickness = fontSize * 0.02f;
					waveLength = fontSize * 0.13f - thickness;
					break;
				}
				case 17: {
					thickness = fontSize * 0.060000002f;
					compoundArray = DOUBLE_OFFSETS;
					waveLength = fontSize * 0.13f - thickness;
					break;
				}
				default: {
					break;
				}
			}
			this.drawBulletLine(graphics, context, thickness, compoundArray, dashPattern, waveLength, fillFormat, lineFormat, fill, bounds.getLocation().copy(), style, start, end, y + fontSize / 10.0f, background);
		}
	}

	private void drawBulletGlyph(final GraphicsRendererBase graphics, final ShapeRenderContext context, final byte strikeType, final IFillFormatEffectiveData fillFormat, final ILineFormatEffectiveData lineFormat, final PointFloat location, final PortionStyle style, final float start, final float end, final float y, final boolean background) {
		float thickness = Float.NaN;
		float[] compoundArray = null;
		final FontMetricsInfo fontInfo = style.getFontInfo();
		final float ascent = (float)fontInfo.getFont().getFontFamily().getCellAscent(fontInfo.getStyle()) / fontInfo.getFont().getFontFamily().getEmHeight(fontInfo.getStyle()) * fontInfo.getFont().getSizeFor(graphics.getDpi());
		switch (strikeType) {
			case 1: {
				thickness = ascent * 0.060000002f;
				break;
			}
			case 2: {
				thickness = ascent * 0.060000002f * 3.0f;
				compoundArray = THIN_THICK_OFFSETS;
				break;
			}
			default: {
				break;
			}
		}
		this.drawBulletLine(graphics, context, thickness, compoundArray, null, Float.NaN, fillFormat, lineFormat, style.getFill(), location.copy(), style, start, end, y - ascent / 4.0f, background);
	}

	private void drawPendingRuns(final GraphicsRendererBase graphics, final List<TextRun> list, final RectangleF2 bounds, final float[] advance, final ShapeRenderContext context) {
		while (list.size() > 0) {
			final TextRun run = list.get_Item(list.size() - 1);
			list.removeAt(list.size() - 1);
			final FontMetricsInfo fontInfo = run.style.getFontInfo();
			final SizeF2 size = this.renderer.measureRunLimited(run.text, fontInfo, run.style, Integer.MIN_VALUE).copy();
			this.drawText(graphics, run.text, new RectangleF2(bounds.getX() + advance[0], bounds.getY(), size.getWidth(), bounds.getTop()), run.style, context);
			advance[0] += size.getWidth();
		}
	}

	final String drawRunText(final GraphicsRendererBase graphics, final ValidatedString text, final RectangleF2 bounds, final PortionStyle style, final ShapeRenderContext context) {
		String textToDraw;
		if (!StringUtil.isNullOrEmpty(text.original) && Operators.is(graphics, TextExtractRenderer.class)) {
			textToDraw = text.glyphText;
		}
		else {
			textToDraw = text.getDisplayText();
		}
		return this.drawTextSegments(graphics, textToDraw, bounds.copy(), style, context);
	}

	final String drawTextSegments(final GraphicsRendererBase graphics, final String text, final RectangleF2 bounds, final PortionStyle style, final ShapeRenderContext context) {
		FontMetricsInfo fontInfo = style.getFontInfo();
		final String familyName = fontInfo.getFont().getFontFamily().getName();
		String mapped = applySymbolFont(text, familyName);
		if (mapped.length() > 0 && familyName.equalsIgnoreCase("Futura Medium")) {
			mapped = mapped.replaceAll("", "...");
		}
		if (mapped.length() == 0) {
			this.drawText(graphics, mapped, bounds.copy(), style, context);
			setWarned(false);
			return style.getFontName();
		}
		FontCandidates candidates = null;
		// runs collected inside a right-to-left embedding, drawn in reverse order
		final List list = new List<>();
		// open direction codes of the current embedding
		final List list2 = new List<>();
		// direction codes to reopen before the next segment
		final List list3 = new List<>();
		final int length = mapped.length();
		int i = 0;
		int segmentStart = 0;
		PortionStyle currentStyle = style;
		int embeddingStarted = 0;
		float advance = 0.0f;
		float drawnWidth = 0.0f;
		while (i < length) {
			final boolean surrogatePair = CharUtil.isSurrogatePair(mapped, i);
			final int codePoint = surrogatePair ? CharUtil.toCodePoint(mapped.charAt(i), mapped.charAt(i + 1)) : (int)mapped.charAt(i);
			PortionStyle charStyle = style;
			int directionBreak = 0;
			int rightToLeft = 0;
			if (CharClass.DIRECTION_MARKS.containsItem((char)codePoint)) {
				switch (codePoint & 3) {
					case 1: {
						directionBreak = (list2.size() == 0) ? 1 : 0;
						embeddingStarted |= directionBreak;
						list2.addItem((byte)1);
						break;
					}
					case 2: {
						directionBreak = (list2.size() == 0) ? 1 : 0;
						embeddingStarted |= directionBreak;
						if (i + 1 < length && mapped.charAt(i + 1) == '\u202d') {
							list2.addItem((byte)0);
							++i;
							break;
						}
						list2.addItem((byte)(-1));
						break;
					}
					default: {
						int size = list2.size();
						if (size > 0) {
							if (--size == 0) {
								rightToLeft = (((Byte)list2.get_Item(0)).byteValue() < 0) ? 1 : 0;
								directionBreak = 1;
							}
							list2.removeAt(size);
						}
						break;
					}
				}
				if (directionBreak == 0) {
					i += (surrogatePair ? 2 : 1);
					continue;
				}
			}
			else {
				if (this.renderer.needsFallback(fontInfo, style, codePoint)) {
					if (candidates == null) {
						if (style.isFontUnresolved()) {
							style.resolveFont();
							fontInfo = style.getFontInfo();
						}
						candidates = new FontCandidates((Presentation)this.slide.getPresentation(), style);
						final String[] substituted = candidates.getSubstitutedFonts();
						if (substituted.length > 0) {
							warnFontSubstitution(this.saveOptions, style.getFontName(), ArrayUtil.asList(substituted));
						}
					}
					charStyle = candidates.getStyleFor(codePoint);
				}
				if (embeddingStarted != 0) {
					currentStyle = charStyle;
					embeddingStarted = 0;
				}
			}
			if ((directionBreak | ((currentStyle != charStyle) ? 1 : 0)) != 0) {
				final int segmentEnd = i + ((codePoint == 8236) ? 1 : 0);
				if (segmentStart < segmentEnd) {
					String prefix = "";
					if (list3.size() > 0) {
						final Iterator iterator = list3.iterator();
						try {
							while (iterator.hasNext()) {
								final byte direction = Operators.unbox(iterator.next(), byte.class).byteValue();
								if (direction <= 0) {
									prefix = StringUtil.append(prefix, '\u202e');
								}
								if (direction >= 0) {
									prefix = StringUtil.append(prefix, '\u202d');
								}
							}
						}
						finally {
							if (Operators.isOfType(iterator, IDisposable.class)) {
								((IDisposable)iterator).dispose();
							}
						}
						list3.clear();
					}
					String segment = StringUtil.concat(prefix, StringUtil.substring(mapped, segmentStart, segmentEnd - segmentStart));
					if (list2.size() > 0) {
						list3.addRange(list2);
						rightToLeft = (((Byte)list2.get_Item(0)).byteValue() < 0) ? 1 : 0;
						segment = StringUtil.concat(segment, StringUtil.repeat('\u202c', list2.size()));
					}
					if (rightToLeft != 0) {
						list.addItem(new TextRun(segment, currentStyle));
					}
					else {
						if (list.size() > 0) {
							final float[] advanceOut = { advance };
							this.drawPendingRuns(graphics, list, bounds.copy(), advanceOut, context);
							advance = advanceOut[0];
							list.clear();
						}
						if (segmentStart > 0 && Nullable.areEqual(currentStyle.getLeadingEdge(), new Nullable(Boolean.valueOf(true)))) {
							currentStyle.setLeadingEdge(new Nullable<Boolean>(Boolean.valueOf(false)));
						}
						final FontMetricsInfo segmentFont = currentStyle.getFontInfo();
						final SizeF2 size = this.renderer.measureRunLimited(segment, segmentFont, currentStyle, Integer.MIN_VALUE).copy();
						this.drawText(graphics, segment, new RectangleF2(bounds.getX() + advance, bounds.getY(), size.getWidth(), bounds.getTop()), currentStyle, context);
						advance += size.getWidth();
						drawnWidth += size.getWidth();
					}
					segmentStart = segmentEnd;
				}
				currentStyle = charStyle;
			}
			i += (surrogatePair ? 2 : 1);
		}
		if (segmentStart < i) {
			if (list.size() > 0) {
				final float[] advanceOut = { advance };
				this.drawPendingRuns(graphics, list, bounds.copy(), advanceOut, context);
				advance = advanceOut[0];
				list.clear();
			}
			final String segment = StringUtil.substring(mapped, segmentStart, i - segmentStart);
			if (segmentStart > 0 && Nullable.areEqual(currentStyle.getLeadingEdge(), new Nullable(Boolean.valueOf(true)))) {
				currentStyle.setLeadingEdge(new Nullable<Boolean>(Boolean.valueOf(false)));
			}
			final FontMetricsInfo segmentFont = currentStyle.getFontInfo();
			final SizeF2 size = this.renderer.measureRunLimited(segment, segmentFont, currentStyle, Integer.MIN_VALUE).copy();
			this.drawText(graphics, segment, new RectangleF2(bounds.getX() + advance, bounds.getY(), size.getWidth(), bounds.getTop()), currentStyle, context);
		}
		if (list2.size() > 0) {
			throw new ArgumentException(StringUtil.concatAll(new String[] { "Input string hasn't enough (", IntUtil.format(list2.size()), ") direction close-code!!!" }));
		}
		if (candidates != null) {
			final FontMetricsInfo[] fallbackOut = { null };
			final boolean found = candidates.tryGetFallbackFont(fallbackOut);
			final FontMetricsInfo fallback = fallbackOut[0];
			if (found) {
				return fallback.fontName;
			}
		}
		setWarned(false);
		return style.getFontName();
	}

	static String applySymbolFont(final String text, final String fontName) {
		if (text.length() == 1 && text.charAt(0) < '\uf000' && (fontName.equalsIgnoreCase("Wingdings") || fontName.equalsIgnoreCase("Wingdings 2") || fontName.equalsIgnoreCase("Wingdings 3") || fontName.equalsIgnoreCase("Webdings") || fontName.equalsIgnoreCase("Symbol"))) {
			setWarned(true);
			if (fontName.equalsIgnoreCase("Wingdings") && text.charAt(0) == '\u2022') {
				return Character.toString('\u0095');
			}
			if (fontName.equalsIgnoreCase("Wingdings") && text.charAt(0) == '\u2b25') {
				return Character.toString('w');
			}
			if (fontName.equalsIgnoreCase("Wingdings") && text.charAt(0) == '\u2751') {
				return Character.toString('q');
			}
			if (fontName.equalsIgnoreCase("Wingdings") && text.charAt(0) == '\u2756') {
				return Character.toString('v');
			}
			if (fontName.equalsIgnoreCase("Wingdings") && text.charAt(0) == '\u25a0') {
				return Character.toString('n');
			}
			if (fontName.equalsIgnoreCase("Wingdings") && text.charAt(0) == '\u2714') {
				return Character.toString('\u00fc');
			}
			if (fontName.equalsIgnoreCase("Wingdings") && text.charAt(0) == '\u2b9a') {
				return Character.toString('\u00d8');
			}
			if (fontName.equalsIgnoreCase("Symbol") && text.charAt(0) == '\u2022') {
				return Character.toString('\u0095');
			}
			return String.valueOf((char)(text.charAt(0) + 61440));
		}
		return text;
	}

	private void drawText(final GraphicsRendererBase graphics, final String text, final RectangleF2 bounds, final PortionStyle style, final ShapeRenderContext context) {
		if (Operators.is(graphics, AnnotatingRenderer.class)) {
			final Portion portion = style.portion;
			if (portion != null) {
				context.registerPortion((AnnotatingRenderer)graphics, portion, this.textFrame);
			}
		}
		this.renderer.drawText(graphics, text, bounds.copy(), style);
	}

	private static void warnFontSubstitution(final ISaveOptions saveOptions, final String fontName, final IGenericList<String> list) {
		if (saveOptions != null && saveOptions.getWarningCallback() != null) {
			final TextBuilder builder = new TextBuilder();
			builder.append("{");
			final Iterator iterator = list.iterator();
			try {
				while (iterator.hasNext()) {
					final String value = (String)iterator.next();
					builder.append(StringUtil.concatAll(new String[] { value, "," }));
				}
			}
			finally {
				if (Operators.isOfType(iterator, IDisposable.class)) {
					((IDisposable)iterator).dispose();
				}
			}
			builder.remove(builder.getLength() - 1, 1);
			builder.append("}");
			new WarningInfo(StringUtil.format("Font will be substituted from {0} to {1}", new Object[] { fontName, builder }), 1).sendWarning(saveOptions.getWarningCallback());
		}
	}

	private PortionStyle styleFor(final ShapeRenderContext context, final byte script, final NamedPortion portion, final String text) {
		return this.bulletRenderer.createStyle(context, script, portion, text, this.fontScale);
	}

	private PortionStyle defaultStyleFor(final byte script, final NamedPortion portion) {
		return this.bulletRenderer.createStyle(null, script, portion, null, this.fontScale);
	}

	final PortionStyle styleForCursor(final ValueNode cursor) {
		return this.bulletRenderer.createCursorStyle(cursor, this.fontScale);
	}

	final PortionStyle charStyle(final NamedPortion portion, final byte script, final char c) {
		return this.bulletRenderer.createCharStyle(portion, script, c, this.fontScale);
	}

	static String resolveFontName(final IFontData fontData, final IFontSchemeEffectiveData fontScheme) {
		if (fontData == null) {
			return "Arial";
		}
		String fontName = fontData.getFontName();
		if (StringUtil.isNullOrEmpty(fontName)) {
			return "Arial";
		}
		if (fontName.charAt(0) == '+') {
			IFontData themeFont = null;
			switch (THEME_FONT_KEYS.indexOf(fontName)) {
				case 0: {
					themeFont = fontScheme.getMinor().getLatinFont();
					break;
				}
				case 1: {
					themeFont = fontScheme.getMinor().getEastAsianFont();
					break;
				}
				case 2: {
					themeFont = fontScheme.getMinor().getComplexScriptFont();
					break;
				}
				case 3: {
					themeFont = fontScheme.getMajor().getLatinFont();
					break;
				}
				case 4: {
					themeFont = fontScheme.getMajor().getEastAsianFont();
					break;
				}
				case 5: {
					themeFont = fontScheme.getMajor().getComplexScriptFont();
					break;
				}
				default: {
					break;
				}
			}
			fontName = ((themeFont != null) ? themeFont.getFontName() : "Arial");
		}
		return fontName;
	}

	static float scaleFontHeight(final float size, final float scale) {
		float scaled = size * scale;
		if (scale != 1.0f) {
			scaled = (float)MathUtil.roundTo((double)scaled, (short)1);
		}
		return scaled;
	}

	static float clampScale(final float size, final float scale) {
		if (scale != 1.0f && !(size * scale < 1.0f)) {
			return (float)MathUtil.roundTo((double)(size * scale), (short)1);
		}
		return size;
	}

	static FontData resolveLatinFont(final NamedPortion portion, final String text) {
		final EffectivePortionFormat2 source = portion.source;
		FontData fontData = (FontData)source.getLatinFont();
		final String trimmed = (text == null) ? null : StringUtil.trim(text);
		final int slideNumberField = (portion.portion != null && portion.portion.r2() && portion.portion.getField().getType() != null && "slidenum".equals(portion.portion.getField().getType().getInternalString())) ? 1 : 0;
		if (!StringUtil.isNullOrEmpty(trimmed) && slideNumberField == 0) {
			final String languageId = source.getLanguageId();
			int scriptType = 0;
			final Fonts.l0[] infoOut = { null };
			final int found = (!StringUtil.isNullOrEmpty(languageId) && Fonts.ql.tryGetValue(languageId, infoOut)) ? 1 : 0;
			final Fonts.l0 info = infoOut[0];
			if (found != 0) {
				scriptType = info.r2;
			}
			if (scriptType == 2 && isSymbolOnly(trimmed)) {
				fontData = (FontData)source.getComplexScriptFont();
			}
		}
		return fontData;
	}

	private static boolean isSymbolOnly(final String text) {
		for (int i = 0; i < text.length(); ++i) {
			final char c = text.charAt(i);
			if (CharUtil.isLetterOrDigit(c) && ArrayUtil.indexOf(ArrayUtil.wrap(EMPTY_CHARS), Character.valueOf(c)) < 0) {
				return false;
			}
		}
		return true;
	}

	static float computeIndent(final float spacing, final float reduction, final float lineHeight) {
		if (spacing >= 0.0f) {
			return lineHeight * CommonUtil.clamp(spacing / 100.0f - reduction, 0.0f, Float.POSITIVE_INFINITY);
		}
		return -spacing;
	}

	static float scaleSpacing(final float spacing, final float lineHeight) {
		if (spacing >= 0.0f) {
			return lineHeight * spacing / 100.0f;
		}
		return -spacing;
	}

	static void readHyperlinkStyle(final EffectivePortionFormat2 format, final byte[] underlineOut, final ILineFormatEffectiveData[] lineOut, final IFillFormatEffectiveData[] fillOut) {
		if (format.getHyperlinkClick() == null && format.getHyperlinkMouseOver() == null) {
			underlineOut[0] = format.getFontUnderline();
		}
		else if (format.getHyperlinkClick() != null && !((Hyperlink)format.getHyperlinkClick()).n6()) {
			underlineOut[0] = 2;
		}
		else {
			underlineOut[0] = 0;
		}
		if (format.getHyperlinkClick() == null && format.getHyperlinkMouseOver() == null) {
			fillOut[0] = format.getUnderlineFillFormat();
			lineOut[0] = format.getUnderlineLineFormat();
		}
		else if ((format.getHyperlinkClick() != null && format.getHyperlinkClick().getColorSource() == 1) || (format.getHyperlinkMouseOver() != null && format.getHyperlinkMouseOver().getColorSource() == 1)) {
			fillOut[0] = format.getFillFormat();
			lineOut[0] = format.getLineFormat();
		}
		else {
			fillOut[0] = null;
			lineOut[0] = null;
		}
	}

	private boolean hasSecondaryScript() {
		if (Nullable.areEqual(this.lazySecondaryScript, null)) {
			this.lazySecondaryScript = new Nullable<>(Boolean.valueOf(false));
			for (final TextLine textLine : this.portions) {
				if (BulletHelper.hasBullet(textLine) && CharClass.getScriptOf(textLine.getFirstChar()) == 2 && !textLine.textFormat.getRightToLeft()) {
					this.lazySecondaryScript = new Nullable<>(Boolean.valueOf(true));
					break;
				}
			}
		}
		return this.lazySecondaryScript.getValue().booleanValue();
	}

	final float getTextHeight() {
		return this.textHeight;
	}

	final int[] getColumnStarts() {
		return this.columnStarts;
	}

	final float getLinesWidth() {
		float width = 0.0f;
		int length;
		for (length = this.lines.length; length > 0; --length) {
			final LineBox line = this.lines[length - 1];
			if (!line.first.isSamePosition(line.last)) {
				break;
			}
		}
		for (int column = 0; column < this.columnCount; ++column) {
			final int startIndex = this.columnStarts[column];
			int endIndex = (column < this.columnCount - 1) ? this.columnStarts[column + 1] : this.lines.length;
			if (length < endIndex) {
				endIndex = length;
			}
			if (startIndex < endIndex) {
				width = MathUtil.max(width, this.lines[endIndex - 1].getRight() - this.lines[startIndex].getLeft());
			}
		}
		return width;
	}

	final float getContentWidth() {
		return this.contentWidth;
	}

	final boolean isWrapEnabled() {
		return this.wrapEnabled;
	}

	final float getFrameWidth() {
		return this.frameWidth;
	}

	public final PointF4 getOffset() {
		return this.offset;
	}

	final boolean isLayoutDone() {
		return this.layoutDone;
	}

	final LineBox[] getLines() {
		return this.lines;
	}

	final String fitText(final float maxWidth, final float maxHeight, final boolean excludeOverflow) {
		final TextBuilder builder = new TextBuilder();
		final List list = new List<>();
		LineBox lastLine;
		if (this.lines.length > 1) {
			int i = 0;
			while (i < this.lines.length) {
				final LineBox line = this.lines[i];
				if (line.getY() + line.getBaseline() < maxHeight) {
					list.addItem(line);
					++i;
					continue;
				}
				if (!excludeOverflow) {
					list.addItem(line);
				}
				break;
			}
			final int fullLines = list.size() - 1;
			for (int j = 0; j < fullLines; ++j) {
				builder.append(TextRunHelper.getText(((LineBox)list.get_Item(j)).first, ((LineBox)list.get_Item(j)).last));
			}
			lastLine = (list.size() == 0) ? this.lines[0] : (LineBox)list.get_Item(list.size() - 1);
		}
		else {
			lastLine = this.lines[0];
		}
		final int ellipsis = 8230;
		if (lastLine != null) {
			final ValueNode first = lastLine.first;
			final byte script = CharClass.getScript(first.getCodePoint());
			final TextBuilder lineBuilder = new TextBuilder(TextRunHelper.getText(first, lastLine.last));
			if (this.lines.length == 1 && this.renderer.measureText(lineBuilder.toString(), this.defaultStyleFor(script, first.getPortion())).getWidth() <= maxWidth) {
				return StringUtil.trimEnd(lineBuilder.toString(), new char[] {});
			}
			while (this.renderer.measureText(StringUtil.concatObjects(new Object[] { lineBuilder.toString(), Character.valueOf((char)ellipsis) }), this.defaultStyleFor(script, first.getPortion())).getWidth() > maxWidth && lineBuilder.getLength() > 0) {
				lineBuilder.setLength(lineBuilder.getLength() - 1);
			}
			builder.appendObject((Object)lineBuilder);
		}
		return StringUtil.concatObjects(new Object[] { StringUtil.trimEnd(builder.toString(), new char[] {}), Character.valueOf((char)ellipsis) });
	}

	final boolean isVerticalText() {
		return this.textFrame.getTextFrameFormat().getTextVerticalType() == 3 || this.textFrame.getTextFrameFormat().getTextVerticalType() == 6;
	}

	final SizeF2 measureChar(final ValueNode cursor, final NamedPortion portion) {
		PortionStyle style;
		switch (cursor.getScript()) {
			case 1: {
				style = this.bulletRenderer.createLatinStyle((ShapeRenderContext)null, portion, this.fontScale);
				break;
			}
			case 2: {
				style = this.bulletRenderer.createEastAsianStyle(null, portion, this.fontScale);
				break;
			}
			case 3: {
				style = this.bulletRenderer.createComplexStyle(null, portion, this.fontScale);
				break;
			}
			default: {
				style = this.bulletRenderer.createDefaultStyle(null, portion, null, this.fontScale);
				break;
			}
		}
		return this.charStyleWidth(cursor.getChar(), style);
	}

	private SizeF2 charStyleWidth(final char c, final PortionStyle style) {
		return this.getTextMeasurer(style.getFontInfo().getTypeface().getFontSource()).measureChar(c, style.getRenderFlags());
	}

	private TextMeasurer2 getTextMeasurer(final FontSource source) {
		final TextMeasurer2[] measurerOut = { null };
		final int missing = !this.textMeasurers.tryGetValue(source, measurerOut) ? 1 : 0;
		TextMeasurer2 measurer = measurerOut[0];
		if (missing != 0) {
			measurer = new TextMeasurer2(source);
			measurer.prepare(" ");
			this.textMeasurers.set_Item(source, measurer);
		}
		return measurer;
	}

	private ValueNode findBreak(final ValueNode cursor, final ValueNode limit, final boolean joinRuns) {
		final ValueNode next = cursor.getNextBreak();
		ValueNode candidate = next;
		if (limit.isEqualTo(candidate)) {
			candidate = limit;
		}
		if (!next.isSamePosition(limit)) {
			do {
				if (candidate.getChar() == '\0' || CharClass.isSpace(candidate.getChar()) || CharClass.isSpace(cursor.getChar()) || limit.isEqualTo(candidate.getNextBreak()) || !joinRuns || !this.canJoinRuns(cursor, candidate)) {
					return candidate;
				}
				candidate = candidate.getNextBreak();
			} while (!candidate.isSamePosition(limit));
		}
		return candidate;
	}

	private boolean canJoinRuns(final ValueNode left, final ValueNode right) {
		final byte leftScript = left.getScript();
		final byte rightScript = right.getScript();
		final PortionStyle leftStyle = this.bulletRenderer.createCharStyle(left.getPortion(), leftScript, left.getChar(), this.fontScale);
		final PortionStyle rightStyle = this.bulletRenderer.createCharStyle(right.getPortion(), rightScript, right.getChar(), this.fontScale);
		final EffectivePortionFormat2 source = left.getPortion().source;
		return leftScript == rightScript && leftStyle.isBold() == rightStyle.isBold() && leftStyle.isItalic() == rightStyle.isItalic() && leftStyle.hasShadow() == rightStyle.hasShadow()
				&& leftStyle.getStrikethrough() == rightStyle.getStrikethrough() && leftStyle.getEscapement() == rightStyle.getEscapement() && leftStyle.getFontHeight() == rightStyle.getFontHeight() && leftStyle.getKerning() == rightStyle.getKerning()
				&& ArgbColor.areEqual(leftStyle.color, rightStyle.color)
				&& ArgbColor.areEqual(leftStyle.getOutlineColor(), rightStyle.getOutlineColor()) && leftStyle.getUnderline() == rightStyle.getUnderline()
				&& StringUtil.areEqual(leftStyle.getFontName(), rightStyle.getFontName())
				&& StringUtil.areEqual(leftStyle.rawFont, rightStyle.rawFont) && leftStyle.getSpacing() == rightStyle.getSpacing()
				&& StringUtil.areEqual(leftStyle.getLanguage(), rightStyle.getLanguage()) && leftStyle.isRightToLeft() == rightStyle.isRightToLeft()
				&& ArgbColor.areEqual(leftStyle.getUnderlineColor(), rightStyle.getUnderlineColor()) && leftStyle.getCapType() == rightStyle.getCapType()
				&& leftStyle.getBaselineType() == rightStyle.getBaselineType() && source.getFontUnderline() == right.getPortion().source.getFontUnderline()
				&& Hyperlink.op_Equality((Hyperlink)source.getHyperlinkClick(), (Hyperlink)right.getPortion().source.getHyperlinkClick())
				&& ArgbColor.areEqual(source.getHighlightColor(), right.getPortion().source.getHighlightColor())
				&& source.effects.isEqual(right.getPortion().source.effects);
	}

	static boolean isWarned() {
		return warned;
	}

	static void setWarned(final boolean warned) {
		TextFrameLayout.warned = warned;
	}

	private static class TextRun
	{
		public final String text;
		public final PortionStyle style;

		public TextRun(final String text, final PortionStyle style) {
			this.text = text;
			this.style = style;
		}
	}
}
