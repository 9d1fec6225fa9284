/*
 * Works out table column widths from the cells of laid-out rows, builds the table's element list
 * with optional header and footer sections, and later writes the laid-out runs out through a
 * CssWriter. layoutLines pulls rows through per-section cursors via collectCursorLines, then
 * applyItemList applies single-column cells and then sorted spanning cells to the columns. When a
 * width update asks for relayout, the affected cursors are recreated and layoutLines runs again.
 * Header and footer lists are built once and cached in fields, and the per-column width cache
 * persists across passes. layoutRuns later sorts a piece's positions into header, body and footer
 * and renders them, recording totalHeight; getOffsetAt includes the base set by setOffset.
 */
package com.belvovio.signature.internal.c.a.s.internal.tablelayout;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.borders.BorderSpec;
import com.belvovio.signature.internal.c.a.s.internal.borders.RenderOptions;
import com.belvovio.signature.internal.c.a.s.internal.fo.DataPoint2;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoCell;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoColumn;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoNodeList;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoRowBox;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoTable;
import com.belvovio.signature.internal.c.a.s.internal.layout.ChildSpan;
import com.belvovio.signature.internal.c.a.s.internal.layout.ElementListHelper;
import com.belvovio.signature.internal.c.a.s.internal.layout.EventNameSet;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutMarker;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.PenaltyElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.SizeRequest;
import com.belvovio.signature.internal.c.a.s.internal.layout.WrapSpec;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.spacing.BoxSpacing;
import com.belvovio.signature.internal.c.a.s.internal.measure.LengthRequest;
import com.belvovio.signature.internal.c.a.s.internal.modes.ModeResolver;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Comparer;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

/**
 * Implements LengthRequest by passing resolve straight to the PropertyMember it was built with, so
 * the engine can serve as a length resolver during table layout.
 */
public class LayoutEngine implements LengthRequest
{
    private PropertyMember context;
    /**
     * Width last recorded for each column node. Nothing here clears it, so it survives the
     * relayout passes of layoutLines and lets a later pass compare a new measurement with an
     * earlier one.
     */
    private Dictionary<AbstractFoNode, Integer> indexCache = new Dictionary();
    /**
     * Cursor over the body rows (section index 0). It is recreated whenever a width change forces
     * the lines to be rebuilt.
     */
    private DataPoint2 mainCursor;
    /**
     * Header and footer cursors (section indexes 1 and 2) exist only when the table has a header
     * or footer; while null, that section is skipped.
     */
    private DataPoint2 secondaryCursor;
    private DataPoint2 tertiaryCursor;
    /**
     * Cached header and footer element lists. Null means not built yet, and layoutLines builds
     * each one only while it is null.
     */
    private List<RenderContext2> secondaryItems;
    private List<RenderContext2> tertiaryItems;
    /**
     * Summed size of the header and footer element lists, set by layoutLines from
     * ElementListHelper.totalWidth.
     */
    private int secondaryHeight = 0;
    private int tertiaryHeight = 0;
    /**
     * Cells whose column span is not 1, collected by applySingleRun and handled by applyMultiRun
     * once all single-column cells are in; cleared at the start of each applyItemList.
     */
    private List<FoCell> pendingItems = new List();
    /**
     * Base added by getOffsetAt to every column offset; set through setOffset.
     */
    private int offset;
    /**
     * Reset and recomputed by each layoutRuns call from the CssWriter height.
     */
    private int totalHeight;
    /**
     * Built around this engine and handed to every SectionLayout created in collectCursorLines.
     */
    private ChartGeometry listener;
    private int passCount = 0;
    
    public LayoutEngine(PropertyMember context)
    {
        this.context = context;
        FoContext layout2 = getContext().getCachedWidth();
        // Cursors are taken from the context's FoContext at construction; header and footer
        // cursors are made only when those parts are present.
        mainCursor = new DataPoint2(layout2, 0);
        if (layout2.getHeader() != null) {
            secondaryCursor = new DataPoint2(layout2, 1);
        }
        if (layout2.getFooter() != null) {
            tertiaryCursor = new DataPoint2(layout2, 2);
        }
        listener = new ChartGeometry(this);
    }
    
    public final PropertyMember getContext() {
        return context;
    }
    
    public final boolean isWrapEnabled() {
        return getContext().getCachedWidth().isWrapEnabled();
    }
    
    public final TableGrid getUnit() {
        return getContext().getUnit();
    }
    
    public final int getSecondaryHeight() {
        return secondaryHeight;
    }
    
    public final int getTertiaryHeight() {
        return tertiaryHeight;
    }
    
    public final List<RenderContext2> getSecondaryItems() {
        return secondaryItems;
    }
    
