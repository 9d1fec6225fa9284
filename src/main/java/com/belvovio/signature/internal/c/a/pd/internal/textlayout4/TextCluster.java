/*
 * Holds one vertical band of text: a start fixed at construction, an end, and line groups keyed by
 * x that hold TextLine entries. Length and middle are derived from start and end; start 100 and
 * end 112 give length 12 and middle 106. collectItems gathers the ContentGlyphOps registered in
 * the lines' styles.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout4;

import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair;

import java.util.Iterator;

public class TextCluster
{
	private LineGroups lines = new LineGroups();
    private double start;
    /**
     * Stays 0 until setEnd is called, so a cluster that is never given an end has a length of
     * minus its start.
     */
    private double end;

    public TextCluster(double start)
    {
        this.start = start;
    }

    public LineGroups getLines()
    {
        return this.lines;
    }

    void setLines(LineGroups value)
    {
        this.lines = value;
    }

    public double getLength()
    {
        return this.getEnd() - this.getStart();
    }

    public double getStart()
    {
        return this.start;
    }

    double getEnd()
    {
        return this.end;
    }

    void setEnd(double value)
    {
        this.end = value;
    }

    double getMiddle()
    {
        return this.getStart() + (this.getEnd() - this.getStart()) / 2;
    }

    /**
     * Walks the groups, their lines and each line's style groups in order, adding each op once.
     * The containsItem check keeps the first occurrence and costs a linear scan per op.
     */
    public GenericList<ContentGlyphOp> collectItems()
    {
        GenericList<ContentGlyphOp> items = new GenericList<ContentGlyphOp>();
        Iterator lineGroupIterator = this.lines.iterator();
        while (lineGroupIterator.hasNext())
        {
            ItemList lineGroup = (ItemList) ((KeyValuePair) lineGroupIterator.next()).getValue();
            Iterator upperLineIterator = lineGroup.iterator();
            while (upperLineIterator.hasNext())
            {
                TextLine upperLine = (TextLine) upperLineIterator.next();
                for (int i = 0; i < upperLine.getStyle().size(); i++)
                {
                    Iterator styleItemIterator = upperLine.getStyle().getGroupAt(i).iterator();
                    while (styleItemIterator.hasNext())
                    {
                        ContentGlyphOp styleItem = (ContentGlyphOp) styleItemIterator.next();
                        if (!items.containsItem(styleItem))
                        {
                            items.addItem(styleItem);
                        }
                    }
                }
            }
        }
        return items;
    }

}
