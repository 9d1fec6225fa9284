/*
 * Lays out a table by driving a row layout until it reports done, collecting its render items, and
 * producing one placeholder item when no rows come out. initialize creates the row and cell
 * layouts that layoutContent then attaches and initializes. After layout, and after each slice,
 * selectTarget hands the cell layout to the last TableLayoutItem it finds. layoutContent also
 * wraps each child item's owner in a NonLeafPos that points at this table. layoutAll gathers the
 * parents of the incoming positions and lets each parent box lay out with a shared row context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoTable;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.CellBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemListImpl;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.NonLeafPos;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.PositionedItem;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.html.rendering.RenderList;

public class TableLayout extends AbstractInlineLayout {
    private FoTable source;
    /**
     * Both layouts are null until initialize runs, so layoutContent and layoutAll depend on
     * initialize having been called first.
     */
    private AbstractInlineLayout rowLayout;
    private CellBox cellLayout;
    private LayoutItem lastTarget;

    public TableLayout(FoTable source) {
        super(source);
        this.source = source;
    }

    @Override
    public void initialize() {
        this.rowLayout = new FoInlineLayout(this.source.getRow());
        this.cellLayout = new CellBox(this.source.getCell());
    }

    @Override
    public GenericList<RenderItem> layoutContent(LayoutContext context, int keepTogetherHint) {
        // Both layouts are attached to this table and initialized on each call, before the row
        // loop starts.
        this.rowLayout.attach(this);
        this.rowLayout.initialize();
        this.cellLayout.attach(this);
        this.cellLayout.initialize();

        GenericList result = new GenericList<>();

        // The loop ends only when the row layout reports isDone. A null batch is skipped and adds
        // nothing to the result.
        while (!this.rowLayout.isDone()) {
            GenericList<RenderItem> items = this.rowLayout.layoutContent(context, keepTogetherHint);
            if (items != null) {
                result.addRange(items);
            }
        }

        if (result.size() == 0) {
            // Without any rows, a single empty placeholder item is produced
            ItemList container = new ItemListImpl();
            // The placeholder is also stored as lastTarget, which selectTarget accepts even when
            // it is nested.
            this.lastTarget = new TableLayoutItem(0, null, null, true);
            container.addItem(this.lastTarget);
            result.addItem(container);
        }

        this.setFinished(true);
        this.selectTarget(result);

        RenderList navigator = new ListNavigator<>(result);
        RenderItem renderItem = null;
        ItemList itemList = null;
        // Each top-level item's children get their owner wrapped in a NonLeafPos with this table
        // as the layout, so their positions lead back through the table.
        while (navigator.hasNext()) {
            renderItem = (RenderItem)navigator.next();
            itemList = renderItem.getChildren();
            RenderList subNavigator = new ListNavigator<>(itemList);
            while (subNavigator.hasNext()) {
                PositionedItem layoutItem = (LayoutItem)subNavigator.next();
                layoutItem.setOwner(wrapPosition(new NonLeafPos(this, layoutItem.getOwner())));
            }
        }

        return result;
    }

    @Override
    public GenericList<RenderItem> slice(GenericList<RenderItem> items, int startIndex, int endIndex) {
        // Running selectTarget on the slice hands the cell layout to the last TableLayoutItem
        // still present in it.
        GenericList<RenderItem> result = super.slice(items, startIndex, endIndex);
        this.selectTarget(result);
        return result;
    }

    @Override
    public <T> void layoutAll(BoxIterator<T> iterator, LayoutContext context) {
        // Only positions with a non-null parent are kept, and the parents, not the positions,
        // become the list the owner iterator walks.
        GenericList positions = new GenericList<>();

        while (iterator.hasNext()) {
            Position2 position = iterator.nextPosition();
            if (position != null && position.getParent() != null) {
                positions.addItem(position.getParent());
            }
        }

        // Here the row layout is attached to the owner node, not to this table as in
        // layoutContent.
        this.rowLayout.attach(this.getOwnerNode());
        LayoutContext rowContext = new LayoutContext(context);
        BoxIterator ownerIterator = new BoxIterator<>(new ListNavigator<>(positions));
        LayoutBox2 owner;

        // Every owner box reads from the same ownerIterator, so one owner's layoutAll can consume
        // later parents. After the first owner, flag 256 is set on the shared context for all the
        // rest.
        while ((owner = ownerIterator.nextBox()) != null) {
            owner.layoutAll(ownerIterator, rowContext);
            rowContext.setFragment(rowContext.getFragment());
            rowContext.setFlags(256, true);
        }
    }

    /**
     * Scans backwards from the end. A top-level leaf that is a TableLayoutItem ends the search,
     * while a list has its children scanned backwards for a non-nested TableLayoutItem or the
     * stored lastTarget. The first match receives the cell layout, and nothing changes when none
     * is found.
     */
    private void selectTarget(GenericList<RenderItem> items) {
        TableLayoutItem target = null;
        RenderList itemNavigator = new ListNavigator<>(items, items.size());

        while (itemNavigator.hasPrevious() && target == null) {
            RenderItem item = (RenderItem)itemNavigator.previous();

            if (item.isItem()) {
                LayoutItem layoutItem = (LayoutItem)item.getValue();
                if (TypeConverter.isInstance(layoutItem, TableLayoutItem.class))
                    target = (TableLayoutItem)layoutItem;
                continue;
            }
            ItemList itemList = item.getChildren();
            RenderList listNavigator = new ListNavigator<>(itemList, itemList.size());

            while (listNavigator.hasPrevious() && target == null) {
                LayoutItem layoutItem = (LayoutItem)((RenderItem)listNavigator.previous()).getValue();

                if (TypeConverter.isInstance(layoutItem, TableLayoutItem.class) && !layoutItem.isNested()
                        || layoutItem == this.lastTarget) {
                    target = (TableLayoutItem)layoutItem;
                }
            }
        }
        if (target != null)
            target.setCellLayout(this.cellLayout);
    }
}