    public final List<RenderContext2> getTertiaryItems() {
        return tertiaryItems;
    }
    
    /**
     * Returns the boxed width cached for the node, or null when none is recorded; callers read
     * null as the column not having a recorded width yet.
     */
    public final Object lookupCached(AbstractFoNode node) {
        return indexCache.containsKey(node) ? indexCache.get_Item(node) : null;
    }
    
    /**
     * Applies one span-1 cell to its column: turns off autoWidth, may clear resizable, feeds its
     * width range into the column and records a width. Returns true only when a cached width
     * exists, the resolved spec width is nonzero but smaller than the new measurement, and the
     * cached value equals that measurement; applyItemList uses this as its relayout signal.
     */
    private boolean applySingleRun(FoCell pn) {
        // Cells spanning several columns are handled later, once all single-column cells are in
        if (pn.getProperties().getColumnSpan() != 1) {
            pendingItems.addItem(pn);
            return false;
        }
        FoContext layout2 = context.getCachedWidth();
        int cOffset = pn.getColumnIndex();
        FoColumn col = layout2.getColumn(cOffset);
        col.autoWidth = false;
        // Non-resizable content makes the whole column non-resizable, and applyMultiRun later
        // treats resizable columns differently when spreading widths.
        if (!pn.getContent().allowsResize()) {
            col.resizable = false;
        }
        // Sum of the resolved width specs over the span. With span 1 the loop adds nothing, so
        // this is the column's own spec; zero is read below as no explicit width.
        int minWidth = col.getWidthSpec().resolve(context);
        int lastCol = cOffset + pn.getProperties().getColumnSpan();
        for (int i = cOffset + 1; i < lastCol; ++i) {
            minWidth += layout2.getColumn(i).getWidthSpec().resolve(context);
        }
        Object lengthObj = lookupCached(col);
        // The preferred width is read before measure() runs, so the recorded width is the value
        // from before measuring, while the extent and width range are read afterwards.
        int measureWidth = pn.getContent().getPreferredWidth();
        pn.getContent().measure();
        // Only the rightmost column tracks extent, as the largest second bound of its cells'
        // layout boxes.
        if (cOffset == layout2.getColumns().size() - 1) {
            col.extent = MathUtil.max(col.extent, pn.getContent().layoutBox.getBounds()[1]);
        }
        // A column whose spec is a BorderSpec adopts the cell's width spec when that spec is a
        // RenderOptions whose unit type is not 9.
        if (TypeHelper.isInstance(col.getWidthSpec(), BorderSpec.class) && pn.getProperties().getWidthSpec().getUnitType() != 9 && (RenderOptions)TypeHelper.tryCast(pn.getProperties().getWidthSpec(), RenderOptions.class) != null) {
            col.setWidthSpec(pn.getProperties().getWidthSpec());
        }
        // Always true here, since other spans returned early. The cell's maximum is capped by its
        // own resolved width when one is specified.
        if (pn.getProperties().getColumnSpan() == 1) {
            BoxSpacing box2 = pn.getContent().getWidthRange();
            if (pn.getProperties().getWidthSpec().isSpecified()) {
                box2 = box2.withMax(pn.getProperties().getWidthSpec().resolve(context));
            }
            BoxSpacing oldBox = col.getWidthRange();
            // An existing column range takes the cell's minimum and preferred through withMin and
            // withPreferred, and the cell's maximum is not passed on. With no existing range, the
            // cell's range is used as is, even when it is null.
            if (oldBox != null) {
                if (box2 != null) {
                    oldBox = oldBox.withMin(box2.getMin()).withPreferred(box2.getPreferred());
                }
            }
            else {
                oldBox = box2;
            }
            col.setWidthRange(oldBox);
        }
        // No explicit width: the first cell to reach the column sets both its cached and its
        // actual width to the measured width, and later cells leave them alone.
        if (minWidth == 0) {
            if (lengthObj == null) {
                indexCache.set_Item(col, measureWidth);
                col.width = measureWidth;
                col.widthsByKey.set_Item(pn.getKey(), measureWidth);
            }
        }
        else {
            // An explicit width smaller than the measurement, with a cached value present, makes
            // the measurement replace the cache and the width. For example, spec 100, cached 120
            // and measured 120 returns true, while cached 110 returns false.
            if (minWidth < measureWidth && cOffset == lastCol - 1 && lengthObj != null) {
                indexCache.set_Item(col, measureWidth);
                col.width = measureWidth;
                col.widthsByKey.set_Item(pn.getKey(), measureWidth);
                return TypeHelper.unbox(lengthObj, int.class).intValue() == measureWidth;
            }
            // Without a cached value, the column takes the spec width and no cache entry is
            // written.
            if (lengthObj == null) {
                col.width = minWidth;
                col.widthsByKey.set_Item(pn.getKey(), minWidth);
            }
        }
        return false;
    }
    
