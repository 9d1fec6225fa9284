/*
 * Lays out the lines of a paragraph inside its parent text area. addLine creates each line at the
 * section's start position, with the section's box width minus its leading and trailing space.
 * render draws the lines in order. checkRoom reports whether every line is still empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.rendering.CharacterToken;

import java.util.Iterator;

public class Paragraph extends FormattingElementList
{
    private TextArea parentSection;
    
    /** 
     Lines collection
    */
    private List<LayoutStrategy> lines = new List<LayoutStrategy>();
    
    /** 
     Stays true while every line is empty; cleared once a non-empty line is found.
    */
    private boolean fitsOnPage = true;
    
    public Paragraph(TextArea parent)
    {
        this.parentSection = parent;
        // Attribute 31 is switched on for every paragraph.
        setAttribute(31, true);
    }
    
    /** 
     Adds a new line, first dropping a trailing empty one.
     
     @param inline when set, the new line starts at x position 1
    */
    public final LayoutStrategy addLine(boolean inline)
    {
        // A trailing empty line is replaced rather than kept, so calling addLine repeatedly leaves
        // no run of empty lines.
        if (this.lines.size() > 0 && this.getLastLine().isEmpty())
            this.lines.removeAt(lines.size() - 1);
        ConnectionSite bounds = this.parentSection.getBounds();
        // Available width. Example: a box width of 500 with 20 leading and 30 trailing space gives
        // 450.
        int width = this.parentSection.getBoxWidth() - bounds.getLeadingSpace() - bounds.getTrailingSpace();
        LayoutStrategy line = new LayoutStrategy((inline ? 1 : this.getStartX()), this.getStartY(), width);
        this.lines.addItem(line);
        return this.getLastLine();
    }
    
    public final List<LayoutStrategy> getLines()
    {
        return this.lines;
    }
    
    public final void setLines(List<LayoutStrategy> value)
    {
        // Stores a new List built from value rather than value itself.
        this.lines = new List<LayoutStrategy>(value);
    }
    
    public final LayoutStrategy getLastLine()
    {
        // Requires at least one line.
        return this.lines.get_Item(this.lines.size() - 1);
    }
    
    public final boolean checkRoom()
    {
        // Once a non-empty line has been seen, the flag stays false and later calls skip the scan.
        // With no lines, or only empty lines, the result is true.
        if (this.fitsOnPage && this.lines != null)
        {
            Iterator iter = this.lines.iterator();
            try
            {
                while (iter.hasNext())
                {
                    LayoutStrategy line = (LayoutStrategy) iter.next();
                    if (!line.isEmpty())
                    {
                        this.fitsOnPage = false;
                        break;
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstance(iter, IDisposable.class))
                    ((IDisposable)iter).dispose();
            }
        }
        return this.fitsOnPage;
    }
    
    public final int getStartX()
    {
        return this.parentSection.getStartX();
    }
    
    public final int getStartY()
    {
        return this.parentSection.getStartY();
    }
    
    /** 
     Renders every line of this paragraph
     
     @param context
    */
    @Override
    public void render(CharacterToken context)
    {
        Iterator iter = this.getLines().iterator();
        try
        {
            while (iter.hasNext())
            {
                LayoutStrategy line = (LayoutStrategy) iter.next();
                line.render(context);
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iter, IDisposable.class))
                ((IDisposable)iter).dispose();
        }
    }
}
