/*
 * Lays out an inline box of fixed size, defaulting to 9750 on each axis, and builds a nested area
 * structure for it. initialize resolves the two sizes and the border and outline objects.
 * createLineBox, setBaseline and measure then use them while the line is built. layout gathers
 * child positions and either lays the children out or resumes a single sub-breaker. buildArea
 * creates a data element, a layer element carrying field type, size, font and value, and an empty
 * area node that goes on the area stack until layout moves it under the data element.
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
import com.belvovio.signature.internal.c.a.pd.internal.elements3.EmptyElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoInlineLevel;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.PropertyKeys;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public abstract class AbstractInlineBox extends BlockLayoutBox {
	/**
	 * Fallback for both lineHeight and lineWidth when the matching spec resolves to kind 9.
	 */
	protected static final int defaultSize = 9750;
	protected com.belvovio.signature.internal.c.a.pd.internal.elements3.CompositeElement layerContext = null;
	protected com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding decoration;
	protected com.belvovio.signature.internal.c.a.pd.internal.borders.OutlineLinks margins;
	/**
	 * measure resets this to zero, and buildArea then uses it as the fixed data element height and
	 * in the overflow test.
	 */
	protected int extraOffset = 0;
	protected int computedHeight = 0;
	protected boolean hasLayout = false;
	/**
	 * createLineBox resets this to zero, and buildArea applies it as the data element offset only
	 * in the overflow case.
	 */
	protected int subtreeOffset = 0;
	/**
	 * Takes the value resolved from widthSpec in initialize, while lineWidth takes the heightSpec
	 * value.
	 */
	protected int lineHeight = defaultSize;
	protected int lineWidth = defaultSize;
	protected FoInlineLevel owner;

	protected AbstractInlineBox(FoInlineLevel styleSource) {
		super(styleSource);

		owner = styleSource;
	}

	@Override
	public void initialize() {
		super.initialize();
		decoration = getBordersAndPadding();
		margins = getOutlineLinks();

		// widthSpec is resolved twice, once to test the kind and once to read the length; kind 9
		// keeps the default.
		if (widthSpec.resolve(this).getKind() != 9) {
			lineHeight = widthSpec.resolve(this).getLength().getValue();
		}
		if (heightSpec.getKind() != 9) {
			lineWidth = heightSpec.getValue();
		}
	}

	@Override
	protected LineBox createLineBox(LayoutContext context) {
		subtreeOffset = 0;
		// The starting ascent is the content height, plus the first outline offset when the height
		// is auto.
		int maxAscent = super.getContentHeight();
		if (isHeightAuto() && margins != null) {
			maxAscent += margins.firstRef.getBaseValue();
		}
		// Only with alignment baseline 84 and a fixed height does the running offset jump to this
		// ascent.
		if (getAlignmentBaseline() == 84 && !isHeightAuto()) {
			currentOffset = maxAscent;
		}
		int minimumDescent = 0;
		if (margins != null) {
			minimumDescent -= margins.lastRef.getBaseValue();
		}
		// Example: lineWidth 9750, first offset 500 and last offset 200 give a descent of -200, an
		// ascent of 10250 and a line height of 10450.
		int extraSpace = lineWidth + (margins == null ? 0 : margins.firstRef.getBaseValue());
		int restOfLine = context.getLineBox().getAscent();
		LineBox parentLine;
		// In positioning mode 144 the box hangs off a fresh parent line whose size fields all
		// equal the current line's ascent, chained to that line's own parent; otherwise it uses
		// the context line directly.
		if (getPositioningMode() == 144) {
			parentLine = new LineBox(restOfLine, 0, restOfLine, restOfLine, getVerticalAlignProperty(),
					getAlignmentBaseline(), getDominantBaseline(), getBaselineShift(),
					context.getLineBox().getParentLine(), 0, 0);
		} else {
			parentLine = context.getLineBox();
		}
		// Stored in the field because both border items and buildArea read it later.
		line = new LineBox(extraSpace, minimumDescent, extraSpace - minimumDescent, extraSpace - minimumDescent,
				getVerticalAlignProperty(), getAlignmentBaseline(), getDominantBaseline(), getBaselineShift(),
				parentLine, 0, 0);
		return line;
	}

	@Override
	public void setBaseline(int i) {
		super.setBaseline(i);
		// Shifts the running offset by lineWidth and sets hasLayout, which stops buildArea from
		// applying subtreeOffset.
		currentOffset = currentOffset + lineWidth;
		hasLayout = true;
	}

	@Override
	protected int measure(LayoutContext context) {
		extraOffset = 0;
		// The inline size is always lineHeight, whatever the children measure.
		computedHeight = lineHeight;
		return computedHeight;
	}

	@Override
	protected void addTrailingBorder(
			GenericList<RenderItem> items) {
		// The trailing item's width is the collector's end padding plus the resolved next outline
		// offset, with either part skipped when it is null.
		int offset = 0;
		if (collector != null) {
			offset = offset + collector.getPaddingEnd(false, this);
		}

		if (margins != null) {
			offset += margins.nextRef.resolve(this);
		}

		items.addItem(new LayoutItem(offset, line, new NonLeafPos(this, null), true));
	}

	@Override
	protected void addLeadingBorder(GenericList<RenderItem> items) {
		int offset = 0;
		if (collector != null) {
			offset = offset + collector.getPaddingStart(false, this);
		}

		if (margins != null) {
			offset = offset + margins.parentRef.resolve(this);
		}
		// Inserting at index 0 places the leading item before every other item, so the two border
		// items bracket the content.
		items.insertItem(0, new LayoutItem(offset, line, new NonLeafPos(this, null), true));
	}

	@Override
	public <T> void layout(BoxIterator<T> iterator, LayoutContext context) {
		GenericList<Position2> children = new GenericList<Position2>();
		LayoutBox2 lastContent = null;
		Position2 lastChild = null;
		SubBreakerPosition breaker = null;
		while (iterator.hasNext()) {
			Position2 child = iterator.next();
			Position2 element = child;
			// A non-leaf position stands for its parent, which is what gets laid out.
			if (TypeConverter.isInstanceOf(child, NonLeafPos.class)) {
				element = child.getParent();
			}
			if (TypeConverter.isInstanceOf(child, SubBreakerPosition.class)) {
				if (breaker != null) {
					// A second sub-breaker position is rejected with CssException.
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
		// The third argument is true when no child was kept or the last kept child is a final
		// position.
		addAreaMarkers(true, true, lastChild == null || isLastPosition(lastChild));
		LayoutBox2 lastLaidOut = null;
		if (breaker == null) {
			BoxIterator childIterator = new BoxIterator<>(new ListNavigator<>(children));
			LayoutBox2 child;
			while ((child = childIterator.nextBox()) != null) {
				// Flag 128 is set only for the last child and only when the context is in its last
				// area; each child's state change is then undone and flag 256 set.
				context.setFlag(128, context.isLastArea() && child == lastContent);
				child.layout(childIterator, context);
				context.setState(context.getSavedState());
				context.setFlag(256, true);
				lastLaidOut = child;
			}
			if (getDataElement() != null) {
				getDataElement().appendChild(getAreaNode());
				// The area node moves under the data element and leaves the area stack.
				getAreaStack().remove(getAreaNode());
			}
		} else {
			((BreakerBase) breaker.getBreaker()).resumeLayout();
		}
		addAreaMarkers(false, true, lastChild == null || isLastPosition(lastChild));
		// Here flag 128 stays true only if the context is in its last area and no child was laid
		// out.
		context.setFlag(128, context.isLastArea() && lastLaidOut == null);
	}

	public abstract int getVerticalAlignment();

	@Override
	public BoxNode buildArea(BoxNode backgroundNode) {
		// The body runs only on the first call, so every later call returns the same area node.
		if (getAreaNode() == null) {

			setDataElement(new com.belvovio.signature.internal.c.a.pd.internal.elements3.DataElement(backgroundNode));

			layerContext = new com.belvovio.signature.internal.c.a.pd.internal.elements3.CompositeElement();
			layerContext.setParent((BoxNode) getDataElement());
			layerContext.setOffset(0);
			ContentStreamWriter.applyIdentity(layerContext, styleSource.getIdentity());
			ContentStreamWriter.applyAccessibility(layerContext, styleSource.getAccessibility());
			ContentStreamWriter.applyExtensions(layerContext, styleSource.getExtensions());
			// Example: lineHeight 9750 with outline offsets 300 and 300 gives a layer width of
			// 10350.
			layerContext.setWidth(lineHeight + (margins == null ? 0 : margins.parentRef.getBaseValue() + margins.nextRef.getBaseValue()));
			ContentStreamWriter.setFieldType(layerContext, getVerticalAlignment());
			ContentStreamWriter.setFieldWidth(layerContext, lineHeight);
			ContentStreamWriter.setFieldHeight(layerContext, lineWidth);
			if (isWidthAuto()) {

				getDataElement().setWidth(getContentWidth());
			} else {

				// computedHeight equals lineHeight after measure, and extraOffset below is zero
				// after measure.
				getDataElement().setWidth(computedHeight);
			}
			if (isHeightAuto()) {

				getDataElement().setHeight(getContentHeight());
			} else {

				getDataElement().setHeight(extraOffset);
			}
			ContentStreamWriter.setFontInfo(layerContext, owner.getFontInfo());
			layerContext.setProperty(PropertyKeys.FIELD_VALUE, owner.getValueProperty().getStringValue());
			int h = 0;
			// The line's baseline offset is added only when a vertical-align property is set and
			// its kind is not 14.
			if (getVerticalAlignProperty() != null && getVerticalAlignProperty().getKind() != 14) {
				h = line.getBaselineOffset();
			}
			// centers a square of the smaller side inside the box
			int innerMarginHeight = (lineHeight - MathHelper.min(lineHeight, lineWidth)) / 2;
			// Example: lineHeight 12000 and lineWidth 9750 give margins of 1125 and 0, so only the
			// first axis shifts.
			int innerMarginWidth = (lineWidth - MathHelper.min(lineHeight, lineWidth)) / 2;
			layerContext.setProperty(PropertyKeys.OFFSET_X, (margins == null ? 0 : margins.parentRef.resolve(this)) + innerMarginHeight);
			layerContext.setProperty(PropertyKeys.OFFSET_Y, innerMarginWidth + (margins == null ? 0 : margins.firstRef.resolve(this)) + h);

			getDataElement().setProperty(PropertyKeys.FIELD_CONTAINER, true);

			ContentStreamWriter.applyIdentity(getDataElement(), styleSource.getIdentity());
			ContentStreamWriter.applyAccessibility(getDataElement(), styleSource.getAccessibility());
			ContentStreamWriter.applyExtensions(getDataElement(), styleSource.getExtensions());
			getDataElement().setTransform(getTransform());
			getDataElement().setBounds(new Rectangle2(0.0F, 0.0F, getContentWidth(), getContentHeight()));
			// The offset applies only when setBaseline never ran, the height is fixed, and the
			// available height is smaller than extraOffset.
			if (!hasLayout && !isHeightAuto() && getAvailableHeight() < extraOffset) {
				getDataElement().setOffset(subtreeOffset);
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