    /**
     * Widens the columns under a spanning cell so their summed min, max and preferred widths can
     * cover the cell's range, then records a width for the first spanned column as applySingleRun
     * does. Unlike the single-column path, it does not measure content or change autoWidth or
     * resizable, and applyItemList ignores its result.
     */
    private boolean applyMultiRun(FoCell pn) {
        FoContext formattingContext = context.getCachedWidth();
        int paintHandler = pn.getColumnIndex();
        FoColumn rectangle = formattingContext.getColumn(paintHandler);
        int minWidth = rectangle.getWidthSpec().resolve(context);
        int lastCol = paintHandler + pn.getProperties().getColumnSpan();
        for (int i = paintHandler + 1; i < lastCol; ++i) {
            minWidth += formattingContext.getColumn(i).getWidthSpec().resolve(context);
        }
        Object lengthObj = lookupCached(rectangle);
        int measureWidth = pn.getContent().getPreferredWidth();
        // Extent is tracked only when the span starts in the last column.
        if (paintHandler == formattingContext.getColumns().size() - 1) {
            rectangle.extent = MathUtil.max(rectangle.extent, pn.getContent().layoutBox.getBounds()[1]);
        }
        if (TypeHelper.isInstance(rectangle.getWidthSpec(), BorderSpec.class) && pn.getProperties().getWidthSpec().getUnitType() != 9 && (RenderOptions)TypeHelper.tryCast(pn.getProperties().getWidthSpec(), RenderOptions.class) != null) {
            rectangle.setWidthSpec(pn.getProperties().getWidthSpec());
        }
        BoxSpacing box2 = pn.getContent().getWidthRange();
        // A cell with an empty width range changes nothing, not even the width record at the end.
        if (box2.equals(BoxSpacing.EMPTY)) {
            return false;
        }
        // An explicit cell width replaces the content range with one built from that width,
        // keeping only the content's minimum.
        if (pn.getProperties().getWidthSpec().isSpecified()) {
            int width = pn.getProperties().getWidthSpec().resolve(context);
            box2 = BoxSpacing.create(0, width, width).withMin(box2.getMin());
        }
        // In every three-element array below, slots 0, 1 and 2 hold min, max and preferred.
        // minSizes holds a spreading mode per slot and starts at 2, which shares width by
        // flexibility.
        double[] needed = new double[3];
        double[] fixed = new double[3];
        int minSlot = 0;
        int maxSlot = 1;
        int preferredSlot = 2;
        int[] minSizes = { 2, 2, 2 };
        int maxWidthCols = 0;
        int usedCols = 0;
        int availableCols = 0;
        // needed sums the ranges of spanned columns that have one, and fixed sums those of
        // resizable columns. usedCols counts columns whose min differs from max, maxWidthCols
        // counts columns with a range, and availableCols counts resizable columns whether or not
        // they have a range.
        for (int i = paintHandler; i < lastCol; ++i) {
            BoxSpacing box3 = formattingContext.getColumn(i).getWidthRange();
            if (box3 != null) {
                needed[TypeHelper.castToInt((byte)0, 6)] += box3.getMin();
                needed[TypeHelper.castToInt((byte)1, 6)] += box3.getMax();
                needed[TypeHelper.castToInt((byte)2, 6)] += box3.getPreferred();
                if (box3.getMin() != box3.getMax()) {
                    ++usedCols;
                }
                ++maxWidthCols;
            }
            if (formattingContext.getColumn(i).resizable) {
                ++availableCols;
                if (box3 == null) {
                    continue;
                }
                fixed[TypeHelper.castToInt((byte)0, 6)] += box3.getMin();
                fixed[TypeHelper.castToInt((byte)1, 6)] += box3.getMax();
                fixed[TypeHelper.castToInt((byte)2, 6)] += box3.getPreferred();
            }
        }
        // Total flexibility of the span. For example, columns 20-80 and 30-70 give 150 - 50 = 100.
        double widthRange = needed[TypeHelper.castToInt((byte)1, 6)] - needed[TypeHelper.castToInt((byte)0, 6)];
        double[] mustAllow = { 0, 0, 0 };
        // A slot needs work only when the cell asks for more than the columns supply, and
        // mustAllow then holds the cell's full value, not the difference.
        if (box2.getMin() > needed[TypeHelper.castToInt((byte)0, 6)]) {
            mustAllow[TypeHelper.castToInt((byte)0, 6)] = box2.getMin();
        }
        if (box2.getMax() > needed[TypeHelper.castToInt((byte)1, 6)]) {
            mustAllow[TypeHelper.castToInt((byte)1, 6)] = box2.getMax();
        }
        if (box2.getPreferred() > needed[TypeHelper.castToInt((byte)2, 6)]) {
            mustAllow[TypeHelper.castToInt((byte)2, 6)] = box2.getPreferred();
        }
        // The spanned columns are too narrow for the cell: spread the missing width over them
        if (mustAllow[TypeHelper.castToInt((byte)1, 6)] != 0 || mustAllow[TypeHelper.castToInt((byte)2, 6)] != 0 || mustAllow[TypeHelper.castToInt((byte)0, 6)] != 0) {
            boolean conversionIndex = false;
            double elementHeight = pn.getProperties().getColumnSpan();
            // When only some spanned columns are resizable, their sums are taken out of needed and
            // widthRange, and below each resizable column keeps its own range.
            if (elementHeight != availableCols && availableCols != 0) {
                conversionIndex = true;
                for (int j = 0; j < 3; ++j) {
                    needed[j] -= fixed[j];
                }
                widthRange = needed[TypeHelper.castToInt((byte)1, 6)] - needed[TypeHelper.castToInt((byte)0, 6)];
            }
            // even is the cell's value divided by the columns' sum for each slot. It serves only
            // as a zero test, unless mode 1 replaces it.
            double[] even = new double[3];
            for (int j = 0; j < 3; ++j) {
                even[j] = mustAllow[j] / needed[j];
            }
            // Mode 3 (share by maximum width) applies when fewer columns are flexible than the
            // span has.
            if (usedCols < elementHeight) {
                for (int j = 0; j < 3; ++j) {
                    minSizes[j] = 3;
                }
            }
            // Mode 1 (equal shares) applies when the span has no flexibility or fewer than two
            // columns have a range. For example, mustAllow 150 over 2 columns gives even =
            // ceil(75) = 75.
            if (widthRange == 0.0 || maxWidthCols < 2) {
                for (int j = 0; j < 3; ++j) {
                    even[j] = TypeHelper.castToInt(MathUtil.ceiling(mustAllow[j] / elementHeight), 14);
                    minSizes[j] = 1;
                }
            }
            // Slots the cell does not push (mustAllow 0, so even 0) switch to mode 0 and keep each
            // column's value.
            for (int j = 0; j < 3; ++j) {
                if (minSizes[j] != 1) {
                    if (even[j] == 0.0) {
                        minSizes[j] = 0;
                    }
                }
            }
            for (int i = paintHandler; i < lastCol; ++i) {
                FoColumn col = formattingContext.getColumn(i);
                BoxSpacing nowBox = col.getWidthRange();
                if (nowBox == null) {
                    nowBox = BoxSpacing.EMPTY;
                }
                // thickness is the column's share of the span's flexibility, so a 20-80 column in
                // a 100-wide range gets 0.6, and for a two-column span the max and preferred slots
                // use 0.4. length is the column's share of the summed maximum.
                double thickness = (nowBox.getMax() - nowBox.getMin()) / widthRange;
                double otherRatio = thickness;
                double length = nowBox.getMax() / needed[TypeHelper.castToInt((byte)1, 6)];
                if (elementHeight == 2.0) {
                    otherRatio = 1.0 - thickness;
                }
                double[] oneLength = new double[3];
                int[] minima = { nowBox.getMin(), nowBox.getMax(), nowBox.getPreferred() };
                boolean allowedMaxWidth = false;
                for (int j = 0; j < 3; ++j) {
                    // This write to minSizes is not undone, so after the first resizable column
                    // every later column of the span also keeps its own values.
                    if (conversionIndex) {
                        if (col.resizable) {
                            minSizes[j] = 0;
                        }
                    }
                    switch (minSizes[j]) {
                        case 0: {
                            oneLength[j] = minima[j];
                            break;
                        }
                        // Mode 1 example: with mustAllow 150, span 2 and even 75, a column whose
                        // own value is 100 recomputes even as ceil((150 - 25) / 2) = 63 and keeps
                        // 100. The updated even carries over to the following columns.
                        case 1: {
                            if (even[j] < minima[j]) {
                                even[j] = TypeHelper.castToInt(MathUtil.ceiling((mustAllow[j] - (minima[j] - even[j])) / elementHeight), 14);
                            }
                            oneLength[j] = MathUtil.max(TypeHelper.castToInt(even[j], 14), minima[j]);
                            break;
                        }
                        // Mode 2 example: mustAllow 200 with thickness 0.6 gives 120. If the share
                        // falls below the column's own value, the column keeps that value, its
                        // flexibility leaves widthRange once, and its value is subtracted from
                        // mustAllow for the columns after it.
                        case 2: {
                            double ratio = thickness;
                            if (j != TypeHelper.castToInt((byte)0, 6)) {
                                ratio = otherRatio;
                            }
                            double attempt = mustAllow[j] * ratio;
                            if (attempt < minima[j]) {
                                if (!allowedMaxWidth) {
                                    widthRange -= nowBox.getMax() - nowBox.getMin();
                                    allowedMaxWidth = true;
                                }
                                mustAllow[j] -= minima[j];
                                oneLength[j] = minima[j];
                                continue;
                            }
                            oneLength[j] = MathUtil.max(TypeHelper.castToInt(attempt, 14), minima[j]);
                            continue;
                        }
                        // Mode 3 gives each column the cell's value times its share of the summed
                        // maximum, never less than its own value.
                        case 3: {
                            oneLength[j] = MathUtil.max(TypeHelper.castToInt(mustAllow[j] * length, 14), minima[j]);
                            break;
                        }
                    }
                }
                // The range is rebuilt from EMPTY, so all three slots come from this pass.
                col.setWidthRange(BoxSpacing.EMPTY.withMin(TypeHelper.castToInt(oneLength[TypeHelper.castToInt((byte)0, 6)], 14)).withMax(TypeHelper.castToInt(oneLength[TypeHelper.castToInt((byte)1, 6)], 14)).withPreferred(TypeHelper.castToInt(oneLength[TypeHelper.castToInt((byte)2, 6)], 14)));
            }
        }
        // Records a width for the first spanned column by the same rules as applySingleRun.
        if (minWidth == 0) {
            if (lengthObj == null) {
                indexCache.set_Item(rectangle, measureWidth);
                rectangle.width = measureWidth;
                rectangle.widthsByKey.set_Item(pn.getKey(), measureWidth);
            }
        }
        else {
            if (minWidth < measureWidth && paintHandler == lastCol - 1 && lengthObj != null) {
                indexCache.set_Item(rectangle, measureWidth);
                rectangle.width = measureWidth;
                rectangle.widthsByKey.set_Item(pn.getKey(), measureWidth);
                return TypeHelper.unbox(lengthObj, int.class).intValue() == measureWidth;
            }
            if (lengthObj == null) {
                rectangle.width = minWidth;
                rectangle.widthsByKey.set_Item(pn.getKey(), minWidth);
            }
        }
        return false;
    }
    
