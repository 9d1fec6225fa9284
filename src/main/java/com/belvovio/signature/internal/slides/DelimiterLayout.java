package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.ObjectModel.ReadOnlyCollection;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

/**
 Represents the layout of a delimiter element.
 */
final class DelimiterLayout extends DrawingHandlerBase {
	/**
	 * Owned copy of the caller's state, so later changes to the caller's object don't affect this
	 * layout.
	 */
	public final LayoutState layoutInfo = new LayoutState();
	/**
	 Initializes a new instance of the DelimiterLayout class.

	 @param element The delimiter element.
	 @param formatProvider The format provider.
	 @param layoutInfo The layout information.
	 */
	public DelimiterLayout(MathDelimiter element, FormatProvider formatProvider, LayoutState layoutInfo) {
		super(element, formatProvider);
		layoutInfo.copyTo(this.layoutInfo);
		Iterator iterator = element.getArguments().iterator();
		try {
			while (iterator.hasNext()) {
				// Each argument gets its own copy of the state, so no two children share one
				// object.
				this.addElement((IMathElement) iterator.next(), layoutInfo.copy());
			}
		} finally {
			// the argument iterator may hold resources
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 Gets the delimiter element.
	 */
	public final MathDelimiter getDelimiter() {
		return (MathDelimiter)element;
	}

	/**
	 Draws the layout.

	 @param anchorPair The drawing target and bounds.
	 */
	@Override
	public void draw(ShapeAnchorPair anchorPair) {
		// Reads layouts, offsets and bounds that measure sets, so draw must run after measure.
		GraphicsContext graphics = anchorPair.shapeAnchor;
		Brush2 brush = this.createBrush(anchorPair.shapeBounds);

		/// render begin delimiter

		if (this.beginningLayout != null) {
			// Every translate sits in its own scope that is disposed in finally.
			IDisposable disposable = new GraphicsScope(graphics);
			try
			{
				graphics.translate(0, beginPosition);
				beginningLayout.render(graphics, brush);
			}
			finally
			{
				if (disposable != null)
					disposable.dispose();
			}
		}

		/// render children

		ReadOnlyCollection<DrawingHandlerBase> drawingHandlerConverterCollection = this.children;

		// With a single child, the base class draws it and no separators are drawn.
		if (drawingHandlerConverterCollection.size() > 1) {
			for (int i = 0; i < drawingHandlerConverterCollection.size(); i += 1) {
				DrawingHandlerBase current = drawingHandlerConverterCollection.get_Item(i);
				RenderState offset = current.getPlacement().getOffset();

			   /// draw separator
				IDisposable disposable = new GraphicsScope(graphics);
				try
				{
					// Separators go only between children, so n children get n-1 separators.
					if (i > 0) {
						// Places the separator just left of child i, shifted back by the
						// separator's width, at the height computed in measure.
						graphics.translate((offset.coordX - separatorLayout.getLayout().coordX), separatorOffset);
						separatorLayout.render(graphics, brush);
					}
				}
				finally
				{
					if (disposable != null)
						disposable.dispose();
				}

				/// draw child
				IDisposable disposable1 = new GraphicsScope(graphics);
				try
				{
					// Offsets come from measure and are relative to the delimiter's origin.
					graphics.translate(offset.coordX, offset.coordY);
					current.draw(anchorPair.getPair());
				}
				finally
				{
					if (disposable1 != null)
						disposable1.dispose();
				}
			}
		} else {
			super.draw(anchorPair.getPair());
		}

		/// render end delimiter

		if (this.endingLayout != null) {
			IDisposable disposable = new GraphicsScope(graphics);
			try
			{
				graphics.translate(endBounds.coordX, endBounds.coordY);

				endingLayout.render(graphics, brush);
			}
			finally
			{
				if (disposable != null)
					disposable.dispose();
			}
		}

	}

	/**
	 Measures the element, delimiters and separators with respect to the specified bounding box.

	 @param place The available space to lay out the element.
	 @return The dimensions of the element.
	 */
	@Override
	protected ValueHolder measure(RenderState place) {
		/// check child count

		if (this.getDelimiter().getArguments().getCount() == 0) {
			// No arguments gives an empty result, and no delimiter layouts are created.
			return new ValueHolder();
		}

		/// get metrics for the current weight

		ChartMetrics tempVar = this.getFormatProvider().getMetrics(this.layoutInfo.weight);
		ChartMetrics metrics = tempVar;
		if (this.getDelimiter().getArguments().getCount() == 1) {
			DrawingHandlerBase mainHandler = this.children.get_Item(0);
			ValueHolder argumentInfo = mainHandler.getValueHolder().copy();

			Dimension2D2 argumentBounds = argumentInfo.position.copy();

			RenderState argumentOffset = new RenderState();

			// The delimiters are sized 1% taller than the argument, or to 80% for a matrix. For
			// example, 20 gives 20.2, and 16 for a matrix.
			float argumentHeight = argumentBounds.getRight() * 1.01f;

			if (TypeHelper.isOfType(mainHandler, MathMatrixLayout.class))
				argumentHeight = argumentBounds.getRight() * 0.8f;

			// A single-element array acts as an out parameter, and layoutEnds replaces element 0.
			RenderState[] argumentOffsetCopy = {argumentOffset};
			ValueHolder tempVar2 = layoutEnds(argumentInfo.copy(), argumentHeight, metrics, argumentOffsetCopy);
			ValueHolder result = tempVar2.copy();
			argumentOffsetCopy[0].copyTo(argumentOffset);

			/// apply delimiter offset to content position

			mainHandler.setOffset(argumentOffset.duplicate());

			/// return delimiter with content

			return result;
		}

		/// measure argument set

		ValueHolder argumentSetInfo = this.children.get_Item(0).getValueHolder().copy();
		// arguments[0] stays 0, so the first child starts at the content origin.
		float [] arguments = new float[this.children.size()];
		// Merges every child's position into the set's position with minimum.
		for (int index = 1; index < this.children.size(); index += 1) {
			DrawingHandlerBase current = this.children.get_Item(index);

			Dimension2D2.minimum(argumentSetInfo.position.copy(), current.getValueHolder().position.copy()).copyTo(argumentSetInfo.position);
		}

		/// create separator layout

		this.separatorLayout = this.getFormatProvider().getLayoutFactory().createLayout(this.getDelimiter().getSeparatorCharacter(), this.layoutInfo.weight, argumentSetInfo.position.getRight());

		// The separator's width. The same value is removed again in draw to place each separator.
		float separatorSpacing =  this.separatorLayout.getLayout().coordX;

		/// add space for separator characters
		argumentSetInfo.scale += separatorSpacing;

		// Running x offsets. For example, with widths 10, 5 and 7 and separator 2: child 1 at 12,
		// child 2 at 19, total 26, with no trailing separator.
		for (int index = 1; index < this.children.size(); index += 1) {
			DrawingHandlerBase current = this.children.get_Item(index);
			float currentOffset = 0;

			/// add separator offset
			arguments[index] = argumentSetInfo.scale;

			/// add argument width

			currentOffset = current.getValueHolder().scale;

			///  add separator width

			argumentSetInfo.scale += currentOffset;
			if ((index + 1) < this.children.size()) {
				argumentSetInfo.scale += separatorSpacing;
			}
		}

		RenderState oldArgumentSetOffset = new RenderState();

		float argumentSetSize = argumentSetInfo.position.getRight();
		RenderState[] oldArgumentSetOffsetCopy = {oldArgumentSetOffset};
		ValueHolder tempVar3 = layoutEnds(argumentSetInfo.copy(), argumentSetSize, metrics, oldArgumentSetOffsetCopy);
		ValueHolder delimiterInfo = tempVar3.copy();
		oldArgumentSetOffsetCopy[0].copyTo(oldArgumentSetOffset);

		/// correct delimiter size with the separator bounds

		float argumentWidth = (this.separatorLayout.getLayout().coordZ / 2) + metrics.getScale585();
		// The first part is half the separator height plus the metric scale, and the second is the
		// rest. For example, height 10 and scale 1 give 6 and 4. separatorOffset below uses the
		// first part.
		Dimension2D2 argumentSize = new Dimension2D2((this.separatorLayout.getLayout().coordZ / 2) + metrics.getScale585(),
				this.separatorLayout.getLayout().coordZ - argumentWidth);

		Dimension2D2.minimum(delimiterInfo.position.copy(), argumentSize.copy()).copyTo(delimiterInfo.position);

		/// correct separator offset

		this.separatorOffset = argumentSetInfo.position.left - argumentSize.left + oldArgumentSetOffset.coordY;

		/// apply argument set offset to arguments

		for (int index = 0; index < this.children.size(); index += 1) {
			DrawingHandlerBase current = this.children.get_Item(index);
			float currentOffset = 0;

			/// add place before current argument and offset for begin delimiter
			currentOffset =  argumentSetInfo.position.left - current.getValueHolder().position.left;

			/// add placement offset

			current.setOffset(arguments[index] + oldArgumentSetOffset.coordX, currentOffset + oldArgumentSetOffset.coordY);
		}

		return delimiterInfo;
    }

	/**
	 * The layout of the beginning delimiter.
	 */
	private LayoutProvider<Vector33> beginningLayout;

	/**
	 * The layout of the ending delimiter.
	 */
	private LayoutProvider<Vector33> endingLayout;

	/**
	 * The layout of the separators.
	 */
	private LayoutProvider<Vector33> separatorLayout;

	/**
	 * The complete separator offset.
	 */
	private float separatorOffset;

	/**
	 * The begin position.
	 */
	private float beginPosition;

	private RenderState endBounds = new RenderState();

	/**
	 Revises the content position by drawing additional space for begin and end delimiters.

	 @param contentInfo The content info (content position and width).
	 @param contentHeight The height the delimiters are laid out for.
	 @param format The default format.
	 @param contentOffset The offset result.
	 @return The new content info.
	 */
	private ValueHolder layoutEnds(ValueHolder contentInfo, float contentHeight, ChartMetrics format, RenderState[] contentOffset) {
		/// copy original content position

		Dimension2D2 contentPositionOriginal = contentInfo.position.copy();

		/// layout begin delimiter

		this.beginningLayout = this.getFormatProvider().getLayoutFactory().createLayout(this.getDelimiter().getBeginningCharacter(), this.layoutInfo.weight, contentHeight);

		/// layout end delimiter
		endingLayout = getFormatProvider().getLayoutFactory().createLayout(getDelimiter().getEndingCharacter(),
				layoutInfo.weight, contentHeight);

		Vector33 beginningDelimiterBounds = this.beginningLayout.getLayout().copy();
		Vector33 endingDelimiterBounds = this.endingLayout.getLayout().copy();

		/// calculate delimiter position

		float delimitersPlaceTop = contentPositionOriginal.left - format.getScale585();

		// Each delimiter is centred on the line one metric scale above the content's left value,
		// by taking off half its height.
		beginPosition = delimitersPlaceTop - (beginningDelimiterBounds.coordZ / 2);

		endBounds.coordY = delimitersPlaceTop - (endingDelimiterBounds.coordZ / 2);

		// The end delimiter starts after the content width plus the begin delimiter's width.
		endBounds.coordX = contentInfo.scale + beginningDelimiterBounds.coordX;

		/// calculate added content size

		ValueHolder delimiterHolder = new ValueHolder();

		/// width

		contentPositionOriginal.copyTo(delimiterHolder.position);

		// Total width is the content plus both delimiters.
		delimiterHolder.scale = contentInfo.scale + beginningDelimiterBounds.coordX + endingDelimiterBounds.coordX;

		/// height

		float maxCharHeight =  MathUtil.max(beginPosition + beginningDelimiterBounds.coordZ, endBounds.coordY + endingDelimiterBounds.coordZ);

		delimiterHolder.position.width = MathUtil.max(maxCharHeight, contentPositionOriginal.getRight()) - contentPositionOriginal.left;

		delimiterHolder.position.height = MathUtil.max(maxCharHeight, contentPositionOriginal.left + contentPositionOriginal.height) - contentPositionOriginal.left;

		/// position

		float contentSpaceToAdd = MathUtil.min(beginPosition, endBounds.coordY);

		// Never positive, so content is only ever pushed down, never up.
		contentSpaceToAdd = MathUtil.min(contentSpaceToAdd, 0);

		delimiterHolder.position.left = contentPositionOriginal.left - contentSpaceToAdd;

		delimiterHolder.position.top = contentPositionOriginal.left - MathUtil.min(contentPositionOriginal.left - contentPositionOriginal.top, MathUtil.min(beginPosition, endBounds.coordY));

		/// additional space calculation and alignment

		if (contentSpaceToAdd < 0) {
			// Content always moves right by the begin delimiter's width. It moves down only when a
			// delimiter would start above 0. For example, beginPosition -3 gives a content offset
			// of 3 and moves the delimiter to 0.
			contentOffset[0] = new RenderState(beginningDelimiterBounds.coordX, -contentSpaceToAdd);

			/// fit to additional space

			beginPosition -= contentSpaceToAdd;
			endBounds.coordY -= contentSpaceToAdd;
		} else {
			contentOffset[0] = new RenderState(beginningDelimiterBounds.coordX, 0);
		}

		return delimiterHolder;
    }
}
