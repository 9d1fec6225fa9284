/*
 * Filter for the width property. It accepts non-negative lengths, non-negative values of type 5 or
 * auto, with auto as the default. It applies the parsed preferred width to cell formats as is. For
 * shapes it applies type 3 as an absolute width and type 2 as a percentage of the section's page
 * width.
 */
package com.belvovio.signature.internal.layout5;

final class WidthProperty extends AbstractValueFilter
{
	WidthProperty()
    {
        super("width", false, CssValue.auto, 
        		PropertyConditions.anyOf(PropertyConditions.nonNegative, PropertyConditions.nonNegativeType5, PropertyConditions.ofValues(CssValue.auto)));
    }

    @Override
	final void visitCellFormat(ItemSet set, CellFormat format)
    {
    	// The count is read and discarded.
    	set.getCount();

    	PreferredWidth width;
        if ((width = MergeUtil.getPreferredWidth(set)) != null)
        {
            format.setPreferredWidth(width);
        }
    }

    @Override
	final void visitShape(ItemSet set, Shape shape)
    {
    	set.getCount();
    	
        PreferredWidth width;
        if ((width = MergeUtil.getPreferredWidth(set)) == null)
        {
            return;
        }

        switch (width.getType())
        {
            case 3:
                // Negative widths are ignored; a valid one also resets the width spec offset to
                // zero.
                if (width.getValue() >= 0.0)
                {
                    shape.setWidth(width.getValue());
                    shape.getLayout().getWidthSpec().setOffset(0.0);
                }
                break;

            case 2:
                {
                    // The enclosing section is looked up before the value is checked.
                    Section section = (Section)shape.getAncestor(2);
                    if (width.getValue() >= 0.0)
                    {
                        shape.getLayout().getWidthSpec().setValue(width.getValue());

                        double defWidth = section.getPageSetup().getWidth();

                        // The percent is read back from the width spec after setValue; a page
                        // width of 612 with 50 percent gives a width of 306.
                        shape.setWidth(defWidth * shape.getLayout().getWidthSpec().getPercent() / 100.0);
                    }
                }
                break;
        }
    }
}