    /**
     * Applies every FoCell among the run's row children and skips other children. Because
     * applySingleRun is called before the ||, every cell is applied even after one has returned
     * true.
     */
    private boolean applyElementRuns(ElementRun s4) {
        boolean result = false;
        FoNodeList children = s4.getNodes();
        Enumerator iterator = new ListEnumerator<>(children.getChildren());
        while (iterator.hasNext()) {
            FoRowBox rowItem = (FoRowBox)iterator.next();
            if (TypeHelper.isInstance(rowItem, FoCell.class)) {
                result = (applySingleRun((FoCell)rowItem) || result);
            }
        }
        return result;
    }
    
    /**
     * Passes the ElementRun positions of the elements to applyElementRuns, combining results in
     * the same order so no run is skipped. Every item must be a LayoutElement.
     */
    private boolean applyItemRuns(Enumerator<RenderContext2> items) {
        boolean result = false;
        while (items.hasNext()) {
            LayoutElement item = (LayoutElement)items.next();
            LayoutPosition value = item.getPosition();
            if (TypeHelper.isInstance(value, ElementRun.class)) {
                result = (applyElementRuns((ElementRun)value) || result);
            }
        }
        return result;
    }
    
    /**
     * Updates column widths from one element list, single-column cells first and then the deferred
     * spanning cells. Returns true only when a single-column cell reported a change and the table
     * allows relayout.
     */
    private boolean applyItemList(List<RenderContext2> items) {
        pendingItems.clear();
        FoContext layout2 = context.getCachedWidth();
        // applyItemRuns runs before the &&, so widths are applied even when relayout is not
        // allowed.
        boolean lostCached = applyItemRuns(new ListEnumerator(items)) && layout2.allowsRelayout();
        // Spanning cells go in ascending order of their content's minimum width, so narrower spans
        // widen columns first and wider spans then see those ranges.
        pendingItems.sort(new Comparer<FoCell>() {
            @Override
            public int compare(FoCell x, FoCell y) {
                return x.getContent().getWidthRange().getMin() - y.getContent().getWidthRange().getMin();
            }
        });
        Iterator iterator = pendingItems.iterator();
        try {
            while (iterator.hasNext()) {
                applyMultiRun((FoCell)iterator.next());
            }
        }
        finally {
            if (TypeHelper.tryCast(iterator, IDisposable.class) != null) {
                ((IDisposable)iterator).dispose();
            }
        }
        return lostCached;
    }
    
