/*
 * Balancing line breaker that scores each candidate break by how far the line before it strays
 * from an even share of the width over maxLines lines.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.c.a.s.internal.css.CssCallback;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class LineBreakCost extends LineBreaker
{

    private int maxLines;
    private int totalWidth;
    private int averageWidth;

    public LineBreakCost(LayoutItem layoutitem, FloatLayout floatlayout, DataPoint2 lpoint, int t, int limit, CssCallback cssresolver, CssCallback cssresolver1,
                          boolean flag,int maxLines)
    {
        super(layoutitem, floatlayout, lpoint, t, limit, cssresolver, cssresolver1, flag, false, false);
        this.maxLines = maxLines;
        this.balancingEnabled=true;
    }

    @Override
    protected double computeCost(GlyphBuilder.DeviceContext r, TextElement c, int cindex, double adjustment) {
        // The base result is not used; the returned cost is built below.
        super.computeCost(r, c, cindex, adjustment);
        int balance = maxLines - r.used;
        int i = elements.indexOf(c);
        // Totals are computed once, on the first call, from that call's start to the end;
        // averageWidth uses integer division.
        if (totalWidth==0) {
            totalWidth = ElementListHelper.sumWidth(elements, r.from, elements.size() - 1);
            averageWidth = totalWidth / maxLines;
        }
        int widthLine1 = ElementListHelper.sumWidth(elements, r.from, i - 1);
        int widthLine2 = ElementListHelper.sumWidth(elements, i - 1, elements.size() - 1);
        int boost1 = 0;
        if (balance > 0) {
            boost1 = widthLine2 / balance;
        }
        // Example: average 30000 and line width 24000 give 6.0, raised to 7.2 when maxLines
        // exceeds 2, before the remaining width per remaining line, divided by 1000, is added.
        double targetCost1 = (averageWidth - widthLine1) / 1000.0F;
        double cost1 = MathUtil.abs(targetCost1);
        // Lines shorter than the average cost more when balancing over more than two lines, longer ones otherwise
        if (maxLines > 2) {
            if (targetCost1 > 0.0)
                cost1 *= 1.2f;
        } else {
            if (targetCost1 < 0.0)
                cost1 *= 1.2f;
        }
        cost1 += boost1 / 1000.0F;
        // A break once maxLines lines are used is priced out entirely.
        if (r.used >= maxLines)
            cost1 = Double.MAX_VALUE;
        return cost1 ;
    }
}
