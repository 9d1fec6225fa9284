/*
 * Lays out an editable field whose size comes either from its specs or, when they are auto, from
 * the font. In that case the block size is a line count times line height, and the inline size is
 * a character count times the average glyph width. initialize reads the multi-line flag and both
 * counts from the FoEditBox. measure fills contentWidth with the block-direction size and
 * contentHeight with the inline size. createLineBox and setBaseline place the line from these
 * values, and buildArea turns them into data element and layer sizes and offsets. Font metrics are
 * fetched once and cached, and layout uses the same child-position pass as AbstractInlineBox.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.NonLeafPos;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SubBreakerPosition;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakerHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakerBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.DataElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.EmptyElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoEditBox;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.PercentValue;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.PropertyKeys;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class InlineBox extends BlockLayoutBox {
	/**
	 * measure divides this sample's measured width by its length to get an average glyph width.
	 */
	private static final String glyphAlphabet = "aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ ";
	private com.belvovio.signature.internal.c.a.pd.internal.elements3.CompositeElement layerContext;
	private com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding decoration;
	private com.belvovio.signature.internal.c.a.pd.internal.borders.OutlineLinks margins;
	private int contentWidth;
	private int contentHeight;
	/**
	 * Half of the block size that overflows the available height; buildArea uses it as the data
	 * element offset.
	 */
	private int centerOffset;
	private TextMetrics font;
	private FoEditBox context;
	private boolean isVertical;
	private int widthScale;
	private int heightScale;

	public InlineBox(FoEditBox styleSource) {
		super(styleSource);
	}

	@Override
	public void initialize() {
		super.initialize();
		context = (FoEditBox) styleSource;
		// A multi-line field takes the vertical paths in createLineBox and setBaseline.
		isVertical = context.isMultiLine();
		widthScale = context.getEditWidth();
		heightScale = context.getEditHeight();
		decoration = getBordersAndPadding();
		margins = getOutlineLinks();
	}

	@Override
	protected LineBox createLineBox(LayoutContext context) {
		int w = 0;
		// Border, padding and outline offsets count toward the line size only when the height is
		// auto or the field is multi-line.
		if (isHeightAuto() || isVertical) {
			if (decoration != null) {
				w = decoration.getBlockPaddingAndBorder(false, this);
			}

			if (margins != null) {
				w = w + margins.firstRef.getBaseValue() + margins.lastRef.getBaseValue();
			}
		}
		if (isVertical) {
			w = w + contentWidth;
			// A multi-line field puts the whole line size above the baseline.
			currentOffset = w;
		} else {
			// Example: block size 30000 with 20000 available gives 5000; when the content fits the
			// value is zero or negative and centering ignores it.
			centerOffset = (contentWidth - getAvailableHeight()) / 2;
			if (centered) {
				if (centerOffset > 0) {
					currentOffset = currentOffset + centerOffset;
				}
			}
			w = w + contentWidth;
			// A fixed-height, non-centered single-line field adds its full block size to the
			// running offset.
			if (!isHeightAuto()) {
				if (!centered) {
					currentOffset = currentOffset + contentWidth;
				}
			}
		}
		// Ascent is the running offset and descent is that offset minus w. Example: multi-line
		// with w 30000 gives ascent 30000 and descent 0.
		line = new LineBox(currentOffset, currentOffset - w, w, w,
				getVerticalAlignProperty(), getAlignmentBaseline(), getDominantBaseline(), getBaselineShift(),
				context.getLineBox(), 0, 0);
		// Alignment baseline 14 sets the alignment point at the before border width, 84 sets it at
		// half the line size, and any other value leaves it unchanged.
		switch (getAlignmentBaseline()) {
			case 14:
				if (decoration != null) {
					line.setAlignmentPoint(decoration.getBeforeWidth(false));
				}
				break;
			case 84: {
				line.setAlignmentPoint(w / 2);
				break;
			}
		}
		return line;
	}

	@Override
	public void setBaseline(int i) {
		// A single-line, non-centered field ignores i and derives the baseline from line height
		// and font. Example: line height 12000, descender -2000, ascender 8000 gives
		// (12000+2000+8000)/2 - 2000 = 9000.
		if (!isVertical && !centered) {
			super.setBaseline((context.getLineHeightProperty().getValue(this) - getFont().getDescender()
					+ getFont().getAscender()) / 2 + getFont().getDescender());
		} else {
			super.setBaseline(i);
		}
	}

	@Override
	protected int measure(
			LayoutContext context) {
		if (isHeightAuto()) {
			// With an auto height the block size is the edit width count times the line height.
			contentWidth = widthScale * this.context.getLineHeightProperty().getValue(this);
		} else {
			contentWidth = getContentHeight();
			// Under box sizing 220 the spec includes padding and border, so they are subtracted
			// and the result is clamped at zero.
			if (getBoxSizing() == 220) {
				contentWidth = contentWidth - decoration.getBlockPaddingAndBorder(false, this);
				if (contentWidth < 0) {
					contentWidth = 0;
				}
			}
		}

		// An auto width, or a percentage width when no width is available, falls back to the font
		// estimate.
		if (isWidthAuto() || (TypeConverter.isInstanceOf(widthSpec.resolve(this), PercentValue.class)
				&& context.getAvailableWidth() == 0)) {
			// average glyph width times the configured character count
			contentHeight = heightScale * getFont().measureString(glyphAlphabet) / glyphAlphabet.length();
		} else {
			contentHeight = getContentWidth();
			if (getBoxSizing() == 220) {
				contentHeight = contentHeight - decoration.getInlinePaddingAndBorder(false, this);
				if (contentHeight < 0) {
					contentHeight = 0;
				}
			}
		}
		// Only the inline size is returned; the block size stays in contentWidth for the later
		// steps.
		return contentHeight;
	}

	private TextMetrics getFont() {
		if (font == null) {
			// Fetched from the owner document's font manager on the first call and reused by
			// setBaseline, measure and buildArea.
			font = context.getOwnerDocument().getRenderingContext().getFontManager()
					.getTextMetrics(context.getFontInfo());
		}
		return font;
	}

	@Override
	public <T> void layout(BoxIterator<T> iterator, LayoutContext context) {
		GenericList<Position2> children = new GenericList<Position2>();
		LayoutBox2 lastContent = null;
		Position2 lastChild = null;
		SubBreakerPosition breaker = null;
		// The same split as AbstractInlineBox.layout: non-leaf positions stand for their parent,
		// only one sub-breaker is allowed, and end markers are dropped.
		while (iterator.hasNext()) {
			Position2 child = iterator.next();
			Position2 element = child;
			if (TypeConverter.isInstanceOf(child, NonLeafPos.class)) {
				element = child.getParent();
			}
			if (TypeConverter.isInstanceOf(child, SubBreakerPosition.class)) {
				if (breaker != null) {
					throw new CssException("Only one SubBreakerPosition allowed");
				}
				breaker = (SubBreakerPosition) child;
			} else if (element != null && !TypeConverter.isInstanceOf(element, BreakerHelper.EndMarker.class)) {
				children.addItem(element);
				lastChild = element;
				lastContent = lastChild.getTarget();
			}
		}
		beginLayout();
		addAreaMarkers(true, true, lastChild == null || isLastPosition(lastChild));
		LayoutBox2 lastLaidOut = null;
		if (breaker == null) {
			BoxIterator childIterator = new BoxIterator<>(new ListNavigator<>(children));
			LayoutBox2 child;
			while ((child = childIterator.nextBox()) != null) {
				// Flag 128 marks only the last child in the last area; after each child the saved
				// state is restored and flag 256 set.
				context.setFlag(128, context.isLastArea() && child == lastContent);
				child.layout(childIterator, context);
				context.setState(context.getSavedState());
				context.setFlag(256, true);
				lastLaidOut = child;
			}
			if (getDataElement() != null) {
				// The area node moves under the data element and leaves the area stack.
				getDataElement().appendChild(getAreaNode());
				getAreaStack().remove(getAreaNode());
			}
		} else {
			((BreakerBase) breaker.getBreaker()).resumeLayout();
		}
		// The closing markers use the same final-position test as the opening ones.
		addAreaMarkers(false, true, lastChild == null || isLastPosition(lastChild));
		context.setFlag(128, context.isLastArea() && lastLaidOut == null);
	}

	@Override
	public BoxNode buildArea(BoxNode node) {
		// The body runs only on the first call, so every later call returns the same area node.
		if (getAreaNode() == null) {

			setDataElement(new DataElement(node));

			layerContext = new CompositeElement();
			layerContext.setParent((BoxNode) getDataElement());
			layerContext.setOffset(0);
			ContentStreamWriter.applyIdentity(layerContext, styleSource.getIdentity());
			ContentStreamWriter.applyAccessibility(layerContext, styleSource.getAccessibility());
			ContentStreamWriter.applyExtensions(layerContext, styleSource.getExtensions());
			ContentStreamWriter.setFontMetrics(layerContext, getFont());
			// Layer width is the inline size plus inline padding and border plus both outline base
			// offsets.
			layerContext.setWidth(contentHeight + decoration.getInlinePaddingAndBorder(false, this)
					+ (margins == null ? 0 : margins.parentRef.getBaseValue() + margins.nextRef.getBaseValue()));
			ContentStreamWriter.setFieldType(layerContext, 207);
			// The field width counts start and end padding but no border.
			ContentStreamWriter.setFieldWidth(layerContext, contentHeight + decoration.getPaddingStart(false, this)
					+ decoration.getPaddingEnd(false, this));
			// Block padding is added to the field height only under box sizing 220 or an auto
			// height; otherwise contentWidth is used alone.
			if (getBoxSizing() == 220 || isHeightAuto()) {
				ContentStreamWriter.setFieldHeight(layerContext, contentWidth + decoration.getPaddingAfter(false, this)
						+ decoration.getPaddingBefore(false, this));
			} else {

				ContentStreamWriter.setFieldHeight(layerContext, contentWidth);
			}
			int h = 0;
			// The line's baseline offset is added to the vertical offset unless the vertical-align
			// kind is 14.
			if (getVerticalAlignProperty() != null && getVerticalAlignProperty().getKind() != 14) {
				h = line.getBaselineOffset();
			}

			// The layer starts past the start and before border widths plus the resolved outline
			// offsets.
			layerContext.setProperty(PropertyKeys.OFFSET_X, decoration.getStartWidth(false)
					+ (margins == null ? 0 : margins.parentRef.resolve(this)));
			layerContext.setProperty(PropertyKeys.OFFSET_Y, decoration.getBeforeWidth(false)
					+ (margins == null ? 0 : margins.firstRef.resolve(this)) + h);

			getDataElement().setProperty(PropertyKeys.FIELD_CONTAINER, true);

			ContentStreamWriter.applyIdentity(getDataElement(), styleSource.getIdentity());
			ContentStreamWriter.applyAccessibility(getDataElement(), styleSource.getAccessibility());
			ContentStreamWriter.applyExtensions(getDataElement(), styleSource.getExtensions());
			ContentStreamWriter.applyBorders(getDataElement(), decoration, false, false, false, false, this);
			getDataElement().setWidth(contentHeight + decoration.getInlinePaddingAndBorder(false, this)
					+ (margins == null ? 0 : margins.parentRef.getBaseValue() + margins.nextRef.getBaseValue()));
			getDataElement().setTransform(getTransform());
			getDataElement().setBounds(new Rectangle2(0.0F, 0.0F, getContentWidth(), getContentHeight()));

			// The offset applies only when the height is fixed and the block size overflows, which
			// is exactly when centerOffset is positive.
			if (!isHeightAuto() && getAvailableHeight() < contentWidth) {
				getDataElement().setOffset(centerOffset);
			}

			setAreaElement(new EmptyElement());
			// The empty area node sits below the data element's before-padding.
			getAreaNode().setOffset(decoration.getPaddingBefore(false, this));
			getAreaNode().setProperty(PropertyKeys.FIELD_AREA, true);

			ContentStreamWriter.applyIdentity(getAreaNode(), styleSource.getIdentity());
			ContentStreamWriter.applyAccessibility(getAreaNode(), styleSource.getAccessibility());
			ContentStreamWriter.applyExtensions(getAreaNode(), styleSource.getExtensions());

			// The node stays on the area stack only until layout moves it under the data element.
			getAreaStack().add(getAreaNode());
			setLayoutNode(new LayoutNode());

			getAreaNode().setTraits(getTraits());
			setLayerElement(layerContext);
		}

		return getAreaNode();
	}

}