    /**
     * Builds the table's element list: the header and footer lists once, then the body, each
     * followed by a width update. If an update asks for relayout, the affected cursors are
     * recreated, their cached lists are dropped and the method runs again, and this repeats for as
     * long as updates ask for it.
     */
    public final List<RenderContext2> layoutLines(LayoutState2 context, int start) {
        SizeRequest secondarySection = null;
        SizeRequest tertiarySection = null;
        SizeRequest mainSection = null;
        // The header is built only while its cached list is null, so a later call reuses that list
        // and inserts no new header section.
        if (secondaryCursor != null && secondaryItems == null) {
            secondaryItems = collectCursorLines(secondaryCursor, context, start, 1);
            if (applyItemList(secondaryItems)) {
                // Column widths changed, so the lines are laid out again
                FoContext layout2 = this.context.getCachedWidth();
                secondaryCursor = new DataPoint2(layout2, 1);
                secondaryItems = null;
                return layoutLines(context, start);
            }
            // Header height is the summed size of its elements, and the list is wrapped as a
            // leading TableSection inside a SizeRequest.
            secondaryHeight = ElementListHelper.totalWidth(secondaryItems);
            TableSection tsd = new TableSection(getContext(), true, secondaryItems);
            SizeRequest lr = new SizeRequest(secondaryHeight, tsd, false);
            // With the header-first flag, the section goes at the start of the body list;
            // otherwise it goes at the end.
            if (getContext().getCachedWidth().isHeaderFirst()) {
                mainSection = lr;
            }
            else {
                secondarySection = lr;
            }
        }
        if (tertiaryCursor != null && tertiaryItems == null) {
            tertiaryItems = collectCursorLines(tertiaryCursor, context, start, 2);
            // A footer change also drops an already built header, since both were laid out with
            // the old widths.
            if (applyItemList(tertiaryItems)) {
                FoContext layout2 = this.context.getCachedWidth();
                if (secondaryCursor != null) {
                    secondaryCursor = new DataPoint2(layout2, 1);
                    secondaryItems = null;
                }
                tertiaryCursor = new DataPoint2(layout2, 2);
                tertiaryItems = null;
                return layoutLines(context, start);
            }
            tertiaryHeight = ElementListHelper.totalWidth(tertiaryItems);
            TableSection tsd = new TableSection(getContext(), false, tertiaryItems);
            SizeRequest lr = new SizeRequest(tertiaryHeight, tsd, false);
            tertiarySection = lr;
        }
        List result = collectCursorLines(mainCursor, context, start, 0);
        // A body change drops every section, including the body cursor itself.
        if (applyItemList(result)) {
            FoContext layout2 = this.context.getCachedWidth();
            if (secondaryCursor != null) {
                secondaryCursor = new DataPoint2(layout2, 1);
                secondaryItems = null;
            }
            if (tertiaryCursor != null) {
                tertiaryCursor = new DataPoint2(layout2, 2);
                tertiaryItems = null;
            }
            mainCursor = new DataPoint2(layout2, 0);
            return layoutLines(context, start);
        }
        // A leading section goes after a terminal first element, so [T, a, b] becomes [T, S, a,
        // b].
        if (mainSection != null) {
            int index = 0;
            if (result.size() > 0 && ((LayoutElement)result.get_Item(0)).isTerminal()) {
                ++index;
            }
            result.insertItem(index, mainSection);
        }
        else if (secondarySection != null) {
            int index = result.size();
            if (result.size() > 0 && ((LayoutElement)result.get_Item(result.size() - 1)).isTerminal()) {
                --index;
            }
            result.insertItem(index, secondarySection);
        }
        if (tertiarySection != null) {
            int index = result.size();
            if (result.size() > 0 && ((LayoutElement)result.get_Item(result.size() - 1)).isTerminal()) {
                --index;
            }
            result.insertItem(index, tertiarySection);
        }
        return result;
    }
    
