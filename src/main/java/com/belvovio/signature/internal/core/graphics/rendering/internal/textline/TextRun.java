package com.belvovio.signature.internal.core.graphics.rendering.internal.textline;

import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.text.TextGlyph;
import com.belvovio.signature.internal.text.measure2.Measurer;
import com.belvovio.signature.internal.text.layout2.TextLayout2;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.drawing.geometry2.FontUtils;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * The text run element of the single text line.
 */
public class TextRun  extends  TextElement
{
    private final TextGlyph painter;

    private final Measurer measurer;

    private final float leftOffset;

    private final float topOffset;

    private final int startIndex;

    private final int endIndex;

    private final String text;

    /**
     * -1 marks the width as not yet measured. A negative measured advance would be measured again
     * on every call.
     */
    private float cachedWidth = -1;

    private float cachedHeight = -1;

    /**
     * Creates a text run.
     * @param layout - Parent layout
     * @param painter - The glyph painter
     * @param measurer - The text measurer
     * @param leftOffset - The left offset
     * @param topOffset - The top offset
     * @param startIndex - The run start index
     * @param endIndex - The run end index
     * @param text - The run text
     */
    public TextRun(TextLayout2 layout, TextGlyph painter, Measurer measurer, float leftOffset, float topOffset, int startIndex, int endIndex, String text)
    {
    	super(layout);
        this.painter = painter;
        this.measurer = measurer;
        this.leftOffset = leftOffset;
        this.topOffset = topOffset;
        
        // When trailing spaces are not measured, they are trimmed and only endIndex shrinks by the
        // trimmed count. Text "ab  " spanning 3 to 7 becomes "ab" spanning 3 to 5.
        if (layout.getFormat().isMeasureTrailingSpaces())
        {
            this.text = text;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }
        else
        {
            this.text = FontUtils.trimTrailingWhitespace(text);

            this.startIndex = startIndex;
            this.endIndex = endIndex - (text.length() - this.text.length());
        }
    }

    /**
     * Gets the run text.
     * @return the run text
     */
    protected String getText()
    {
        return this.text;
    }
    
    /**
     * Gets the left offset.
     * @return the left offset
     */
    protected float getLeftOffset()
    {
    	return leftOffset;
    }

    /**
     * Gets the run start index in the line.
     * @return the start index
     */
    public int getStartIndex()
    {
        return startIndex;
    }

    /**
     * Gets the run end index in the line.
     * @return the end index
     */
    public int getEndIndex()
    {
        return endIndex;
    }

    /**
     * Measures any index range with this run's measurer. The result is not cached, and the indexes
     * are not clamped to this run.
     */
    public float getRangeWidth(int startIndex, int endIndex)
    {
    	return measurer.getAdvance(startIndex, endIndex);
    }

    /**
     * Gets the run width.
     * @return the run width
     */
    public float getWidth()
    {
        if (cachedWidth < 0)        
            cachedWidth = measurer.getAdvance(startIndex, endIndex);
        
        return cachedWidth;
    }

    /**
     * Gets the cached advance of the glyph painter.
     * @return the painter advance
     */
    private float getHeight10()
    {
        // Uses the same -1 sentinel as the width. This is the painter's advance, not topOffset.
        if (cachedHeight < 0)
        	cachedHeight = this.painter.getAdvance();
        
        return cachedHeight;
    }

    /**
     * Gets the height of the run.
     * @return the run height
     */
    public float getHeight()
    {
        return this.topOffset;
    }
    
    
    /**
     * Gets the underline offset.
     * @return the underline offset
     */
    public float getUnderlineOffset()
    {
    	// An unbounded layout width counts as 0. Otherwise the aligned offsets below would be
    	// infinite.
    	float maxWidth = this.layout.getMaxWidth();
    	if (FloatUtil.isPositiveInfinity(maxWidth))
    		maxWidth = 0;

    	if (this.layout.getFormat().isVertical())
        {
            if (this.layout.getFormat().isRightToLeft())
                return maxWidth - this.getHeight() - this.getAscent();
            if (this.layout.getFormat().isNoLineSpacing())
                return this.getHeight() + this.getDescent();
            else
                return this.getHeight() + this.getDescent() + this.getSpacingAfter();
        }
        else
        {
        	float uline;

        	// Apply alignment
			switch (this.layout.getFormat().getAlignment())
            {
                case 1:
                    uline = (maxWidth - this.getHeight10()) / 2; break;
                case 2:
                	if (this.layout.getFormat().isRightToLeft())
                        uline = this.getTrailingSpace();
                    else
                        uline = maxWidth - this.getHeight10() - this.getLeadingSpace();
                    break;
                default:
                	if (this.layout.getFormat().isRightToLeft())
                        uline = maxWidth - this.getHeight10() - this.getLeadingSpace();
                    else
                        uline = this.getLeadingSpace();
                    break;
            }
			// leftOffset is added in every horizontal case, which places the run inside its line.
			return uline + this.leftOffset;
        }
    }

