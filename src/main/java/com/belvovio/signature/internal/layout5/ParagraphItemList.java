/*
 * Builds an ordered list of layout elements for a paragraph and registers each added element with
 * the owner's style snapshot under its list index, so the two stay aligned. The format, reset and
 * step helpers wrap their arguments in element objects before adding them. trim shortens the list
 * and the snapshot together.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

/// Collects the paragraph items.
final class ParagraphItemList {
    /// Initializes a new instance of the ParagraphItemList class.
    public ParagraphItemList(RenderContext3 owner) {
        this.owner = owner;
        this.items = new ArrayList<>();
    }

    private RenderContext3 owner;
    private ArrayList<LayoutElement2> items;

    private void addItem(LayoutElement2 item) {
        // Registration uses the index the item just took, size minus one, so it must follow the
        // add.
        ListUtil.add(this.items, item);
        LayoutTrace layoutTrace = owner.getStyleSnapshot();
        layoutTrace.register(item, this.items.size() - 1);
    }

    /// Adds all the specified items.
    public final void addAll(Iterable<LayoutElement2> items) {
        for (LayoutElement2 layoutElement : items)
            addItem(layoutElement);
    }

    public final void applyFormat(float x, ShapeFormat color, boolean reset) {
        addItem(new FillPropertyApplier(x, color, reset));
    }

    public final void resetFormat(float x, ShapeFormat color) {
        addItem(new DefaultFormatSetter(x, color));
    }

    private void addLineStep(float x, ChangeNode ChangeNode) {
        // Positive and negative infinity are dropped without adding an element.
        if (Float.isInfinite(x))
            return;
        addItem(new LineStepper(x, ChangeNode));
    }

    /// Adds a step of the specified width.
    public final void addWidthStep(float width, LayoutItem element) {
        addLineStep(width, element.getChangeNode(61));
    }

    /// Adds a step of the specified height.
    public final void addHeightStep(float height, LayoutItem element) {
        addLineStep(height, element.getChangeNode(16));
    }

    /// Adds size for the specified element.
    public final void addSize(long size, LayoutItem element) {
        // The long packs two floats: its low 32 bits give the width, and the high half, read by
        // BitConverter2, gives the height.
        addWidthStep(
                Float.intBitsToFloat((int) size),
                element);
        addHeightStep(
                BitConverter2.toHighFloat(size),
                element);
    }

    ///  Gets the count.
    public final int size() {
        return this.items.size();
    }

    /// Trims the paragraph items to specified size.
    /// Size of the trimmed array.
    public final void trim(int trimmedArraySize) {
        // Removes every item from the given index to the end and truncates the snapshot to the
        // same length. Equal sizes skip both calls.
        if (trimmedArraySize == this.items.size())
            return;
        ListUtil.removeRange(this.items, trimmedArraySize, this.items.size() - trimmedArraySize);
        owner.getStyleSnapshot().truncate(trimmedArraySize);
    }

    public final boolean anyMatches(ValueCompareItem comparator) {
        // Stops at the first element that accepts the comparator, and an empty list yields false.
        for (LayoutElement2 layoutElement : this.items) {
            if (layoutElement.accept(comparator))
                return true;
        }
        return false;
    }

    /**
     * Returns the live list, so items added through it are not registered with the snapshot.
     */
    public final ArrayList<LayoutElement2> getItems() {
        return this.items;
    }
}