    /**
     * Lays out every run the cursor yields with a new SectionLayout, joins the element lists and
     * sets the break between runs. Each run's list must end with a PenaltyElement, optionally
     * followed by a LayoutMarker, because the code casts to reach it.
     */
    private List<RenderContext2> collectCursorLines(DataPoint2 cursor, LayoutState2 context, int start, int sectionIndex) {
        List items = new List();
        FoNodeList[] run = cursor.next();
        // The state is reset and both modes start at 9, so the first run begins from a known mode.
        context.reset();
        context.setMode(9);
        context.setEndMode(9);
        WrapSpec contentSpec = WrapSpec.NONE;
        int position = 9;
        if (run != null) {
            List newItems = new SectionLayout(getContext(), run, listener).layout(context, start, sectionIndex);
            // The first run's wrap spec and mode are kept and put back on the state at the end,
            // whatever later runs set.
            contentSpec = contentSpec.merge(context.getPendingWrap());
            position = context.getMode();
            int lastNlp = context.getEndMode();
            items.addRange(newItems);
            while ((run = cursor.next()) != null) {
                SectionLayout layout = new SectionLayout(getContext(), run, listener);
                // For each later run, the join break merges the state's wrap spec from before the
                // run, the run's pending wrap and the context's wrap spec.
                WrapSpec newContentSpec = context.getWrapSpec();
                context.beginSection();
                newItems = layout.layout(context, start, sectionIndex);
                newContentSpec = newContentSpec.merge(context.getPendingWrap());
                context.endSection();
                newContentSpec = newContentSpec.merge(getContext().getWrapSpec());
                int firstHlp = newContentSpec.getPenalty();
                int secondNlp = newContentSpec.getBreakType();
                // If the mode resolved from the previous run's end mode and this run's mode is not
                // 9, it overrides the merged break with penalty -1000 and that mode as the break
                // type.
                int mode = ModeResolver.resolve(lastNlp, context.getMode());
                if (mode != 9) {
                    firstHlp = -1000;
                    secondNlp = mode;
                }
                // Set the break between the previous run and the new one
                ListCursor iterator = new ListEnumerator<>(items, items.size());
                LayoutElement current = (LayoutElement)iterator.previous();
                PenaltyElement marker;
                if (TypeHelper.isInstance(current, LayoutMarker.class)) {
                    marker = (PenaltyElement)iterator.previous();
                }
                else {
                    marker = (PenaltyElement)current;
                }
                marker.setPenalty(firstHlp);
                marker.setBreakType(secondNlp);
                items.addRange(newItems);
                lastNlp = context.getEndMode();
            }
        }
        // After the last run, a trailing marker's preceding penalty gets 1000; otherwise the final
        // element is removed. An empty list is left as is.
        ListCursor iterator = new ListEnumerator<>(items, items.size());
        LayoutElement current2 = iterator.hasPrevious() ? (LayoutElement)iterator.previous() : null;
        if (current2 != null) {
            if (TypeHelper.isInstance(current2, LayoutMarker.class)) {
                ((PenaltyElement)iterator.previous()).setPenalty(1000);
            }
            else {
                iterator.remove();
            }
        }
        context.setWrapSpec(contentSpec);
        context.setMode(position);
        // Leading and trailing limits apply only to the body list (section 0) and only when
        // nonzero.
        int hlp = getContext().getCachedWidth().getLeadingLimit().getValue();
        if (hlp != 0 && sectionIndex == 0) {
            ElementListHelper.fitsWithin(items, hlp);
        }
        hlp = getContext().getCachedWidth().getTrailingLimit().getValue();
        if (hlp != 0 && sectionIndex == 0) {
            ElementListHelper.fitsWithinReversed(items, hlp);
        }
        return items;
    }
    
