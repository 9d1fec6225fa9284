/*
 * Lays out a paragraph as a block of lines and builds the annotation boxes that hold them.
 * getLineStart fixes availableWidth and contentExtent, resolveOwner turns them into the
 * paragraph's LayoutBox, and resolveFrame builds the line area, its container and the pen once
 * from these values and from the settings that loadSettings reads. measureHeight(0) marks the
 * first line as done, which changes both the offset that resolveOwner computes and whether
 * resolveFrame shifts the line area. layoutChildren collects the writer's items, renders markers
 * around them, and then either lays out each child node or hands the work to a single sub-breaker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationKeys;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.AreaBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.AreaContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.InlineBlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.ParagraphElement;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Breaker;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.SubBreakerPosition;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.font.Border3;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/// <summary>
/// A LineBreaker contains LineItems and based on the selection of a SubBreakerPosition
/// the Breaker interface is used to render Items
/// </summary>
public class ParagraphBreakerLayout extends LineBreaker
{
    /**
     * The container around the line area. resolveFrame creates it, and layoutChildren appends it
     * to the annotation list after the children are laid out.
     */
    private AreaContainer breaker = null;
    /**
     * leading and margins are only set by loadSettings. getLineStart and resolveFrame dereference
     * leading without a check, so calling either before loadSettings throws a
     * NullPointerException.
     */
    private BlockLayout leading;
    private Border3 margins;
    /**
     * availableWidth and contentExtent are set by getLineStart and are never negative.
     */
    private int availableWidth = 0;
    private int contentExtent = 0;
    private boolean firstLineDone = false;
    /**
     * Half of the width left after the right indent, computed in resolveOwner and reused by
     * resolveFrame to shift the line area.
     */
    private int alignmentOffset = 0;

    @Override
	public void loadSettings()
    {
        super.loadSettings();
        leading = getShadowSettings();
        margins = getBorder();
    }

    /// <summary>
    /// Creates a new LineBreaker based on the element as boxOwner.
    /// </summary>
    /// <param name="element">the boxOwner element.</param>
    public ParagraphBreakerLayout(ParagraphElement element) {
        super(element);
    }

    /// <summary>
    /// Create a new LayoutBox for this breaker.
    /// </summary>
    /// <param name="context">the layout context</param>
    /// <returns>a new LayoutBox</returns>
    @Override
	protected LayoutBox resolveOwner( LayoutContext2 context )
    {
        // Example: availableWidth 200 and right indent 50 give (200-50)/2 = 75, which is added to
        // lineOffset only while the first line is not yet done.
        alignmentOffset = (availableWidth  - getRightIndent()) / 2;
        if (!firstLineDone && alignmentOffset > 0) {
            lineOffset += alignmentOffset;
        }
        int height = super.getHeight();
        // An empty paragraph takes its height from the leading's vertical spacing plus the top and
        // bottom margins. For example, height 0, spacing 10 and margins of 5 and 5 give 20.
        if( isEmpty() ){
            if( this.leading != null) {
                height +=  this.leading.getVerticalSpacing(false, this);
            }
            if( this.margins != null){
                height += this.margins.top.getValue()
                                        +this.margins.bottom.getValue();
            }
        } else {
            // A non-empty paragraph moves lineOffset forward by availableWidth once the first line
            // is done.
            if( firstLineDone ) {
                lineOffset = availableWidth+lineOffset;
            }
        }
        // When the font size is 84 and the paragraph is not empty, the offsets worked out above
        // are replaced by the height.
        if (getFontSize() == 84 && !isEmpty()) {
            lineOffset = (int)height;
        }
        // The box spans from lineOffset - height to lineOffset. It is stored in ownerBox, which
        // resolveFrame reads for the text extent.
        ownerBox = new LayoutBox(lineOffset, lineOffset - height,height, height,getMargin(),
                getFontSize(), getPadding(), getSpacing(), context.getFlow(), 0, 0);
        return ownerBox;
    }

    @Override
	public void measureHeight( int targetHeight ){
        super.measureHeight( targetHeight );
        // Only a target height of exactly zero marks the first line as done, and the flag is never
        // cleared.
        if( targetHeight == 0 ){
            firstLineDone = true;
        }
    }

    /**
     * Computes the available width and the content extent.
     * @return  the content extent
     */
    @Override
	protected int getLineStart( LayoutContext2 context ){
        // Example: height 50 and vertical spacing 60 give -10, which is clamped to 0.
        availableWidth = this.getHeight() - this.leading.getVerticalSpacing(false, this);
        if( availableWidth<0){ availableWidth = 0; }
        contentExtent = this.getLineTop();
        if( contentExtent<0){ contentExtent = 0; }
        return contentExtent;
    }

    @Override
	public <T> void layoutChildren(ContentWriter<T> writer, LayoutContext2 context )
    {

        // Loop through the children
        GenericList items = new GenericList<>();
        LayoutNode last = null;
        Element2 liLast = null;
        SubBreakerPosition childBreaker = null;

        // This first pass drains the writer. Visitors are replaced by their targets, a sub-breaker
        // is set aside, and end markers and null targets are skipped.
        while( writer.hasNext() )
        {
            Element2 li = writer.next();

            Element2 item = li;
            if( TypeConverter.isInstance( li, ElementVisitor.class ) )
            {
                item = li.getTarget();
            }

            if( TypeConverter.isInstance( li, SubBreakerPosition.class ) )
            {
                // Only one sub-breaker is allowed per paragraph. A second one throws CssException.
                if( childBreaker != null )
                {
                    throw new CssException( "Only one SubBreakerPosition allowed" );
                }

                childBreaker = (SubBreakerPosition) li;
            }
            else if( item != null
                    && !TypeConverter.isInstance( item, ContentMarker.EndMarker.class ) )
            {
                items.addItem( item );
                last = item.getNode();
                liLast = item;
            }
        }

        prepareMarkers();

        // Markers are rendered before and after the content. The last argument is true when
        // nothing was collected or the last collected item has an end marker.
        renderMarkers( true, true, liLast == null || hasEndMarker( liLast ) );

        LayoutNode lastRendered = null;

        if( childBreaker == null )
        {
            // The collected items are wrapped in a new writer, and every node's layoutChildren is
            // given that same writer.
            ContentWriter layoutItemWriter = new ContentWriter<>( new ListEnumerator<>( items ));
            LayoutNode node;
            while( (node = layoutItemWriter.nextNode()) != null )
            {
                // Flag 128 is set only while the last collected node is laid out and the context
                // is the last part. Flag 256 is set after each child.
                context.setFlag( 128, context.isLastPart() && node == last );
                node.layoutChildren(layoutItemWriter, context );
                // Restoring the saved state after each child makes every sibling start from the
                // same context state.
                context.restoreState( context.getSavedState() );
                context.setFlag( 256, true );
                lastRendered = node;
            }

            // The container is added to the annotation list only when a shape exists. The shape's
            // inner box is set to the pen first.
            if( getShape() != null ){
                getShape().setInner(getPen());
                getAnnotationList().addLast(breaker);
            }
        }
        else
        {
            ( (Breaker) childBreaker.getBreaker() ).performBreak();
        }

        renderMarkers( false, true, liLast == null || hasEndMarker( liLast ) );

        // After the loop, flag 128 stays true only in the last part when no node was laid out,
        // which includes the sub-breaker path.
        context.setFlag( 128, context.isLastPart() && lastRendered == null );
    }

    /// <summary>
    /// Creates the shape, the breaker container and the pen once and returns the pen.
    /// </summary>
    /// <param name="parent">the parent box</param>
    /// <returns>the pen box</returns>
    @Override
	public AnnotationBase resolveFrame( AnnotationBase parent )
    {
        // The frame is built only while no pen exists, so later calls return the same pen without
        // rebuilding anything.
        if( this.getPen() == null ){
            //container to hold lines
            setShape( new AreaBox( parent) );

            breaker = new AreaContainer();
            breaker.setContent( (AnnotationBase) getShape() );
            breaker.setOffset(0);
            PdfFieldWriter.applyTagType(breaker, element.getTagType());
            PdfFieldWriter.applyTagId(breaker, element.getTagId());

            // A broken paragraph is sized from getLineTop and an unbroken one from contentExtent.
            // In both cases the leading's horizontal spacing and both margin values are added.
            if (isBroken()) {
                 breaker.setWidth(getLineTop() + this.leading.getHorizontalSpacing(false, this) + this.margins.left.getValue()
                        + this.margins.right.getValue() );
            }else {
                 breaker.setWidth(contentExtent + this.leading.getHorizontalSpacing(false, this) + this.margins.left.getValue()
                        + this.margins.right.getValue() );
            }
            PdfFieldWriter.applyTagId(breaker, 212);
            if (isBroken()) {
                PdfFieldWriter.writeCode(breaker, getLineTop() + this.leading.getLeftSpacing(false, this) + this.leading.getRightSpacing(false, this));
                getShape().setWidth(getLineTop());
            } else {
                PdfFieldWriter.writeCode(breaker, contentExtent + this.leading.getLeftSpacing(false, this) + this.leading.getRightSpacing(false, this));
                // current bottom
                getShape().setWidth(contentExtent);
            }
            // An empty paragraph uses its own height and a non-empty one uses availableWidth, plus
            // top and bottom spacing. For example, availableWidth 100 with spacing 4 and 6 gives
            // 110 for the container and 100 for the line area.
            if( isEmpty()){
                PdfFieldWriter.writeType(breaker, getHeight() + this.leading.getTopSpacing(false, this) +
                        this.leading.getBottomSpacing(false, this));
                getShape().setHeight(getHeight());
            } else {
                PdfFieldWriter.writeType(breaker, availableWidth + this.leading.getTopSpacing(false, this) +
                        this.leading.getBottomSpacing(false, this));

                getShape().setHeight(availableWidth);
            }

            // Calculate the padding box
            int textExtent = 0;
            // The text extent is taken from ownerBox only when there is a margin whose unit is not
            // 14, so resolveOwner must have run first in that case.
            if( getMargin() != null &&
                getMargin().getUnit() != 14){
                textExtent = this.ownerBox.getTextExtent();

            }

            // Both offsets add the leading's margin to the resolved border margin, and the top
            // offset also adds the text extent.
            breaker.setProperty( AnnotationKeys.LEFT_OFFSET, TypeConverter.box(Integer.valueOf(this.leading.getLeftMargin(false) + this.margins.left.resolve(this))) );
            breaker.setProperty(AnnotationKeys.TOP_OFFSET, TypeConverter.box(Integer.valueOf(this.leading.getTopMargin(false) + this.margins.top.resolve(this)  + textExtent)) );

            getShape().setProperty(AnnotationKeys.FIXED_ORIENTATION, TypeConverter.box(Boolean.valueOf(true)));

            PdfFieldWriter.applyTagType(getShape(), element.getTagType());
            PdfFieldWriter.applyTagId(getShape(), element.getTagId());

            PdfFieldWriter.writeFlags(getShape(), leading, false, false, false, false, this);
            PdfFieldWriter.writeStyle(getShape(), leading, this );

            getShape().setVertical(this.isVertical());

            getShape().setBounds(new Rectangle2(0.0F, 0.0F, getLineTop(), this.getHeight()));
            // The line area is shifted by alignmentOffset only before the first line is done, for
            // a non-empty paragraph, and when the right indent is smaller than availableWidth.
            if (!firstLineDone && !isEmpty() && getRightIndent()<availableWidth) {
                getShape().setOffset(this.alignmentOffset);
            }


            // The pen is created here, raised by the bottom spacing, and added to the annotation
            // list ahead of a new drawing element.
            applyFrame(new InlineBlockContainer());
            getPen().setOffset(this.leading.getBottomSpacing(false, this));

            getPen().setProperty(AnnotationKeys.INLINE_CONTENT, TypeConverter.box(Boolean.valueOf(true)));
            PdfFieldWriter.applyTagType(getPen(), element.getTagType());
            PdfFieldWriter.applyTagId(getPen(), element.getTagId());

            getAnnotationList().add(getPen());

            addAnnotation( new DrawingElement() );

            getPen().setLayerInfo(getLayerInfo());

            ((LayoutHandler) this).addContainer( breaker );
        }

        return getPen();
    }


}
