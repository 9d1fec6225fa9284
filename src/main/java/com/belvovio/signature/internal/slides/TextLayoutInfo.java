/*
 * Holds a layout node's size and offset in EMU, with Long.MIN_VALUE marking a field that was never
 * set. It also holds a title, a description, child nodes and text lines parsed from a regex match.
 * Setting the EMU width or height also updates the matching point field by integer division.
 * parseLines appends to the existing line list and raises maxLineLength across calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;

class TextLayoutInfo extends LayoutNode 
{
    /**
     * Long.MIN_VALUE is the unset marker that isEmpty tests for.
     */
    private long widthEmu = Long.MIN_VALUE;

    public final long getWidthEmu() 
    {
        return this.widthEmu;
    }

    public final void setWidthEmu(long value) 
    {
        this.widthEmu = value;
        // Integer division truncates: 250000 EMU gives a width of 2.
        this.setWidthPt(this.widthEmu / 101600L);
    }

    private long heightEmu = Long.MIN_VALUE;

    public final long getHeightEmu() 
    {
        return this.heightEmu;
    }

    public final void setHeightEmu(long value) 
    {
        this.heightEmu = value;
        this.setHeightPt(this.heightEmu / 203200L);
    }

    private long offsetX = Long.MIN_VALUE;

    public final long getOffsetX() 
    {
        return this.offsetX;
    }

    public final void setOffsetX(long value) 
    {
        this.offsetX = value;
    }

    private long offsetY = Long.MIN_VALUE;

    public final long getOffsetY() 
    {
        return this.offsetY;
    }

    public final void setOffsetY(long value) 
    {
        this.offsetY = value;
    }

    private long widthPt;

    public final long getWidthPt() 
    {
        return this.widthPt;
    }

    public final void setWidthPt(long value) 
    {
        this.widthPt = value;
    }

    private long heightPt;

    public final long getHeightPt() 
    {
        return this.heightPt;
    }

    public final void setHeightPt(long value) 
    {
        this.heightPt = value;
    }

    private long maxLineLength;

    public final long getMaxLineLength() 
    {
        return this.maxLineLength;
    }

    public final void setMaxLineLength(long value) 
    {
        this.maxLineLength = value;
    }

    private String title;

    public final String getTitle() 
    {
        return this.title;
    }

    public final void setTitle(String value) 
    {
        this.title = value;
    }

    private String description;

    public final String getDescription() 
    {
        return this.description;
    }

    public final void setDescription(String value) 
    {
        this.description = value;
    }

    public final boolean hasTitleOrDescription() 
    {
        return !StringExtensions.isNullOrEmpty(this.title) || !StringExtensions.isNullOrEmpty(this.description);
    }

    private final List<LayoutNode> children = new List<LayoutNode>();

    public final List<LayoutNode> getChildren() 
    {
        return this.children;
    }

    public final List<String> getLines() 
    {
        return this.lines;
    }
    private final List<String> lines = new List<String>();

    public final void parseLines(Match2 lineMatch) 
    {
        String paragraphContent = lineMatch.getValue();
        
        TextBuilder2 line = new TextBuilder2();
        Match2 runMatch = PresentationPatterns.textRunPattern.match(paragraphContent);
        // Walks every run match in the paragraph text. Group 1 carries text from group 2, and
        // group 3 ends the current line.
        while (runMatch.isSuccess())
        {
            if (runMatch.getGroups().getGroup(1).isSuccess())
            {
                line.append(runMatch.getGroups().getGroup(2).getValue());
            }
            if (runMatch.getGroups().getGroup(3).isSuccess())
            {
                // The finished line is stored before a new builder starts, so text after a break
                // begins a fresh line.
                this.lines.addItem(line.toString());
                if (this.getMaxLineLength() < line.getLength())
                {
                    this.setMaxLineLength(line.getLength());
                }
                
                line = new TextBuilder2();
            }
            
            runMatch = runMatch.nextMatch();
        }
        
        // The trailing line is always added, even when empty, so n breaks yield n + 1 lines and a
        // paragraph with no runs yields one empty line.
        this.lines.addItem(line.toString());
        if (this.getMaxLineLength() < line.getLength())
        {
            this.setMaxLineLength(line.getLength());
        }
    }

    public TextLayoutInfo(int id) 
    {
        super(id);
    }

    /**
     * Copies only the four EMU fields through the setters, which also recompute the point sizes.
     * Title, description, lines and children are left as they are.
     */
    public final void copyFrom(TextLayoutInfo src) 
    {
        this.setWidthEmu(src.getWidthEmu());
        this.setHeightEmu(src.getHeightEmu());
        this.setOffsetX(src.getOffsetX());
        this.setOffsetY(src.getOffsetY());
    }

    /**
     * True only while none of the four EMU fields has been set.
     */
    public final boolean isEmpty() 
    {
        return this.widthEmu == Long.MIN_VALUE && this.heightEmu == Long.MIN_VALUE && this.offsetX == Long.MIN_VALUE && this.offsetY == Long.MIN_VALUE;
    }
}