    public final int getOffsetOf(FoCell node) {
        int offset = node.getColumnIndex();
        return this.getOffsetAt(offset);
    }
    
    /**
     * Adds the base offset to the grid offset for the next index, so index 0 asks the grid for
     * offset 1.
     */
    public final int getOffsetAt(int offset) {
        return this.offset + getContext().getUnit().getOffset(offset + 1, getContext());
    }
    
    /**
     * Renders one laid-out piece of the table. It sorts the piece's positions into a header list,
     * body runs and a footer list, writes them through one CssWriter between a start and an end
     * application of the table attributes, and stores the written height in totalHeight.
     */
    public final void layoutRuns(Enumerator<LayoutPosition> items, LayoutState2 context) {
        totalHeight = 0;
        CssWriter layoutCls = new CssWriter(this, context);
        List<ElementRun> group = new List();
        List leadSegments = null;
        List trailSegments = null;
        LayoutPosition first = null;
        LayoutPosition last = null;
        LayoutPosition lastWithData = null;
        while (items.hasNext()) {
            LayoutPosition item = items.next();
            // Entry wrappers are unwrapped, and null positions are skipped before they can count
            // as first or last.
            if (TypeHelper.isInstance(item, EventNameSet.Entry.class)) {
                item = ((EventNameSet.Entry)item).getValue();
            }
            if (item == null) {
                continue;
            }
            if (first == null) {
                first = item;
            }
            last = item;
            // lastWithData is the last position with a non-negative index, and it decides whether
            // this piece ends the attribute range.
            if (item.getIndex() >= 0) {
                lastWithData = item;
            }
            // A later TableSection replaces an earlier one of the same kind.
            if (TypeHelper.isInstance(item, TableSection.class)) {
                TableSection lr = (TableSection)item;
                if (lr.leading) {
                    leadSegments = lr.items;
                    continue;
                }
                trailSegments = lr.items;
                continue;
            }
            else if (TypeHelper.isInstance(item, ExtensionBase.class)) {
                continue;
            }
            else {
                if (!TypeHelper.isInstance(item, ElementRun.class)) {
                    continue;
                }
                group.addItem(TypeHelper.tryCast(item, ElementRun.class));
            }
        }
        // When the piece ends with an ExtensionBase, its own header and footer lists override
        // those found by the scan.
        if (TypeHelper.isInstance(last, ExtensionBase.class)) {
            ExtensionBase las = (ExtensionBase)last;
            if (las.leadingItems != null) {
                leadSegments = las.leadingItems;
            }
            if (las.trailingItems != null) {
                trailSegments = las.trailingItems;
            }
        }
        Dictionary recipe = getContext().getCachedWidth().getAttributes();
        if (recipe != null) {
            getContext().getAttributeTracker().apply(recipe, true, getContext().startsWith(first), getContext().endsWith(lastWithData));
        }
        if (leadSegments != null) {
            layoutSegments(leadSegments, this.context.getCachedWidth().getHeader(), layoutCls, false);
        }
        // The body marks its last run as closing only when no footer follows.
        if (group.size() != 0) {
            layoutGroup(new ListEnumerator(group), layoutCls, trailSegments == null);
        }
        if (trailSegments != null) {
            layoutSegments(trailSegments, this.context.getCachedWidth().getFooter(), layoutCls, true);
        }
        totalHeight += layoutCls.getHeight();
        if (recipe != null) {
            getContext().getAttributeTracker().apply(recipe, false, getContext().startsWith(first), getContext().endsWith(lastWithData));
        }
    }
    
