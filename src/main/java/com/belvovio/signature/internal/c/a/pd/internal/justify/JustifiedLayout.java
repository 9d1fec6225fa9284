/*
 * Lays out one row of boxes so that together they fill the available width, then gives them all
 * the same height. layout measures each child of the inner line layout into a LayoutItem and
 * passes the resulting single line to distributeSpace. It then sizes every item to the tallest
 * measured height and lays the lines out again before handing over to the base block layout.
 * distributeSpace picks a SpaceExpander or SpaceShrinker for each line and repeats distribution,
 * min/max clamping and freezing until every item is fixed. getRemainingSpace supplies the leftover
 * width for each pass, and the LayoutItem sizes and flags carry the state between these steps.
 */
package com.belvovio.signature.internal.c.a.pd.internal.justify;

import com.belvovio.signature.internal.c.a.pd.internal.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.MeasuredSize;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout17.LineLayout;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BlockContainerBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Breaks;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.InlineBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.length.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BreakResult;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Block container whose first child must be an InlineBlock, since it is cast without a check.
 * Justification runs only when that wrapper's child is a LineLayout; otherwise the normal block
 * layout runs unchanged.
 */
public class JustifiedLayout extends BlockContainerBox {

    public JustifiedLayout(Node parent) {
        super(parent);
    }

