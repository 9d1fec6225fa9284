/*
 * Holds one slice of a layout run: its start and end index, whether it is the last slice, the line
 * ascent, descent and gap, and two sets of start and end insets. getInnerStart and getInnerEnd
 * pick between the base and extra insets according to whether the slice starts a line.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout15;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class PartMetrics
{
	//------------------------------------------------- Fields
	
    /** The run of this part. */
    public com.belvovio.signature.internal.c.a.pd.internal.layout13.LayoutRun content;

    /** The start index of the part. */
    public int startIndex;

    /** The end index of the part. */
    public int endIndex;

    private int ascent;
    private int descent;
    private int leading;

    private boolean last;

    private int startBase;
    private int startExtra;
    private int endBase;
    private int endExtra;

    //------------------------------------------------- Properties
    
    public boolean isFirst()
    {
        // The first slice is the one that starts at index 0. Being the last slice is stored
        // separately and is not derived.
        return startIndex == 0;
    }

    //------------------------------------------------- Constructor
    
    public PartMetrics(com.belvovio.signature.internal.c.a.pd.internal.layout13.LayoutRun container, int start, int end, boolean isLast, int ascent, int descent,
            int lineGap, int startOffset, int startInsets, int endOffset, int endInsets)
    {
        this.content = container;
        this.startIndex = start;
        this.endIndex = end;
        this.last = isLast;

        this.ascent = ascent;
        this.descent = descent;
        this.leading = lineGap;

        // The offset arguments become the base values, and the insets arguments become the extra
        // values.
        this.startBase = startOffset;
        this.startExtra = startInsets;
        this.endBase = endOffset;
        this.endExtra = endInsets;
    }
    
    //------------------------------------------------- Methods
    
    public boolean isLast()
    {
        return this.last;
    }

    public int getInnerStart(boolean startsLine)
    {
        // When startsLine is true the extra inset is returned, otherwise the base offset.
        return startsLine ? this.startExtra : this.startBase;
    }

    public int getInnerEnd(boolean startsLine)
    {
        return  startsLine ? this.endExtra  : this.endBase;
    }

    public int getAscent()
    {
        return this.ascent;
    }

    public int getDescent()
    {
        return this.descent;
    }

    public int getLeading()
    {
        return this.leading;
    }

    @Override
    public String toString()
    {
        // The output looks like "IPart: 0-5 [F-] " followed by the run. F marks the first slice, L
        // the last, and a dash stands in for each one that does not apply.
        TextBuilder2 buffer = new TextBuilder2("IPart: ");
        buffer.append(startIndex).append("-").append(endIndex);
        buffer.append(" [").append(isFirst() ? "F" : "-").append(isLast() ? "L" : "-");
        buffer.append("] ").append(content);
        return buffer.toString();
    }
    
}