    /**
     * Writes the ElementRun positions of a header or footer list as one run with the start and end
     * flags set; the footer passes true for the last flag.
     */
    private void layoutSegments(List<RenderContext2> segments, FoTable table, CssWriter layout, boolean dirsE) {
        List horizNodes = new List(segments.size());
        Enumerator iterator = new ChildSpan<>(segments);
        while (iterator.hasNext()) {
            LayoutPosition format = (LayoutPosition)iterator.next();
            if (!TypeHelper.isInstance(format, ElementRun.class)) {
                continue;
            }
            horizNodes.addItem((ElementRun)format);
        }
        layoutRun(horizNodes, layout, table, true, true, true, dirsE);
    }
    
    /**
     * Splits consecutive body runs by table identity and writes each table's runs together. For
     * example, runs A1, A2, B1 write [A1, A2] with A1's start flag and end true, then [B1] with
     * start true and B1's own end flag. At least one run is required, which the caller checks.
     */
    private void layoutGroup(Enumerator<ElementRun> items, CssWriter layout, boolean dirsE) {
        layout.beginGroup();
        List<ElementRun> group = new List();
        ElementRun item = items.next();
        // The start flag holds when the first run touches edge 1 and its nodes are at edge row 0.
        boolean dirsS = item.touchesEdge(1) && item.getNodes().isEdgeRow(0);
        FoTable unit = item.getTable();
        group.addItem(item);
        // Runs of the same table are laid out together
        while (items.hasNext()) {
            item = items.next();
            if (item.getTable() != unit) {
                layoutRun(group, layout, unit, dirsS, true, false, false);
                dirsS = true;
                group.clear();
                unit = item.getTable();
            }
            group.addItem(item);
        }
        layoutRun(group, layout, unit, dirsS, item.touchesEdge(2) && item.getNodes().isEdgeRow(1), true, dirsE);
        layout.endGroup();
    }
    
    /**
     * Table attributes are applied with true before the runs are added and with false after them,
     * both before endTable closes the table.
     */
    private void layoutRun(List<ElementRun> group, CssWriter layout, FoTable table, boolean dirsS, boolean dirsE, boolean dirsN, boolean dirsW) {
        getContext().getAttributeTracker().apply(table.getAttributes(), true, dirsS, dirsE);
        layout.startTable(table);
        Enumerator iterator = new ListEnumerator<>(group);
        while (iterator.hasNext()) {
            layout.addRun((ElementRun)iterator.next());
        }
        getContext().getAttributeTracker().apply(table.getAttributes(), false, dirsS, dirsE);
        layout.endTable(dirsN, dirsW);
    }
    
    public final void setOffset(int value) {
        offset = value;
    }
    
    public final int getTotalHeight() {
        return totalHeight;
    }
    
    @Override
    public final int resolve(int index, AbstractFoNode pn) {
        return context.resolve(index, pn);
    }
}