    /**
     * Always returns the base class's render items. The justification work only changes the
     * children's widths, height styles and line layout beforehand, and it is skipped entirely when
     * the available width is 0.
     */
    @Override
    public GenericList<RenderItem> layout(LayoutContext layoutContext, int quirksMode) {
        if (layoutContext.getAvailableWidth() != 0) {
            // The wrapper line box is pinned to the full available width before its line is
            // measured.
            InlineBlock wrapperLineBox = (InlineBlock) nextChild();
            wrapperLineBox.setWidth(layoutContext.getAvailableWidth());

            if (wrapperLineBox.nextChild() instanceof LineLayout) {
                LineLayout lineLayout = (LineLayout) wrapperLineBox.nextChild();
                // Children are pulled by repeated nextChild calls until null, giving one
                // LayoutItem per child in that order.
                LayoutBox2 child = lineLayout.nextChild();
                GenericList<LayoutItem> items = new GenericList<>();
                while (child != null) {
                    LayoutItem item = new LayoutItem(child);
                    items.addItem(item);
                    // Each child is laid out in its own copied context that gets the whole
                    // available width, so its measurement is not limited by its siblings.
                    LayoutContext childrenLayoutContext = new LayoutContext(layoutContext);
                    childrenLayoutContext.setAvailableWidth(layoutContext.getAvailableWidth());
                    GenericList<RenderItem> renderItems = child.layout(childrenLayoutContext, quirksMode);
                    GenericList renderables = new GenericList<>();
                    // Only the first render item's renderable is measured, so every child must
                    // yield at least one render item.
                    renderables.addItem(renderItems.get_Item(0).getRenderable());
                    // computeBreaks measures the renderable against the line layout's outer width
                    // and clipping flag, and its value is read as a MeasuredSize.
                    BreakResult result = Breaks.computeBreaks(childrenLayoutContext.getBlockContext(), lineLayout.getBox().getOuterWidth(), lineLayout.getBox().hasClipping(), renderables);
                    final int innerWidth;
                    // Turns the measured outer width into an inner width by removing the left and
                    // right edge spacing, and for any display other than 220 also the border start
                    // width. Example: measured 120, edges 5 and 5, border 2 gives 108, or 110 for
                    // display 220. LayoutItem.addSpacing adds the same amounts back, so the item's
                    // min outer width is 120 again.
                    if (item.getElement().getBox().getDisplay() == 220) {
                        innerWidth = ((MeasuredSize) result.getValue()).value - item.getElement().getBox().getEdgeSpec().left.resolve(item.getElement()) -
                                item.getElement().getBox().getEdgeSpec().right.resolve(item.getElement());
                    } else {
                        innerWidth = ((MeasuredSize) result.getValue()).value - item.getElement().getBox().getEdgeSpec().left.resolve(item.getElement()) -
                                item.getElement().getBox().getEdgeSpec().right.resolve(item.getElement()) -
                                item.getElement().getBox().getBorderSpec().startWidth(false, item.getElement());
                    }
                    // Min width and width start equal, and distributeSpace sums the min outer
                    // widths to choose between growing and shrinking.
                    item.setMinWidth(innerWidth);
                    item.setWidth(innerWidth);
                    child = lineLayout.nextChild();
                }
                // Every item goes into a single line, so the outer loop of distributeSpace runs
                // once.
                GenericList<GenericList<LayoutItem>> lines = new GenericList<GenericList<LayoutItem>>();
                lines.addItem(items);
                distributeSpace(lines, layoutContext.getAvailableWidth());
                // Tallest outer height over the items: baseline plus top and bottom edges plus
                // border end width. It stays 0 when there are no children.
                int maxLineHeight = 0;
                Iterator<LayoutItem> heightIterator = items.iterator();
                try {
                    while (heightIterator.hasNext()) {
                        LayoutItem item = heightIterator.next();
                        LayoutBox2 itemBox = item.getElement();
                        maxLineHeight = MathHelper.max(maxLineHeight, itemBox.getBaseline() + itemBox.getBox().getEdgeSpec().top.resolve(itemBox) +
                                itemBox.getBox().getEdgeSpec().bottom.resolve(itemBox) + itemBox.getBox().getBorderSpec().endWidth(false, itemBox));
                    }
                } finally {
                    // The iterator is disposed when it implements Disposable, and every iterator
                    // loop in these files repeats this pattern.
                    if (TypeConverter.isInstanceOf(heightIterator, Disposable.class)) {
                        ((Disposable) heightIterator).dispose();
                    }
                }
                Iterator<LayoutItem> styleIterator = items.iterator();
                try {
                    while (styleIterator.hasNext()) {
                        LayoutItem item = styleIterator.next();
                        final int heightValue;
                        // Sets each item's height so its outer height matches maxLineHeight,
                        // taking off the top and bottom edges, and the border end width only when
                        // display is not 220. Example: max 40, edges 3 and 3, border 1 gives 33.
                        if (item.getElement().getBox().getDisplay() == 220) {
                            heightValue = maxLineHeight - item.getElement().getBox().getEdgeSpec().top.resolve(item.getElement()) -
                                    item.getElement().getBox().getEdgeSpec().bottom.resolve(item.getElement());
                        } else {
                            heightValue = maxLineHeight - item.getElement().getBox().getEdgeSpec().top.resolve(item.getElement()) -
                                    item.getElement().getBox().getEdgeSpec().bottom.resolve(item.getElement()) - item.getElement().getBox().getBorderSpec().endWidth(false, item.getElement());
                        }
                        item.getElement().getBox().getStyle().setProperty(3584, Length2.of((double) heightValue), false);
                    }
                } finally {
                    if (TypeConverter.isInstanceOf(styleIterator, Disposable.class)) {
                        ((Disposable) styleIterator).dispose();
                    }
                }
                // Lines are laid out again after the widths and heights have changed, and only
                // then does the base layout build the render items.
                layoutLines();
            }
        }
        // Reached in every case, including zero available width or a wrapper without a LineLayout.
        return super.layout(layoutContext, quirksMode);
    }

