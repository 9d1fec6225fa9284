/*
 * Positions lists of shapes against a container's line items by passing each call on to one
 * strategy object. The strategy is chosen in update by the type of the options: a first-pass
 * strategy, an incremental one or a deferred one. update must run before apply or complete,
 * because the strategy field is only set there and reset clears it. The strategies share the
 * manager's fields: the saved start and end boxes, the lists handed to earlier apply calls, and
 * the initialized flag. A later pass reads what an earlier one stored. For example, the boxes
 * saved by one strategy's complete are attached by the first-pass strategy's next apply.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout13;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.layoutmapping.RuleMapper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.ItemIterator;

import java.util.Iterator;

public class LayoutManager implements LayoutHandler {
    private RuleMapper mapper;
    private LayoutStrategy strategy;
    /**
     * Built once in the constructor and reused by every plain update, so its firstRun flag carries
     * across updates; the other two strategies are created afresh on each update.
     */
    private LayoutStrategy firstStrategy;
    private LayoutStrategy incrementalStrategy;
    private List<LayoutBox> startBoxes;
    private List<LayoutBox> endBoxes;
    private ItemContainer container;
    /**
     * True from construction until arrange runs; while true, the first-pass strategy attaches
     * shapes to the container items rather than aligning them to the previous list.
     */
    private boolean initialized;
    /**
     * List given to the latest first-pass or deferred apply; the next apply aligns to it and
     * complete attaches its end side.
     */
    private List<ShapeContext> previousItems;
    /**
     * First list seen by the incremental strategy; its end boxes become the saved end boxes on
     * complete.
     */
    private List<ShapeContext> activeItems;
    /**
     * List from the latest incremental apply, which the next incremental apply aligns to.
     */
    private List<ShapeContext> lastItems;
    /**
     * Set by the deferred complete so that reset can restore those shapes' start boxes.
     */
    private List<ShapeContext> pendingItems = null;
    public LayoutManager(ItemContainer container) {
        firstStrategy = new FirstPassStrategy(this);
        this.container = container;
        mapper = RuleMapper.create(container.getLayoutContext());
        initialized = true;
        // Link the boxes of every item to the container's boxes; runs at least once.
        int i = 0;
        // Stepping by getSpan skips the items covered by a multi-span item, so only the first item
        // of each span is linked. Item 0 must exist because the body runs before the count is
        // checked.
        do {
            LineItem item = container.getItem(i);
            item.startBox.linkTo(container.startBox, true, false, true);
            // Takes the value the link left in pending as the current start box; the end box below
            // is handled the same way.
            item.startBox.current = item.startBox.pending;
            item.endBox.linkTo(container.endBox, true, false, true);
            item.endBox.current = item.endBox.pending;
            i += item.getSpan();
        } while (i < container.getItemCount());
    }
    @Override
    public void apply(List<ShapeContext> items, LayoutState state) {
        strategy.apply(items, state);
    }
    @Override
    public void update(LayoutOptions options) {
        // Deferred options reuse the saved boxes and rebuild neither list here.
        if (TypeConverter.isInstance(options, TwoEraCalendar.class)) {
            strategy = new DeferredStrategy(this);
        } else {
            // Start boxes are gathered in container order, one per item, and kept until the
            // container reports a changed start.
            if (startBoxes == null || container.isStartChanged()) {
                startBoxes = new List<LayoutBox>(container.getItemCount());
                ItemIterator enumerator = new ListNavigator<LineItem>(container.getItems());
                while (enumerator.hasNext()) {
                    LayoutBox box = ((LineItem) enumerator.next()).startBox;
                    startBoxes.addItem(box);
                }
            }
            // Incremental options rebuild only the start boxes; the end boxes are refreshed by
            // that strategy's own complete.
            if(TypeConverter.isInstance(options, SingleEraCalendar.class)){
                incrementalStrategy = new IncrementalStrategy(this);
                strategy = incrementalStrategy;
            } else {
                if (endBoxes == null || container.isEndChanged()) {
                    endBoxes = new List<LayoutBox>(container.getItemCount());
                    ItemIterator enumerator = new ListNavigator<LineItem>(container.getItems());
                    while (enumerator.hasNext()) {
                        LayoutBox box = ((LineItem) enumerator.next()).endBox;
                        endBoxes.addItem(box);
                    }
                }
                strategy = firstStrategy;
            }
        }
        // Runs for the chosen strategy whatever the branch, recomputing its edge rules and marking
        // it dirty.
        strategy.setOptions(options);
    }
    @Override
    public void complete() {
        strategy.complete();
    }
    @Override
    public void reset() {
        if (strategy != null)
            strategy.reset();
        // Clearing the strategy means apply and complete fail until update picks a new one.
        strategy = null;
        // Shapes left by a deferred complete and by the incremental passes get their original
        // start boxes back.
        if (pendingItems != null) {
            Iterator<ShapeContext> _enum = pendingItems.iterator();
            try{
            while (_enum.hasNext()) {
                ShapeContext shape = _enum.next();
                shape.startBox.current = shape.startBox.original;
            }}finally{
            if (TypeConverter.isInstance(_enum, IDisposable.class))
            {
                ((IDisposable) _enum).dispose();
            }}
        }
        if (lastItems != null) {
            Iterator<ShapeContext> _enum = lastItems.iterator();
            try{
            while (_enum.hasNext()) {
                ShapeContext shape = _enum.next();
                shape.startBox.current = shape.startBox.original;
            }}finally{
            if (TypeConverter.isInstance(_enum, IDisposable.class))
            {
                ((IDisposable) _enum).dispose();
            }}
        }
    }
    /**
     * Shared steps for the three strategies. Lists are matched by index: shape i goes with
     * container item i, saved box i or previous shape i, so each list must be at least as long as
     * the one it is matched against.
     */
    private abstract static class LayoutStrategy {
        protected LayoutManager manager;
        protected LayoutOptions options;
        protected boolean dirty;
        private EdgeRule startRule;
        private EdgeRule endRule;
        public LayoutStrategy(LayoutManager manager) {
            super();
            this.manager = manager;
        }
        /**
         * Attaches side 0 of each shape to the container item at the same index.
         */
        public void arrange(List<ShapeContext> items, boolean hoz, boolean ver, boolean immediately) {
            for (int index = 0; index < items.size(); index++) {
                LineItem item = manager.container.getItem(index);
                items.get_Item(index).attach(0, item, hoz, ver, immediately);
            }
            // Later first-pass applies therefore align to the previous list instead of arranging
            // again.
            manager.initialized = false;
        }
        /**
         * Only shapes whose start mode is 0 are linked to the shape at the same index in the
         * earlier list; others keep their own start.
         */
        public void alignTo(List<ShapeContext> previousItems, List<ShapeContext> items) {
            for (int index = 0; index < items.size(); index++) {
                ShapeContext shape = items.get_Item(index);
                if (shape.getStartMode() == 0) {
                    shape.link(previousItems.get_Item(index), 0);
                }
            }
        }
        /**
         * A null list is skipped, so complete before any apply does nothing here.
         */
        public void arrangeEnd(List<ShapeContext> items, boolean hoz, boolean ver, boolean immediately) {
            if (items == null)
                return;
            for (int index = 0; index < items.size(); index++) {
                items.get_Item(index).attach(1, options, hoz, ver, immediately);
            }
        }
        public void arrangeItems(List<ShapeContext> items, boolean hoz, boolean ver, boolean immediately) {
            if (items == null)
                return;
            for (int index = 0; index < items.size(); index++) {
                LineItem item = manager.container.getItem(index);
                items.get_Item(index).attach(1, item, hoz, ver, immediately);
            }
        }
        /**
         * The loop runs to the container's item count, not the list size, and attaches the boxes
         * saved in update.
         */
        public void arrangeStartBoxes(List<ShapeContext> items) {
            for (int index = 0; index < manager.container.getItemCount(); index++) {
                items.get_Item(index).attach(0, manager.startBoxes.get_Item(index), false, true, true);
            }
        }
        public void arrangeEndBoxes(List<ShapeContext> items) {
            for (int index = 0; index < manager.container.getItemCount(); index++) {
                items.get_Item(index).attach(1, manager.endBoxes.get_Item(index), false, true, true);
            }
        }
        public void setOptions(LayoutOptions options) {
            this.options = options;
            // The next apply attaches the new options to the start side of every shape once, then
            // clears this flag.
            dirty = true;
            startRule = manager.mapper.combine(manager.container.startEdge, options.startEdge);
            endRule = manager.mapper.combine(manager.container.endEdge, options.endEdge);
        }
        public void apply(List<ShapeContext> items, LayoutState state) {
             // Copied into locals so that edges merged from a style state apply to this call only
             // and never change the stored rules.
             EdgeRule startRule = this.startRule;
             EdgeRule endRule = this.endRule;
            if (TypeConverter.isInstance(state, StyleState.class)) {
                StyleState styles = ((StyleState) (state instanceof StyleState ? state : null));

                Iterator<ShapeContext> _enum = items.iterator();
                try{
                while (_enum.hasNext()) {
                    ShapeContext shape = _enum.next();

                    // Both sides of a shape get the styles: the start side with both flags set
                    // from a start mode of 0, the end side with both flags set from a fixed end.
                    boolean hoz = shape.getStartMode() == 0;
                    boolean ver = shape.isEndFixed() ;


                    shape.attach(0, styles, hoz, hoz, true);
                    shape.attach(1, styles, ver, ver, true);
                }}finally{
                if (TypeConverter.isInstance(_enum, IDisposable.class))
                {
                    ((IDisposable) _enum).dispose();
                }}
                startRule = this.manager.mapper.combine(startRule, styles.startEdge);
                endRule = this.manager.mapper.combine(endRule, styles.endEdge);
            }
            if (this.dirty) {
                for (int index = 0; index < items.size(); index++) {
                    items.get_Item(index).attach(0, options, true, true, true);
                }
                dirty = false;
            }
            // Walk the shapes and the container's items side by side.
            ItemIterator enumerator = new ListNavigator<ShapeContext>(items);
            // The first shape and item are read without a check, so items must not be empty.
            ShapeContext shape = (ShapeContext) enumerator.next();
            ItemIterator enumerator1 = new ListNavigator<LineItem>(manager.container.getItems());
            LineItem item = (LineItem) enumerator1.next();
            shape.setEdge(2, item);
            shape.setEdge(2, startRule);
            while (enumerator.hasNext()) {
                ShapeContext shape1 = (ShapeContext) enumerator.next();
                LineItem item1 = (LineItem) enumerator1.next();
                // A split shape closes on its own item and opens the next shape on the next item.
                // With three shapes where only the second is split, shape 0 gets edge 2 from item
                // 0 plus the start rule. The pair (0,1) is skipped. Shape 1 gets edge 3 from item
                // 1, shape 2 gets edge 2 from item 2 and the two are linked. The loop end gives
                // shape 2 edge 3 from item 2 plus the end rule.
                if (shape.isSplit()) {
                    shape.setEdge(3, item);
                    shape1.setEdge(2, item1);
                    shape.link(shape1, 3);
                }
                shape = shape1;
                item = item1;
            }
            // With a single shape, both of its outer edges come from the same first item.
            shape.setEdge(3, item);
            shape.setEdge(3, endRule);
        }
        public void complete() {
            // Attaches the end side of the last first-pass or deferred list to the options.
            arrangeEnd(manager.previousItems, true, true, true);
        }
        public abstract void reset();
    }

    private static class FirstPassStrategy extends LayoutStrategy {
        private boolean firstRun = true;

        public FirstPassStrategy(LayoutManager manager) {
            super(manager);
        }
        @Override
        public void apply(List<ShapeContext> items, LayoutState state) {
            super.apply(items, state);
            // The first apply after construction attaches to the container items; later ones chain
            // start sides onto the previous list and the saved start boxes.
            if (manager.initialized) {
                arrange(items, true, true, true);
            } else {
                alignTo(manager.previousItems, items);
                arrangeStartBoxes(items);
            }
            // End sides always take the saved end boxes, which another strategy's complete may
            // have refreshed.
            arrangeEndBoxes(items);
            manager.previousItems = items;
            // Only on this strategy's first apply ever are the end boxes set back to their
            // originals.
            if (firstRun) {
                firstRun = false;
                Iterator<ShapeContext> _enum = items.iterator();
                try{
                while (_enum.hasNext()) {
                    ShapeContext item = _enum.next();
                    item.endBox.current = item.endBox.original;
                }}finally{
                if (TypeConverter.isInstance(_enum, IDisposable.class))
                {
                    ((IDisposable) _enum).dispose();
                }}
            }
        }
        @Override
        public void reset() {
            // Once an incremental strategy has applied, its reset replaces arranging the previous
            // items.
            if (manager.incrementalStrategy != null && manager.lastItems != null)
                manager.incrementalStrategy.reset();
            else {
                // With no incremental history, the end sides of the previous list are attached to
                // the container items instead.
                arrangeItems(manager.previousItems, true, false, false);
            }
            if (this.manager == null)
                return;
            if (manager.previousItems == null)
                return;
            Iterator<ShapeContext> _enum = manager.previousItems.iterator();
            try{
            while (_enum.hasNext()) {
                ShapeContext item = _enum.next();
                item.startBox.current = item.startBox.original;
            }}finally{
            if (TypeConverter.isInstance(_enum, IDisposable.class))
            {
                ((IDisposable) _enum).dispose();
            }}
        }
    }
    private static class IncrementalStrategy extends LayoutStrategy {
        public IncrementalStrategy(LayoutManager manager) {
            super(manager);
        }
        @Override
        public void apply(List<ShapeContext> items, LayoutState state) {

            super.apply(items, state);
            // The first list is kept as the anchor for complete; each later list chains onto the
            // one before it.
            if (manager.activeItems == null)
                manager.activeItems = items;
            else {
                alignTo(manager.lastItems, items);
            }
            manager.lastItems = items;
        }
        @Override
        public void complete() {
            arrangeEnd(manager.lastItems, true, true, true);
            // Rebuilds the saved end boxes from the first incremental list, with current and
            // pending reset to the originals, so that the next plain update reuses them unless the
            // container reports a changed end.
            manager.endBoxes = new List<LayoutBox>(manager.container.getItemCount());
            Iterator<ShapeContext> _enum = manager.activeItems.iterator();
            try{
            while (_enum.hasNext()) {
                ShapeContext item = _enum.next();
                LayoutBox box = item.endBox;
                box.current = box.original;
                box.pending = box.original;
                manager.endBoxes.addItem(box);
            }}finally{
            if (TypeConverter.isInstance(_enum, IDisposable.class))
            {
                ((IDisposable) _enum).dispose();
            }}
        }
        @Override
        public void reset() {

            // Aligns the first list back onto the first-pass items, if any, before the last list's
            // start boxes are restored.
            if (manager.previousItems != null)
                alignTo(manager.previousItems, manager.activeItems);
            // lastItems must be set, which needs at least one incremental apply.
            Iterator<ShapeContext> _enum = manager.lastItems.iterator();
            try{
            while (_enum.hasNext()) {
                ShapeContext item = _enum.next();
                LayoutBox box = item.startBox;
                box.current = box.original;
                box.pending = box.original;
            }}finally{
            if (TypeConverter.isInstance(_enum, IDisposable.class))
            {
                ((IDisposable) _enum).dispose();
            }}
            // Reattaches end sides to the container items, like the first-pass fallback but with
            // immediately set to true.
            arrangeItems(manager.lastItems, true, false, true);
        }
    }
    private static class DeferredStrategy extends LayoutStrategy {
        public DeferredStrategy(LayoutManager manager) {
            super(manager);
        }
        @Override
        public void apply(List<ShapeContext> items, LayoutState state) {
            super.apply(items, state);
            // Without an earlier list, end boxes go back to their originals and start sides attach
            // to the container items, which also clears initialized.
            if (manager.previousItems != null)
                alignTo(manager.previousItems, items);
            else {
                Iterator<ShapeContext> _enum = items.iterator();
                try{
                while (_enum.hasNext()) {
                    ShapeContext item = _enum.next();
                    LayoutBox box = item.endBox;
                    box.current = box.original;
                    box.pending = box.original;
                }}finally{
                if (TypeConverter.isInstance(_enum, IDisposable.class))
                {
                    ((IDisposable) _enum).dispose();
                }}
                arrange(items, true, false, true);
            }
            manager.previousItems = items;
        }
        @Override
        public void complete() {
            // The base step attaches the end sides of this strategy's latest list to the options;
            // the start boxes of that list then become the saved start boxes.
            super.complete();
            manager.startBoxes = new List<LayoutBox>(manager.container.getItemCount());
            Iterator<ShapeContext> _enum = manager.previousItems.iterator();
            try{
            while (_enum.hasNext()) {
                ShapeContext item = _enum.next();
                LayoutBox box = item.startBox;
                box.current = box.original;
                box.pending = box.original;
                manager.startBoxes.addItem(box);
            }}finally{
            if (TypeConverter.isInstance(_enum, IDisposable.class))
            {
                ((IDisposable) _enum).dispose();
            }}
            // Hands the list to the manager so that its reset restores these start boxes.
            this.manager.pendingItems = this.manager.previousItems;
        }
        /**
         * Nothing to undo here; the manager's reset restores the shapes listed in pendingItems.
         */
        @Override
        public void reset() {
        }
    }
}
