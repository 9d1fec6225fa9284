/*
 * Places each entry of a vertical label stack by setting its bottomMargin and leftMargin from the
 * block size. computeBounds builds blockWidth as the widest rightMargin and blockHeight as the sum
 * of the topMargin values. layoutEntries reads both and stacks the entries from the top down in
 * list order.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

/**
 * Label layout that stacks its entries vertically.
 */
abstract class StackedLabelLayout extends LabelLayout2 {
    /**
     * Instantiates a new stacked label layout.
     *
     * @param context the layout context
     * @param width   the width
     * @param height  the height
     * @param offset  the offset
     * @param flags   the flags
     */
    StackedLabelLayout(LayoutContext context, float width, float height, float offset, double[] flags) {
        super(context, width, height, offset, flags);
    }

    @Override
    protected void layoutEntries(LayoutContext context) {
        blockWidth += context.getPadding();

        // Scales areaHeight by 72/dpi, e.g. 200 at 96 dpi gives 150.
        float rad = areaHeight * 72.0f / dpi;
        float additional = 0;

        // With vertical alignment 1821, a block shorter than that height is stretched and the gap
        // is shared between entries. For example, 150 minus 90 over four entries adds 20 after
        // each. A single entry gets no gap, but blockHeight still changes.
        if (verticalAlignment == 1821 && blockHeight < rad) {
            if (entries.size() > 1)
                additional = (rad - blockHeight) / (entries.size() - 1);

            blockHeight = rad;
        }

        // Each entry's bottomMargin is the running bottom after subtracting its own topMargin.
        float currentBottom = blockHeight;
        for (int i2 = 0; i2 < entries.size(); i2++) {
            AbstractTextMeasurer group = (AbstractTextMeasurer) entries.get(i2);
            currentBottom = currentBottom - group.topMargin;
            group.bottomMargin = currentBottom;

            currentBottom -= additional;

            switch (horizontalAlignment) {
                case 512:
                    group.leftMargin = context.getPadding() - blockWidth;
                    break;
                case 528:
                    if (rightToLeft)
                        group.leftMargin = -blockWidth;
                    else
                        group.leftMargin = -group.rightMargin - context.getPadding();
                    break;
                case 807:
                    // Replaces blockWidth for this and every later entry. With two or more items,
                    // the width left after rightMargin is divided by items minus one into height;
                    // a single item is centred.
                    blockWidth = areaWidth * 72 / dpi;
                    group.leftMargin = -blockWidth;
                    if (group.items.size() >= 2)
                        group.height = (blockWidth - group.rightMargin) / (group.items.size() - 1);

                    else if (group.items.size() == 1)
                        group.leftMargin = -blockWidth + (blockWidth - group.rightMargin) / 2;
                    break;
                case 1286:
                case 1802:
                    // Centres the entry: blockWidth 100 and rightMargin 60 give a leftMargin of
                    // -80.
                    group.leftMargin = -blockWidth + (blockWidth - group.rightMargin) / 2;

                    break;

                case 1821:
                    blockWidth = areaWidth * 72 / dpi;
                    group.leftMargin = -blockWidth;
                    if (group.items.size() >= 2) {
                        // Dirty groups keep their own height; after that, the last entry's
                        // non-negative height is reset to 0.
                        if (!group.dirty)
                            group.height = (blockWidth - group.rightMargin) / (group.items.size() - 1);

                    }

                    if (group.height >= 0 && i2 == entries.size() - 1)
                        group.height = 0;

                    break;
                default:
                    group.leftMargin = context.getPadding() - blockWidth;
                    break;
            }
        }
    }

    @Override
    protected void computeBounds() {
        // Adds to the current blockWidth and blockHeight rather than resetting them first.
        for (AbstractTextMeasurer group : (ArrayList<AbstractTextMeasurer>) entries) {
            if (blockWidth < group.rightMargin)
                blockWidth = group.rightMargin;

            blockHeight += group.topMargin;
        }
    }
}