    /**
     * Gets the strike out offset.
     * @return the strikeout offset
     */
    public float getStrikeOffset()
    {
    	// Vertical text aligns along maxHeight. Horizontal text puts the baseline at topOffset
    	// plus ascent.
    	if (this.layout.getFormat().isVertical())
        {
    		float maxHeight = this.layout.getMaxHeight();
        	if (FloatUtil.isPositiveInfinity(maxHeight))
        		maxHeight = 0;

        	// Apply alignment
        	switch (this.layout.getFormat().getAlignment())
            {
                case 1:
                    return (maxHeight - this.getHeight10()) / 2 + this.leftOffset;
                case 2:
                    return maxHeight - this.getHeight10() - this.getTrailingSpace() + this.leftOffset;
                default:
                    return this.getLeadingSpace() + this.leftOffset;
            }
        }
        else
            return this.getHeight() + this.getAscent();
    }
    
    /**
     * Draws the run.
     * @param context - The render context
     * @param x - The left coordinate
     * @param y - The top coordinate
     */
    public void draw(RenderContext2 context, float x, float y)
    {
    	// In vertical text the axes swap: the strike offset is added to y, and x plus the
    	// underline offset is negated. The outline methods use the same mapping and must stay in
    	// step with it.
    	if (this.layout.getFormat().isVertical())
            this.drawGlyphs(context, y + this.getStrikeOffset(), -(x + this.getUnderlineOffset())); 
    	else
            this.drawGlyphs(context, x + this.getUnderlineOffset(), y + this.getStrikeOffset());
    }

    /**
     * Draws the glyphs of the run.
     * @param context - The drawing context
     * @param x - The left coordinate
     * @param y - The top coordinate
     */
    void drawGlyphs(RenderContext2 context, float x, float y)
    {
    	this.painter.draw4(context, x, y);
    }
    
    Shape toShape(AffineMatrix matrix) 
    { 
    	return this.painter.getOutline3(matrix); 
    }
        
    /**
     * Gets the sheared run outline.
     * @param x - The left coordinate
     * @param y - The top coordinate
     * @param font - The graphics font
     * @return the text outline path
     */
    public Shape getObliqueOutline(float x, float y, GraphicsFont font)
    {
    	// Rotate the matrix
    	AffineTransform matrix = (AffineTransform)this.layout.getRotation().clone();
    	
    	// The layout's rotation is cloned, so translating and shearing here do not change the
    	// layout's shared transform.
    	if (this.layout.getFormat().isVertical())
            matrix.translate(y + this.getStrikeOffset(), -(x + this.getUnderlineOffset()));
    	else
            matrix.translate(x + this.getUnderlineOffset(), y + this.getStrikeOffset());

    	// The shear is concatenated after the translate, so glyph x shifts by -0.17 times glyph y
    	// around the run's placed origin. Swapping the two calls would shear the offset too.
    	matrix.shear(-0.17, 0.0);
        
		return this.toShape(AffineMatrix.wrap(matrix));

    }

    /**
     * Gets the run outline.
     * @param x - The left coordinate
     * @param y - The top coordinate
     * @return the text outline path
     */
   public Shape getOutline(float x, float y)
   {
	   // Rotate the matrix
   	   AffineTransform matrix = (AffineTransform)this.layout.getRotation().clone();
   	
   	   if (this.layout.getFormat().isVertical())
           matrix.translate(y + this.getStrikeOffset(), -(x + this.getUnderlineOffset()));
   	   else
           matrix.translate(x + this.getUnderlineOffset(), y + this.getStrikeOffset());
        
   	   return this.toShape(AffineMatrix.wrap(matrix));
   }
    
}
