package com.belvovio.signature.internal.core.graphics.rendering.internal.textline;

import com.belvovio.signature.internal.core.graphics.rendering.internal.layout2.LayoutLine;
import com.belvovio.signature.internal.text.layout2.TextLayout2;

/**
 * The base element of the single text line.
 */
public abstract class TextElement implements LayoutLine
{
	/**
	 * The parent layout supplies font metrics, format flags and indents for every element.
	 */
	protected final TextLayout2 layout;
	
    protected TextElement(TextLayout2 layout)
    {
    	this.layout = layout;
    }

    /**
     * Gets the font ascent.
     * @return the font ascent
     */    
    public float getAscent()
    {
        return this.layout.getAscent();
    }
    

    /**
     * Gets the font descent.
     * @return the font descent
     */
    public float getDescent()
    {
        return this.layout.getDescent();
    }
    

    /**
     * Gets the font leading.
     * @return the font leading
     */
    public float getLeading()
    {
        return this.layout.getLeading();
    }
    

    /**
     * Gets the text baseline.
     * @return the text baseline
     */
    public float getBaseline()
    {
        return this.layout.getLineHeight();
    }

    /**
     * Gets the leading space for the current width.
     * @return the leading space
     */
    protected float getLeadingSpace()
    {
        // Indents are computed from the concrete element's width, so a run and its line get
        // different values.
        return this.layout.getBaseIndent(this.getWidth());
    }
    
    protected float getTrailingSpace()
    {
        return this.layout.getLeadingIndent(this.getWidth());
    }
    
    protected float getCenterSpace()
    {
        return this.layout.getLeadingIndent(this.getWidth());
    }

    /**
     * Gets the vertical padding at the end of each line.
     * @return the bottom padding
     */
    protected float getSpacingAfter()
    {
        if (this.layout.getFormat().isNoLineSpacing())
            return 0;
        else
        {
        	// Spacing after is the line advance for the baseline minus the baseline itself. For
        	// example, an advance of 14 for a baseline of 12 gives 2.
        	return this.layout.computeLineAdvance(this.getBaseline()) - this.getBaseline();
        }
    }
}
