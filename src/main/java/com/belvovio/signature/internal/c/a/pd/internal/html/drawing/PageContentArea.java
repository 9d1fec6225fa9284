/*
 * Computes the usable area of a page by taking the page size and removing each margin that has a
 * fixed length. Auto margins remove nothing, and the width and height can only be set through the
 * constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

public class PageContentArea
{
    private Length width;

	public Length getWidth() { return width; }

    private void setWidth(Length value)
    {
        width = value;
    }
	
    private Length height;
	
	public Length getHeight() { return height; }

    private void setHeight(Length value)
    {
        height = value;
    }

    public PageContentArea(Length width, Length height)
    {
        setWidth(width);
        setHeight(height);
    }

    // Page size minus every margin that is not auto, expressed in pixels.
    public static PageContentArea fromPage(Page page)
    {
        Length width = page.getSize().getWidth();
        Length height = page.getSize().getHeight();

        if (!page.getMargin().getLeft().isAuto())
            width = Length.op_Subtraction(width, page.getMargin().getLeft().getLength());

        if (!page.getMargin().getRight().isAuto())
            width = Length.op_Subtraction(width , page.getMargin().getRight().getLength());

        if (!page.getMargin().getTop().isAuto())
            height = Length.op_Subtraction(height , page.getMargin().getTop().getLength());

        if (!page.getMargin().getBottom().isAuto())
            height = Length.op_Subtraction(height , page.getMargin().getBottom().getLength());

        // Both sides are read in PX and rebuilt with Unit.fromPixels, so the result is in pixels
        // whatever units the page size and margins used. For example, 800px wide with a 40px left
        // margin and an auto right margin gives 760px.
        return new PageContentArea(Unit.fromPixels(width.getValue(UnitType.PX)), Unit.fromPixels(height.getValue(
                UnitType.PX)));
    }
}
