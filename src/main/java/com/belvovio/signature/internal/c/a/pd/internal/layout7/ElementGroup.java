/*
 * An item list that accepts only terminal lists and stops accepting more once finished. tryAppend
 * checks canAppend. When the incoming first node is an ungrouped break result and the current last
 * node is a break result with nonzero width, it calls mergeLastRun to replace the trailing
 * breakpoint run with items rebuilt by that breakpoint's source. It then appends every incoming
 * item. finish seals the group with one closing break item, after which canAppend, and so
 * tryAppend, return false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout7;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout5.ContainerContent;
import com.belvovio.signature.internal.c.a.pd.internal.layout5.ElementBox;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ElementGroup extends ItemList {
    /**
     * Set only by finish; once true, canAppend rejects every list.
     */
    private boolean closed = false;

    public ElementGroup() {
    }

    public ElementGroup(GenericList<LayoutItem> baseItems) {
        super(baseItems);
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public boolean canAppend(ItemList items) {
        return items.isTerminal() && !closed;
    }

    @Override
    public boolean tryAppend(ItemList items) {
        if (!canAppend(items)) {
            return false;
        }
        // getLast is null on an empty group; the null test in the condition below then skips the
        // merge.
        ElementNode box1 = getLast();
        ElementNode box2 = items.getNode(0);
        if (box2.isBreakResult() && !((BreakResult) box2).isGrouped() &&
                box1 != null && box1.isBreakResult() && ((BreakResult) box1).getWidth() != 0) {
            mergeLastRun();
        }

        addRange(items);
        return true;
    }

    @Override
    public boolean appendWithFlags(ItemList items, boolean force, CellBorderElement flags) {
        // The force and flags arguments are ignored, so this behaves exactly like tryAppend.
        return tryAppend(items);
    }

    @Override
    public ItemList finish() {
        if (!closed) {
            // The closed flag makes finish safe to repeat: only the first call adds this item.
            addItem(new BreakItem(0, -BreakResult.INFINITY, false, null, false));
            closed = true;
        }
        return this;
    }

    public void mergeLastRun() {
        Breakpoint box = (Breakpoint) getLast();
        // A grouped breakpoint is merged only when the last four nodes are a break result, a break
        // item, a layout event and the breakpoint itself; otherwise the list is left unchanged.
        if (box.isGrouped() && (size() < 4 || !getNode(size() - 2).isLayoutEvent() || !getNode(size() - 3).isBreakItem() || !getNode(size() - 4).isBreakResult())) {
            return;
        }

        removeLast();
        GenericList<LayoutItem> items = new GenericList<LayoutItem>();

        if (!box.isGrouped()) {
            items.addItem(box);
        } else {
            items.addItem(box);
            // Inserting each removed node at index 0 restores their order, so trailing nodes R, I,
            // E, B become items [R, I, E, B].
            items.insertItem(0, (LayoutEvent) removeLast());
            items.insertItem(0, (BreakItem) removeLast());
            items.insertItem(0, (Breakpoint) removeLast());
        }

        addRange(((ContainerContent) ((Breakpoint) box).getSource()).rebuildItems(items));
        ElementBox container = TypeConverter.tryCast(box, ElementBox.class);
        if (container != null && container.hasRelations()) {
            // When the breakpoint carries relations, the last rebuilt node takes over its
            // appearance and parent.
            ElementBox selfBox = (ElementBox) getLast();
            selfBox.setAppearance(container.getAppearance());
            selfBox.setParent(container.getParent());
        }
    }
}