    /**
     * Resolves final sizes line by line in passes. Each pass shares the leftover width among the
     * unfixed items, clamps them to their min and max, and freezes items according to the sign of
     * the total correction. Once all items are fixed, their sizes are written out.
     */
    private void distributeSpace(GenericList<GenericList<LayoutItem>> lines, int availableWidth) {
        Iterator<GenericList<LayoutItem>> lineIterator = lines.iterator();
        try {
            while (lineIterator.hasNext()) {
                GenericList<LayoutItem> line = lineIterator.next();
                int currentLineWidth = 0;
                Iterator<LayoutItem> widthIterator = line.iterator();
                try {
                    while (widthIterator.hasNext()) {
                        currentLineWidth += widthIterator.next().getMinOuterWidth();
                    }
                } finally {
                    if (TypeConverter.isInstanceOf(widthIterator, Disposable.class)) {
                        ((Disposable) widthIterator).dispose();
                    }
                }
                // Grows when the min widths leave room, and shrinks otherwise, including an exact
                // fit. Example: available 300 with min outer widths 100 and 120 sums to 220, so a
                // SpaceExpander is used; a sum of 300 would select a SpaceShrinker.
                SpaceAdjuster adjuster = currentLineWidth < availableWidth ? new SpaceExpander() : new SpaceShrinker();
                Iterator<LayoutItem> prepareIterator = line.iterator();
                try {
                    while (prepareIterator.hasNext()) {
                        adjuster.prepare(prepareIterator.next());
                    }
                } finally {
                    if (TypeConverter.isInstanceOf(prepareIterator, Disposable.class)) {
                        ((Disposable) prepareIterator).dispose();
                    }
                }
                // Computed once, after prepare and before any pass. It only scales the limit when
                // the flex factor sum is below 1.
                int remainingSpace = getRemainingSpace(line, availableWidth);
                boolean allFixed;
                // Repeat until every item of the line is frozen.
                do {
                    // Each pass first checks whether any item is still unfixed, and the do-while
                    // condition reads this flag.
                    allFixed = true;
                    Iterator<LayoutItem> fixedIterator = line.iterator();
                    try {
                        while (fixedIterator.hasNext()) {
                            if (!fixedIterator.next().fixed) {
                                allFixed = false;
                                break;
                            }
                        }
                    } finally {
                        if (TypeConverter.isInstanceOf(fixedIterator, Disposable.class)) {
                            ((Disposable) fixedIterator).dispose();
                        }
                    }
                    // Final step: each item's size is written to property 3584 of its height spec,
                    // after which the loop ends.
                    if (allFixed) {
                        Iterator<LayoutItem> sizeIterator = line.iterator();
                        try {
                            while (sizeIterator.hasNext()) {
                                LayoutItem item = sizeIterator.next();
                                Length2 length2 = Length2.of((double) item.getSize());
                                item.getElement().getBox().getHeightSpec().setProperty(3584, length2, false);
                            }
                        } finally {
                            if (TypeConverter.isInstanceOf(sizeIterator, Disposable.class)) {
                                ((Disposable) sizeIterator).dispose();
                            }
                        }
                    } else {
                        // Recomputed on every pass, because items frozen since the last pass now
                        // count with their outer size instead of their outer width.
                        int limit = getRemainingSpace(line, availableWidth);
                        int adjustableElementsSum = 0;
                        Iterator<LayoutItem> factorIterator = line.iterator();
                        try {
                            while (factorIterator.hasNext()) {
                                LayoutItem item = factorIterator.next();
                                if (!item.fixed) {
                                    adjustableElementsSum += adjuster.getFlexFactor(item);
                                }
                            }
                        } finally {
                            if (TypeConverter.isInstanceOf(factorIterator, Disposable.class)) {
                                ((Disposable) factorIterator).dispose();
                            }
                        }
                        // When the integer factor sum is below 1 (zero or negative), the limit
                        // becomes remainingSpace times that sum if that is smaller in magnitude.
                        // Example: a sum of 0 gives fixedSum 0, which replaces any nonzero limit,
                        // so nothing is shared out.
                        if (adjustableElementsSum < 1) {
                            int fixedSum = remainingSpace * adjustableElementsSum;
                            if (MathHelper.abs(fixedSum) < MathHelper.abs(limit)) {
                                limit = fixedSum;
                            }
                        }
                        // Gives each unfixed item a tentative size from the limit.
                        adjuster.distribute(line, limit);
                        int adjustmentSum = 0;
                        Iterator<LayoutItem> adjustIterator = line.iterator();
                        try {
                            while (adjustIterator.hasNext()) {
                                LayoutItem item = adjustIterator.next();
                                if (!item.fixed) {
                                    // adjustment records the clamp: it is positive when the size
                                    // was cut down to the max and negative when it was raised to
                                    // the min. Example: size 150 with max 120 gives adjustment 30
                                    // and size 120; size 50 with min 60 gives -10 and size 60. Min
                                    // is checked after max, so min wins when both apply.
                                    item.adjustment = 0;
                                    if (!item.getElement().getBox().getHeightSpec().getMaxSize(item.getElement()).isNone() &&
                                            item.getSize() > item.getElement().getBox().getHeightSpec().getMaxSize(item.getElement()).getLimit().resolve(item.getElement())) {
                                        item.adjustment += item.getSize() -
                                                item.getElement().getBox().getHeightSpec().getMaxSize(item.getElement()).getLimit().resolve(item.getElement());
                                        item.setSize(item.getElement().getBox().getHeightSpec().getMaxSize(item.getElement()).getLimit().resolve(item.getElement()));
                                    }
                                    if (!item.getElement().getBox().getHeightSpec().getMinSize(item.getElement()).isNone() &&
                                            item.getSize() < item.getElement().getBox().getHeightSpec().getMinSize(item.getElement()).getLimit().resolve(item.getElement())) {
                                        item.adjustment -= item.getElement().getBox().getHeightSpec().getMinSize(item.getElement()).getLimit().resolve(item.getElement()) - item.getSize();
                                        item.setSize(item.getElement().getBox().getHeightSpec().getMinSize(item.getElement()).getLimit().resolve(item.getElement()));
                                    }
                                    adjustmentSum += item.adjustment;
                                }
                            }
                        } finally {
                            if (TypeConverter.isInstanceOf(adjustIterator, Disposable.class)) {
                                ((Disposable) adjustIterator).dispose();
                            }
                        }
                        // A zero total means there was no net correction, so all items freeze and
                        // the next pass writes the sizes.
                        if (adjustmentSum == 0) {
                            Iterator<LayoutItem> freezeIterator = line.iterator();
                            try {
                                while (freezeIterator.hasNext()) {
                                    freezeIterator.next().fixed = true;
                                }
                            } finally {
                                if (TypeConverter.isInstanceOf(freezeIterator, Disposable.class)) {
                                    ((Disposable) freezeIterator).dispose();
                                }
                            }
                        } else if (adjustmentSum > 0) {
                            // Net cut to max: only the items raised to their min (negative
                            // adjustment) freeze, and the rest are shared out again on the next
                            // pass.
                            Iterator<LayoutItem> freezeIterator = line.iterator();
                            try {
                                while (freezeIterator.hasNext()) {
                                    LayoutItem item = freezeIterator.next();
                                    if (item.adjustment < 0) {
                                        item.fixed = true;
                                    }
                                }
                            } finally {
                                if (TypeConverter.isInstanceOf(freezeIterator, Disposable.class)) {
                                    ((Disposable) freezeIterator).dispose();
                                }
                            }
                        } else {
                            // Net raise to min: only the items cut to their max (positive
                            // adjustment) freeze.
                            Iterator<LayoutItem> freezeIterator = line.iterator();
                            try {
                                while (freezeIterator.hasNext()) {
                                    LayoutItem item = freezeIterator.next();
                                    if (item.adjustment > 0) {
                                        item.fixed = true;
                                    }
                                }
                            } finally {
                                if (TypeConverter.isInstanceOf(freezeIterator, Disposable.class)) {
                                    ((Disposable) freezeIterator).dispose();
                                }
                            }
                        }
                    }
                } while (!allFixed);
            }
        } finally {
            if (TypeConverter.isInstanceOf(lineIterator, Disposable.class)) {
                ((Disposable) lineIterator).dispose();
            }
        }
    }

    /**
     * Available width minus each item's outer size if it is fixed, or its outer width if not.
     * Example: available 300, a fixed item with outer size 110 and an unfixed item with outer
     * width 90 leave 100. The result goes negative when the items overflow.
     */
    private int getRemainingSpace(GenericList<LayoutItem> line, int availableWidth) {
        int result = availableWidth;
        Iterator<LayoutItem> iterator = line.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutItem item = iterator.next();
                if (item.fixed) {
                    result -= item.getOuterSize();
                } else {
                    result -= item.getOuterWidth();
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return result;
    }
}
