package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.AreaBox;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.RepeatableElement;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutEvent;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;

/// <summary>
/// An AbstractLayoutBuilder holds a singular area to layout the content of a block-element.
/// </summary>
abstract class AbstractLayoutBuilder extends LayoutHandler
{
	/**
	 * Create a new AbstractLayoutBuilder based on the provided element.
	 *
	 * @param element the element to layout.
	 */
	public AbstractLayoutBuilder( RepeatableElement element )
	{
		super( element );
	}

	/**
	 * Create an area box based on the provided row position.
	 *
	 * @param row the row to create the box for.
	 * @return a new AreaBox.
	 */
	private AreaBox createLineItem( int row )
	{
		RepeatableElement e = ( RepeatableElement ) this.element;

		// The content box takes its size from this row's column and row sizes.
		Size2 contentBoxSize =	new Size2(e.getColumnSize( row ), e.getRowSize( row ));
		int writingMode = e.getWritingMode();

		ShapeLayout shape = new ShapeLayout( e, this,  contentBoxSize.duplicate());

		// Take the border and padding into account for the content area
		Rectangle2 contentArea = shape.getLayoutState().getContentArea();
		BlockLayout blockStyle = e.getIdentifier();

		// The style is applied before its border and padding values are read below.
		applyStyle(blockStyle);
		// The left inset is the border plus the padding at side index 0.
		int leftPadding = blockStyle.getBorder( 0, false, this ) +
				blockStyle.getPadding( 0, false);

		contentArea.setLeft(contentArea.getLeft() + leftPadding);

		// A writing mode of -1 skips the bit test. When bit 1 is set, side 3 is used for the right
		// edge instead of side 2.
		if ((writingMode != -1 ) && ((writingMode & 1) != 0))
		{
			int contentWidth =
					blockStyle.getBorder( 3, false, this ) +
					blockStyle.getPadding( 3, false);
			contentArea.setRight(contentArea.getRight() - contentWidth );
		}
		else
		{
			int rightPadding =
					blockStyle.getBorder( 2, false, this ) +
					blockStyle.getPadding( 2, false);

			contentArea.setRight(contentArea.getRight() - rightPadding);
		}

		AnnotationBase lineFormat = createLineFormat();

		PdfFieldWriter.applyTagType(lineFormat, e.getTagType());
		PdfFieldWriter.applyTagId(lineFormat, e.getTagId());

		// The line format is attached before the box that wraps it is created.
		attach( (AnnotationNode) lineFormat );

		AreaBox box = new AreaBox( lineFormat, writingMode );

		PdfFieldWriter.applyTagType(box, e.getListener());
		PdfFieldWriter.applyTagType(box, e.getTagType());
		PdfFieldWriter.applyTagId(box, e.getTagId());
		box.setWidth(shape.getExtent().getWidth());
		box.setHeight(shape.getExtent().getHeight());
		box.setBounds(contentArea.copy());
		box.setVertical(shape.isVertical());
		box.setOffset(0);
		PdfFieldWriter.writeOptionalEntries( box, blockStyle, false , false , false , false, this );
		PdfFieldWriter.writeFlags( box, blockStyle, false , false , false , false, this  );
		PdfFieldWriter.writeStyle( box, blockStyle, this );
		return box;
	}

	/// <summary>
	/// Layout this repeatable element.
	/// </summary>
	/// <param name="context">the layout context</param>
	@Override
	public GenericList<LayoutItem> layout( LayoutContext2 context, int index )
	{
		// The row is the context position divided by 1000 in integer division. Example: position
		// 2500 selects row 2.
		setShape( createLineItem( context.getPosition() / 1000 ) );
		GenericList result = super.layout( context, index );
		( (ItemList) result.get_Item(0) ).addItem( new LayoutEvent( 0, 0, 0, new ElementVisitor( this, null ), false ));
		return result;
	}

	/// <summary>
	/// Creates the layout box of this element.
	/// </summary>
	/// <param name="context">the layout context</param>
	/// <returns>the layout box</returns>
	@Override
	protected LayoutBox resolveOwner( LayoutContext2 context )
	{
		RepeatableElement e = ( RepeatableElement ) this.element;
		LayoutBox owner = new LayoutBox(getLineBox( context).getBlockExtent(), e.getInlineSize(), e.getLevel(), e.getBlockSize(), e.getRows(), context.getFlow() );

		return owner;
	}

	/**
	 * Abstract method to create a LineFormat.
	 *
	 * @return a LineFormat suitable for writing.
	 */
	protected abstract AnnotationBase createLineFormat();

	/// <summary>
	/// Returns the value for the given position of the element.
	/// </summary>
	/// <param name="position">the position to layout for.</param>
	/// <param name="element">the element to measure.</param>
	@Override
	public int getLayoutValue( int position, FoElement element )
	{
		// Positions 7, 8 and 12 are answered here. All other positions go to the base class.
		switch ( position )
		{
			case 7:
				return ( (RepeatableElement) element ).getContentWidth();
			case 8:
				return ( (RepeatableElement) element ).getContentHeight();
			case 12:
				// getLineBox is called with a null context here, so its implementations must
				// accept null.
				return getLineBox( null ).getTop();
			default:
				return super.getLayoutValue( position, element );
		}
	}
}
