package com.belvovio.signature.internal.core.graphics.rendering.internal.textline;

import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.text.layout2.TextLayout2;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.arrayutil.FloatUtil;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

/**
 * The single row of text which is ready to represent as a path or glyph rendering call.
 */
public class TextLine  extends  TextElement
{
	private List<TextRun> elements = new ArrayList<TextRun>();

	private float width = 0;

	private final int startIndex;

	private final int endIndex;
	
	private String text;

	/**
	 * Creates the text line.
	 * @param layout - Parent layout
	 * @param startIndex - The line start index
	 * @param endIndex - The line end index
	 * @param text - The text line
	 */
	public TextLine(TextLayout2 layout, int startIndex, int endIndex, String text)
	{
		super(layout);
		
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.text = text;
	}    
    
	/**
     * Adds the text element to the line.
     * @param element - The text element
     * @param leftOffset - The left offset of this element
     */
	public void addElement(TextRun element, float leftOffset)
    {
		this.elements.add(element);
		// Width is the farthest right edge seen, not a sum. Runs at offset 0 (width 30) and offset
		// 20 (width 5) give 30 in either order.
		this.width = Math.max(this.width, leftOffset + element.getWidth()); 
    }
    
    /**
     * Gets the line start index.
     * @return the start index
     */
    public int getStartIndex()
    {
        return this.startIndex;
    }
    

    /**
     * Gets the line end index.
     * @return the end index
     */
    public int getEndIndex()
    {
    	return this.endIndex;
    } 

    /**
     * Elements must be in ascending index order, because the loop stops at the first run starting
     * at or after endIndex. Ranges are half-open. Only the last overlapping run's part is
     * measured, and that run's left offset is added. For runs [0,5) and [5,10), range 3..7
     * measures 5..7, plus the second run's offset. With no overlap the result is 0.
     */
    public float getRangeWidth(int startIndex, int endIndex)
	{
    	float leftOffset = 0;
    	TextRun element = null;
    	
		for (TextRun next : this.elements)
    	{
    		if (endIndex <= next.getStartIndex())
    			break;
    		
    		if (startIndex >= next.getEndIndex())
    			continue;

    		int innerIndex = Math.max(next.getStartIndex(), startIndex);
    		int outerIndex = Math.min(next.getEndIndex(), endIndex);
    		
    		leftOffset = this.layout.getRangeWidth(innerIndex, outerIndex);

    		element = next;
    	}

		if (element != null)
			leftOffset += element.getLeftOffset();

    	return leftOffset;
	}
    
    /**
     * Gets the text line width.
     * @return the text line width
     */
    public float getWidth()
    {
        return this.width;
    }
    
    /**
     * Gets the height of the first element of the line.
     * @return the line height
     */
    public float getHeight()
    {
        // At least one element must have been added first, since get(0) on an empty ArrayList
        // throws IndexOutOfBoundsException.
        return this.elements.get(0).getHeight();
    }

    private float getContentWidth()
    {
    	return this.getWidth();
    }
    
    public float getUnderlineOffset()
    {
    	// An unbounded layout width counts as 0, so the alignment below stays finite.
    	float maxWidth = this.layout.getMaxWidth();
    	if (FloatUtil.isPositiveInfinity(maxWidth))
    		maxWidth = 0;

    	if (this.layout.getFormat().isVertical())
        {
            if (this.layout.getFormat().isRightToLeft())
                return maxWidth - this.getHeight() - this.getAscent();
            if (this.layout.getFormat().isNoLineSpacing())
                return this.getHeight() + this.getDescent() + this.getLeading();
            else
                return this.getHeight() + this.getDescent() + this.getSpacingAfter();
        }
        else
        {
        	float uline;
        	
        	// Alignment uses the whole line width, and no leftOffset is added. Each run's own
        	// offset is applied when it is drawn or outlined.
        	switch (this.layout.getFormat().getAlignment())
            {
                case 1:
                    uline = (maxWidth - this.getContentWidth()) / 2; break;
                case 2:
                	if (this.layout.getFormat().isRightToLeft())
                        uline = this.getTrailingSpace();
                    else
                        uline = maxWidth - this.getContentWidth() - this.getLeadingSpace();
                    break;
                default:
                	if (this.layout.getFormat().isRightToLeft())
                        uline = maxWidth - this.getContentWidth() - this.getLeadingSpace();
                    else
                        uline = this.getLeadingSpace();
                    break;
            }
			return uline;
        }
    }

