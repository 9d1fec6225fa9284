/*
 * Maps the entries of a layout container onto 1-based line slots and sizes those slots against an
 * available extent. The constructor fills items from each entry's start index and span, then
 * builds elements, a size list led by a null so that element k lines up with line k when no slot
 * is empty. Query methods (counts, sums before or after a span, percent and fixed totals) read
 * these lists through a LayoutBox used for measuring. justify, shrinkTo and adjustLines write new
 * widths back into the LineItem objects through setWidth. getItem records any index past the end
 * in extent, so getCount can grow after lookups.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout15;

import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.RenderList;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LayoutContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.length.FlexValue;
import com.belvovio.signature.internal.c.a.pd.internal.length.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.OperationExpression;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.PercentValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.sizing.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.ElementStyle;
import com.belvovio.signature.internal.c.a.pd.internal.styling.SizeRange;
import com.belvovio.signature.internal.c.a.pd.internal.styling.StyleProperties;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 Items of a container by index, with the widths distributed among them
 */
public class LineCollection {
    /**
     * Container whose entries are laid out as lines; read once by buildItems and later for
     * hasContent.
     */
    private LayoutContainer context;
    /**
     * Style enclosing the container; only its unicode-bidi value is read, in measureRange, to
     * choose which side of a span to sum.
     */
    private StyleProperties style;
    /**
     * Slot i-1 holds the item for line i; gaps are null, and an item spanning several lines sits
     * in each slot it covers.
     */
    private GenericList<LineItem> items = new GenericList<LineItem>();
    /**
     * Element 0 is always null, then one size per non-null slot in slot order, so a spanning item
     * contributes its size once per covered line.
     */
    private GenericList<FontSizeInfo> elements = new GenericList<FontSizeInfo>();
    /**
     * Largest line index asked of getItem beyond the end of items, or 0; getCount reports the
     * larger of this and items.size().
     */
    private int extent;

    public LineCollection(LayoutContainer context) {
        this.extent = 0;
        this.context = context;
        // Resolved before the lists are built, because measureRange depends on it and has no other
        // source.
        this.style = ElementStyle.findEnclosing(context);
        // buildElements reads items, so buildItems must run first.
        this.buildItems();
        this.buildElements();
    }

