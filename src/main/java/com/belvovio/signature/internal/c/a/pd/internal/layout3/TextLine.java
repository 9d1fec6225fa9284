/*
 * Builds a line from text and single-char child areas in the order they are added. appendText and
 * appendChar each create a child area, attach it, make this line its parent, and then pass the
 * child's index to applyLineLimit, which compares it with getIndex() and may store it through
 * setEndOffset. getText joins the children's text in attachment order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout3;

import com.belvovio.signature.internal.c.a.pd.internal.escaping.TextEscaper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 Represents a line made of text and char areas.
*/
public class TextLine extends ScalableArea
{
    /**
     Initializes a new instance of the TextLine class.
    */
    public TextLine()
    {
    }
    public TextLine(int start, int length, int limit)
    {
        super(start, length, limit);
    }
    
    public void clearLines()
    {
        _children.clear();
    }
    
    /**
     Adds a text into the line.
     
     @param p_Text The text to add.
     @param p_Index The start position of the new text area.
    */
    public void addText(String p_Text, int p_Index){appendText(p_Text, 0, null, null, (int[][])null, p_Index);}
    
    // every char of the text gets p_Width as its index; a negative value leaves the indices unset
    public void addTextWithWidth(String p_Text, int p_Index, int p_Width){appendText(p_Text, 0, null, repeatValue(p_Width, p_Text.length()), (int[][])null, p_Index);}
    
    public void appendText(String p_Text, int p_Len, int[] p_Offsets, int[] p_Indices, int[][] p_Supplements, int p_MetricScale)
    {
        // The smallest non-negative index becomes the area's index hint; that hint only fills
        // indices when p_Indices is null, and a null array yields -1, so it never fills them here.
        int ind = MinNonNegative(p_Indices);
        TextArea r = new TextArea(p_MetricScale, ind, p_Text, p_Offsets, p_Indices, p_Supplements);
        r.setLength(p_Len);
        attachChild(r);
        r.setParent(this);
        applyLineLimit(ind);
    }
    
    public void appendChar(char p_Char, int p_Width, boolean p_Reversed, int p_MetricScale, int p_IText)
    {
        CharArea ch = new CharArea(p_MetricScale, p_IText, p_Char, p_Reversed);
        ch.setLength(p_Width);
        attachChild(ch);
        ch.setParent(this);
        applyLineLimit(p_IText);
    }
    
    /**
     Gets the text of the line.
    */
    public String getText()
    {
        TextBuilder2 buf = new TextBuilder2();
        // Children are expected to be TextArea or CharArea; any other type fails the cast.
        for (Area2 r : _children)
        {
            if (r instanceof TextArea)
                buf.append(((TextArea)r).getText());
            else
                buf.append(((CharArea)r).getText());
        }
        return buf.toString();
    }
    
    @Override
    public String toString()
    {
        TextBuilder2 buf = new TextBuilder2(super.toString());
        buf.append(" {text=\"");
        buf.append(TextEscaper.escape(getText()));
        buf.append("\"");
        buf.append("}");
        return buf.toString();
    }
    
    private void applyLineLimit(int p_Index)
    {
        // Negative indices are ignored. When getIndex() is negative the new index is stored;
        // otherwise only a smaller one replaces it, so with a current value of 7, an index of 4 is
        // stored and 9 is not.
        if (p_Index >= 0)
        {
            int ind = getIndex();
            if (ind >= 0)
            {
                if (p_Index < ind)
                    setEndOffset(p_Index);
            }
            else
                setEndOffset(p_Index);
        }
    }
    
    private static int MinNonNegative(int[] p_Indices)
    {
        if (p_Indices != null)
        {
            // For [5, -1, 3] this returns 3; empty arrays, all-negative arrays and null return -1.
            int n = Integer.MAX_VALUE;
            for (int i : p_Indices)
            {
                if (i >= 0 && i < n)
                    n = i;
            }
            return n == Integer.MAX_VALUE ? -1 : n;
        }
        else
            return -1;
    }
    
    private int[] repeatValue(int p_Value, int p_Times)
    {
        int[] x = null;
        // A negative value yields null rather than an array, so the text area gets no indices; (3,
        // 2) yields [3, 3].
        if (p_Value >= 0)
        {
            x = new int[p_Times];
            for (int i = 0; i < x.length; i++)
            {
                x[i] = p_Value;
            }
        }
        return x;
    }
}
