/*
 * Scores candidate breaks so content splits over maxLines lines of near-equal width, with line
 * balancing switched on by the constructor. On its first call computeDemerits sums the widths from
 * the candidate's position to the last item, caches that total and the ideal width (total /
 * maxLines), and reuses both while the total is nonzero. Each break scores its distance from the
 * ideal plus the remaining width shared over the remaining lines.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.units.Distance;

/**
 * Class JustifiedLineBreaker.
 */
public class JustifiedLineBreaker extends LineBox
{
	/**
	 * Field maxLines.
	 */
    private int maxLines;

    /**
     * Field totalWidth.
     */
    private int totalWidth=0;

	/**
	 * Field idealWidth.
	 */
    private int idealWidth;

    /**
     * @param context
     * @param leadingSpacing
     * @param justifying
     * @param lineLimit
     * @param secondaryLimit
     * @param startClass
     * @param endClass
     * @param allowEmpty
     * @param maxLines
     */
    public JustifiedLineBreaker(LayoutNode context, Spacing leadingSpacing, Mode justifying, int lineLimit, int secondaryLimit, Distance startClass, Distance endClass, boolean allowEmpty,int maxLines)
    {
        // The two trailing false arguments sit in the justify and suppressed positions that
        // LineBreaker fills from layoutLine's justify flag and isSuppressed().
        super(context, leadingSpacing, justifying, lineLimit, secondaryLimit, startClass, endClass, allowEmpty, false, false);
        this.maxLines = maxLines;

        this.balanceLines = true;
    }

    /**
     * Scores a break by how far the line width is from an even split of the total width over maxLines.
     */
    @Override
    protected double computeDemerits(LayoutOptions.Candidate candidate, BreakResult target, int ni, double width)
    {
        super.computeDemerits(candidate, target, ni, width);

        int pi = this.maxLines - candidate.lineCount;

        int endIndex = this.items.indexOf(target);

        if (this.totalWidth==0) {
            this.totalWidth=BoxListUtils.sumWidth(this.items, candidate.position, this.items.size() - 1);
            // maxLines must not be zero here, because integer division by zero throws
            // ArithmeticException.
            this.idealWidth = this.totalWidth / this.maxLines;
         }

        int currentWeight=BoxListUtils.sumWidth(this.items, candidate.position, endIndex - 1);
        int remainderWeight=BoxListUtils.sumWidth(this.items,endIndex-1,this.items.size()-1);

        int wf = 0;
        if (pi>0)
        {
            wf = remainderWeight / pi;
        }

        double beauty = (this.idealWidth-currentWeight)/1000f;
        double demerits = MathHelper.abs(beauty);
        if (this.maxLines>2) {
            if (beauty>0.0)
            {
                demerits *=1.2f;
            }
        }
        else if (beauty < 0.0)
        {
            demerits *=1.2f;
        }
        demerits += wf / 1000f;
        // Once lineCount reaches maxLines every further break scores Double.MAX_VALUE.
        if (candidate.lineCount >= this.maxLines)
        {
            demerits = Double.MAX_VALUE;
        }
        return demerits;
    }
}