    /**
     * Tries to turn a size into a whole extent written to extent[0], which is set to 0 first so a
     * false result still leaves a defined value. Fixed sizes are measured against box. Percent
     * sizes are scaled by basis unless purge is set. Any other size, or a percent size under
     * purge, gives false. Example: a percent size with factor 0.25 and basis 400 yields 100 and
     * true.
     */
    public static boolean tryMeasure(FontSizeInfo size, LayoutBox box, int basis, boolean purge, int[] extent) {
        extent[0] = 0;
        if (size.isFixed()) {
            extent[0] = size.measure(box);
            return true;
        } else if (!purge) {
            PercentValue percent = TypeConverter.asOf(size, PercentValue.class);
            if (percent != null) {
                // The factor is applied to basis and the product is rounded to an int by
                // TypeConverter.round.
                extent[0] = TypeConverter.round(percent.getFactor() * basis, 14);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Spreads each container entry over the slots from its start index for its span count, growing
     * the list with nulls as needed. Example: on an empty list, start 3 and span 2 add nulls up to
     * size 3, set slot 2, then add one more null and set slot 3. A later entry that covers the
     * same slot replaces the earlier one.
     */
    private void buildItems() {
        GenericList navigable = this.context.getEntries();
        if (navigable != null) {
            int s = 1;
            RenderList enumerator = new ListNavigator<>(navigable);

            while (enumerator.moveNext()) {
                LineItem item = (LineItem) enumerator.current();
                if (item != null) {
                    int i = item.getStartIndex();

                    for (int j = 0; j < item.getSpanCount(); ++j) {
                        // Pads with nulls until slot i-1 exists, so set_Item never goes past the
                        // end and unfilled lines stay null.
                        while (i > this.items.size()) {
                            this.items.addItem(null);
                        }

                        this.items.set_Item(i - 1, item);
                        ++i;
                    }
                }
            }

            s = 1;
            RenderList<LineItem> enumerator2 = new ListNavigator<LineItem>(this.items);

            while (enumerator2.moveNext()) {
                LineItem item = (LineItem) enumerator2.current();
                if (item == null) {
                }

                ++s;
            }
        }

    }

    /**
     * Returns the item for a 1-based line index. An index past the end raises extent to that
     * index, which changes getCount, and returns the item in the last slot instead.
     */
    public LineItem getItem(int lineIndex) {
        int index = this.items.size();
        if (lineIndex > index) {
            if (lineIndex > this.extent) {
                this.extent = lineIndex;
                LineItem head = this.getItem(1);
                if (index == 1 && head.isSingleLine() || !this.context.hasContent()) {
                }
            }

            // An out-of-range line falls back to the last slot rather than failing.
            return this.items.get_Item(index - 1);
        } else {
            return this.items.get_Item(lineIndex - 1);
        }
    }

    @Override
    public String toString() {
        return this.items.toString();
    }

    /**
     * Counts the lines, including any index past the end that getItem has already been asked for.
     */
    public int getCount() {
        return this.extent > this.items.size() ? this.extent : this.items.size();
    }

    /**
     * Walks items from the back and inserts each non-null slot's size at the front, which keeps
     * slot order, then puts a null at index 0. Example: items [A, null, B] give [null, A.size,
     * B.size], so a gap moves the later sizes down by one position.
     */
    private void buildElements() {
        int num = items.size();
        while (--num >= 0) {
            if (items.get_Item(num) != null) {
                FontSizeInfo size = items.get_Item(num).getSize();
                this.elements.insertItem(0, size);
            }
        }
        this.elements.insertItem(0, null);
    }

    /**
     * Returns the per-unit flex ratio for the box's topPending value, widened from float to
     * double.
     */
    public double measureWidth(BlockLayout context) {
        return this.computeRatio(context, context.topPending());
    }

    /**
     * Sums the measured extent of every element into available and the evaluated flex units of
     * OperationExpression and FlexValue sizes into flex. The room left under basis is then divided
     * by those units. Example: basis 300, available 200 and flex 4 give 25. Without flex units, or
     * when nothing is left, the result is 0.
     */
    public float computeRatio(LayoutBox box, int basis) {
        int available = 0;
        float flex = 0.0f;
        float ratio = 0.0f;

        Iterator iterator = elements.iterator();
        try {
            while (iterator.hasNext()) {
                FontSizeInfo info = (FontSizeInfo) iterator.next();
                if (info != null) {
                    available += info.measure(box);
                    if (TypeConverter.isOf(info, OperationExpression.class)) {
                        flex += (float) ((OperationExpression) info).evaluate();
                    } else if (TypeConverter.isOf(info, FlexValue.class)) {
                        flex += (float) ((FlexValue) info).evaluate();
                    }
                }
            }
        } finally {
            // The iterator is disposed only when it implements Disposable, and even if measuring
            // throws.
            if (TypeConverter.isOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        if (flex > 0.0f && available < basis) {
            ratio = (float) (basis - available) / flex;
        }

        return ratio;
    }

    /**
     * Sums the sizes on one side of a span. With the default unicode-bidi value it sums the lines
     * after the span's last line; otherwise it sums those before its first line.
     */
    public int measureRange(int startIndex, int spanCount, LayoutBox box) {
        if (this.style.getUnicodeBidi() == StyleValue.DEFAULT) {
            // The last covered line is startIndex + spanCount - 1. Example: start 2 and span 2
            // give 3, so elements 4 and on are summed.
            return this.sumAfter(startIndex + spanCount - 1, box);
        } else {
            return this.sumBefore(startIndex, box);
        }
    }

    /**
     * Adds the measured sizes of all elements with an index greater than lineIndex; the null at
     * index 0 and any null entries are skipped.
     */
    private int sumAfter(int lineIndex, LayoutBox box) {
        int extent = 0;
        int i = lineIndex;
        int num2 = this.elements.size();
        while (++i < num2) {
            if ((this.elements.get_Item(i)) != null) {
                extent += this.elements.get_Item(i).measure(box);
            }
        }
        return extent;
    }

    /**
     * Adds the measured sizes of elements lineIndex-1 down to 0. Example: lineIndex 3 sums
     * elements 2 and 1; element 0 is the null and adds nothing.
     */
    private int sumBefore(int lineIndex, LayoutBox box) {
        int extent = 0;
        int index = lineIndex;
        while (--index >= 0) {
            int selected;
            if (index < this.elements.size()) {
                selected = index;
            } else {
                // An index past the last element reuses the last element, so lines beyond the list
                // still measure as the final size.
                selected = this.elements.size() - 1;
            }
            if ((this.elements.get_Item(selected)) != null) {
                extent += this.elements.get_Item(selected).measure(box);
            }
        }

        return extent;
    }

    /**
     * Adds one size per counted line, from 1 to getCount. Lines past the end of elements reuse the
     * last element. Example: a count of 5 with 4 elements measures elements 1, 2, 3, 3 and 3.
     */
    public int sumAll(LayoutBox box) {
        int result = 0;
        int n = this.getCount();

        for (int i = 1; i <= n; i++) {
            int index;
            if (i < this.elements.size()) {
                index = i;
            } else {
                index = this.elements.size() - 1;
            }
            if (this.elements.get_Item(index) != null) {
                result += this.elements.get_Item(index).measure(box);
            }
        }

        return result;
    }

    /**
     * Fits the lines into extent. A first pass records the widths of measurable spanning visitors
     * per covered line. A second pass gives each line a width from its largest single-span
     * visitor, its fixed size or its range, and collects the lines it sized in adjusted. Then
     * distribute scales those lines when they overflow, or, under the modifySpans rules, when they
     * underfill. width sums the adjusted lines; totalExtents sums range values of the lines left
     * unsized.
     */
    public void justify(LayoutBox box, int extent, boolean modifySpans) {
        int size = this.getCount();
        //Width of the measured items
        int width = 0;
        //Extent of the items that could not be measured
        int totalExtents = 0;
        //Measured items to distribute
        GenericList<LineItem> adjusted = new GenericList<LineItem>();
        //Visitors already measured
        Dictionary2<PdfVisitor, Boolean> measured = new Dictionary2<PdfVisitor, Boolean>();
        //Span widths
        Dictionary2<Integer, Integer> widths = new Dictionary2<Integer, Integer>();
        //Whether a spanning visitor could not be measured
        boolean special = false;
        //Store the span info in the widths list
        for (int n = 1; n <= size; n++) {
            // A spanning item is returned for every slot it covers, so its visitors are seen once
            // per covered line in this pass.
            LineItem item = this.getItem(n);
            if (item == null) {
                continue;
            }

            for (PdfVisitor visitor : item.getVisitors())
                if (visitor.getSpanCount() > 1) {
                    int sz = 0;
                    int[] szArray = {sz};
                    // Percent sizes are resolved against extent here, since purge is false.
                    boolean measurable = LineCollection.tryMeasure(visitor.getSize(), box, extent, false, szArray);
                    sz = szArray[0];
                    if (measurable) {
                        // Later spanning visitors overwrite widths already stored for the same
                        // line.
                        for (int i = n; i < n + visitor.getSpanCount(); i++) {
                            widths.set_Item(i, sz);
                        }
                    } else {
                        // Marks that some spanning visitor had a size that could be neither
                        // fixed-measured nor percent-resolved.
                        special = true;
                    }
                }

        }

        //Whether the measured items have to be distributed even if they fit
        boolean purged = false;
        //Now justify all items acordingly, calculate the width
        for (int n = 1; n <= size; n++) {
            LineItem item = this.getItem(n);
            if (item == null) {
                continue;
            }
            //Whether the largest single spanned size is a percent value
            boolean percentWins = false;

            //Get the maximum size of the single spanned items only...
            int sz = 0;

            for (PdfVisitor pdfVisitor : item.getVisitors()) {
                // The measured map makes each visitor count only on the first line where it
                // appears, even when its item covers several slots.
                if (!measured.containsKey(pdfVisitor)) {
                    measured.set_Item(pdfVisitor, true);
                    int ws = 0;
                    int[] wsArray = {ws};
                    // Spanning visitors are excluded here. When no spanning width was stored but
                    // some spanning visitor failed to measure, purge is passed as true, so only
                    // fixed sizes count.
                    boolean measurable = pdfVisitor.getSpanCount() < 2 && LineCollection.tryMeasure(pdfVisitor.getSize(), box, extent, widths.size() == 0 && special, wsArray);
                    ws = wsArray[0];

                    if (measurable) {
                        if (ws > sz) {
                            // Records whether the visitor that just raised the maximum has a
                            // percent size; a later larger non-percent size clears it.
                            percentWins = (TypeConverter.isOf(pdfVisitor.getSize(), PercentValue.class));
                        }

                        sz = MathHelper.max(sz, ws);
                    }
                }
            }

            // Lines are handled this way once more than one line has a stored spanning width.
            if (widths.size() > 1) {
                boolean hasWidth = widths.containsKey(n);
                if (sz != 0) {
                    // A line sized here clears any purged flag set by an earlier line, so the flag
                    // reflects the later lines.
                    purged = false;
                    SizeRange range = item.getRange();
                    // The measured width is raised to the range minimum when it falls below it.
                    if (range != null && range.getMin() > sz) {
                        sz = range.getMin();
                    }
                    item.setWidth(Length2.of((double) sz));
                    adjusted.addItem(item);
                    width += item.getSize().measure(box);
                } else {
                    SizeRange range = item.getRange();
                    if (range != null) {
                        purged = true;
                        if (hasWidth) {
                            // A line covered by a spanning width but with no single-span measure
                            // takes its range maximum and joins the adjusted lines.
                            item.setWidth(Length2.of((double) range.getMax()));
                            adjusted.addItem(item);
                            width += item.getSize().measure(box);
                        } else {
                            // Without a spanning width, the line is not resized and its range
                            // maximum is reserved out of extent.
                            totalExtents += range.getMax();
                        }
                    }
                }
            } else if (item.getSize().isFixed()) {
                int fixedWidth = item.getSize().measure(box);
                SizeRange range = item.getRange();
                // A fixed line keeps the larger of its fixed width and its largest visitor width,
                // then the range minimum if that is larger still. Example: fixed 80, visitor 120
                // and minimum 150 give 150.
                int esize = MathHelper.max(fixedWidth, sz);
                if (range != null && range.getMin() > esize) {
                    esize = range.getMin();
                }
                // setWidth is called only when the result differs from the fixed width.
                if (esize != fixedWidth) {
                    item.setWidth(Length2.of((double) esize));
                }

                adjusted.addItem(item);
                width += item.getSize().measure(box);
            } else if (sz != 0) {
                SizeRange range = item.getRange();
                if (range != null) {
                    //There is a percentage value somewhere
                    if (percentWins && range.getMax() > sz) {
                        // When the largest width came from a percent value and the range allows
                        // more, distribution is forced later even if the lines fit.
                        purged = true;
                    }
                    //You didn't get what you said you want
                    if (range.getMin() > sz) {
                        sz = range.getMin();
                    }
                }

                item.setWidth(Length2.of((double) sz));
                adjusted.addItem(item);
                width += item.getSize().measure(box);
            } else {
                //Not fixed, not calculated, say ok
                SizeRange range = item.getRange();
                if (range != null) {
                    // Unsized lines reserve only their range minimum.
                    totalExtents += range.getMin();
                }
            }
        }
        // Nothing is distributed when no line received a width, which also keeps the divisions
        // below from dividing by zero.
        if (width > 0) {
            if (modifySpans) {
                if (totalExtents == 0) {
                    int count = 0;

                    // Counts the non-null, non-collapsed slots; a spanning item counts once per
                    // slot.
                    Iterator iterator = items.iterator();
                    try {
                        while (iterator.hasNext()) {
                            LineItem li = (LineItem) iterator.next();
                            if (li != null && !li.collapsed) {
                                count++;
                            }
                        }
                    } finally {
                        if (TypeConverter.isOf(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }

                    // Scales down on overflow, or scales up when every counted slot was sized.
                    // Example: extent 600 and width 800 give a factor of 0.75.
                    if (width > extent || (width < extent && adjusted.size() == count)) {
                        this.distribute((float) extent / (float) width, adjusted, true);
                    }
                } else if (totalExtents + width > extent) {
                    // The reserved extents are taken off the target first. Example: extent 600,
                    // totalExtents 100 and width 800 give 500/800 = 0.625.
                    this.distribute((float) (extent - totalExtents) / (float) width, adjusted, true);
                }
            } else if (totalExtents + width > extent || purged) {
                // Without modifySpans, a purged result is also rescaled even when it fits, and no
                // second correcting pass is run.
                this.distribute((float) (extent - totalExtents) / (float) width, adjusted, false);
            }

        }
    }

    /**
     * Sets each item's width to its size's flex factor times factor. Items below their range
     * minimum are raised to it, and the shortfall is summed in corrector. When mutable, the items
     * not raised are scaled again by (total - corrector) / total to give that space back. Example:
     * total 100 and corrector 50 give a second factor of 0.5. Each repeat drops at least one
     * raised item, so the recursion ends.
     */
    private void distribute(double factor, GenericList<LineItem> adjusted, boolean mutable) {
        GenericList<LineItem> final_items = new GenericList<LineItem>();
        double corrector = 0;
        double total = 0;
        Iterator iterator = adjusted.iterator();
        try {
            while (iterator.hasNext()) {
                LineItem current = (LineItem) iterator.next();
                double itemSize = current.getSize().getFlexFactor() * factor;
                final SizeRange range = current.getRange();
                boolean valid = true;
                if (range != null && range.getMin() > itemSize) {
                    corrector += (double) range.getMin() - itemSize;
                    itemSize = range.getMin();
                    valid = false;
                }
                if (valid) {
                    final_items.addItem(current);
                    total += itemSize;
                }
                // The width is set even on items raised to their minimum; only the unraised ones
                // take part in a further pass.
                current.setWidth(Length2.of(itemSize));
            }
        } finally {
            if (TypeConverter.isOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        if (mutable && corrector > 0 && final_items.size() > 0) {
            this.distribute((total - corrector) / total, final_items, mutable);
        }
    }

    /**
     * Sums the fixed sizes that measure to a non-zero value; flexible and zero sizes add nothing.
     */
    public int sumFixed(LayoutBox box) {
        int n = this.getCount();
        int result = 0;
        for (int i = 1; i <= n; i++) {
            LineItem item = this.getItem(i);
            if (item.getSize().isFixed() && item.getSize().measure(box) != 0) {
                result += item.getSize().measure(box);
            }
        }
        return result;
    }

    /**
     * True only when every counted line has a percent size, and so also when the count is 0.
     */
    public boolean allSpecial(LayoutBox box) {
        int n = this.getCount();
        for (int i = 1; i <= n; i++) {
            LineItem item = this.getItem(i);
            if (!TypeConverter.isOf(item.getSize(), PercentValue.class)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds each percent line's percent, rounded to an int; the result is in percent units, not in
     * layout length.
     */
    public int sumSpecialWidth(LayoutBox box) {
        int n = this.getCount();
        int result = 0;
        for (int i = 1; i <= n; i++) {
            LineItem item = this.getItem(i);
            if (TypeConverter.isOf(item.getSize(), PercentValue.class)) {
                result += TypeConverter.round(TypeConverter.asOf(item.getSize(), PercentValue.class).getPercent(), 14);
            }
        }
        return result;
    }

    /**
     * True as soon as a line is not fixed or its fixed size measures 0.
     */
    public boolean hasFlexible(LayoutBox box) {
        int n = this.getCount();
        for (int i = 1; i <= n; i++) {
            LineItem item = this.getItem(i);
            if (!item.getSize().isFixed() || (item.getSize().measure(box) == 0)) {
                //We have flexible elements
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as hasFlexible, except that percent sizes never count as non-fixed here.
     */
    public boolean hasNonFixed(LayoutBox box) {
        int n = this.getCount();
        for (int i = 1; i <= n; i++) {
            LineItem item = this.getItem(i);
            if ((!item.getSize().isFixed() || item.getSize().measure(box) == 0) && !TypeConverter.isOf(item.getSize(), PercentValue.class)) {
                //We have flexible elements
                return true;
            }
        }
        return false;
    }

    /**
     * Scales the lines toward extent by the ratio of the remaining extent to the remaining fixed
     * width. That ratio is recomputed on each line after the lines already shrunk are taken out. A
     * line whose scaled width would not exceed its range minimum is left as is. Example: extent
     * 300 with two fixed lines of 200 (minimum 100) gives 0.75, then 150/200 = 0.75, so both
     * become 150.
     */
    public void shrinkTo(LayoutBox box, int extent) {
        int n = this.getCount();
        //Total width of the fixed items
        int squeek_space = this.sumFixed(box);
        for (int i = 1; i <= n; i++) {
            LineItem item = this.getItem(i);

            double ratio = (double) extent / squeek_space;
            int esize = item.getSize().measure(box);
            int calculated = TypeConverter.round(esize * ratio, 14);

            if (calculated > item.getRange().getMin()) {
                squeek_space -= esize;
                extent -= calculated;
                item.setWidth(Length2.of(calculated, "mpt"));
            }
        }
    }

    /**
     * Measures the percent lines for extent without changing any width.
     */
    public int measureWith(LayoutBox box, int extent) {
        return this.measureScaled(box, extent);
    }

    private int measureScaled(LayoutBox box, int extent) {
        return this.measureCore(box, extent, false);
    }

    /**
     * Splits the lines into fixed widths (total), ranged non-percent lines (aparts, with summed
     * min, natural and max), and percent lines. The extent left for the percent lines depends on
     * whether extent covers their wanted share plus the maximum or natural widths of the rest. It
     * returns the rounded sum of the percent widths. When mold is set, it also writes the widths
     * of the percent lines and aparts. It returns 0 when there are no lines, no percent lines, or
     * a percent total under 0.1.
     */
    private int measureCore(LayoutBox box, int extent, boolean mold) {

        //Percent items
        GenericList<LineItem> percents = new GenericList<LineItem>();
        //Items without a percent size that are not fixed
        GenericList<LineItem> aparts = new GenericList<LineItem>();
        double total = 0;
        double percent = 0;
        int min = 0;
        int full = 0;
        int max = 0;
        double squeeze = 0;
        int n = getCount();
        if (n == 0) {
            return 0;
        }
        for (int i = 0; i < n; i++) {
            LineItem line = getItem(i + 1);
            if (line != null) {
                PercentValue value = TypeConverter.asOf(line.getSize(), PercentValue.class);
                if (value == null) {
                    if (line.getSize().isFixed() && line.getSize().measure(box) != 0) {
                        total += (double) line.getSize().measure(box);
                    } else {
                        SizeRange range = line.getRange();
                        if (range != null) {
                            aparts.addItem(line);
                            min += range.getMin();
                            full += range.getNatural();
                            max += range.getMax();
                        }
                    }
                } else {
                    percents.addItem(line);
                    percent += value.getPercent();
                    // squeeze accumulates what the percent lines want from extent. Example: extent
                    // 1000 and 50% add 500.
                    squeeze += extent * value.getPercent() / 100.0;
                }
            }
        }
        if (percents.size() == 0 || percent < 0.1) {
            return 0;
        }
        double min_total = squeeze + total + full;
        double max_total = squeeze + total + max;
        boolean overflow = false;
        double available;
        // Example: extent 1000, one fixed 200, a 50% line, and a ranged line with natural 200 and
        // max 300 give max_total 1000, so available is 1000 - 200 - 300 = 500.
        if (extent >= max_total) {
            available = extent - total - (double) max;
        } else if (extent >= min_total && extent < max_total) {
            available = extent - total - (double) full;
            if (mold) {

                Iterator iterator = aparts.iterator();
                try {
                    while (iterator.hasNext()) {
                        LineItem line = (LineItem) iterator.next();
                        line.setWidth(Length2.of(line.getRange().getNatural(), "mpt"));
                    }
                } finally {
                    if (TypeConverter.isOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        } else {
            // Below the natural total, the ranged lines fall back to their minimums.
            overflow = true;
            available = extent - total - (double) min;
            if (mold) {

                Iterator iterator = aparts.iterator();
                try {
                    while (iterator.hasNext()) {
                        LineItem line = (LineItem) iterator.next();
                        if (line.getRange().getMin() != 0) {
                            line.setWidth(Length2.of(line.getRange().getMin(), "mpt"));
                        } else {
                            // A ranged line with a minimum of 0 takes its natural width instead,
                            // and that width also comes out of available.
                            line.setWidth(Length2.of(line.getRange().getNatural(), "mpt"));
                            available -= (double) line.getRange().getNatural();
                        }
                    }
                } finally {
                    if (TypeConverter.isOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        }
        double sum = 0;

        Iterator iterator = percents.iterator();
        try {
            while (iterator.hasNext()) {
                LineItem line = (LineItem) iterator.next();
                PercentValue value = TypeConverter.asOf(line.getSize(), PercentValue.class);
                if (value == null) {
                    continue;
                }
                // part is this line's share of all the percent lines, from 0 to 100. Example: 30%
                // out of a 60% total gives 50.
                double part = value.getPercent() * 100.0 / percent;
                // how much I can get?
                double newsize = available * part / 100.0;
                // how much I want?
                double want = extent * value.getPercent() / 100.0;
                // this item holds the whole percent share
                if (part > 99 && part < 101) {
                    // A line holding the whole percent share gets its wanted width when that fits
                    // in available, otherwise the available width, and never less than its range
                    // minimum.
                    double current = (want < available) ? want : newsize;
                    if (line.getRange().getMin() > current) {
                        current = line.getRange().getMin();
                    }
                    sum += current;
                    if (mold) {
                        line.setWidth(Length2.of(current, "mpt"));
                    }
                } else {
                    // A line sharing the percent total gets the smaller of its proportional part
                    // of available and its wanted share; no minimum is applied.
                    double current = MathHelper.min(newsize, want);
                    sum += current;
                    if (mold) {
                        line.setWidth(Length2.of((double) current, "mpt"));
                    }
                }
            }
        } finally {
            if (TypeConverter.isOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        if (overflow && mold) {
            // In overflow, space left after the percent lines is spread over the ranged lines in
            // proportion to their minimums. Example: available 400, sum 300 and min 200 give a
            // ratio of 0.5, so a minimum of 100 becomes 150.
            if (available > sum && min > 0) {
                //spread the remaining space over the other items
                double ratio = ((double) available - (double) sum) / (double) min;

                Iterator iterator1 = aparts.iterator();
                try {
                    while (iterator1.hasNext()) {
                        LineItem line = (LineItem) iterator1.next();
                        line.setWidth(Length2.of((double) line.getRange().getMin() + (double) line.getRange().getMin() * ratio, "mpt"));
                    }
                } finally {
                    if (TypeConverter.isOf(iterator1, Disposable.class)) {
                        ((Disposable) iterator1).dispose();
                    }
                }
            }
        }
        // The sum is in the same units as extent and rounded to an int.
        return TypeConverter.round(sum, 14);
    }

    private int itemWidth(LayoutBox box, int lineIndex) {
        return this.itemExtent(box, this.getItem(lineIndex));
    }

    /**
     * A fixed, non-zero size is measured. Otherwise the range minimum is used plus four times the
     * item's padding, or 0 when there is no range.
     */
    private int itemExtent(LayoutBox box, LineItem item) {
        int size = 0;
        if (item.getSize().isFixed() && item.getSize().measure(box) != 0) {
            size = item.getSize().measure(box);
        } else {
            SizeRange range = item.getRange();
            if (range != null) {
                size = range.getMin() + item.padding * 4;
            }
        }

        return size;
    }

    /**
     * Adds itemWidth for every line from lineIndex through getCount, inclusive.
     */
    private int sumItems(LayoutBox box, int lineIndex) {
        int n = this.getCount();
        int extent = 0;
        for (int i = lineIndex; i <= n; i++) {
            extent += this.itemWidth(box, i);
        }
        return extent;
    }

    /**
     * Applies measureCore with mold set, so widths are written, unless at most one non-collapsed
     * line remains.
     */
    public void adjustLines(LayoutBox box, int extent) {
        int n = this.getCount();
        // The count is re-read each pass because getCount can change as getItem records indices.
        for (int i = 1; i <= this.getCount(); i++) {
            LineItem line = this.getItem(i);
            if (line.collapsed) {
                n--;
            }
        }
        if (n <= 1) {
            return;
        }
        this.measureCore(box, extent, true);
    }
}