    /**
     * Gets the strike out offset.
     * @return the strikeout offset
     */
    public float getStrikeOffset()
    {
    	if (this.layout.getFormat().isVertical())
        {
    		float maxHeight = this.layout.getMaxHeight();
        	if (FloatUtil.isPositiveInfinity(maxHeight))
        		maxHeight = 0;

        	switch (this.layout.getFormat().getAlignment())
            {
                case 1:
                    // Vertical centring uses the line width against maxHeight. For example,
                    // maxHeight 50 and width 20 give 15.
                    return (maxHeight - this.getContentWidth()) / 2;
                case 2:
                    return maxHeight - this.getContentWidth();
                default:
                    return this.getLeadingSpace();
            }
        }
        else
            return this.getHeight() + this.getAscent();
    }
    
    /**
     * Draws the text line.
     * @param context - The render context
     * @param x - The left coordinate
     * @param y - The top coordinate
     */
    public void draw(RenderContext2 context, float x, float y)
    {
    	// The axis swap matches TextRun.draw, so runs and whole lines place glyphs the same way.
    	if (this.layout.getFormat().isVertical())
            this.drawElements(context, y + this.getStrikeOffset(), -(x + this.getUnderlineOffset())); 
    	else
            this.drawElements(context, x + this.getUnderlineOffset(), y + this.getStrikeOffset());
    }

    /**
     * Draws the elements of the text line.
     * @param context - The drawing context
     * @param x - The left coordinate
     * @param y - The top coordinate
     */
    private void drawElements(RenderContext2 context, float x, float y)
    {
    	// Every run shares the line origin and is shifted only by its own left offset.
    	for(TextRun element : this.elements)
    		element.drawGlyphs(context, x + element.getLeftOffset(), y);
    }
        
    /**
     * Gets the sheared text line outline.
     * @param x - The left coordinate
     * @param y - The top coordinate
     * @param font - The graphics font
     * @return the text outline path
     */
    public Shape getObliqueOutline(float x, float y, GraphicsFont font)
    {
    	GeneralPath path = new GeneralPath();
    	for(TextRun element : this.elements)
        {
			// Rotate the matrix
        	java.awt.geom.AffineTransform matrix = (AffineTransform)this.layout.getRotation().clone();
	        
	        // A fresh rotation clone is made for each element, so one run's translation never
	        // builds up into the next. In vertical text the run offset is added along the line,
	        // as in draw.
	        if (this.layout.getFormat().isVertical())
	            matrix.translate(y + this.getStrikeOffset() + element.getLeftOffset(), -(x + this.getUnderlineOffset()));
	        else
	            matrix.translate(x + this.getUnderlineOffset() + element.getLeftOffset(), y + this.getStrikeOffset());

	        // The shear follows the translate, so each run slants around its own placed origin.
	        matrix.shear(-0.17, 0.0);
	        // connect is false, so each run's outline stays a separate subpath.
	        path.append(element.toShape(AffineMatrix.wrap(matrix)), false);
        }
    	
    	return path;
    }

    /**
     * Gets the text line outline.
     * @param x - The left coordinate
     * @param y - The top coordinate
     * @return the text outline path
     */
    public Shape getOutline(float x, float y)
    {
    	GeneralPath path = new GeneralPath();
    	for(TextRun element : this.elements)
    	{
	    	// Rotate the matrix
	        AffineTransform matrix = (AffineTransform)this.layout.getRotation().clone();
	        if (this.layout.getFormat().isVertical())
	            matrix.translate(y + this.getStrikeOffset() + element.getLeftOffset(), -(x + this.getUnderlineOffset()));
	        else
	            matrix.translate(x + this.getUnderlineOffset() + element.getLeftOffset(), y + this.getStrikeOffset());
	        
	        path.append(element.toShape(AffineMatrix.wrap(matrix)), false);	        
    	}
    	
    	return path;
    }
   
    
}
