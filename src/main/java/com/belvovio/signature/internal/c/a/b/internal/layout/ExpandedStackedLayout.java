/*
 * Supplies bar widths and text placement for a DataBar Expanded Stacked layout built on
 * PlainBarLayout. calculateWidths returns one width for each whitespace-separated token of the
 * code text. Index 0 and every fourth index after it get the boundary width, and the other indexes
 * get the element height. drawCode puts the whole text in one block across the parent element.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutContext;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing3.Renderer;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.system.MathHelper;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * Barcode layout for DataBar Expanded Stacked.
 */
class ExpandedStackedLayout extends PlainBarLayout
{
	public ExpandedStackedLayout(BarcodeParameters parameters, String codetext, String text, CodetextParameters codetextParams, ShapeFactory gen)
    {
        super(parameters, codetext, text, codetextParams, gen, EncodeTypes.DATABAR_EXPANDED_STACKED);
    }

    /**
     * The first width is a boundary delimiter, followed by groups of
     * three normal delimiters and one boundary delimiter.
     */
	@Override
    protected int[] calculateWidths(int elemHeight, int elemWidth, AutoSizeMode mode)
    {
        int delimiter = elemHeight;
        int count = StringHelper.splitWhitespace(codetext).length;
        // Without auto-sizing, the boundary width is the element height times the DataBar aspect
        // ratio, rounded and passed through limitToBits with 14.
        int boundaryDelimiter = TypeHelper.limitToBits(MathHelper.roundToInt(elemHeight * parameters.getDataBar().getAspectRatio()), 14);
        if (mode != AutoSizeMode.NONE)
        {
            // Counts the boundary widths as the first one plus one for each group of four, so 9
            // tokens give 1 + 8 / 4 = 3.
            int delimiterCount = 1 + (count - 1) / 4;
            // Auto-sizing gives 80% of the element width, minus the normal widths, to the
            // boundaries in equal shares, and integer division drops any remainder. If that 80%
            // comes to 800, then 9 tokens at height 10 give (800 - 6 * 10) / 3 = 246.
            boundaryDelimiter = ((TypeHelper.limitToBits(elemWidth * 0.8f, 13)) - (count - delimiterCount) * delimiter) / delimiterCount;
        }
        int[] result = new int[count];
        result[0] = boundaryDelimiter;
        for (int i = 1; i < count; i += 4)
        {
            result[i] = delimiter;
            result[i + 1] = delimiter;
            result[i + 2] = delimiter;
            result[i + 3] = boundaryDelimiter;
        }
        return result;
    }
	
	/**
	 * Draws the code text always in one block
	 */
	@Override
	protected void drawCode(Renderer r, IntPoint p, LayoutContext ctx)
	{
	    textHelper.setFont(ctx.getElement().getParent().getFont());
	    // The block starts at p and spans the parent element's scaled width and the parent run's
	    // maximum count.
	    textHelper.drawBlock(r, new Rect2(p.getX(), p.getY(), ctx.getElement().getParent().getScaledWidth(), ctx.getRun().getParent().getMaxCount()));
	}
}
