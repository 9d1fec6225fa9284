/*
 * Breaks a list of ByteArrayDataBlock elements into lines that fit a width and places each
 * element. groupRuns cuts the elements into StreamWriter2 runs at breakable spaces and where the
 * break kind in the ChannelBlock changes, looking entries up at offset plus the element index.
 * packRuns fills lines greedily with those runs and splits any run that is too wide with
 * StreamWriter2.splitToFit. arrangeLines aligns each line and moves every element down by the
 * previous lines' length times the leading. measure makes the same split but only returns the
 * bounding size. Each iterator is disposed in a finally block when it implements Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;
import java.util.List;

public class TextLineLayouter {
    /**
     * These are the elements that get positioned. Their own locations are changed by arrangeLines.
     */
    private final ObjectList<ByteArrayDataBlock> elements;
    private final ChannelBlock breaks;
    /**
     * This is the index of the first element within breaks, so element i uses break entry offset +
     * i.
     */
    private final int offset;

    /**
     * Wraps a java.util.List and uses an offset of 0.
     */
    public TextLineLayouter(List<ByteArrayDataBlock> elements, ChannelBlock breaks) {
        this(ObjectList.fromJava(elements), breaks, 0);
    }

    public TextLineLayouter(ObjectList<ByteArrayDataBlock> elements, ChannelBlock breaks, int offset) {
        this.elements = elements;
        this.breaks = breaks;
        this.offset = offset;
    }

    /**
     * A width of zero or less returns without moving anything. An unknown alignment only throws
     * once a line exists, so an empty element list never throws. Alignment 0 is left, 1 is center
     * and 2 is right.
     */
    public final void arrangeLines(final Size2 size, int alignment, final double leading) {
        if (size.getWidth() <= 0) {
            return;
        }
        ObjectList<ObjectList<ByteArrayDataBlock>> lines = splitLines(size.Clone());
        double flow = 0;
        int top = 0;
        Iterator<ObjectList<ByteArrayDataBlock>> it = lines.iterator();
        try {
            while (it.hasNext()) {
                ObjectList<ByteArrayDataBlock> line = it.next();
                // The largest stretch in the line is used as the line's vertical advance.
                int lineLength = totalLength(line);
                int left = 0;
                switch (alignment) {
                    case 0:
                        alignLeft(size.Clone(), line, left, top);
                        break;
                    case 1:
                        alignCenter(size.Clone(), line, left, top);
                        break;
                    case 2:
                        alignRight(size.Clone(), line, left, top);
                        break;
                    default:
                        throw new ArgumentOutOfRangeException("alignment", Integer.valueOf(alignment),
                                "Incorrect alignment value.");
                }
                // The running total stays a double and top is converted from it each time, so the
                // rounding of fractional leading does not add up line after line. For example,
                // lines of length 10 with leading 1.25 give flow values of 12.5 and then 25.
                flow += lineLength * leading;
                top = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter.toInt(Double.valueOf(flow));
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(it,
                    Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    public final ObjectList<ObjectList<ByteArrayDataBlock>> splitLines(Size2 size) {
        return splitLines(size, 0);
    }

    /**
     * startX is width already used on the first line. A width of zero or less skips wrapping and
     * returns one line that holds every element.
     */
    public final ObjectList<ObjectList<ByteArrayDataBlock>> splitLines(Size2 size, int startX) {
        if (size.getWidth() <= 0) {
            ObjectList<ObjectList<ByteArrayDataBlock>> result = new ObjectList<>();
            ObjectList<ByteArrayDataBlock> row = new ObjectList<>();
            row.addAll(this.elements);
            result.addItem(row);
            return result;
        }
        ObjectList<StreamWriter2> runs = groupRuns(this.elements);
        return packRuns(runs, size.Clone(), startX);
    }

    /**
     * Adds up the bounds widths only, without leading or trailing space.
     */
    public static int totalWidth(ObjectList<ByteArrayDataBlock> elements) {
        int width = 0;
        Iterator<ByteArrayDataBlock> it = elements.iterator();
        try {
            while (it.hasNext()) {
                ByteArrayDataBlock el = it.next();
                width += el.getBounds().getWidth();
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(it,
                    Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        return width;
    }

    /**
     * Finds the lowest bottom edge after baseline alignment. For example, with ascents 8 and 5 the
     * line's maxAscent is 8. An element with ascent 5, top 0 and height 10 is shifted to top 3, so
     * its bottom is 13.
     */
    public static int totalHeight(ObjectList<ByteArrayDataBlock> elements) {
        double maxAscent = maxAscent(elements);
        double maxBottom = 0.0d;
        Iterator<ByteArrayDataBlock> it = elements.iterator();
        try {
            while (it.hasNext()) {
                ByteArrayDataBlock el = it.next();
                double bottom = (double) el.getBounds().getHeight() + alignedTop(el, maxAscent);
                maxBottom = MathHelper2.max(maxBottom, bottom);
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(it,
                    Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter.toInt(Double.valueOf(maxBottom));
    }

    /**
     * Takes the largest stretch, converted to int, and uses it as the line height in arrangeLines
     * and measure.
     */
    public static int totalLength(ObjectList<ByteArrayDataBlock> elements) {
        double maxStretch = 0.0d;
        Iterator<ByteArrayDataBlock> it = elements.iterator();
        try {
            while (it.hasNext()) {
                ByteArrayDataBlock el = it.next();
                double elStretch = el.getStretch();
                maxStretch = MathHelper2.max(maxStretch, elStretch);
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(it,
                    Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter.toInt(Double.valueOf(maxStretch));
    }

    /**
     * Adds the leading and trailing space of every element, including the first.
     */
    public static double totalSpacing(ObjectList<ByteArrayDataBlock> elements) {
        double spacing = 0.0d;
        Iterator<ByteArrayDataBlock> it = elements.iterator();
        try {
            while (it.hasNext()) {
                ByteArrayDataBlock el = it.next();
                spacing += el.getLeadingSpace() + el.getTrailingSpace();
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(it,
                    Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        return spacing;
    }

    /**
     * Leaves element locations untouched. The width is the widest line including spacing. The
     * height adds up each line's length times the leading, but the last line counts with a factor
     * of 1. For example, two lines of length 10 with leading 1.5 give 15 + 10 = 25.
     */
    public final Rectangle2 measure(final Size2 size, double leading) {
        int width = 0;
        int top = 0;
        ObjectList<ObjectList<ByteArrayDataBlock>> lines = splitLines(size.Clone());
        double flow = 0;
        for (int i = 0; i < lines.size(); i++) {
            ObjectList<ByteArrayDataBlock> line = lines.get_Item(i);
            double lineWidth = totalWidth(line);
            int lineLength = totalLength(line);
            double spacing = totalSpacing(line);
            // Only positive spacing widens the line.
            if (spacing > 0.0d) {
                lineWidth += spacing;
            }
            // The last line does not get the leading applied.
            double nextLeading = 1.0d;
            if (i < lines.size() - 1) {
                nextLeading = leading;
            }
            flow += lineLength * nextLeading;
            top = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter
                    .toInt(Double.valueOf(flow));
            width = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper
                    .toInt(MathHelper2.max(width, lineWidth));
        }
        return new Rectangle2(0, 0, width, top);
    }

    /**
     * Shifts the whole line by the space left over. For example, a width of 100 and elements 30
     * and 20 wide with no spacing give an extent of 50 and an extra of 50, so the elements are
     * placed at x 50 and 80. The shift is clamped at 0 when the line is wider than size.
     */
    private static void alignRight(final Size2 size, ObjectList<ByteArrayDataBlock> line, double xx, int yy) {
        ObjectList<ByteArrayDataBlock> line2 = ImageNameBlock.copyOf(line);
        double maxAscent = maxAscent(line2);
        double width = totalExtent(line2);
        int maxTop = maxTop(line2);
        double extra = MathHelper2.max(0.0d, size.getWidth() - width);
        double x = 0.0d;
        Iterator<ByteArrayDataBlock> it = line2.iterator();
        try {
            while (it.hasNext()) {
                ByteArrayDataBlock el = it.next();
                // Spacing is added before an element only once x has moved past 0, so the first
                // element starts flush.
                if (x > 0.0d) {
                    x += el.getLeadingSpace() + el.getTrailingSpace();
                }
                // The vertical position moves the element down to the shared baseline and then
                // subtracts the line's maxTop.
                el.setLocation(new Point2(
                        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper
                                .toInt(x + extra),
                        (yy + alignedTop(el, maxAscent)) - maxTop));
                x += el.getBounds().getWidth();
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(it,
                    Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    /**
     * Starts at x 0 with no shift, but uses the same spacing and baseline rules as the other
     * alignments.
     */
    private static void alignLeft(final Size2 size, ObjectList<ByteArrayDataBlock> line, double xx, int yy) {
        ObjectList<ByteArrayDataBlock> line2 = ImageNameBlock.copyOf(line);
        double maxAscent = maxAscent(line2);
        int maxTop = maxTop(line2);
        double x = 0.0d;
        Iterator<ByteArrayDataBlock> it = line.iterator();
        try {
            while (it.hasNext()) {
                ByteArrayDataBlock el = it.next();
                if (x > 0.0d) {
                    x += el.getLeadingSpace() + el.getTrailingSpace();
                }
                el.setLocation(new Point2(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper
                        .toInt(x), (yy + alignedTop(el, maxAscent)) - maxTop));
                x += el.getBounds().getWidth();
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(it,
                    Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    /**
     * Adds half the space left over. For example, a width of 100 and an extent of 50 give an extra
     * of 25.
     */
    private static void alignCenter(final Size2 size, ObjectList<ByteArrayDataBlock> line, double xx, int yy) {
        ObjectList<ByteArrayDataBlock> line2 = ImageNameBlock.copyOf(line);
        double maxAscent = maxAscent(line2);
        double width = totalExtent(line2);
        int maxTop = maxTop(line2);
        double extra = MathHelper2.max(0.0d, (size.getWidth() - width) / 2.0d);
        double x = 0.0d;
        Iterator<ByteArrayDataBlock> it = line2.iterator();
        try {
            while (it.hasNext()) {
                ByteArrayDataBlock el = it.next();
                if (x > 0.0d) {
                    x += el.getLeadingSpace() + el.getTrailingSpace();
                }
                el.setLocation(new Point2(
                        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper
                                .toInt(x + extra),
                        (yy + alignedTop(el, maxAscent)) - maxTop));
                x += el.getBounds().getWidth();
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(it,
                    Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    /**
     * An empty line gives 0. Otherwise the result starts at the first element's height and is
     * raised by any larger element top.
     */
    private static int maxTop(ObjectList<ByteArrayDataBlock> line) {
        if (line.size() <= 0) {
            return 0;
        }
        int maxTop = line.get_Item(0).getBounds().getHeight();
        Iterator<ByteArrayDataBlock> it = line.iterator();
        try {
            while (it.hasNext()) {
                maxTop = MathHelper2.max(maxTop, it.next().getBounds().getTop());
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(it,
                    Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        return maxTop;
    }

    /**
     * Counts each element's width plus both of its spaces. This is the extent that right and
     * center alignment subtract from the available width.
     */
    private static double totalExtent(ObjectList<ByteArrayDataBlock> line) {
        double width = 0.0d;
        Iterator<ByteArrayDataBlock> it = line.iterator();
        try {
            while (it.hasNext()) {
                ByteArrayDataBlock el = it.next();
                width += el.getLeadingSpace() + el.getTrailingSpace() + el.getBounds().getWidth();
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(it,
                    Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        return width;
    }

    /**
     * An empty line gives 0. The result is the baseline offset that alignedTop lines the elements
     * up to.
     */
    private static double maxAscent(ObjectList<ByteArrayDataBlock> line) {
        double maxAscent = 0.0d;
        Iterator<ByteArrayDataBlock> it = line.iterator();
        try {
            while (it.hasNext()) {
                ByteArrayDataBlock el = it.next();
                double ascent = el.getAscent();
                maxAscent = MathHelper2.max(maxAscent, ascent);
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(it,
                    Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        return maxAscent;
    }

    /**
     * Moves the element down by the gap between the line's maxAscent and its own ascent, so that
     * all baselines line up.
     */
    private static int alignedTop(ByteArrayDataBlock el, double allAscent) {
        return el.getBounds().getTop()
                + com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter
                        .toInt(Double.valueOf(allAscent - el.getAscent()));
    }

    // Groups elements into runs that end at a breakable space (with its trailing spaces) or at a break boundary.
    private ObjectList<StreamWriter2> groupRuns(ObjectList<ByteArrayDataBlock> elements) {
        // Each run is cut from this copy with getRange.
        ObjectList<ByteArrayDataBlock> items = new ObjectList<>();
        items.addAll(elements);
        ObjectList<StreamWriter2> result = new ObjectList<>();
        int itemOffset = 0;
        int i = 0;
        while (i < items.size()) {
            // Indices already taken as trailing spaces of the previous run are skipped, because
            // itemOffset can jump ahead.
            if (i >= itemOffset) {
                int globalIndex = this.offset + i;
                // For example, [a, b, ' ', ' ', c] with every entry breakable: at i = 2 one
                // trailing space follows, so the run is getRange(0, 2 - 0 + 1 + 1), which is a b
                // and both spaces. itemOffset then becomes 4.
                if (ImageNameBlock.isSpace(items.get_Item(i)) && isBreakable(globalIndex)) {
                    int trailingSpaces = countSpacesFrom(items, i + 1);
                    ObjectList<ByteArrayDataBlock> wordRange = items.getRange(itemOffset,
                            (i - itemOffset) + trailingSpaces + 1);
                    result.addItem(new StreamWriter2(wordRange, itemOffset, true));
                    itemOffset = i + 1 + trailingSpaces;
                } else if ((!isBreakable(globalIndex) || !isBreakable(globalIndex + 1))
                        && isBreakBoundary(globalIndex)) {
                    ObjectList<ByteArrayDataBlock> wordRange2 = items.getRange(itemOffset,
                            (i - itemOffset) + 1);
                    result.addItem(new StreamWriter2(wordRange2, itemOffset, false));
                    itemOffset = i + 1;
                }
            }
            i++;
        }
        // The leftover elements become the last run, flagged by whether the last element's entry
        // is breakable.
        if (items.size() - itemOffset > 0) {
            ObjectList<ByteArrayDataBlock> wordRange3 = items.getRange(itemOffset, items.size() - itemOffset);
            result.addItem(new StreamWriter2(wordRange3, itemOffset, isBreakable((this.offset + items.size()) - 1)));
        }
        return result;
    }

    /**
     * Packs runs that were grouped before, with nothing used on the first line.
     */
    protected final ObjectList<ObjectList<ByteArrayDataBlock>> splitRuns(List<StreamWriter2> runs, Size2 size) {
        return packRuns(ObjectList.fromJava(runs), size, 0);
    }

    /**
     * widthLeft holds the width already used on the current line and starts at startX. A run is
     * accepted when used width plus getLeadWidth fits, but the used width then grows by the full
     * getWidth.
     */
    private ObjectList<ObjectList<ByteArrayDataBlock>> packRuns(ObjectList<StreamWriter2> runs, Size2 size, int startX) {
        ObjectList<ObjectList<ByteArrayDataBlock>> result = new ObjectList<>();
        int widthLeft = startX;
        ObjectList<StreamWriter2> currentLine = new ObjectList<>();
        Iterator<StreamWriter2> it = runs.iterator();
        try {
            while (it.hasNext()) {
                StreamWriter2 run = it.next();
                if (widthLeft + run.getLeadWidth() <= size.getWidth()) {
                    widthLeft += run.getWidth();
                    currentLine.addItem(run);
                } else {
                    // The pending line is flushed and the run starts a new line. If the run fits
                    // on its own, packing moves on. Otherwise the run falls through to be split,
                    // and the clear below drops it from currentLine because its pieces are emitted
                    // separately.
                    if (currentLine.size() > 0) {
                        result.addItem(StreamWriter2.merge(currentLine));
                        widthLeft = 0;
                        currentLine.clear();
                        widthLeft += run.getWidth();
                        currentLine.addItem(run);
                        if (widthLeft <= size.getWidth()) {
                            continue;
                        }
                    }
                    // The run does not fit on a line of its own; split it into pieces.
                    Iterator<StreamWriter2> wordIt = StreamWriter2.splitToFit(run, size).iterator();
                    try {
                        while (wordIt.hasNext()) {
                            StreamWriter2 wordRun = wordIt.next();
                            // While nothing is pending and startX is above 0, an empty line is
                            // added ahead of the piece.
                            if (startX > 0 && currentLine.size() == 0) {
                                result.addItem(new ObjectList<>());
                            }
                            ObjectList<StreamWriter2> singleRun = new ObjectList<>();
                            singleRun.addItem(wordRun);
                            result.addItem(StreamWriter2.merge(singleRun));
                        }
                    } finally {
                        if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper
                                .isInstanceOf(wordIt, Disposable.class)) {
                            ((Disposable) wordIt).dispose();
                        }
                    }
                    currentLine.clear();
                    // After a split, the next run starts on a fresh line, and startX no longer
                    // applies.
                    widthLeft = 0;
                }
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(it,
                    Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        // Whatever is still pending becomes the last line.
        if (currentLine.size() > 0) {
            result.addItem(StreamWriter2.merge(currentLine));
            currentLine.clear();
        }
        return result;
    }

    /**
     * Counts the run of spaces that starts at i. When i equals the size, the result is 0.
     */
    private static int countSpacesFrom(ObjectList<ByteArrayDataBlock> line, int i) {
        for (int j = i; j < line.size(); j++) {
            if (!ImageNameBlock.isSpace(line.get_Item(j))) {
                return j - i;
            }
        }
        return line.size() - i;
    }

    /**
     * An index with no block counts as breakable. Only a block marked as a hard break blocks
     * breaking.
     */
    private boolean isBreakable(int index) {
        return this.breaks.getBlock(index) == null || !this.breaks.getBlock(index).isHardBreak();
    }

    /**
     * The kinds are compared between this index and the next one.
     */
    private boolean isBreakBoundary(int index) {
        return this.breaks.getKind(index) != this.breaks.getKind(index + 1);
    }

    /**
     * Splits by adding up advances, calling itself on the rest after each cut. If no cut point is
     * found, the line is returned whole.
     */
    private ObjectList<ObjectList<ByteArrayDataBlock>> splitAtBreaks(ObjectList<ByteArrayDataBlock> line, int i,
            final Size2 size) {
        ObjectList<ByteArrayDataBlock> rest = ImageNameBlock.copyOf(line);
        ObjectList<ObjectList<ByteArrayDataBlock>> result = new ObjectList<>();
        // A line of one element or none cannot be split.
        if (line.size() <= 1) {
            result.addItem(line);
            return result;
        }
        int x = 0;
        int lastBreakIndex = i;
        int nextBreakIndex = i;
        for (int j = 0; j < rest.size(); j++) {
            int globalIndex = i + j;
            x += rest.get_Item(j).getAdvance();
            if (x > size.getWidth()) {
                // Past the width without a block, the loop keeps going and the cut is decided at a
                // later index.
                if (this.breaks.getBlock(globalIndex) == null) {
                    continue;
                } else if (this.breaks.getBlock(globalIndex).isHardBreak()) {
                    if (lastBreakIndex != i) {
                        // nextBreakIndex stays equal to i, so left counts the elements up to and
                        // including the last boundary. For example, with i = 0 and lastBreakIndex
                        // = 3, left is 4.
                        int left = (lastBreakIndex - nextBreakIndex) + 1;
                        ObjectList<ByteArrayDataBlock> firstLine = rest.getRange(0, left);
                        rest.removeRange(0, left);
                        // When nothing remains, the loop ends and the whole line is returned.
                        if (rest.size() == 0) {
                            continue;
                        }
                        ObjectList<ObjectList<ByteArrayDataBlock>> secondLine = splitAtBreaks(rest, i + left,
                                size.Clone());
                        result.addItem(firstLine);
                        result.addRange(secondLine);
                        return result;
                    }
                } else {
                    // A soft block cuts right before element j, and the rest starts at
                    // globalIndex.
                    ObjectList<ByteArrayDataBlock> firstLine2 = rest.getRange(0, j);
                    rest.removeRange(0, j);
                    ObjectList<ObjectList<ByteArrayDataBlock>> secondLine2 = splitAtBreaks(rest, globalIndex,
                            size.Clone());
                    result.addItem(firstLine2);
                    result.addRange(secondLine2);
                    return result;
                }
            }
            // Records a boundary while the text still fits, or the first boundary past the width
            // if none has been recorded yet.
            if (isBreakBoundary(globalIndex) && (x <= size.getWidth()
                    || (x > size.getWidth() && lastBreakIndex == i))) {
                lastBreakIndex = globalIndex;
            }
        }
        result.addItem(line);
        return result;
    }
}
